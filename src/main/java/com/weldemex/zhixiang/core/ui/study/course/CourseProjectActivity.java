/*
 * Hosts the older course page. It reads the course and classroom ids from the intent, builds a
 * presenter for that course, and turns the presenter's callbacks into the cover, the catalogue tab
 * and a learn or join button. Opening a task first passes the access-dialog gate. It then clears
 * any player in the task container, requests question markers and hands the task to a newly built
 * LessonLearnTaskHelper. The player sends play positions back through mediaProgressUpdating, which
 * pauses video and raises a PlayQuestionDialog when a marker is due. Answers go out through the
 * presenter, and the returned report is shown in that same dialog.
 */
package com.weldemex.zhixiang.core.ui.study.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.weldemex.itembank.bean.ItemReport;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.Member;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.task.CloudSDK;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.bean.study.task.LessonItemBean;
import com.weldemex.zhixiang.core.bean.study.task.QuestionMarker;
import com.weldemex.zhixiang.core.databinding.ActivityCourseProjectBinding;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.ui.study.common.helper.LessonLearnTaskHelper;
import com.weldemex.zhixiang.core.ui.study.course.helper.AccessHelpDialog;
import com.weldemex.zhixiang.core.ui.study.course.question.marker.play.PlayQuestionDialog;
import com.weldemex.zhixiang.core.ui.study.tasks.audio.IAudioPlayerFragment;
import com.weldemex.zhixiang.core.ui.study.tasks.video.IVideoPlayerFragment;
import com.weldemex.zhixiang.core.util.ESWrapFragmentManager;
import com.weldemex.zhixiang.core.util.core.CoreEngine;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程页（旧版）：封面、加入/学习按钮和目录标签；任务由 LessonLearnTaskHelper 按类型打开，
 * 播放页通过 IPlayEventAction 回报进度以弹出题目。
 */
