/*
 * Plays one audio lesson through a bound local audio player service and, for course members on
 * non-preview tasks, reports progress and completion through a task finish helper. newInstance
 * packs the arguments, initArgumentsData unpacks them, and initView wires the play button and seek
 * bar, builds the finish helper and starts the service Helper. The service only arrives later in
 * onConnected, so every service call in this class first checks mAudioService for null. Player
 * events then flow through onMediaPlayerEvent, which forwards them to an outside callback and
 * updates the button, progress bar and time label. destoryService and onDestroyView tear all of
 * this down.
 */
package com.weldemex.zhixiang.core.ui.study.tasks.audio;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.videoplayer.media.MediaWrapper;
import com.weldemex.videoplayer.service.AudioPlayerService;
import com.weldemex.videoplayer.service.Client;
import com.weldemex.videoplayer.service.Helper;
import com.weldemex.videoplayer.service.IPlayerService;
import com.weldemex.videoplayer.service.listener.PlayCallback;
import com.weldemex.videoplayer.util.MediaEvent;
import com.weldemex.zhixiang.commonlib.utils.GlideApp;
import com.weldemex.zhixiang.commonlib.utils.TimeUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.study.common.TaskEvent;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.bean.study.task.LessonItemBean;
import com.weldemex.zhixiang.core.databinding.FragmentLessonAudioPlayerBinding;
import com.weldemex.zhixiang.core.module.Constants;
import com.weldemex.zhixiang.core.module.school.service.ISchoolService;
import com.weldemex.zhixiang.core.module.school.service.SchoolServiceImpl;
import com.weldemex.zhixiang.core.module.user.dao.helper.UserHelper;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseFragment;
import com.weldemex.zhixiang.core.ui.cloud.player.service.ICloudPlayCallback;
import com.weldemex.zhixiang.core.ui.study.common.helper.BaseTaskFinishHelper;
import com.weldemex.zhixiang.core.ui.study.common.helper.SimpleTaskFinishActionListener;
import com.weldemex.zhixiang.core.ui.study.common.helper.TaskFinishHelper;
import com.weldemex.zhixiang.core.ui.study.course.CourseTaskFinishListener;
import com.weldemex.zhixiang.core.ui.study.course.IPlayEventAction;

import org.greenrobot.eventbus.EventBus;

/**
 * 不支持云播放器时的音频任务播放：课时的 mediaUri 交给本地音频播放服务（AudioPlayerService）。
 * 会员学习非试看任务时上报学习进度和任务完成；播完按播放模式单曲重播或交给页面播放下一个任务。
 */
