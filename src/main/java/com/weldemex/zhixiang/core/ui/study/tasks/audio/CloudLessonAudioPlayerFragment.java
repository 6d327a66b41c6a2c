/*
 * Plays a course lesson's audio in the cloud player base fragment and ties playback to task
 * progress, a saved resume position, network changes and phone calls. newInstance packs the
 * lesson, task and project into arguments, initArgumentsData reads them back, and initView builds
 * the helpers and asks the presenter for the task resource. That request comes back through the
 * loadPlayer overloads. Player callbacks for playing, play/pause toggles and finish drive the
 * Lottie cover animation and forward resume, pause and finish to the helpers. mSeekPosition is the
 * shared fallback position, updated on pause, stop and service teardown. onStart and onStop
 * register and release the network receiver as a pair.
 */
package com.weldemex.zhixiang.core.ui.study.tasks.audio;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.weldemex.cloud.core.entity.ResourceType;
import com.weldemex.cloud.player.entity.PlayerParam;
import com.weldemex.zhixiang.commonlib.utils.ConvertUtils;
import com.weldemex.zhixiang.commonlib.utils.GlideApp;
import com.weldemex.zhixiang.commonlib.utils.ImageUtils;
import com.weldemex.zhixiang.commonlib.utils.TimeUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.study.common.TaskEvent;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.bean.study.task.LessonItemBean;
import com.weldemex.zhixiang.core.bean.user.User;
import com.weldemex.zhixiang.core.databinding.FragmentCloudPlayerBinding;
import com.weldemex.zhixiang.core.module.Constants;
import com.weldemex.zhixiang.core.module.app.service.AppServiceImpl;
import com.weldemex.zhixiang.core.module.app.service.IAppService;
import com.weldemex.zhixiang.core.module.school.service.ISchoolService;
import com.weldemex.zhixiang.core.module.school.service.SchoolServiceImpl;
import com.weldemex.zhixiang.core.module.user.dao.helper.UserHelper;
import com.weldemex.zhixiang.core.module.user.service.IUserService;
import com.weldemex.zhixiang.core.module.user.service.UserServiceImpl;
import com.weldemex.zhixiang.core.ui.app.receiver.NetworkChangeBroadcastReceiver;
import com.weldemex.zhixiang.core.ui.cloud.player.CloudPlayerFragment;
import com.weldemex.zhixiang.core.ui.cloud.player.util.ControllerOptions;
import com.weldemex.zhixiang.core.ui.study.common.MediaRemainTimeHelper;
import com.weldemex.zhixiang.core.ui.study.common.helper.BaseTaskFinishHelper;
import com.weldemex.zhixiang.core.ui.study.common.helper.SimpleTaskFinishActionListener;
import com.weldemex.zhixiang.core.ui.study.common.helper.TaskFinishHelper;
import com.weldemex.zhixiang.core.ui.study.common.helper.TaskRecordHelper;
import com.weldemex.zhixiang.core.ui.study.course.CourseTaskFinishListener;
import com.weldemex.zhixiang.core.ui.study.course.IPlayEventAction;
import com.weldemex.zhixiang.core.ui.study.course.v2.CourseStudyActivity;
import com.weldemex.zhixiang.core.ui.study.tasks.video.LessonVideoPlayerContract;
import com.weldemex.zhixiang.core.ui.study.tasks.video.LessonVideoPlayerPresenter;
import com.weldemex.zhixiang.core.ui.widget.dialog.ESAlertDialog;
import com.weldemex.zhixiang.core.util.PhoneStateHelper;
import com.weldemex.zhixiang.core.util.http.SimpleSubscriber;

import org.greenrobot.eventbus.EventBus;

