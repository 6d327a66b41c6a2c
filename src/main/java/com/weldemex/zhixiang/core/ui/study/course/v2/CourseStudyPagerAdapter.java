/*
 * Backs the course study tabs with two parallel lists, pages and titles, that share indexes and
 * are edited in place. Page ids come from the page class name and positions from the current list.
 * So after notifyDataSetChanged the pager keeps the pages that stayed and drops the one that left.
 * createFragmentBundle builds the shared arguments each page is created with.
 */
package com.weldemex.zhixiang.core.ui.study.course.v2;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.ui.study.course.CourseProjectFragmentListener;

import java.util.List;

/**
 * 课程学习页的标签页：页面和标题一一对应，目录页总在第一个。
 * 平板横屏时目录移到右侧容器（removeCatalogueTab），竖屏时放回标签（addCatalogueTab）。
 * 只有当前页会到 RESUMED，BaseVPFragment 在那时才加载数据。
 */
public class CourseStudyPagerAdapter extends FragmentPagerAdapter {

    private final FragmentManager mFragmentManager;
    /**
     * The caller's list is kept by reference, not copied, so the add and remove methods change it
     * too. It must stay index-aligned with mTitleList.
     */
    private final List<Fragment> mFragmentList;
    private final List<String> mTitleList;

    public CourseStudyPagerAdapter(FragmentManager fm, List<Fragment> fragmentList, List<String> titleList) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mFragmentManager = fm;
        mFragmentList = fragmentList;
        mTitleList = titleList;
    }

    /**
     * 标签页的公共参数：课程（放在页面自己的 key 下）、课程 id、班级 id、要学习的任务 id。
     */
    public static Bundle createFragmentBundle(Fragment fragment, CourseProject courseProject, int classroomId,
                                              int courseProjectId, int taskId, boolean isTaskDisplay) {
        Bundle bundle = new Bundle();
        // Only pages implementing CourseProjectFragmentListener get the course, stored under the
        // key they report. Other pages receive just the ids and the flag.
        if (fragment instanceof CourseProjectFragmentListener) {
            bundle.putSerializable(((CourseProjectFragmentListener) fragment).getBundleKey(), courseProject);
        }
        bundle.putInt("courseId", courseProjectId);
        bundle.putInt("Classroom_id", classroomId);
        bundle.putInt("task_id", taskId);
        bundle.putBoolean("isTaskDisplay", isTaskDisplay);
        return bundle;
    }

    public List<Fragment> getFragmentList() {
        return mFragmentList;
    }

    /**
     * 目录放回第一个标签；已在标签中或没有目录页时不变
     */
    public void addCatalogueTab(Fragment catalogueFragment) {
        if (catalogueFragment == null || mFragmentList.contains(catalogueFragment)) {
            return;
        }
        // The page and its title are both inserted at index 0, so their indexes stay paired.
        mFragmentList.add(0, catalogueFragment);
        mTitleList.add(0, CourseStudyTabEnum.catalogue.getTitle());
        notifyDataSetChanged();
    }

    /**
     * 目录从标签中移除并离开 FragmentManager，之后可放进右侧容器
     */
    public void removeCatalogueTab() {
        for (int i = 0; i < mFragmentList.size(); i++) {
            Fragment fragment = mFragmentList.get(i);
            // The match is by class name against the catalogue tab, so any page of that class is
            // found, not one particular instance. Only the first match is removed.
            if (fragment.getClass().getName().equals(CourseStudyTabEnum.catalogue.getFragmentName())) {
                mFragmentList.remove(i);
                mTitleList.remove(i);
                // Both lists are changed before the transaction, and notifyDataSetChanged then
                // makes getItemPosition report POSITION_NONE for the removed page.
                notifyDataSetChanged();
                if (fragment.isAdded()) {
                    // Removing it from the FragmentManager at once lets the same instance be added
                    // to another container afterwards. The state-loss variant does not throw if
                    // state was already saved.
                    mFragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
                }
                return;
            }
        }
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    /**
     * 按页面类区分，标签增删后页面仍用原来的 tag
     */
    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter builds fragment tags from this id, so a page keeps its tag when
        // tabs before it are added or removed. Two pages of the same class would share one id.
        return mFragmentList.get(position).getClass().getName().hashCode();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // indexOf compares with equals. A page no longer in the list reports POSITION_NONE and
        // leaves the pager.
        int index = mFragmentList.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitleList.get(position);
    }
}
