/*
 * Hosts a PPTPlayFragment in the ppt_container view, with a toolbar button that marks the task
 * finished, and switches between portrait and full-screen landscape. The fields filled by
 * initIntentData must be set before initCustomToolbarView and initView read them. The finish
 * button does no work itself: it hands the click to the hosted fragment through
 * CourseTaskFinishListener. Event messages drive the rest: type 4 restyles the button, type 5
 * toggles full screen, and type 52 with a kick_previous reason closes the screen.
 */
package com.weldemex.zhixiang.core.ui.study.tasks.ppt;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.FragmentUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.study.common.TaskLearnControl;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.databinding.PptLessonLayoutBinding;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.ui.study.course.CourseTaskFinishListener;

import java.util.ArrayList;

public class PPTLessonActivity extends BaseActivity<PptLessonLayoutBinding, IBasePresenter> {

    /**
     * These are the extra keys that initIntentData reads. Callers must put values under these
     * exact names, or the defaults apply.
     */
    public final static String PPT_URLS = "ppt_urls";
    public final static String TASK_TITLE = "task_title";
    public final static String COURSE_PROJECT = "course_project";
    public final static String COURSE_TASK = "course_task";
    public final static String COURSE_ID = "course_id";
    public final static String TASK_ID = "task_id";
    public final static String IS_MEMBER = "is_member";

    private ArrayList mPPTUrls;
    private String   mTaskTitle;
    private CourseProject mCourseProject;
    private CourseTaskBean   mCourseTask;
    private boolean mIsMember;
    private int mCourseId;
    private int mTaskId;
    private TextView mTaskFinish;
    /**
     * Set only by fullScreen, and cleared when the back key returns the screen to portrait. It
     * decides which way the next toggle goes.
     */
    private boolean mIsFullScreen;

    /**
     * A missing int extra becomes 0 and a missing boolean becomes false. The serializable extras
     * can be null, and a null task hides the finish button in initView.
     */
    @Override
    protected void initIntentData(Intent intent) {
        mPPTUrls = intent.getStringArrayListExtra(PPT_URLS);
        mTaskTitle = intent.getStringExtra(TASK_TITLE);
        mCourseProject = (CourseProject) intent.getSerializableExtra(COURSE_PROJECT);
        mCourseTask = (CourseTaskBean) intent.getSerializableExtra(COURSE_TASK);
        mCourseId = intent.getIntExtra(COURSE_ID, 0);
        mTaskId = intent.getIntExtra(TASK_ID, 0);
        mIsMember = intent.getBooleanExtra(IS_MEMBER, false);
    }

    @Override
    protected int getCustomToolbarViewId() {
        return R.layout.view_toolbar_finish_task;
    }

