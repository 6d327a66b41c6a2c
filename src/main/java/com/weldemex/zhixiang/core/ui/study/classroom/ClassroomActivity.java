/*
 * Loads one classroom by id through the presenter and splits the screen into a course list and a
 * QA fragment, switched by two tabs. showClassroom stores the classroom and the membership, and
 * the join button, the menu and course taps all read them later. Before that data arrives, the
 * join button does nothing. A sticky event of type 3 starts a fresh load, and every classroom
 * shown overwrites the static hidePrice.
 */
package com.weldemex.zhixiang.core.ui.study.classroom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.weldemex.zhixiang.commonlib.utils.GlideApp;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.study.classroom.ClassroomBean;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.databinding.ActivityClassroomBinding;
import com.weldemex.zhixiang.core.module.Constants;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.ui.study.classroom.catalog.ClassCatalogueAdapter;
import com.weldemex.zhixiang.core.ui.study.classroom.dialog.BottomMenuDialogFragment;
import com.weldemex.zhixiang.core.ui.study.course.v2.dialog.CourseStudyMenuDialogFragment;
import com.weldemex.zhixiang.core.ui.study.course.v2.CourseStudyActivity;
import com.weldemex.zhixiang.core.ui.study.courseset.CourseSetActivity;
import com.weldemex.zhixiang.core.ui.study.goods.GoodsActivity;
import com.weldemex.zhixiang.core.ui.study.thread.classroom.ClassroomQAFragment;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * 班级页：cover, title and counts, then the classroom's courses and its threads. Members open a
 * course to study it and get the classroom menu; others see the join button, which leads to the
 * classroom's goods page where joining and buying happen.
 */
