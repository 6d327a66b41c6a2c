/*
 * Shows a course-set detail screen: a tabbed pager of course information, a header that can play a
 * trial lesson, and a bottom bar for joining or continuing the course. The presenter loads data
 * and calls back through the View methods to fill in the course set, the course projects,
 * membership, favourite state, a discount countdown and trial playback. Membership drives much of
 * the screen: it sets the join button, freezes tab 1, and decides which tapped tasks can be
 * played. Trial audio and video run in a fragment placed in task_container, and clearTaskFragment
 * stops and removes it before anything else is played or the screen closes. A sticky event
 * switches the screen to the learn state and reloads everything through the presenter.
 */
package com.weldemex.zhixiang.core.ui.study.courseset;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.zhixiang.commonlib.utils.DeviceUtils;
import com.weldemex.zhixiang.commonlib.utils.EventUtilsEx;
import com.weldemex.zhixiang.commonlib.utils.GlideApp;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.Teacher;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.plugin.VipLevel;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.courseset.CourseSet;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.bean.study.task.LessonItemBean;
import com.weldemex.zhixiang.core.databinding.ActivityCourseSetBinding;
import com.weldemex.zhixiang.core.module.Constants;
import com.weldemex.zhixiang.core.module.app.service.AppServiceImpl;
import com.weldemex.zhixiang.core.module.app.service.IAppService;
import com.weldemex.zhixiang.core.module.study.coursecache.dao.helper.LessonDownloadHelper;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.ui.cloud.helper.CloudSupportHelper;
import com.weldemex.zhixiang.core.ui.order.confirm.ConfirmOrderActivity;
import com.weldemex.zhixiang.core.ui.study.common.helper.LessonLearnTaskHelper;
import com.weldemex.zhixiang.core.ui.study.common.helper.v2.TaskFinishHolder;
import com.weldemex.zhixiang.core.ui.study.course.CourseProjectActivity;
import com.weldemex.zhixiang.core.ui.study.courseset.dialog.courses.SelectProjectDialog;
import com.weldemex.zhixiang.core.ui.study.tasks.audio.CloudLessonAudioPlayerFragment;
import com.weldemex.zhixiang.core.ui.study.tasks.audio.IAudioPlayerFragment;
import com.weldemex.zhixiang.core.ui.study.tasks.audio.LessonAudioPlayerFragment;
import com.weldemex.zhixiang.core.ui.study.tasks.ppt.PPTLessonActivity;
import com.weldemex.zhixiang.core.ui.study.tasks.video.IVideoPlayerFragment;
import com.weldemex.zhixiang.core.ui.user.login.LoginActivity;
import com.weldemex.zhixiang.core.ui.widget.dialog.ESAlertDialog;
import com.weldemex.zhixiang.core.ui.widget.dialog.LoadDialog;
import com.weldemex.zhixiang.core.util.ActivityUIUtils;
import com.weldemex.zhixiang.core.util.AppUtil;
import com.weldemex.zhixiang.core.util.ShareHelper;
import com.weldemex.zhixiang.core.util.core.CoreEngine;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseSetActivity extends BaseActivity<ActivityCourseSetBinding, CourseSetContract.Presenter> implements CourseSetContract.View, AppBarLayout.OnOffsetChangedListener {

    /**
     * Bundle keys under which showFragments passes the course set and the selected project index
     * to the pager's fragments.
     */
    public static final String COURSE_SET = "course_sets";
    public static final String COURSE_INDEX = "course_index";
    /**
     * Intent extra holding one of LEARN, SHOW or MARKETING; SHOW hides the bottom join bar in
     * setLearnButtonText.
     */
    public static final String COURSE_SET_STATE = "course_set_state";

    public static final String LEARN = "learn";
    public static final String SHOW = "show";
    public static final String MARKETING = "marketing";

    private boolean mIsFavorite = false;
    private CourseSet mCourseSet;

    private List<CourseProject> mCourseProjects;
    private Timer mTimer;
    /**
     * Both ids come from the launching intent and default to 0 when absent; mCourseId is later
     * resynced from mCourseProjects at mCourseIndex after each message event.
     */
    private int mCourseSetId;
    private LoadDialog dialogProgress;
    private CourseProject mCurrentCourseProject;
    /**
     * Index into mCourseProjects of the selected project; it must stay within that list's bounds,
     * because onReceiveMessage reads the list at this index.
     */
    private int mCourseIndex;

    /**
     * Seconds left in the discount countdown, decremented once per timer tick in showDiscountInfo.
     */
    private long mEndTime;

    private int mCourseId;
    private String mCourseSetState;

    private CourseTaskBean mTrialTask;
    /**
     * Set only by setLearnButtonText; it decides what the join button and tab 1 do and which tasks
     * can be played.
     */
    private boolean isCourseMember = false;
    private IAppService mAppService = new AppServiceImpl();
    private SelectProjectDialog dialogSelect;


    /**
     * Opens the screen in the learn state by course-set id only, so mCourseId stays 0 until the
     * presenter reports data.
     */
    public static void launch(Context context, int courseSetId) {
        Intent intent = new Intent();
        intent.setClass(context, CourseSetActivity.class);
        intent.putExtra("course_set_id", courseSetId);
        intent.putExtra(COURSE_SET_STATE, LEARN);
        context.startActivity(intent);
    }

    public static void launch(Context context, int courseSetId, int courseId, String courseSetState) {
        Intent intent = new Intent();
        intent.setClass(context, CourseSetActivity.class);
        intent.putExtra("course_set_id", courseSetId);
        intent.putExtra("courseId", courseId);
        intent.putExtra(COURSE_SET_STATE, courseSetState);
        context.startActivity(intent);
    }

    /**
     * Opens by course id alone; the course-set id extra is absent and reads back as 0.
     */
    public static void launchCourse(Context context, int courseId) {
        Intent intent = new Intent();
        intent.setClass(context, CourseSetActivity.class);
        intent.putExtra("courseId", courseId);
        intent.putExtra(COURSE_SET_STATE, LEARN);
        context.startActivity(intent);
    }

    @Override
    protected void doBeforeSetContentView() {
        super.doBeforeSetContentView();
        // Set before the content view is inflated so the layout is measured without the status
        // bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void initIntentData(Intent intent) {
        // Reads from getIntent() rather than the parameter, so the values always come from the
        // activity's own intent.
        mCourseSetId = getIntent().getIntExtra("course_set_id", 0);
        mCourseId = getIntent().getIntExtra("courseId", 0);
        mCourseSetState = getIntent().getStringExtra(COURSE_SET_STATE);
    }

    @Override
    protected void initStatusBar() {

    }

    @Override
    protected CourseSetContract.Presenter createPresenter() {
        // Hands the intent values to the presenter, so it relies on initIntentData having run
        // first; otherwise the ids would be 0 and the state null.
        return new CourseSetPresenter(mCourseSetId, mCourseId, mCourseSetState, this);
    }

    @Override
    protected void initView() {
        getBinding().tabs.setIndicatorColor(ContextCompat.getColor(this, R.color.bg_3DCD7F));
        // Tab 1 starts frozen and is unfrozen in setLearnButtonText for non-members, with -1
        // meaning no frozen tab.
        getBinding().tabs.setFreezePosition(1);
        // Keeps two pages on each side alive so switching tabs does not rebuild them.
        getBinding().vpCoursesetFragment.setOffscreenPageLimit(2);
        getBinding().ivBack.setOnClickListener(view -> onEventClick(view));
        getBinding().ivShare.setOnClickListener(view -> onEventClick(view));
        getBinding().llFavorite.setOnClickListener(view -> onEventClick(view));
        getBinding().consultLayout.setOnClickListener(view -> onEventClick(view));
        getBinding().tvJoin.setOnClickListener(view -> onEventClick(view));
        getBinding().tvTrialLearn.setOnClickListener(view -> onEventClick(view));
    }

    @Override
    protected void loadData() {
        mPresenter.subscribe();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The offset listener is attached only while the screen is in the foreground and is
        // removed again in onPause.
        getBinding().appBar.addOnOffsetChangedListener(this);
        TaskFinishHolder.clear();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getBinding().appBar.removeOnOffsetChangedListener(this);
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy so the player is paused and its service torn down while the
        // fragment is still attached.
        clearTaskFragment();
        super.onDestroy();
        // The countdown timer would otherwise keep posting to a dead activity; cancelling it and
        // clearing the field lets a later showDiscountInfo create a fresh one.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    public void onEventClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            // In landscape, back first returns to portrait through fullScreen instead of leaving
            // the screen.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                fullScreen();
                return;
            }
            finish();
        } else if (id == R.id.iv_share) {
            share();
        } else if (id == R.id.ll_favorite) {
            collect();
        } else if (id == R.id.consult_layout) {
            consult();
        } else if (id == R.id.tv_join) {
            // Taps within 800 ms of the previous one are ignored, so a double tap cannot start two
            // purchases or launches.
            if (EventUtilsEx.isFastClick(v, 800)) {
                return;
            }
            // Members go straight to the course page; a closed course blocks non-members silently
            // here, while the trial button shows a toast instead.
            if (isCourseMember) {
                launchCourseProjectActivity(mCourseId);
                return;
            }
            if (isCourseClosed()) {
                return;
            }
            mPresenter.buy();
        } else if (id == R.id.tv_trial_learn) {
            if (isCourseClosed()) {
                showToast(R.string.course_close);
                return;
            }
            learnTask(mTrialTask);
        }
    }

    @Override
    public void showToast(int resId, String param) {
        // Formats the string resource with one argument, e.g. a resource with one %s slot and "5"
        // gives that text with 5 substituted.
        ToastUtils.showShort(String.format(getString(resId), param));
    }

    private void share() {
        // Nothing is shared until setCourseSet has stored the course set.
        if (mCourseSet == null) {
            return;
        }
        ShareHelper.builder()
                .init(this)
                .setTitle(mCourseSet.title)
                .setText(mCourseSet.summary)
                .setUrl(WeldemexApp.app.host + "/course_set/" + mCourseSet.id)
                .setImageUrl(mCourseSet.cover != null && null != mCourseSet.cover.middle ? mCourseSet.cover.middle : "")
                .build()
                .share();
    }

    /**
     * Routes a task by its type: ppt and doc/text open separate screens, audio and video ask the
     * presenter for the media and come back through playTrialAudio or playTrialVideo, and flash
     * only shows a toast; an unlisted type does nothing past the first two steps.
     */
    private void learnTask(CourseTaskBean courseTask) {
        // Re-enables app bar collapsing; the audio and video callbacks disable it again once the
        // player is shown.
        setAppBarExpandedEnable(true);

        // Any playing trial is stopped and removed first, even for types that then open another
        // screen or are unsupported.
        clearTaskFragment();
        Bundle bundle = new Bundle();
        switch (courseTask.type) {
            case "ppt":
                ArrayList<String> pptUrls = LessonDownloadHelper.getPPTUrls(courseTask.id);
                // Locally cached PPT pages are passed by URL and title; otherwise the PPT screen
                // gets the task, project and membership to load them itself.
                if (pptUrls != null && pptUrls.size() > 0) {
                    bundle.putSerializable("task_title", courseTask.title);
                    bundle.putStringArrayList("ppt_urls", pptUrls);
                } else {
                    bundle.putBoolean("is_member", isCourseMember);
                    bundle.putSerializable("course_task", courseTask);
                    bundle.putSerializable("course_project", mCurrentCourseProject);
                }
                Intent intent = new Intent(this, PPTLessonActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                return;
            case "doc":
            case "text":
                bundle.putInt("lessonId", courseTask.id);
                bundle.putInt("courseId", mCurrentCourseProject.id);
                bundle.putSerializable("course_task", courseTask);
                bundle.putSerializable("course", mCurrentCourseProject);
                bundle.putBoolean("member_state", false);
                // Opens the lesson plugin for a result with request code 9; onActivityResult
                // reacts only to the result code, not this request code.
                CoreEngine.create(getApplicationContext()).runNormalPluginWithBundleForResult("LessonActivity", this, bundle, 9);
                break;
            case "audio":
                // Hides the trial bar and the discount label before the presenter fetches the
                // audio, so they do not overlap the player.
                setTrialLayoutVisible(false);
                showDiscountLabel(false);
                mPresenter.onPlayAudioTrial(courseTask);
                break;
            case "flash":
                showToast(R.string.task_not_support);
                return;
            case "video":
                setTrialLayoutVisible(false);
                mPresenter.onPlayVideoTrial(courseTask);
                break;
        }
    }

    @Override
    public void playTrialVideo(CourseTaskBean task, LessonItemBean videoTask) {
        // Only media with source "self" is played here; for any other source this method does
        // nothing.
        if (StringUtils.equals(videoTask.mediaSource, "self")) {
            // Expands the header and locks it so the player cannot be scrolled out of view.
            getBinding().appBar.setExpanded(true);
            setAppBarExpandedEnable(false);
            showDiscountLabel(false);
            loadVideoFragment(task, videoTask);
        }
    }

    @Override
    public void playTrialAudio(CourseTaskBean task, LessonItemBean audioTask) {
        getBinding().appBar.setExpanded(true);
        setAppBarExpandedEnable(false);
        loadAudioFragment(task, audioTask);
    }

    private void loadVideoFragment(CourseTaskBean courseTask, LessonItemBean videoTask) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // A one-slot array so the dialog's confirm lambda can assign the fragment, since a lambda
        // cannot assign a local variable.
        IVideoPlayerFragment[] fragments = new IVideoPlayerFragment[1];
        // On mobile data with mobile playback disabled, the fragment is built only after the user
        // confirms; the transaction begun above is committed inside the confirm listener, and
        // cancel leaves it uncommitted.
        if (!AppUtil.isWiFiConnect(this) && !mAppService.isWatchVideoByGPRSEnabled()) {
            ESAlertDialog alertDialog = ESAlertDialog.newInstance(null, getString(R.string.play_with_4g_info),
                    getString(R.string.goon), getString(R.string.cancel));
            alertDialog.setConfirmListener(dialog -> {
                dialog.dismiss();
                fragments[0] = LessonLearnTaskHelper.createLessonVideoFragment(
                        courseTask,
                        videoTask,
                        mCurrentCourseProject,
                        isCourseMember,
                        1,
                        false,
                        ScreenUtils.isLandscape(),
                        false,
                        false);
                ft.replace(R.id.task_container, (Fragment) fragments[0], "video");
                ft.commitAllowingStateLoss();
            }).setCancelListener(dialog -> {
                dialog.dismiss();
            }).show(getSupportFragmentManager(), "ESAlertDialog");
        } else {
            fragments[0] = LessonLearnTaskHelper.createLessonVideoFragment(
                    courseTask,
                    videoTask,
                    mCurrentCourseProject,
                    isCourseMember,
                    0,
                    false,
                    ScreenUtils.isLandscape(),
                    false,
                    false);
            ft.replace(R.id.task_container, (Fragment) fragments[0], "video");
            ft.commitAllowingStateLoss();
        }
    }

    private IAudioPlayerFragment createLessonAudioFragment(String courseCoverImageUrl, boolean isLearn,
                                                           LessonItemBean audioTask, CourseTaskBean courseTask,
                                                           CourseProject mCurrentCourseProject, int watchMode) {
        // Chooses the cloud player when it is supported, which also receives the current landscape
        // state; otherwise the plain player is used.
        if (CloudSupportHelper.isSupportPasSCloudPlayer()) {
            return CloudLessonAudioPlayerFragment.newInstance(courseCoverImageUrl, isLearn, audioTask, courseTask, mCurrentCourseProject, watchMode, ScreenUtils.isLandscape());
        } else {
            return LessonAudioPlayerFragment.newInstance(courseCoverImageUrl, isLearn, audioTask, courseTask, mCurrentCourseProject, watchMode);
        }
    }

    private void loadAudioFragment(CourseTaskBean courseTask, LessonItemBean audioTask) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Uses the large cover as the audio backdrop and passes watch mode 0.
        IAudioPlayerFragment fragment = createLessonAudioFragment(mCourseSet.cover.large,
                isCourseMember, audioTask, courseTask, mCurrentCourseProject, 0);
        ft.replace(R.id.task_container, (Fragment) fragment, "audio");
        ft.commitAllowingStateLoss();
    }

    @Override
    public void setCourseSet(CourseSet courseSet) {
        mCourseSet = courseSet;
        showBackground();
    }

    public List<CourseProject> getCourseProjects() {
        return mCourseProjects;
    }

    @Override
    public void showFragments(String[] titleArray, String[] fragmentArray, CourseSet courseSet,
                              List<CourseProject> courseProjects, int positionByCourseId) {
        mCourseProjects = courseProjects;
        // positionByCourseId must be a valid index into courseProjects; it becomes both the
        // current project and mCourseIndex.
        mCurrentCourseProject = courseProjects.get(positionByCourseId);
        mCourseIndex = positionByCourseId;
        // Adds the course set, index and project to the launching intent's extras and passes that
        // same bundle to the pager; if the intent had no extras, the adapter gets null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bundle.putSerializable(COURSE_SET, courseSet);
            bundle.putSerializable(COURSE_INDEX, positionByCourseId);
            bundle.putSerializable("course_project", mCurrentCourseProject);
        }
        CourseUnJoinPagerAdapter adapter = new CourseUnJoinPagerAdapter(
                getContext(),
                getSupportFragmentManager(),
                titleArray,
                fragmentArray,
                bundle);
        getBinding().vpCoursesetFragment.setAdapter(adapter);
        getBinding().tabs.setViewPager(getBinding().vpCoursesetFragment);
        // For a member, tab 1 is frozen: tapping it opens the course page instead of selecting it.
        getBinding().tabs.setOnTabClickListener((v, index) -> {
            if (index == 1 && isCourseMember) {
                launchCourseProjectActivity(mCourseId);
            }
        });
        // The favourite control is shown only for a project whose parentId is 0.
        if (mCurrentCourseProject.parentId == 0) {
            getBinding().llFavorite.setVisibility(View.VISIBLE);
        } else {
            getBinding().llFavorite.setVisibility(View.GONE);
        }
    }

    @Override
    public void close() {
        finish();
    }

    private void showDiscountLabel(boolean isVisibility) {
        // Hiding always works; showing depends on the countdown value.
        if (!isVisibility) {
            getBinding().llLimitActivities.setVisibility(View.GONE);
            return;
        }
        if (mEndTime <= 0) {
            getBinding().llLimitActivities.setVisibility(View.VISIBLE);
        }
    }

    private void collect() {
        // Toggles through the presenter, which reports the new state back through
        // showFavoriteCourseSet.
        if (mIsFavorite) {
            mPresenter.cancelCollectCourseSet();
        } else {
            mPresenter.collectCourseSet();
        }
    }

    @Override
    public void showFavoriteCourseSet(boolean isFavorite) {
        mIsFavorite = isFavorite;
        if (isFavorite) {
            getBinding().tvFavorite.setText(getResources().getString(R.string.new_font_collected));
            getBinding().tvFavorite.setTextColor(ContextCompat.getColor(this, R.color.bg_3DCD7F));
            getBinding().tvFavoriteTxt.setTextColor(ContextCompat.getColor(this, R.color.bg_3DCD7F));
            showToast(R.string.favorite_success);
            return;
        }
        getBinding().tvFavorite.setText(getResources().getString(R.string.new_font_collect));
        getBinding().tvFavorite.setTextColor(ContextCompat.getColor(this, R.color.secondary_font_color));
        getBinding().tvFavoriteTxt.setTextColor(ContextCompat.getColor(this, R.color.secondary_font_color));
        showToast(R.string.cancel_favorite);
    }

    @Override
    public void initTrialTask(CourseTaskBean task) {
        mTrialTask = task;
        getBinding().rlPlayLayout.setVisibility(View.VISIBLE);
        getBinding().tvLatestTaskTitle.setText(task.title);
        getBinding().tvTrialLearn.setText(R.string.start_learn_trial_task);
        getBinding().tvTrialLearn.setBackgroundResource(R.drawable.bg_trial_learned);
        // Stores the task on the button under the tv_immediate_learn id as well as in mTrialTask,
        // which the click handler uses.
        getBinding().tvTrialLearn.setTag(R.id.tv_immediate_learn, task);
    }

    @Override
    public void setTrialLayoutVisible(boolean isVisible) {
        getBinding().rlPlayLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void showBackground() {
        // An empty URL is loaded when there is no large cover, leaving Glide to apply the option
        // set's fallback.
        String imgUrl = mCourseSet.cover != null && null != mCourseSet.cover.large ? mCourseSet.cover.large : "";
        GlideApp.with(this)
                .load(imgUrl)
                .apply(Constants.IMAGE_COURSE_OPTION)
                .into(getBinding().ivBackground);
    }

    @Override
    public void showDiscountInfo(String name, long time) {
        // Each call replaces the end time and name, but the timer is created only once, so later
        // calls just change what the running timer counts down.
        mEndTime = time;
        getBinding().llLimitActivities.setVisibility(View.VISIBLE);
        getBinding().discountActivityName.setText(String.format("【%s】", name));
        if (mTimer == null) {
            mTimer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    // The Timer thread cannot touch views, so each tick runs on the UI thread; the
                    // label hides once the count reaches 0, while the timer keeps ticking until
                    // onDestroy.
                    runOnUiThread(() -> {
                        if (mEndTime > 0) {
                            getBinding().discountActivityTime.setText(getTime(mEndTime));
                        } else {
                            getBinding().llLimitActivities.setVisibility(View.GONE);
                        }
                        mEndTime--;
                    });
                }
            };
            // Starts immediately and repeats every 1000 ms, one second off mEndTime per tick.
            mTimer.schedule(timerTask, 0, 1000);
        }
    }

    /**
     * Splits seconds into days, hours, minutes and seconds; e.g. 90061 gives day 1, remainder
     * 3661, hour 1, remainder 61, min 1, seconds 1.
     */
    private String getTime(long time) {
        StringBuilder sBuilder = new StringBuilder();
        long day = time / (24 * 60 * 60);
        long dayLeave = time - (day * 24 * 60 * 60);
        long hour = dayLeave / (60 * 60);
        long hourLeave = dayLeave - (hour * 60 * 60);
        long min = hourLeave / 60;
        long minLeave = hourLeave - (min * 60);

        // Each part is padded to two digits: values above 9 print as they are, 1 to 9 get a
        // leading 0, and 0 prints as "00", so 90061 gives "01" for all four parts; more than 99
        // days prints all the digits.
        sBuilder.append(String.format(getString(R.string.remain),
                day > 0 ? (day > 9 ? day + "" : "0" + day) : "00"));
        sBuilder.append(String.format(getString(R.string.hour),
                hour > 0 ? (hour > 9 ? hour + "" : "0" + hour) : "00"));
        sBuilder.append(String.format(getString(R.string.minute),
                min > 0 ? (min > 9 ? min + "" : "0" + min) : "00"));
        sBuilder.append(String.format(getString(R.string.second),
                minLeave > 0 ? (minLeave > 9 ? minLeave + "" : "0" + minLeave) : "00"));
        return sBuilder.toString();
    }

    private void consult() {
        mPresenter.consult();
    }

    @Override
    public void showFavorite(boolean isFavorite) {
        mIsFavorite = isFavorite;
        if (isFavorite) {
            getBinding().tvFavorite.setText(getResources().getString(R.string.new_font_collected));
            getBinding().tvFavorite.setTextColor(ContextCompat.getColor(this, R.color.bg_3DCD7F));
            getBinding().tvFavoriteTxt.setTextColor(ContextCompat.getColor(this, R.color.bg_3DCD7F));
            return;
        }
        getBinding().tvFavorite.setText(getResources().getString(R.string.new_font_collect));
        getBinding().tvFavorite.setTextColor(ContextCompat.getColor(this, R.color.secondary_font_color));
        getBinding().tvFavoriteTxt.setTextColor(ContextCompat.getColor(this, R.color.secondary_font_color));
    }

    @Override
    public void showProcessDialog(boolean isShow) {
        if (isShow) {
            showProcessDialog();
        } else {
            hideProcessDialog();
        }
    }

    @Override
    public void setLearnButtonText(boolean isMember) {
        isCourseMember = isMember;
        // The bar is made visible first, then hidden again only in the SHOW state.
        getBinding().llBottomLayout.setVisibility(View.VISIBLE);
        if (StringUtils.equals(SHOW, mCourseSetState)) {
            getBinding().llBottomLayout.setVisibility(View.GONE);
            return;
        }
        if (isMember) {
            // For members, tab 1 is frozen so the tab click listener in showFragments opens the
            // course page instead.
            getBinding().tabs.setFreezePosition(1);
            getBinding().tvJoin.setText(R.string.go_to_learn);
            getBinding().tvJoin.setBackgroundResource(R.color.bg_3DCD7F);
        } else {
            // Non-members get no frozen tab, and a closed course turns the button grey with the
            // closed label.
            getBinding().tabs.setFreezePosition(-1);
            if (isCourseClosed()) {
                getBinding().tvJoin.setText(R.string.course_close);
                getBinding().tvJoin.setBackgroundResource(R.color.disabled_hint_color);
            } else {
                getBinding().tvJoin.setText(R.string.txt_add_course);
                getBinding().tvJoin.setBackgroundResource(R.color.bg_3DCD7F);
            }
        }
    }

    @Override
    public void setDialogData(List<CourseProject> courseProjects) {
        // Stores the list that showPlanDialog and onReceiveMessage read, without touching the
        // current project.
        mCourseProjects = courseProjects;
    }

    @Override
    public void showLoadView(boolean isShow) {
        if (isShow) {
            getBinding().loading.showLoading();
        } else {
            getBinding().loading.hideLoading();
        }
    }

    @Override
    public void showPlanDialog(List<CourseProject> courseProjectList,
                               List<VipLevel> vipLevelList,
                               CourseSet courseSet) {
        // The dialog is built and given its initial data only once; later calls reuse it and
        // refresh it from mCourseProjects, then select the current index.
        if (dialogSelect == null) {
            dialogSelect = new SelectProjectDialog();
            dialogSelect.setData(courseProjectList, vipLevelList);
        }
        if (mCourseProjects != null) {
            dialogSelect.reFreshData(mCourseProjects);
        }
        dialogSelect.setCourseIndex(mCourseIndex);
        dialogSelect.show(getSupportFragmentManager(), "SelectProjectDialog");
    }

    protected void showProcessDialog() {
        // Created lazily and reused; hideProcessDialog dismisses it only when it is showing.
        if (dialogProgress == null) {
            dialogProgress = LoadDialog.create(this);
        }
        dialogProgress.show();
    }

    protected void hideProcessDialog() {
        if (dialogProgress != null && dialogProgress.isShowing()) {
            dialogProgress.dismiss();
        }
    }

    private boolean isCourseClosed() {
        // Reads mCourseSet, so it must only be called after setCourseSet has run.
        return StringUtils.equals("closed", mCourseSet.status);
    }

    @Override
    public void launchLoginActivity() {
        LoginActivity.launch(this);
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    @Override
    public void launchConfirmOrderActivity(CourseProject courseProject) {
        // Does nothing until both the course set and the chosen project exist; the order uses the
        // project's own course-set id.
        if (mCourseSet == null || courseProject == null) {
            return;
        }
        ConfirmOrderActivity.launchCourseOrder(this, courseProject.courseSet.id, courseProject.id);
    }

    @Override
    public void launchCourseProjectActivity(int courseProjectId) {
        CourseProjectActivity.launch(this, courseProjectId, 0);
    }

    @Override
    public void launchChatActivity(Teacher teacher) {
        // Opens the chat plugin with the teacher's name, id and middle-size avatar as extras.
        CoreEngine.create(getBaseContext()).runNormalPlugin("ImChatActivity", getContext(), intent -> {
            intent.putExtra("from_name", teacher.nickname);
            intent.putExtra("from_id", teacher.id);
            intent.putExtra("head_image_url", teacher.avatar.middle);
        });
    }

    public void clearTaskFragment() {
        // The transaction is begun before the lookup; when no fragment is found it is simply never
        // committed.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment taskFragment = getSupportFragmentManager().findFragmentById(R.id.task_container);
        if (taskFragment == null) {
            return;
        }
        // The player is paused and its service destroyed before removal so playback does not
        // continue after the fragment is gone.
        if (taskFragment instanceof IAudioPlayerFragment) {
            ((IAudioPlayerFragment) taskFragment).pause();
            ((IAudioPlayerFragment) taskFragment).destoryService();
        }
        if (taskFragment instanceof IVideoPlayerFragment) {
            ((IVideoPlayerFragment) taskFragment).pause();
            ((IVideoPlayerFragment) taskFragment).destoryService();
        }
        // Allows state loss so removal does not throw when called after state has been saved, such
        // as from onDestroy.
        ft.remove(taskFragment).commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1003 triggers a membership refresh, shown with the progress dialog.
        if (resultCode == 1003) {
            showProcessDialog();
            mPresenter.displayMemberState();
        }
    }

    private void fullScreen() {
        // Toggles between portrait and landscape playback; if neither orientation was requested,
        // nothing happens.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            ViewGroup.LayoutParams layoutParams = getBinding().rlMediaLayout.getLayoutParams();
            // In portrait the screen width becomes the long side's counterpart after rotation, so
            // it is used as the media area's height in landscape.
            layoutParams.height = DeviceUtils.getScreenWidth();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            getBinding().rlMediaLayout.setLayoutParams(layoutParams);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getBinding().vpCoursesetFragment.setVisibility(View.GONE);
            getBinding().tabs.setVisibility(View.GONE);
            getBinding().llBottomLayout.setVisibility(View.GONE);
            AppBarLayout.LayoutParams layoutParams1 = (AppBarLayout.LayoutParams) getBinding().toolbarLayout.getLayoutParams();
            // Scroll flags 0 stop the header from collapsing while full screen.
            layoutParams1.setScrollFlags(0);
            getBinding().toolbarLayout.setLayoutParams(layoutParams1);
            ActivityUIUtils.hideNavKey(getContext());
        } else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            ViewGroup.LayoutParams layoutParams = getBinding().rlMediaLayout.getLayoutParams();
            // Height 0 with the 16:9 ratio constraint below lets the ConstraintLayout work out the
            // height from the width again.
            layoutParams.height = 0;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            getBinding().rlMediaLayout.setLayoutParams(layoutParams);
            ConstraintSet set = new ConstraintSet();
            set.clone(getBinding().constraintLayout);
            set.setDimensionRatio(getBinding().rlMediaLayout.getId(), "16:9");
            set.applyTo(getBinding().constraintLayout);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getBinding().vpCoursesetFragment.setVisibility(View.VISIBLE);
            getBinding().tabs.setVisibility(View.VISIBLE);
            getBinding().llBottomLayout.setVisibility(View.VISIBLE);
            AppBarLayout.LayoutParams layoutParams1 = (AppBarLayout.LayoutParams) getBinding().toolbarLayout.getLayoutParams();
            // Restores the same scroll flag value that setAppBarExpandedEnable uses when
            // collapsing is re-enabled.
            layoutParams1.setScrollFlags(19);
            getBinding().toolbarLayout.setLayoutParams(layoutParams1);
            ActivityUIUtils.showNavKey(getContext(), 0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeat count 0 ignores key repeats from a held back key; the press is routed to the back
        // button so landscape exits full screen first.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            getBinding().ivBack.performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int minOffset = getBinding().toolbarLayout.getHeight();
        // The header counts as collapsed when the offset equals toolbar height minus layout
        // height, e.g. a 600 px layout with a 150 px toolbar collapses at -450.
        if (verticalOffset == getBinding().toolbar.getHeight() - minOffset) {
            changeToolbarStyle(true);
        } else {
            changeToolbarStyle(false);
        }
    }

    private void setAppBarExpandedEnable(boolean isEnable) {
        if (isEnable) {
            AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) getBinding().toolbarLayout.getLayoutParams();
            layoutParams.setScrollFlags(19);
            getBinding().toolbarLayout.setLayoutParams(layoutParams);
        } else {
            AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) getBinding().toolbarLayout.getLayoutParams();
            layoutParams.setScrollFlags(0);
            getBinding().toolbarLayout.setLayoutParams(layoutParams);
        }
    }

    private void changeToolbarStyle(boolean offset) {
        if (offset) {
            // Collapsed: the toolbar shows over a grey scrim and the icons turn primary colour;
            // expanded, the scrim clears and the icons go grey.
            getBinding().toolbar.setVisibility(View.VISIBLE);
            getBinding().toolbarLayout.setContentScrimColor(ContextCompat.getColor(this, R.color.disabled2_hint_color));
            getBinding().ivBack.setTextColor(ContextCompat.getColor(this, R.color.primary_color));
            getBinding().ivShare.setTextColor(ContextCompat.getColor(this, R.color.primary_color));
        } else {
            getBinding().toolbarLayout.setContentScrimColor(ContextCompat.getColor(this, R.color.transparent));
            getBinding().ivBack.setTextColor(ContextCompat.getColor(this, R.color.disabled2_hint_color));
            getBinding().ivShare.setTextColor(ContextCompat.getColor(this, R.color.disabled2_hint_color));
        }
    }

    @Override
    public void onReceiveMessage(MessageEvent event) {
        // The message body carries the new project index as text; it is applied by the resync at
        // the end of this method.
        if (event.getType() == 18) {
            mCourseIndex = Integer.parseInt(event.getMessageBody().toString());

        } else if (event.getType() == 29) {
            // The playing trial is stopped before the presenter switches to the project carried in
            // the message.
            clearTaskFragment();
            mPresenter.switchCourseById(((CourseProject) event.getMessageBody()).id);

        } else if (event.getType() == 1) {
            if (isCourseClosed()) {
                showToast(R.string.course_close);
                return;
            }

            CourseTaskBean courseTask = (CourseTaskBean) event.getMessageBody();
            // A non-member can play a free task; a non-free cloud-stored video plays when the
            // project has tryLookable set to 1; otherwise a buy prompt is shown, but only while
            // the app is in the foreground.
            if (!isCourseMember && courseTask.isFree == 1) {
                learnTask(courseTask);

            } else if (courseTask.isFree == 0
                    && mCurrentCourseProject.tryLookable == 1
                    && StringUtils.equals(courseTask.type, "video")
                    && StringUtils.equals("cloud", courseTask.activity.mediaStorage)) {
                learnTask(courseTask);

            } else if (AppUtils.isAppForeground()) {
                showToast(R.string.buy_course_first);
            }
        } else if (event.getType() == 5) {
            // The player asks to toggle full screen.
            fullScreen();
        }

        // Runs after every message type, so mCurrentCourseProject and mCourseId always follow
        // mCourseIndex whenever a project list exists.
        if (mCourseProjects != null && mCourseProjects.size() > 0) {
            mCurrentCourseProject = mCourseProjects.get(mCourseIndex);
            mCourseId = mCurrentCourseProject.id;
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiveStickyMessage(MessageEvent event) {
        if (event.getType() == 3
                || event.getType() == 44) {
            // 切换为学习状态后重新加载
            mPresenter.setCourseSetState(LEARN);
            showLoadingDialog("");
            // Resubscribing reloads every section through the presenter, with the loading dialog
            // shown meanwhile.
            mPresenter.subscribe();
            EventBus.getDefault().removeStickyEvent(event);
        }
    }
}