    @Override
    protected void initCustomToolbarView(String title, boolean isCanBack, int canBackResId) {
        mTaskFinish = findViewById(R.id.tv_finish_task);
        // INVISIBLE keeps the button's layout space for non-members. initView later switches it to
        // GONE when there is no task.
        mTaskFinish.setVisibility(mIsMember ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void initView() {
        initToolBar(mTaskTitle);
        setTitle(mTaskTitle);
        if (mCourseTask != null) {
            setTaskFinishButtonBackground(mCourseTask);
            mTaskFinish.setOnClickListener(view -> {
                // Only a member whose task is not yet finished gets past this check. Any other
                // click does nothing.
                if (!(mIsMember && !mCourseTask.isFinished())) {
                    return;
                }
                // The fragment is looked up at click time by container id. If it is absent or does
                // not implement CourseTaskFinishListener, the click is ignored.
                Fragment pptFragment = getSupportFragmentManager().findFragmentById(R.id.ppt_container);
                if (pptFragment == null || !(pptFragment instanceof CourseTaskFinishListener)) {
                    return;
                }
                ((CourseTaskFinishListener)pptFragment).doFinish();
            });
        } else {
            mTaskFinish.setVisibility(View.GONE);
        }

        // The fragment takes its arguments from getBundle(). The click handler above finds it
        // through the same container id it is added to here.
        PPTPlayFragment fragment = new PPTPlayFragment();
        fragment.setArguments(getBundle());
        FragmentUtils.add(getSupportFragmentManager(), fragment, R.id.ppt_container);
    }

    /**
     * An unfinished task is styled according to the current orientation: landscape uses the
     * disabled hint colour and the unfinished background, portrait uses the primary font colour
     * and the grey background. A finished task always gets the left icon, the finished background
     * and the "already learned" label.
     */
    private void setTaskFinishButtonBackground(CourseTaskBean courseTask) {
        if (courseTask == null || !courseTask.isFinished()) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mTaskFinish.setTextColor(getResources().getColor(R.color.disabled2_hint_color));
                mTaskFinish.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mTaskFinish.setBackground(getResources().getDrawable(R.drawable.task_unfinish_button_bg));
            } else {
                mTaskFinish.setTextColor(getResources().getColor(R.color.primary_font_color));
                mTaskFinish.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mTaskFinish.setBackground(getResources().getDrawable(R.drawable.task_unfinish_button_grey_bg));
            }
            // mCourseProject must be non-null on this path. If enableFinish is 1 the button shows
            // the "already learned" label; any other value shows the completion label.
            mTaskFinish.setText(mCourseProject.enableFinish == 1 ?
                    getResources().getString(R.string.label_task_already_learn) :
                    getResources().getString(R.string.label_fask_finish_status_complate));
            return;
        }
        mTaskFinish.setTextColor(getResources().getColor(R.color.disabled2_hint_color));
        mTaskFinish.setCompoundDrawablesWithIntrinsicBounds(R.drawable.task_finish_left_icon, 0, 0, 0);
        mTaskFinish.setBackground(getResources().getDrawable(R.drawable.task_finish_button_bg));
        mTaskFinish.setText(getResources().getString(R.string.label_task_already_learn));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In landscape the status bar turns translucent and full-screen, content stops fitting the
        // system windows, and the action bar is hidden. In portrait all of this is reversed, using
        // the normal status colour.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mImmersionBar
                    .fitsSystemWindows(false)
                    .statusBarColor(R.color.translucence_color).fullScreen(true).init();
            getSupportActionBar().hide();
        } else {
            mImmersionBar
                    .fitsSystemWindows(true)
                    .statusBarColor(getStatusColor()).fullScreen(false).init();
            getSupportActionBar().show();
        }
    }

    @Override
    public void onBackPressed() {
        // While the screen is in landscape, the back key only returns it to portrait and resets
        // the flag, so the next fullScreen call goes to landscape again. Only in portrait does
        // back leave the screen.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            mIsFullScreen = false;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onReceiveMessage(MessageEvent messageEvent) {
        // Type 52 carries a TaskLearnControl. The screen closes only when the deny reason is
        // kick_previous; other reasons are ignored.
        if (messageEvent.getType() == 52) {
            TaskLearnControl taskLearnControl = (TaskLearnControl) messageEvent.getMessageBody();
            if (taskLearnControl.getDenyReason() == TaskLearnControl.DenyReason.kick_previous) {
                finish();
            }
        } else if (messageEvent.getType() == 4) {
            // Type 4 bodies that are not a CourseTaskBean are ignored. Of those that are, only
            // media-type tasks restyle the button.
            if (messageEvent.getMessageBody() != null && messageEvent.getMessageBody() instanceof CourseTaskBean) {
                CourseTaskBean taskBean = (CourseTaskBean) messageEvent.getMessageBody();
                if (taskBean.isMediaType()) {
                    setTaskFinishButtonBackground(taskBean);
                }
            }
        } else if (messageEvent.getType() == 5) {
            // Each type-5 message flips the orientation once. Two in a row go to landscape and
            // back to portrait.
            fullScreen();
        }
    }

    /**
     * Each call flips between landscape and portrait. The flag tracks changes made here and the
     * return to portrait through the back key.
     */
    private void fullScreen() {
        if (!mIsFullScreen) {
            mIsFullScreen = true;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            mIsFullScreen = false;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