public class ClassroomActivity extends BaseActivity<ActivityClassroomBinding, ClassroomContract.Presenter>
        implements ClassroomContract.View {

    /**
     * Key for both the intent extra and the QA fragment's argument bundle.
     */
    private static final String CLASSROOM_ID = "Classroom_id";

    /**
     * Whether the classroom on screen hides prices; pages inside it read this.
     */
    public static boolean hidePrice;

    /**
     * 0 when the intent carries no id; this value is fixed into the presenter when it is created.
     */
    private int mClassroomId;
    private ClassroomBean mClassroom;
    /**
     * false until showClassroom runs, so course taps before then take the non-member path.
     */
    private boolean isMember;
    /**
     * Created on the first switch to the QA tab and kept for the activity's life.
     */
    private ClassroomQAFragment mQAFragment;

    public static void launch(Context context, int classroomId) {
        Intent intent = new Intent(context, ClassroomActivity.class);
        intent.putExtra(CLASSROOM_ID, classroomId);
        context.startActivity(intent);
    }

    @Override
    protected void initIntentData(Intent intent) {
        mClassroomId = intent.getIntExtra(CLASSROOM_ID, 0);
    }

    @Override
    protected ClassroomContract.Presenter createPresenter() {
        return new ClassroomPresenter(this, mClassroomId);
    }

    @Override
    protected void initView() {
        getBinding().ivBack.setOnClickListener(v -> finish());
        getBinding().rvCourses.setLayoutManager(new LinearLayoutManager(this));
        // Tab order matters: position 0 is the courses and 1 is QA, as showPage expects.
        getBinding().tabLayout.addTab(getBinding().tabLayout.newTab().setText(R.string.hgoods_tab_courses));
        getBinding().tabLayout.addTab(getBinding().tabLayout.newTab().setText(R.string.hgoods_tab_qa));
        // The listener is added after the tabs, so adding them switches nothing; the two panes
        // keep their layout visibility until the first tab change.
        getBinding().tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showPage(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        getBinding().tvJoin.setOnClickListener(v -> {
            // Ignored until the classroom has loaded; then it opens the goods page for the
            // classroom's goods and specs ids.
            if (mClassroom != null) {
                GoodsActivity.launch(this, mClassroom.getGoodsId(), mClassroom.getSpecsId());
            }
        });
        // Each tap builds a new menu with the classroom as loaded so far. Only the exit action is
        // handled here, and it passes the given reason to the presenter.
        getBinding().ivMore.setOnClickListener(v -> new BottomMenuDialogFragment()
                .setClassroom(mClassroom)
                .setOnEventListener(new CourseStudyMenuDialogFragment.OnEventListener() {
                    @Override
                    public void onExitCourse(String reason) {
                        mPresenter.exitClassroom(reason);
                    }
                })
                .show(getSupportFragmentManager()));
    }

    @Override
    protected void loadData() {
        // The first fetch; the sticky event handler calls subscribe again to reload.
        mPresenter.subscribe();
    }

    private void showPage(int position) {
        getBinding().rvCourses.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        getBinding().flQa.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
        // The fragment is made once, on the first visit to the QA tab, with the classroom id as
        // its argument; later visits only toggle visibility.
        if (position == 1 && mQAFragment == null) {
            mQAFragment = new ClassroomQAFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(CLASSROOM_ID, mClassroomId);
            mQAFragment.setArguments(bundle);
            // commitAllowingStateLoss lets the swap go ahead even after the activity state has
            // been saved.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_qa, mQAFragment).commitAllowingStateLoss();
            // Passes the membership known at this moment; showClassroom updates it again on each
            // later load.
            mQAFragment.reFreshView(isMember);
        }
    }

    @Override
    public void showClassroom(ClassroomBean classroom, boolean isMember) {
        mClassroom = classroom;
        this.isMember = isMember;
        // Overwritten on every load, so after another classroom is shown the flag belongs to that
        // one.
        hidePrice = classroom.isHidePrice();
        getBinding().tvTitle.setText(classroom.title);
        getBinding().tvClassroomTitle.setText(classroom.title);
        getBinding().tvClassroomInfo.setText(getString(R.string.hgoods_classroom_info,
                String.valueOf(classroom.courseNum), String.valueOf(classroom.studentNum)));
        // Without a cover, the image view keeps whatever it showed before.
        if (classroom.cover != null) {
            GlideApp.with(this).load(classroom.cover.large).apply(Constants.IMAGE_COURSE_OPTION).into(getBinding().ivCover);
        }
        // Members get the menu and others the join button; exactly one of the two is shown.
        getBinding().tvJoin.setVisibility(isMember ? View.GONE : View.VISIBLE);
        getBinding().ivMore.setVisibility(isMember ? View.VISIBLE : View.GONE);
        // Only a QA fragment that already exists is updated; one created later gets isMember in
        // showPage.
        if (mQAFragment != null) {
            mQAFragment.reFreshView(isMember);
        }
    }

    @Override
    public void showCourses(List<CourseProject> courses, boolean isMember) {
        // A new adapter on each call, so a reload replaces the whole list.
        ClassCatalogueAdapter adapter = new ClassCatalogueAdapter(courses, isMember);
        adapter.setOnItemClickListener(new ClassCatalogueAdapter.OnItemClickListener() {
            @Override
            public void click(int position) {
                // A row tap and a tap on its last-learned task both open the same course.
                openCourse(courses.get(position));
            }

            @Override
            public void lastLearnTaskClick(int position) {
                openCourse(courses.get(position));
            }
        });
        getBinding().rvCourses.setAdapter(adapter);
    }

    private void openCourse(CourseProject course) {
        // Reads the membership stored by showClassroom.
        if (isMember) {
            CourseStudyActivity.launch(this, course.id, mClassroomId);
        } else if (course.courseSet != null) {
            CourseSetActivity.launch(this, course.courseSet.id, course.id, CourseSetActivity.SHOW);
        }
    }

    /**
     * Type 3 (joined, signed in) reloads the classroom once.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiveStickyMessage(MessageEvent messageEvent) {
        // Removed before the reload so this sticky event is handled once; events of other types
        // stay sticky.
        if (messageEvent.getType() == 3) {
            EventBus.getDefault().removeStickyEvent(messageEvent);
            mPresenter.subscribe();
        }
    }

    /**
     * A page inside the classroom told whether the header is scrolled away, so it can enable its
     * own pull-to-refresh.
     */
    public interface WidgetState {

        void setTopViewVisibility(boolean isTop);
    }
}