public class CloudLessonAudioPlayerFragment extends CloudPlayerFragment<LessonVideoPlayerPresenter>
        implements CourseTaskFinishListener, NetworkChangeBroadcastReceiver.MobileConnectListener, IAudioPlayerFragment, LessonVideoPlayerContract.View {

    /**
     * Argument keys written by newInstance and read by initArgumentsData; the full-screen flag
     * uses a literal key in both places, so the two must be changed together.
     */
    public static final String COURSE_PROJECT = "course_project";
    public static final String COVER = "cover";
    public static final String LESSON_ITEM = "lesson_item";
    public static final String COURSE_TASK = "course_task";
    public static final String IS_COURSE_MEMBER = "is_course_member";
    public static final String NETWORK_TYPE = "network_type";


    /**
     * Each fragment instance builds its own service objects at construction.
     */
    private ISchoolService mSchoolService = new SchoolServiceImpl();
    private IAppService mAppService = new AppServiceImpl();
    private IUserService mUserService = new UserServiceImpl();

    private boolean isCourseMember;
    private CourseProject mCourseProject;
    private CourseTaskBean mCourseTask;
    private LessonItemBean mLessonItem;
    private String mCoverUrl;
    /**
     * Lottie cover view from the audio container; it is null before initPlayContainer and after
     * onDestroy, and the animation helpers check for that.
     */
    private LottieAnimationView mCoverImageView;
    private BaseTaskFinishHelper mTaskFinishHelper;
    private TaskRecordHelper mTaskRecordHelper;
    /**
     * Compared with 0 in registerNetworkChangeBroadcastReceiver to decide whether to watch
     * connectivity.
     */
    private int mNetworkType;
    /**
     * Last known playback position, used when the player reports 0; onStop only ever raises it,
     * while pause and destoryService overwrite it.
     */
    private long mSeekPosition;
    /**
     * Starts true so the saved-position lookup in keepPlay runs on the first onPlayerPlaying only.
     */
    private boolean mIsKeepPlaying = true;
    private NetworkChangeBroadcastReceiver mNetworkChangeBroadcastReceiver;
    private IntentFilter mIntentFilter;
    private View mMemoryPanel;
    private View mMemoryClose;
    private TextView mMemoryTime;
    /**
     * Refreshed on every onPlayerPlaying and saved as the record position when playback finishes.
     */
    private int mVideoLength;
    private User mUser;
    private MediaRemainTimeHelper mMediaRemainTimeHelper;
    private PhoneStateHelper mPhoneStateHelper;
    /**
     * Set by doFinish and cleared by the finish-dialog callback, so event 66 is posted once per
     * explicit doFinish.
     */
    private boolean mShowFinishDialog;
    private boolean isFullScreen;

    /**
     * Every argument goes into the Bundle, so the Serializable beans must round-trip through it
     * for initArgumentsData's casts to succeed.
     */
    public static CloudLessonAudioPlayerFragment newInstance(String cover, boolean isCourseMember, LessonItemBean lessonItem, CourseTaskBean courseTask, CourseProject courseProject, int netWorkType, boolean isFullScreen) {
        Bundle bundle = new Bundle();
        bundle.putString(COVER, cover);
        bundle.putBoolean(IS_COURSE_MEMBER, isCourseMember);
        bundle.putSerializable(LESSON_ITEM, lessonItem);
        bundle.putSerializable(COURSE_TASK, courseTask);
        bundle.putSerializable(COURSE_PROJECT, courseProject);
        bundle.putInt(NETWORK_TYPE, netWorkType);
        bundle.putBoolean("isFullScreen", isFullScreen);
        CloudLessonAudioPlayerFragment cloudLessonAudioPlayerFragment = new CloudLessonAudioPlayerFragment();
        cloudLessonAudioPlayerFragment.setArguments(bundle);
        return cloudLessonAudioPlayerFragment;
    }

    /**
     * The casts assume each key holds the type newInstance stored; a missing key yields null, and
     * initView's toast covers that case for the course task.
     */
    @Override
    protected void initArgumentsData() {
        mCoverUrl = getString(COVER);
        isCourseMember = getBoolean(IS_COURSE_MEMBER);
        mLessonItem = (LessonItemBean) getSerializable(LESSON_ITEM);
        mCourseTask = (CourseTaskBean) getSerializable(COURSE_TASK);
        mCourseProject = (CourseProject) getSerializable(COURSE_PROJECT);
        mNetworkType = getInt(NETWORK_TYPE);
        isFullScreen = getBoolean("isFullScreen");
    }

    /**
     * Base preparation runs first, and then the media type is switched to audio.
     */
    @Override
    public void onPlayerPrepare() {
        super.onPlayerPrepare();
        setMediaType(ResourceType.AUDIO);
    }

    /**
     * Registered in a field initializer so the launcher exists before the fragment is created, as
     * AndroidX requires; the callback does nothing with the result.
     */
    ActivityResultLauncher<Intent> mGetContent = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {

                }
            });

    /**
     * On each creation, opens the system request to ignore battery optimizations for this app,
     * addressed by a package: URI built from the application's package name.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        intent.setData(Uri.parse("package:" + Utils.getApp().getPackageName()));
        mGetContent.launch(intent);

    }

    /**
     * After registering the receiver, the cover animation is synced with the player, which may
     * already be playing when the fragment returns to the foreground.
     */
    @Override
    public void onStart() {
        super.onStart();
        registerNetworkChangeBroadcastReceiver();
        updateAudioCoverViewStatus(isPlaying());
    }

    /**
     * Takes the larger position, so a player that reports 0 here cannot erase a stored value: with
     * a stored 95000 and a current 0, 95000 is kept.
     */
    @Override
    public void onStop() {
        super.onStop();
        mSeekPosition = Math.max(getCurrentPosition(), mSeekPosition);
        if (mNetworkChangeBroadcastReceiver != null) {
            // The receiver object exists only if the condition in
            // registerNetworkChangeBroadcastReceiver held at the last onStart.
            getActivity().unregisterReceiver(mNetworkChangeBroadcastReceiver);
            // Cleared so that the next onStart creates and registers a new receiver.
            mNetworkChangeBroadcastReceiver = null;
        }
        updateAudioCoverViewStatus(false);
    }

    @Override
    public void onDestroy() {
        // The animation is cancelled and the reference nulled before super, so later cover updates
        // become no-ops.
        if (mCoverImageView != null) {
            mCoverImageView.cancelAnimation();
            mCoverImageView = null;
        }
        super.onDestroy();
        // The helper exists only if initView got past the null-task check.
        if (mPhoneStateHelper != null) {
            mPhoneStateHelper.unregister();
        }
    }

    /**
     * The position is read before the base teardown runs; the int cast narrows it before it is
     * stored back as a long.
     */
    @Override
    public void destoryService() {
        mSeekPosition = (int) getCurrentPosition();
        super.destoryService();
    }

    /**
     * The full-screen flag is applied to the control view, and the head status bar option is
     * added, before the base applies the builder.
     */
    @Override
    public void setControlViewOptions(ControllerOptions.Builder optionsBuilder) {
        ((FragmentCloudPlayerBinding) getBinding()).playerControlView.setFullScreen(isFullScreen);
        optionsBuilder.addOption("show_head_status_bar", true);
        super.setControlViewOptions(optionsBuilder);
    }

    /**
     * True only for a task whose type is "video"; a null task or a null type gives false.
     */
    private boolean iShowScreenButton() {
        return mCourseTask != null && StringUtils.equals(mCourseTask.type, "video");
    }

    /**
     * Order matters: the cover view from initPlayContainer must exist before requestTaskResource
     * shows it. A null course task returns early and leaves every helper, the cover and the memory
     * panel unset. mCourseProject is dereferenced without a check, so it must be non-null.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        mUser = mUserService.getUserInfo();
        if (mCourseTask == null) {
            ToastUtils.showShort("CourseTask is null");
            return;
        }
        mPhoneStateHelper = new PhoneStateHelper(getActivity(), mPhoneStateActionListener);
        mPhoneStateHelper.register();
        UserHelper.upStudyHistory(mCourseTask.id);
        setAudioOn(true);
        initPlayContainer();

        // The finish and remain-time helpers exist only for course members on a non-preview task,
        // and every call to them elsewhere is guarded by a null check.
        if (isCourseMember && !mCourseTask.isPreview()) {
            mTaskFinishHelper = new TaskFinishHelper.Builder()
                    .setCourseId(mCourseProject.id)
                    .setCourseTask(mCourseTask)
                    .setEnableFinish(mCourseProject.enableFinish)
                    .setType("audio")
                    .setActionListener(new SimpleTaskFinishActionListener() {
                        // Event 4 with the task is posted on every call; event 66 is posted only
                        // when doFinish armed mShowFinishDialog.
                        @Override
                        public void onShowFinishDialog(TaskEvent taskEvent) {
                            EventBus.getDefault().post(new MessageEvent<>(mCourseTask, 4));
                            if (mShowFinishDialog) {
                                mShowFinishDialog = false;
                                EventBus.getDefault().post(new MessageEvent<>(taskEvent, 66));
                            }
                        }

                        // The base handling runs first, and then the same posting path as the
                        // dialog callback.
                        @Override
                        public void onFinish(TaskEvent taskEvent) {
                            super.onFinish(taskEvent);
                            onShowFinishDialog(taskEvent);
                        }
                    })
                    .setHolderTask(true)
                    .build().get();
            mTaskFinishHelper.onInvoke(this);
            // remainTime is parsed as a decimal int, so a non-numeric value throws
            // NumberFormatException here.
            if (mLessonItem != null && mLessonItem.remainTime != null) {
                mMediaRemainTimeHelper = new MediaRemainTimeHelper.Builder()
                        .setRemainTime(Integer.parseInt(mLessonItem.remainTime))
                        .setRemainTimeListener(mRemainTimerListener)
                        .setType("audio").build();
                mMediaRemainTimeHelper.onInvoke(this);
            }
        }
        // Built for every viewer. With no logged-in user the id falls back to 0, and the
        // listener's position falls back to mSeekPosition when the player reports 0.
        mTaskRecordHelper = new TaskRecordHelper.Builder()
                .setContext(getActivity())
                .setUserId(mUser == null ? 0 : mUser.id)
                .setCourseId(mCourseProject.id)
                .setTaskId(mCourseTask.id)
                .setTaskRecordListener(() -> {
                            // The position is 0 when reading it throws as well, so that case also
                            // takes the stored fallback.
                            int seek = getPlayerCurrentPosition();
                            if (seek == 0) {
                                seek = (int) mSeekPosition;
                            }
                            return seek;
                        }
                )
                .build();
        mTaskRecordHelper.onInvoke(this);
        requestTaskResource();
        // The root view is cast to ViewGroup, so the layout root must be one; the panel uses
        // FrameLayout parameters.
        addMemoryPlayView((ViewGroup) view);
    }

    @Override
    protected LessonVideoPlayerPresenter createPresenter() {
        return new LessonVideoPlayerPresenter(this);
    }

    /**
     * The cover is shown while the resource loads; the third argument is always 1 and the task
     * type is passed through.
     */
    private void requestTaskResource() {
        setCoverViewState(true);
        mPresenter.getTaskResource(mCourseProject.id, mCourseTask.id, 1, getIsPreview(), mCourseTask.type);
    }

    /**
     * Members always get 0. Otherwise the result is 1 if the project has tryLookable 1 or the task
     * has isFree 1: a non-member with tryLookable 0 and isFree 1 gets 1.
     */
    private int getIsPreview() {
        if (isCourseMember) {
            return 0;
        }
        int isPreview = 0;
        if (mCourseProject.tryLookable == 1) {
            isPreview = 1;
        }
        if (mCourseTask != null) {
            if (mCourseTask.isFree == 1) {
                isPreview = 1;
            }
        }
        return isPreview;
    }

    /**
     * timeLimit is dropped, and loading goes through the two-argument overload.
     */
    @Override
    public void loadPlayer(String resNo, String token, int timeLimit) {
        loadPlayer(resNo, token);
    }

    /**
     * mUser is dereferenced directly here, unlike the record helper's fallback to 0, so a user
     * must be logged in by the time a resource arrives.
     */
    @Override
    public void loadPlayer(String resNo, String token) {
        PlayerParam.Builder builder = new PlayerParam.Builder();
        builder.setResNo(resNo)
                .setToken(token)
                .setSSL("1")
                .setDebugHost("http://play.qiqiuyun.net/")
                .setUserId(String.valueOf(mUser.id))
                .setUserName(mUser.nickname);
        loadPlayer(builder);
    }

    @Override
    public void setVideoSecure() {

    }

    /**
     * The flag is set before finish() so a dialog callback fired during finish sees it.
     */
    @Override
    public void doFinish() {
        mShowFinishDialog = true;
        if (mTaskFinishHelper != null) {
            mTaskFinishHelper.finish();
        }
    }

    /**
     * Playback resumes first, and then the finish helper is told play continued.
     */
    @Override
    public void continuePlay() {
        play();
        if (mTaskFinishHelper != null) {
            mTaskFinishHelper.continuePlay();
        }
    }

    /**
     * The guard keeps a repeated pause from overwriting mSeekPosition when already paused.
     */
    @Override
    public void pause() {
        if (isPlaying()) {
            super.pause();
            mSeekPosition = getCurrentPosition();
        }
    }

    /**
     * The local pause runs first; the helper's pausePlay then receives the caller's upload choice.
     */
    @Override
    public void pause(boolean isUploadWatchData) {
        pause();
        if (mTaskFinishHelper != null) {
            mTaskFinishHelper.pausePlay(isUploadWatchData);
        }
    }

    /**
     * The finish helper is released before the base tears down the view.
     */
    @Override
    public void onDestroyView() {
        if (mTaskFinishHelper != null) {
            mTaskFinishHelper.onUnInvoke();
        }
        super.onDestroyView();
    }

    /**
     * The full length is saved as the record position, and the finish and remain-time helpers
     * stop. Config mode 2 hands off to the next task; any other mode replays this lesson through
     * play().
     */
    @Override
    public void onPlayerFinish() {
        super.onPlayerFinish();
        if (mTaskRecordHelper != null) {
            mTaskRecordHelper.save(mVideoLength);
        }
        if (mTaskFinishHelper != null) {
            mTaskFinishHelper.finishPlay();
        }
        if (mMediaRemainTimeHelper != null) {
            mMediaRemainTimeHelper.onDestroy();
        }
        updateAudioCoverViewStatus(false);
        if (mSchoolService.getPlayerConfig().getMode() == 2) {
            playNext();
            return;
        }
        play();
    }

    /**
     * Does nothing unless the host activity implements IPlayEventAction.
     */
    private void playNext() {
        if (getActivity() instanceof IPlayEventAction) {
            ((IPlayEventAction) getActivity()).playNext(mCourseTask);
        }
    }

    /**
     * Any exception while reading the position is logged and turned into 0.
     */
    private int getPlayerCurrentPosition() {
        int curPosition = 0;
        try {
            long position = getCurrentPosition();
            curPosition = (int) position;
        } catch (Exception e) {
            LogUtils.d("flag--", "getPlayerCurrentPosition: " + e.getMessage());
        }
        return curPosition;
    }

    /**
     * The playback rate comes from the school player config once the video is prepared.
     */
    @Override
    public void onPlayerVideoPrepare() {
        super.onPlayerVideoPrepare();
        setRateView(mSchoolService.getPlayerConfig().getMultiple());
    }

    /**
     * Updating the length on each playing callback keeps keepPlay's bound and onPlayerFinish's
     * save current.
     */
    @Override
    public void onPlayerPlaying() {
        super.onPlayerPlaying();
        updateAudioCoverViewStatus(isPlaying());
        mVideoLength = (int) getVideoLength();
        if (mIsKeepPlaying) {
            keepPlay();
            mIsKeepPlaying = false;
        }
    }

    /**
     * Seeks only when the saved position is non-zero and below the length. With a saved 120 and a
     * length 600, the panel shows for 3 seconds with the formatted time, and then the seek is
     * applied. The subscription joins mSubscriptions.
     */
    private void keepPlay() {
        mTaskRecordHelper.get()
                .subscribe(new SimpleSubscriber<Integer>(mSubscriptions) {
                    @Override
                    public void onSuccess(final Integer seek) {
                        if (seek < getVideoLength()
                                && seek != 0) {
                            if (mMemoryPanel != null) {
                                mMemoryPanel.setVisibility(View.VISIBLE);
                                postDelayed(() -> mMemoryPanel.setVisibility(View.GONE), 3000L);
                            }
                            if (mMemoryTime != null) {
                                String time = String.format(getResources().getString(R.string.memory_play_audio_last_time), TimeUtils.convertSec2Hour(seek));
                                mMemoryTime.setText(time);
                            }
                            setSeekPosition(seek);
                        }
                    }
                });
    }

    /**
     * This has no null check, so it may only run after initPlayContainer.
     */
    private void setCoverViewState(boolean isShown) {
        mCoverImageView.setVisibility(isShown ? View.VISIBLE : View.GONE);
    }

    /**
     * The inflated container becomes the audio cover with its back button hidden. The cover image
     * is blurred into its background, and the Glide callback skips a finishing, missing or
     * detached host.
     */
    private void initPlayContainer() {
        View containerView = LayoutInflater.from(getContext()).inflate(R.layout.view_audio_container_layout, null);
        View tvBackVideo = containerView.findViewById(R.id.tvBackVideo);
        tvBackVideo.setVisibility(View.GONE);
        setAudioCoverView(containerView);
        mCoverImageView = containerView.findViewById(R.id.rl_audio_cover);
        GlideApp.with(this)
                .asBitmap()
                .load(mCoverUrl)
                .apply(Constants.IMAGE_COURSE_OPTION)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (getActivity() == null || getActivity().isFinishing()
                                || isDetached()) {
                            return;
                        }
                        Bitmap bitmap = ImageUtils.fastBlur(resource, 0.5f, 24f);
                        containerView.setBackground(new BitmapDrawable(bitmap));
                    }
                });
    }

    /**
     * The cover and both helpers follow the controller: play resumes the task and remain timers,
     * and pause stops them and asks for an upload.
     */
    @Override
    public void onControlPlayStatusChange(boolean isPlay) {
        super.onControlPlayStatusChange(isPlay);
        updateAudioCoverViewStatus(isPlay);
        if (isPlay) {
            if (mTaskFinishHelper != null) {
                mTaskFinishHelper.resumePlay();
            }
            if (mMediaRemainTimeHelper != null) {
                mMediaRemainTimeHelper.onResume();
            }
        } else {
            if (mTaskFinishHelper != null) {
                mTaskFinishHelper.pausePlay(true);
            }
            if (mMediaRemainTimeHelper != null) {
                mMediaRemainTimeHelper.onStop();
            }
        }
    }

    @Override
    public void onControlChangeOverlay(boolean isShow) {
        changeToolBarState(isShow);

    }

    /**
     * Posts event 14 when the overlay shows and 13 when it hides.
     */
    private void changeToolBarState(boolean isChecked) {
        int state;
        if (isChecked) {
            state = 14;
        } else {
            state = 13;
        }
        EventBus.getDefault().post(new MessageEvent<>(state));
    }

    /**
     * A running animation is left alone, so repeated play callbacks do not restart it.
     */
    private void updateAudioCoverViewStatus(boolean isPlay) {
        if (isPlay) {
            if (isPlayAnimating()) {
                return;
            }
            startPlayAnimation();
        } else {
            pausePlayAnimation();
        }
    }

    private boolean isPlayAnimating() {
        return mCoverImageView != null && mCoverImageView.isAnimating();
    }

    /**
     * False until the first start: the first start plays from the beginning, and later starts
     * resume from the paused frame.
     */
    private boolean isStartedPlayAnimation;

    private void startPlayAnimation() {
        if (mCoverImageView == null) {
            return;
        }
        if (!isStartedPlayAnimation) {
            mCoverImageView.playAnimation();
            isStartedPlayAnimation = true;
        } else {
            mCoverImageView.resumeAnimation();
        }
    }


    private void pausePlayAnimation() {
        if (mCoverImageView != null) {
            mCoverImageView.pauseAnimation();
        }
    }

    /**
     * The panel is pinned to the bottom, 48dp up, and starts visible until keepPlay or the close
     * button hides it.
     */
    private void addMemoryPlayView(ViewGroup parentView) {
        mMemoryPanel = LayoutInflater.from(getActivity()).inflate(R.layout.view_memory_play, null);
        mMemoryTime = mMemoryPanel.findViewById(R.id.tv_memory_time);
        mMemoryClose = mMemoryPanel.findViewById(R.id.iv_close);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        params.setMargins(0, 0, 0, ConvertUtils.dp2px(48));
        mMemoryPanel.setLayoutParams(params);
        parentView.addView(mMemoryPanel);
        mMemoryClose.setOnClickListener(view -> mMemoryPanel.setVisibility(View.GONE));
    }

    /**
     * The condition is checked again on every onStart, so a changed mobile-data setting takes
     * effect the next time the fragment starts.
     */
    private void registerNetworkChangeBroadcastReceiver() {
        if (mNetworkType == 0 && !mAppService.isWatchVideoByGPRSEnabled()) {
            // The receiver and filter are created again after each onStop has released them.
            if (mNetworkChangeBroadcastReceiver == null) {
                mNetworkChangeBroadcastReceiver = new NetworkChangeBroadcastReceiver(this);
                mIntentFilter = new IntentFilter();
                mIntentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            }
            getActivity().registerReceiver(mNetworkChangeBroadcastReceiver, mIntentFilter);
        }
    }

    /**
     * Continue just dismisses the dialog and leaves playback as it is; exit asks a live
     * CourseStudyActivity host to clear its task fragment.
     */
    @Override
    public void invokeMobileNetwork() {
        ESAlertDialog.newInstance(null,
                getString(R.string.play_with_4g_info),
                getString(R.string.goon),
                getString(R.string.label_exit))
                .setConfirmListener(fragment -> fragment.dismiss())
                .setCancelListener(fragment -> {
                    if (getActivity() != null) {
                        if (getActivity() instanceof CourseStudyActivity && !getActivity().isFinishing()) {
                            ((CourseStudyActivity) getActivity()).clearTaskFragment();
                        }
                    }
                })
                .show(getActivity().getSupportFragmentManager(), "ESAlertDialog");
    }

    /**
     * 达到多少分钟就结束播放，调用对话框提示
     */
    private MediaRemainTimeHelper.RemainTimeListener mRemainTimerListener = () -> CloudLessonAudioPlayerFragment.this.getActivity().runOnUiThread(() -> {
        // This fragment's pause stores the position; the cover animation is stopped separately
        // because pause does not touch it.
        CloudLessonAudioPlayerFragment.this.pause();
        updateAudioCoverViewStatus(false);
        ESAlertDialog.newInstance("提示", getString(R.string.lesson_had_reached_hint), "确定", null)
                .setConfirmListener(fragment -> fragment.dismiss())
                .show(CloudLessonAudioPlayerFragment.this.getActivity().getSupportFragmentManager(), "ESAlertDialog");
    });

    /**
     * Ringing and dialing record whether audio was playing before pausing, and idle resumes
     * playback only in that case.
     */
    private PhoneStateHelper.PhoneStateActionListener mPhoneStateActionListener = new PhoneStateHelper.PhoneStateActionListener() {
        boolean isBeforePlaying = false;

        @Override
        public void onRinging() {
            isBeforePlaying = isPlaying();
            pause();
        }

        @Override
        public void onIdle() {
            if (isBeforePlaying) {
                play();
            }
        }

        @Override
        public void onDialing() {
            isBeforePlaying = isPlaying();
            pause();
        }
    };
}