public class CourseProjectActivity extends BaseActivity<ActivityCourseProjectBinding, CourseProjectContract.Presenter>
        implements CourseProjectContract.View, IPlayEventAction {

    /**
     * Intent extra keys written by launch and read back in initIntentData; both sides must use
     * these same constants.
     */
    private static final String COURSE_PROJECT_ID = "course_project_id";
    private static final String CLASSROOM_ID = "classroom_id";

    /**
     * createPresenter passes this to the presenter's constructor, so it has to be read from the
     * intent before the presenter is built; a missing extra gives 0.
     */
    private int mCourseProjectId;
    /**
     * Fallback for launchClassroom when the presenter supplies no positive classroom id; 0 when
     * the extra was absent.
     */
    private int mClassroomId;
    /**
     * Id of the task the presenter last asked the view to open, set just before learnTask is
     * called back.
     */
    private int mCurrentTaskId;
    /**
     * Task whose player sits in the container; question markers are matched against it, and
     * performAudioClick re-requests this same task as audio.
     */
    private CourseTaskBean mCurrentTask;
    /**
     * Markers for mCurrentTask only: reset to null when a task starts and filled later by
     * setQuestionMarkers, so no question can fire until that request returns.
     */
    private List<QuestionMarker> mQuestionMarkers;
    /**
     * Current access gate from the presenter; while non-null, learnTask and the join button show
     * it instead of opening anything.
     */
    private AccessHelpDialog mAccessHelpDialog;
    /**
     * Created lazily on the first due marker and set back to null when dismissed, so the next
     * marker after a dismissal builds a new dialog.
     */
    private PlayQuestionDialog mPlayQuestionDialog;
    /**
     * Built once, on first use; code in this class that needs the unwrapped manager calls
     * super.getSupportFragmentManager() instead.
     */
    private ESWrapFragmentManager mESWrapFragmentManager;

    /**
     * @param classroomId the classroom the course is opened from, 0 for none
     */
    public static void launch(Context context, int courseProjectId, int classroomId) {
        Intent intent = new Intent(context, CourseProjectActivity.class);
        intent.putExtra(COURSE_PROJECT_ID, courseProjectId);
        intent.putExtra(CLASSROOM_ID, classroomId);
        context.startActivity(intent);
    }

    @Override
    protected void initIntentData(Intent intent) {
        // Missing extras default to 0, the value launch documents as no classroom.
        mCourseProjectId = intent.getIntExtra(COURSE_PROJECT_ID, 0);
        mClassroomId = intent.getIntExtra(CLASSROOM_ID, 0);
    }

    @Override
    protected CourseProjectContract.Presenter createPresenter() {
        // Depends on initIntentData having already filled mCourseProjectId.
        return new CourseProjectPresenter(mCourseProjectId);
    }

    @Override
    protected void initView() {
        // One registration serves both the sticky and the plain subscriber methods below; it is
        // paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // Only posts type 36; none of this activity's handlers act on that type.
        getBinding().tvBackStudy.setOnClickListener(v -> EventBus.getDefault().post(new MessageEvent<>(36)));
    }

    @Override
    protected void loadData() {
        // Starts the combined course and membership load; results come back through the view
        // methods below.
        mPresenter.subscribe();
    }

    @Override
    protected void onDestroy() {
        // Without this the bus would keep delivering events to, and holding, the destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        mPresenter.unsubscribe();
        super.onDestroy();
    }

    public boolean isJoin() {
        return mPresenter.isJoin();
    }

    /**
     * Raises the first question marker due at this play position; the video pauses under it.
     */
    @Override
    public void mediaProgressUpdating(int playTime) {
        // Markers arrive asynchronously after a task starts, so progress ticks before both are
        // present are ignored.
        if (mQuestionMarkers == null || mCurrentTask == null) {
            return;
        }
        // At most one marker is raised per tick; the return below ends the scan at the first
        // match.
        for (QuestionMarker marker : mQuestionMarkers) {
            if (marker.isPlayQuestionMarkerByMediaPosition(playTime)) {
                // The unwrapped manager is used here because this class overrides
                // getSupportFragmentManager to return the wrapper.
                Fragment fragment = super.getSupportFragmentManager().findFragmentById(R.id.task_container);
                if (fragment instanceof IVideoPlayerFragment) {
                    ((IVideoPlayerFragment) fragment).pause(false);
                }
                // The listener is attached only when the dialog is built; a later marker reuses
                // the open dialog and just swaps its marker and task.
                if (mPlayQuestionDialog == null) {
                    mPlayQuestionDialog = PlayQuestionDialog.newInstance().setPlayQuestionListener(new PlayQuestionDialog.PlayQuestionListener() {
                        @Override
                        public void confirmQuestionAnswer(PlayQuestionDialog dialog, CourseTaskBean courseTask, com.weldemex.zhixiang.core.bean.study.task.MarkerItemResponse response) {
                            mPresenter.confirmQuestionAnswer(courseTask, response);
                        }

                        @Override
                        public void dismissDialog(PlayQuestionDialog dialog, CourseTaskBean courseTask) {
                            dialog.dismiss();
                            // Clearing the field makes the next due marker build a fresh dialog
                            // with its own listener.
                            mPlayQuestionDialog = null;
                            Fragment player = CourseProjectActivity.super.getSupportFragmentManager().findFragmentById(R.id.task_container);
                            if (player instanceof IVideoPlayerFragment) {
                                ((IVideoPlayerFragment) player).continuePlay();
                            }
                        }
                    });
                }
                // Marker and task are replaced even while the dialog is showing, so a repeated
                // tick updates it instead of stacking a second one.
                mPlayQuestionDialog.setQuestionMarker(marker).setCourseTask(mCurrentTask);
                // Progress keeps reporting positions that match the marker, and this check keeps
                // those repeats from calling show again on an added dialog.
                if (!mPlayQuestionDialog.isAdded()) {
                    mPlayQuestionDialog.show(super.getSupportFragmentManager(), "play_question_dialog");
                }
                return;
            }
        }
    }

    /**
     * Auto-advance is left to the new course page; here the catalog is told the finished task.
     */
    @Override
    public void playNext(CourseTaskBean courseTaskBean) {
        EventBus.getDefault().post(new MessageEvent<>(courseTaskBean, 7));
    }

    /**
     * Switches the playing video task to audio: the same task is fetched again as audio.
     */
    public void performAudioClick() {
        // Without a current task there is nothing to convert, so the tap is ignored.
        if (mCurrentTask != null) {
            // The video player is stopped and removed before the audio fetch, so two players never
            // share the container.
            clearTaskFragment();
            mPresenter.playAudio(mCurrentTask);
        }
    }

    /**
     * Stops and removes whatever player is in the task container, then shows the cover again; an
     * empty container returns early and leaves the layout as it is.
     */
    public void clearTaskFragment() {
        Fragment fragment = super.getSupportFragmentManager().findFragmentById(R.id.task_container);
        if (fragment == null) {
            return;
        }
        // Audio and video players are each paused and have their service stopped before removal,
        // so playback does not outlive the fragment.
        if (fragment instanceof IAudioPlayerFragment) {
            ((IAudioPlayerFragment) fragment).pause();
            ((IAudioPlayerFragment) fragment).destoryService();
        }
        if (fragment instanceof IVideoPlayerFragment) {
            ((IVideoPlayerFragment) fragment).pause(false);
            ((IVideoPlayerFragment) fragment).destoryService();
        }
        // Allowing state loss lets the removal go through even after the activity state has been
        // saved; the removal may then be lost if that state is restored.
        super.getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        setPlayLayoutVisible(false);
    }

    /**
     * Sticky delivery means an event posted before initView registered still reaches this method
     * once registration happens.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiveStickyMessage(MessageEvent eventEntity) {
        if (eventEntity.getType() == 3) {
            // 3: the membership changed (joined or left); reload the page.
            EventBus.getDefault().removeStickyEvent(eventEntity);
            mPresenter.subscribe();
        } else if (eventEntity.getType() == 9) {
            // Type 9 refreshes the stored login user without reloading the course.
            mPresenter.syncLoginUserInfo();
        }
    }

    @Override
    public void onReceiveMessage(MessageEvent messageEvent) {
        // 1: a task tapped in the catalogue (CourseTasksGammaFragment)
        if (messageEvent.getType() == 1 && messageEvent.getMessageBody() instanceof CourseTaskBean) {
            // Routed through the presenter, which checks login before calling back into learnTask
            // below.
            mPresenter.learnTask((CourseTaskBean) messageEvent.getMessageBody());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackStudyVisible(MessageEvent eventEntity) {
        // 34 shows and 35 hides the back-to-study label; other types are ignored by this handler.
        if (eventEntity.getType() == 34) {
            getBinding().tvBackStudy.setVisibility(View.VISIBLE);
        } else if (eventEntity.getType() == 35) {
            getBinding().tvBackStudy.setVisibility(View.GONE);
        }
    }

    @Override
    public void setShowDialog(AccessHelpDialog dialog) {
        // Null removes the gate; a non-null dialog blocks both the learn path and the join button.
        mAccessHelpDialog = dialog;
    }

    @Override
    public ESWrapFragmentManager getSupportFragmentManager() {
        if (mESWrapFragmentManager == null) {
            mESWrapFragmentManager = new ESWrapFragmentManager(super.getSupportFragmentManager());
        }
        return mESWrapFragmentManager;
    }

    @Override
    public void setVideoConvertAudioModeLayout() {
        setAudioModeLayout();
    }

    @Override
    public void showAudioMode(boolean isTaskConvertedToAudio) {
        if (isTaskConvertedToAudio) {
            setAudioModeLayout();
        } else {
            setNormalModeLayout();
        }
    }

    @Override
    public void launchLiveOrReplayTask(JsonObject defaultLesson, CourseTaskBean task) {
        // Every call builds a new helper, so no helper state carries over from one task to the
        // next.
        newLearnTaskHelper(task).launchLiveOrReplayTask(defaultLesson);
    }

    @Override
    public void playVideo(CourseTaskBean task, LessonItemBean item) {
        newLearnTaskHelper(task).playVideo(item);
    }

    @Override
    public void playAudio(CourseTaskBean task, LessonItemBean item) {
        newLearnTaskHelper(task).playCloudAudio();
    }

    @Override
    public void launchLoginActivity() {
        CoreEngine.create(this).runNormalPlugin("LoginActivity", this, null);
    }

    @Override
    public void setFloatMenuView() {
        getBinding().tvLearn.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPlayLayoutVisible(boolean isVisible) {
        // Player container and cover are mutually exclusive: exactly one of the two is visible.
        getBinding().taskContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        getBinding().ivCover.setVisibility(isVisible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showError() {
        // Hides the learn button so a failed load leaves no action that relies on the missing
        // course.
        getBinding().tvLearn.setVisibility(View.GONE);
    }

    @Override
    public void showToast(int code, String msg) {
        // The code is dropped; only the message reaches the user.
        showToast(msg);
    }

    @Override
    public void showFragments(List<CourseProjectEnum> tabs, CourseProject project, boolean join) {
        // Each page gets its own Bundle holding the same project under "course_project". Pages are
        // created from class names through the fragment factory, so every name in
        // CourseProjectEnum must be a real Fragment class.
        ArrayList<Fragment> fragments = new ArrayList<>();
        // Titles share the fragments' indexes; the tab strip pairs them by position.
        String[] titles = new String[tabs.size()];
        for (int i = 0; i < tabs.size(); i++) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("course_project", project);
            Fragment fragment = super.getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), tabs.get(i).getFragmentName());
            fragment.setArguments(bundle);
            fragments.add(fragment);
            titles[i] = tabs.get(i).getTitle();
        }
        getBinding().tabs.setViewPager(getBinding().vpContent, titles, this, fragments);
    }

    @Override
    public void setTaskFinishButtonBackground(boolean status) {
        // A true status disables the learn button; false enables it.
        getBinding().tvLearn.setEnabled(!status);
    }

    @Override
    public void setCurrentTaskId(int id) {
        mCurrentTaskId = id;
    }

    /**
     * The access gate comes first: a set dialog (not joined, expired, closed...) is shown instead.
     */
    @Override
    public void learnTask(CourseTaskBean task, CourseProject project, Member member) {
        if (mAccessHelpDialog != null) {
            mAccessHelpDialog.show();
            return;
        }
        mCurrentTask = task;
        // The previous task's markers are dropped first, so its questions cannot fire while the
        // new task plays.
        mQuestionMarkers = null;
        clearTaskFragment();
        // Markers are requested before the helper opens the player; if another task has started by
        // the time they arrive, setQuestionMarkers discards them.
        mPresenter.initPlayQuestion(task);
        newLearnTaskHelper(task).learnTask();
    }

    @Override
    public void setNormalModeLayout() {
        getBinding().tvAudioMode.setVisibility(View.GONE);
    }

    @Override
    public void setAudioModeLayout() {
        getBinding().tvAudioMode.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCover(String imgUrl) {
        Glide.with(this).load(imgUrl).into(getBinding().ivCover);
    }

    @Override
    public void launchCourseSet(int courseSetId, int courseId) {
        Bundle bundle = new Bundle();
        bundle.putInt("course_set_id", courseSetId);
        bundle.putInt("courseId", courseId);
        CoreEngine.create(this).runNormalPluginWithBundle("CourseSetActivity", this, bundle);
        // Finishing removes this page, so going back does not return to it.
        finish();
    }

    @Override
    public void launchClassroom(int classroomId, int courseId) {
        Bundle bundle = new Bundle();
        // A non-positive id from the presenter falls back to the intent's classroom; for example,
        // a presenter id of 0 with classroom_id 12 from launch opens classroom 12.
        bundle.putInt("Classroom_id", classroomId > 0 ? classroomId : mClassroomId);
        CoreEngine.create(this).runNormalPluginWithBundle("ClassroomActivity", this, bundle);
        finish();
    }

    @Override
    public void playCloudReplay(CourseTaskBean task, CloudSDK cloudSDK) {
        newLearnTaskHelper(task).learnTask();
    }

    @Override
    public void initJoinCourseLayout(String formatPrice) {
        getBinding().tvLearn.setVisibility(View.VISIBLE);
        getBinding().tvLearn.setText(formatPrice);
        // Tapping only shows the access gate; with no gate set, the tap does nothing.
        getBinding().tvLearn.setOnClickListener(v -> {
            if (mAccessHelpDialog != null) {
                mAccessHelpDialog.show();
            }
        });
    }

    @Override
    public void initLearnLayout(String courseProgress) {
        getBinding().tvLearn.setVisibility(View.VISIBLE);
        getBinding().tvLearn.setText(courseProgress);
        // Opens the first task of the catalog.
        getBinding().tvLearn.setOnClickListener(v -> {
            // Scans catalogue rows in order and opens the first one that carries a task. Because
            // rows load asynchronously, a tap before they arrive sees an empty list and does
            // nothing.
            for (int i = 0; i < mPresenter.getTaskItems().size(); i++) {
                if (mPresenter.getTaskItems().get(i).task != null) {
                    mPresenter.learnTask(i);
                    return;
                }
            }
        });
    }

    @Override
    public void initTrailTask(CourseTaskBean task) {
        // Stores the task on the button as its tag.
        getBinding().tvLearn.setTag(task);
    }

    @Override
    public void launchVipListWeb(int visitId) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", visitId);
        CoreEngine.create(this).runNormalPluginWithBundle("VIPMainActivity", this, bundle);
    }

    @Override
    public void showQuestionMarkerReport(ItemReport itemReport) {
        if (mPlayQuestionDialog != null) {
            // If no question dialog is open, the report is dropped.
            mPlayQuestionDialog.setQuestionMarkerReport(itemReport);
        }
    }

    @Override
    public void setQuestionMarkers(CourseTaskBean task, List<QuestionMarker> result) {
        // Replies for a task that is no longer current are discarded; for example, markers for
        // task 5 arriving after task 6 has started are ignored.
        if (mCurrentTask != null && mCurrentTask.id == task.id) {
            mQuestionMarkers = result;
        }
    }

    @Override
    public void showCacheButton(boolean isShow) {
        getBinding().tvCache.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showReplayPanels(List<JsonObject> result, CourseTaskBean task) {
        // Only the first panel is launched; a null or empty list does nothing.
        if (result != null && !result.isEmpty()) {
            launchLiveOrReplayTask(result.get(0), task);
        }
    }

    /**
     * Builds the helper in normal course mode with the presenter's project, which stays null until
     * the first subscribe result arrives.
     */
    private LessonLearnTaskHelper newLearnTaskHelper(CourseTaskBean task) {
        return new LessonLearnTaskHelper.Builder(this)
                .setCourseMode(LessonLearnTaskHelper.CourseMode.normal)
                .setCourseProject(mPresenter.getCourseProject())
                .setCourseTaskBean(task)
                .build();
    }
}
