/*
 * Builds the study page: a tab strip tied to a ViewPager of study list fragments, a
 * pull-to-refresh layout, and a today's-live panel shown only for logged-in users. initView fills
 * the ordered title-to-fragment map, binds tabs and pager from that map, then wires tab
 * highlighting and app bar colouring. Each refresh asks the presenter for live data, and every
 * refresh after the first also posts an event carrying the current tab index. The isFirstLoad flag
 * links onRefresh and onReceiveMessage, so a qualifying message makes its next refresh skip that
 * post.
 */
package com.weldemex.zhixiang.core.ui.study;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.LogUtils;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.study.task.MyLive;
import com.weldemex.zhixiang.core.databinding.FragmentStudyBinding;
import com.weldemex.zhixiang.core.module.user.dao.helper.UserHelper;
import com.weldemex.zhixiang.core.ui.base.standard.BaseFragment;
import com.weldemex.zhixiang.core.util.CompatibleUtils;
import com.flyco.tablayout.R;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class StudyFragment extends BaseFragment<FragmentStudyBinding, StudyPresenter> implements StudyContract.View {

    /**
     * Insertion order is kept, so tab titles and pages line up by position. A second put with an
     * equal title replaces the fragment but keeps the first slot, which leaves one tab fewer.
     */
    private final LinkedHashMap<String, Fragment> fragments = new LinkedHashMap<>();
    /**
     * Set true at start and by qualifying messages, and cleared by every onRefresh, so only the
     * first refresh after either one skips the tab event.
     */
    boolean isFirstLoad = true;

    @Override
    protected StudyPresenter createPresenter() {
        return new StudyPresenter(this);
    }


    @Override
    protected void initView() {
        super.initView();
        initFragmentList();

        // A limit equal to the page count keeps every study list fragment alive when the user
        // swipes between tabs.
        getBinding().viewPager.setOffscreenPageLimit(fragments.size());
        // Titles and fragments both come from the same map, so index i of each refers to the same
        // tab.
        getBinding().tabLayout.setViewPager(getBinding().viewPager, getViewPagerTitles(), mActivity, getViewPagerFragments());
        initSmartRefreshLayout();
        setLoginStatusView();
        getBinding().viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                changeFocusOnTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        getBinding().tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                changeFocusOnTab(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // Tab 0 gets the selected style by hand because the selection listeners only fire on a
        // later change.
        if (getBinding().tabLayout.getChildAt(0) instanceof LinearLayout) {
            LinearLayout childAt = (LinearLayout) getBinding().tabLayout.getChildAt(0);

            TextView textView = childAt.getChildAt(0).findViewById(R.id.tv_tab_title);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            childAt.getChildAt(0).setBackgroundResource(com.weldemex.zhixiang.core.R.drawable.bg_study_tab);
        }

        getBinding().appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                LogUtils.d(TAG,"verticalOffset: "+verticalOffset);
                LogUtils.d(TAG,"verticalOffset: "+appBarLayout.getTotalScrollRange());
                // Fully collapsed means the offset's magnitude equals the total range. With a
                // range of 300, an offset of -300 turns the bars white, while -150 or 0 keeps the
                // F2F5F7 background.
                if (Math.abs(appBarLayout.getTotalScrollRange()) == Math.abs(verticalOffset)) {
                    getBinding().tbActionBar.setBackgroundColor(getResources().getColor(com.weldemex.zhixiang.core.R.color.white));
                    getBinding().tabLayout.setBackgroundColor(getResources().getColor(com.weldemex.zhixiang.core.R.color.white));
                    getBinding().statusTopView.setBackgroundResource(com.weldemex.zhixiang.core.R.color.white);
                } else {
                    getBinding().tbActionBar.setBackgroundColor(getResources().getColor(com.weldemex.zhixiang.core.R.color.bg_F2F5F7));
                    getBinding().tabLayout.setBackgroundColor(getResources().getColor(com.weldemex.zhixiang.core.R.color.bg_F2F5F7));
                    getBinding().statusTopView.setBackgroundResource(com.weldemex.zhixiang.core.R.color.bg_F2F5F7);

                }
            }
        });

    }

    /**
     * Both the pager and the tab listeners call this, and repeating a call gives the same result.
     * With four tabs and position 2, child 2 turns bold with the tab background, and children 0, 1
     * and 3 turn normal with a transparent background.
     */
    private void changeFocusOnTab(int position) {
        if (getBinding().tabLayout.getChildAt(0) instanceof LinearLayout) {
            LinearLayout childAt = (LinearLayout) getBinding().tabLayout.getChildAt(0);
            for (int i = 0; i < childAt.getChildCount(); i++) {
                TextView textView = childAt.getChildAt(i).findViewById(R.id.tv_tab_title);

                if (position == i) {
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    childAt.getChildAt(i).setBackgroundResource(com.weldemex.zhixiang.core.R.drawable.bg_study_tab);

                } else {
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    childAt.getChildAt(i).setBackgroundResource(com.weldemex.zhixiang.core.R.color.transparent);

                }
            }
        }
    }

    private int changeAlpha(int color, float fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = (int) (Color.alpha(color) * fraction);
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Logged out, pull-to-refresh is disabled and the live panel is hidden. Logged in, refresh is
     * enabled and started at once. getMyLiveSuc shows the panel again.
     */
    private void setLoginStatusView() {
        if (UserHelper.isLogin()) {
            mSmartRefreshLayout.setEnableRefresh(true);
            autoRefresh();
        } else {
            mSmartRefreshLayout.setEnableRefresh(false);
            getBinding().layoutStudyTodayLive.todayLiveView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onReceiveMessage(MessageEvent messageEvent) {
        super.onReceiveMessage(messageEvent);
        // Only types 3, 43 and 44 pass. Every other type returns after the base class has handled
        // it.
        if (3 != messageEvent.getType() && 43 != messageEvent.getType() && 44 != messageEvent.getType()) {
            return;
        }
        // Resetting the flag makes the refresh started below skip the tab event broadcast.
        isFirstLoad = true;
        setLoginStatusView();
    }

    /**
     * The map is cleared first so the fragments are not duplicated. index follows each fragment's
     * position: when both checks hold, the tabs are all=0, course=1, class=2, live=3 and question
     * library=4. Without version 29, course starts at 0 and the question library gets 3.
     */
    private void initFragmentList() {
        fragments.clear();
        int index = 0;
        if (CompatibleUtils.isSupportVersion(29)) {
            fragments.put(getResources().getString(com.weldemex.zhixiang.core.R.string.my_study_tab_all), StudyAllListFragment.newInstance(index));
            index++;
        }
        fragments.put(getResources().getString(com.weldemex.zhixiang.core.R.string.my_study_tab_course), StudyCourseListFragment.newInstance(index));
        index++;
        fragments.put(getResources().getString(com.weldemex.zhixiang.core.R.string.my_study_tab_class), StudyClassroomListFragment.newInstance(index));
        index++;
        fragments.put(getResources().getString(com.weldemex.zhixiang.core.R.string.my_study_tab_live), StudyLiveListFragment.newInstance(index));
        index++;
        if (isSupportItemBankExercise()) {
            fragments.put(getResources().getString(com.weldemex.zhixiang.core.R.string.my_study_tab_question_lib), StudyItemBankExercisesListFragment.newInstance(index));
        }
    }

    private String[] getViewPagerTitles() {
        return fragments.keySet().toArray(new String[fragments.size()]);
    }

    private ArrayList<Fragment> getViewPagerFragments() {
        return new ArrayList<>(fragments.values());

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getTodayLiveData();
        // The first refresh only loads live data. Later refreshes post type 47 with the current
        // tab index.
        if (!isFirstLoad) {
            EventBus.getDefault().post(new MessageEvent<>(getBinding().tabLayout.getCurrentTab(), 47));
        }
        isFirstLoad = false;
    }

    /**
     * Ending the refresh here ties the pull-to-refresh indicator to the presenter's loading
     * dialog.
     */
    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
        finishRefresh();
    }

    private void getTodayLiveData() {
        mPresenter.subscribe();
    }

    /**
     * Shows the panel, which setLoginStatusView may have hidden earlier, before handing it the
     * list.
     */
    @Override
    public void getMyLiveSuc(List<MyLive> data) {
        getBinding().layoutStudyTodayLive.todayLiveView.setVisibility(View.VISIBLE);
        getBinding().layoutStudyTodayLive.todayLiveView.setData(data);

    }

    private boolean isSupportItemBankExercise() {
        return CompatibleUtils.isSupportVersion(15);
    }
}