public class LessonAudioPlayerFragment extends BaseFragment<FragmentLessonAudioPlayerBinding, IBasePresenter>
        implements IAudioPlayerFragment, CourseTaskFinishListener, Client.Callback, PlayCallback {

    /**
     * Argument keys written by newInstance and read back in initArgumentsData under the same
     * names.
     */
    public static final String COVER = "cover";
    public static final String IS_COURSE_MEMBER = "is_course_member";
    public static final String LESSON_ITEM = "lesson_item";
    public static final String COURSE_TASK = "course_task";
    public static final String COURSE_PROJECT = "course_project";
    public static final String NETWORK_TYPE = "network_type";

    private final ISchoolService mSchoolService = new SchoolServiceImpl();
    private String mCoverUrl;
    private boolean isCourseMember;
    private LessonItemBean mLessonItem;
    private CourseTaskBean mCourseTask;
    private CourseProject mCourseProject;
    private Helper mHelper;
    /**
     * Null until onConnected and again after onDisconnected; taps, seeks and rate changes made in
     * that window do nothing.
     */
    private IPlayerService mAudioService;
    private ICloudPlayCallback mPlayCallback;
    /**
     * Built only for course members on non-preview tasks; stays null otherwise, which turns off
     * all progress and finish reporting.
     */
    private BaseTaskFinishHelper mTaskFinishHelper;
    /**
     * Set by doFinish and cleared the first time onShowFinishDialog runs afterwards, so the second
     * finish event is posted once per manual finish.
     */
    private boolean mShowFinishDialog;

    public static LessonAudioPlayerFragment newInstance(String cover, boolean isCourseMember, LessonItemBean lessonItem,
                                                        CourseTaskBean courseTask, CourseProject courseProject, int netWorkType) {
        Bundle bundle = new Bundle();
        bundle.putString(COVER, cover);
        bundle.putBoolean(IS_COURSE_MEMBER, isCourseMember);
        bundle.putSerializable(LESSON_ITEM, lessonItem);
        bundle.putSerializable(COURSE_TASK, courseTask);
        bundle.putSerializable(COURSE_PROJECT, courseProject);
        bundle.putInt(NETWORK_TYPE, netWorkType);
        LessonAudioPlayerFragment fragment = new LessonAudioPlayerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Fills the fields that initView depends on; a missing task or lesson leaves them null, and
     * initView stops early.
     */
    @Override
    protected void initArgumentsData() {
        mCoverUrl = getString(COVER);
        isCourseMember = getBoolean(IS_COURSE_MEMBER);
        mLessonItem = (LessonItemBean) getSerializable(LESSON_ITEM);
        mCourseTask = (CourseTaskBean) getSerializable(COURSE_TASK);
        mCourseProject = (CourseProject) getSerializable(COURSE_PROJECT);
    }

    @Override
    protected void initView(View view) {
        // Returning here also skips creating mHelper, so the service is never bound and the later
        // null checks turn every control into a no-op.
        if (mCourseTask == null || mLessonItem == null) {
            ToastUtils.showShort("CourseTask is null");
            return;
        }
        UserHelper.upStudyHistory(mCourseTask.id);
        GlideApp.with(this).load(mCoverUrl).apply(Constants.IMAGE_COURSE_OPTION).into(getBinding().ivAudioCover);
        // Toggles on the live service state; pausing from the button uses pause(true), which also
        // passes the upload flag to the finish helper.
        getBinding().tvAudioPlay.setOnClickListener(v -> {
            if (mAudioService == null) {
                return;
            }
            if (mAudioService.isPlaying()) {
                pause(true);
            } else {
                continuePlay();
            }
        });
        getBinding().sbAudioProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // The bar works in seconds because TIME_CHANGED sets its max to the length divided by
            // 1000, so the progress is turned back into milliseconds here; for example, progress
            // 90 seeks to 90000.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mAudioService != null) {
                    mAudioService.seek(seekBar.getProgress() * 1000);
                }
            }
        });
        // mCourseProject is dereferenced only in this branch, so a member on a non-preview task
        // must also have a course project.
        if (isCourseMember && !mCourseTask.isPreview()) {
            mTaskFinishHelper = new TaskFinishHelper.Builder()
                    .setCourseId(mCourseProject.id)
                    .setCourseTask(mCourseTask)
                    .setEnableFinish(mCourseProject.enableFinish)
                    .setType("audio")
                    .setActionListener(new SimpleTaskFinishActionListener() {
                        // Each call posts the task event with code 4; the second event, code 66,
                        // goes out only when a doFinish call set the flag beforehand.
                        @Override
                        public void onShowFinishDialog(TaskEvent taskEvent) {
                            EventBus.getDefault().post(new MessageEvent<>(mCourseTask, 4));
                            if (mShowFinishDialog) {
                                mShowFinishDialog = false;
                                EventBus.getDefault().post(new MessageEvent<>(taskEvent, 66));
                            }
                        }

                        @Override
                        public void onFinish(TaskEvent taskEvent) {
                            super.onFinish(taskEvent);
                            onShowFinishDialog(taskEvent);
                        }
                    })
                    .setHolderTask(true)
                    .build().get();
            // Registers this fragment with the helper; onDestroyView undoes this with onUnInvoke.
            mTaskFinishHelper.onInvoke(this);
        }
        // The Helper is given this fragment as its client, so the service comes back through
        // onConnected and not through this call.
        mHelper = new Helper(getContext(), this, new Intent(getContext(), AudioPlayerService.class));
        mHelper.onStart();
    }

    /**
     * Registers for player events before loading, so events from the lesson's mediaUri reach
     * onMediaPlayerEvent; the speed comes from the stored player config, not from setRateView.
     */
    @Override
    public void onConnected(IPlayerService service) {
        mAudioService = service;
        mAudioService.addCallback(this);
        mAudioService.loadMedia(new MediaWrapper(Uri.parse(mLessonItem.mediaUri)));
        mAudioService.setRate(mSchoolService.getPlayerConfig().getMultiple());
    }

    @Override
    public void onDisconnected() {
        mAudioService = null;
    }

    @Override
    public void onMediaEvent(MediaEvent mediaEvent) {
    }

    /**
     * The outside callback gets every event first, even after the view is gone; UI updates run
     * only while both the service and the binding exist.
     */
    @Override
    public void onMediaPlayerEvent(MediaEvent event) {
        if (mPlayCallback != null) {
            mPlayCallback.onMediaPlayerEvent(event);
        }
        if (mAudioService == null || getBinding() == null) {
            return;
        }
        switch (event.type) {
            case MediaEvent.PLAYING:
                getBinding().tvAudioPlay.setText(R.string.lesson_audio_pause);
                // Tells the finish helper that playback is running, on every PLAYING event,
                // including after a replay.
                if (mTaskFinishHelper != null) {
                    mTaskFinishHelper.resumePlay();
                }
                break;
            case MediaEvent.PAUSED:
                getBinding().tvAudioPlay.setText(R.string.lesson_audio_play);
                break;
            case MediaEvent.TIME_CHANGED:
                // Service times are in milliseconds and are cut down to whole seconds; for
                // example, time 75500 and length 300000 give position 75 of max 300.
                int position = (int) (mAudioService.getTime() / 1000);
                int length = (int) (mAudioService.getLength() / 1000);
                getBinding().sbAudioProgress.setMax(length);
                getBinding().sbAudioProgress.setProgress(position);
                getBinding().tvAudioTime.setText(TimeUtils.convertSec2Min(position) + "/" + TimeUtils.convertSec2Min(length));
                break;
            case MediaEvent.END_REACHED:
                getBinding().tvAudioPlay.setText(R.string.lesson_audio_play);
                if (mTaskFinishHelper != null) {
                    // Reports the end of playback before the next step is chosen, so it happens in
                    // both modes.
                    mTaskFinishHelper.finishPlay();
                }
                // 播放模式 2 交给页面播放下一个任务，其余模式重播本课时
                if (mSchoolService.getPlayerConfig().getMode() == 2) {
                    if (getActivity() instanceof IPlayEventAction) {
                        ((IPlayEventAction) getActivity()).playNext(mCourseTask);
                    }
                } else {
                    // Rewinds to the start and plays again, which repeats the lesson in every mode
                    // other than 2.
                    mAudioService.seek(0);
                    mAudioService.play();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The flag is set before finishing so that the resulting onShowFinishDialog also posts the
     * second event; without a helper, the flag simply stays set.
     */
    @Override
    public void doFinish() {
        mShowFinishDialog = true;
        if (mTaskFinishHelper != null) {
            mTaskFinishHelper.finish();
        }
    }

    @Override
    public void pause() {
        // Pauses only while playing, so calling it on a paused or unconnected player does nothing.
        if (mAudioService != null && mAudioService.isPlaying()) {
            mAudioService.pause();
        }
    }

    /**
     * Pauses the player first, then passes the upload flag to the finish helper.
     */
    @Override
    public void pause(boolean isUploadWatchData) {
        pause();
        if (mTaskFinishHelper != null) {
            mTaskFinishHelper.pausePlay(isUploadWatchData);
        }
    }

    /**
     * The service and the finish helper are resumed separately, so the helper still resumes when
     * no service is connected.
     */
    @Override
    public void continuePlay() {
        if (mAudioService != null) {
            mAudioService.play();
        }
        if (mTaskFinishHelper != null) {
            mTaskFinishHelper.continuePlay();
        }
    }

    /**
     * Before the service connects, the rate is dropped, and onConnected applies the stored config
     * rate instead.
     */
    @Override
    public void setRateView(float rate) {
        if (mAudioService != null) {
            mAudioService.setRate(rate);
        }
    }

    @Override
    public void setPlayerCallback(ICloudPlayCallback callback) {
        mPlayCallback = callback;
    }

    /**
     * Pauses and unregisters before releasing the player, so no late events reach this fragment,
     * then stops the Helper.
     */
    @Override
    public void destoryService() {
        if (mAudioService != null) {
            mAudioService.pause();
            mAudioService.removeCallback(this);
            mAudioService.release();
        }
        if (mHelper != null) {
            mHelper.onStop();
        }
    }

    /**
     * Unregisters from the finish helper before the service is released and the view is destroyed.
     */
    @Override
    public void onDestroyView() {
        if (mTaskFinishHelper != null) {
            mTaskFinishHelper.onUnInvoke();
        }
        destoryService();
        super.onDestroyView();
    }
}
