/*
 * Plays one course lesson's video in the cloud player. It picks the source in this order: a
 * finished offline download, a local media URI, or a resource requested through the presenter.
 * Watermark and fingerprint overlays come from the school's cloud video setting. Lifecycle,
 * phone-state and player-control callbacks share one playback state (mSeekPosition, mIsPlay and
 * several one-shot flags). That state feeds helpers that record the watch position, report task
 * completion and enforce a remaining-time limit. initView dereferences the task, project and
 * lesson, so initArgumentsData must already have read them from the arguments. Playback events,
 * header visibility, picture-in-picture requests and progress reach the host activity through
 * EventBus messages or activity interfaces.
 */
package com.weldemex.zhixiang.core.ui.study.tasks.video;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;


import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.cloud.core.entity.ResourceDefinition;
import com.weldemex.cloud.core.entity.ResourceType;
import com.weldemex.cloud.player.entity.PlayerParam;
import com.weldemex.cloud.player.entity.WatermarkLocation;
import com.weldemex.zhixiang.commonlib.utils.ConvertUtils;
import com.weldemex.zhixiang.commonlib.utils.TimeUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.school.SchoolInfo;
import com.weldemex.zhixiang.core.bean.setting.CloudVideoSetting;
import com.weldemex.zhixiang.core.bean.study.common.TaskEvent;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.download.DownloadTaskDbModel;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.bean.study.task.LessonItemBean;
import com.weldemex.zhixiang.core.bean.user.User;
import com.weldemex.zhixiang.core.databinding.FragmentCloudPlayerBinding;
import com.weldemex.zhixiang.core.module.app.service.AppServiceImpl;
import com.weldemex.zhixiang.core.module.app.service.IAppService;
import com.weldemex.zhixiang.core.module.school.service.ISchoolService;
import com.weldemex.zhixiang.core.module.school.service.SchoolServiceImpl;
import com.weldemex.zhixiang.core.module.study.coursecache.dao.helper.LessonDownloadHelper;
import com.weldemex.zhixiang.core.module.study.coursecache.service.ILessonDownloadService;
import com.weldemex.zhixiang.core.module.study.coursecache.service.LessonDownloadServiceImpl;
import com.weldemex.zhixiang.core.module.user.dao.helper.UserHelper;
import com.weldemex.zhixiang.core.module.user.service.IUserService;
import com.weldemex.zhixiang.core.module.user.service.UserServiceImpl;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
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
import com.weldemex.zhixiang.core.ui.study.course.v2.dialog.PlayerDefinitionChooseDialogFragment;
import com.weldemex.zhixiang.core.ui.study.tasks.video.widget.dialog.ESPlayerModeDialog;
import com.weldemex.zhixiang.core.ui.widget.dialog.ESAlertDialog;
import com.weldemex.zhixiang.core.util.LargeIntentDataHolder;
import com.weldemex.zhixiang.core.util.PhoneStateHelper;
import com.weldemex.zhixiang.core.util.http.SimpleSubscriber;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.greenrobot.eventbus.EventBus;

import rx.Subscription;

public class CloudLessonVideoPlayerFragment extends CloudPlayerFragment<LessonVideoPlayerPresenter>
        implements View.OnFocusChangeListener,
        CourseTaskFinishListener, NetworkChangeBroadcastReceiver.MobileConnectListener,
        IVideoPlayerFragment, LessonVideoPlayerContract.View {
    private static final Log log = LogFactory.getLog(CloudLessonVideoPlayerFragment.class);
    private int mNetworkType;//0:非wifi  1：wifi
    /**
     * Last known playback position. Pause, stop, service teardown and definition switches write
     * it. The task record listener falls back to it when the player reports 0, and onPlayerPlaying
     * seeks back to it after a definition switch.
     */
    private long mSeekPosition;
    /**
     * Starts true and is cleared by jumpVideoRecord, so the saved-position lookup and memory panel
     * happen only on the first playing callback.
     */
    private boolean isContinueShowed = true;
    /**
     * Captured on every playing callback and saved by mTaskRecordHelper when playback finishes.
     */
    private int mVideoLength;
    /**
     * Set from mTaskFinishHelper.finish() in doFinish and reset to false when read, so each
     * doFinish posts event 66 at most once.
     */
    private boolean mShowDialog;
    private BaseTaskFinishHelper mTaskFinishHelper;
    private TaskRecordHelper mTaskRecordHelper;
    private CourseTaskBean mCourseTask;
    private boolean isCourseMember;
    private int mLimitTime;
    public static final String COURSE_TASK = "course_task";
    public static final String COURSE_PROJECT = "course_project";
    public static final String LESSON_ITEM = "lesson_item";
    public static final String IS_COURSE_MEMBER = "is_member";
    public static final String NETWORK_TYPE = "network_type";
    public static final String IS_AUDIO_ON = "is_audio_on";
    private MediaRemainTimeHelper mMediaRemainTimeHelper;
    /**
     * Handed to SimpleSubscriber in jumpVideoRecord; every entry is unsubscribed in onDestroy.
     */
    private List<Subscription> mSubscriptions = new ArrayList<>();
    /**
     * Whether playback should be running. When the phone goes idle, play resumes only if this is
     * true.
     */
    private boolean mIsPlay;
    private PhoneStateHelper mPhoneStateHelper;
    /**
     * Set when playback ends so the next switch to playing requests the resource again instead of
     * resuming the ended stream.
     */
    private boolean isPlayerStateFinished = false;
    private IUserService mUserService = new UserServiceImpl();
    private ILessonDownloadService mDownloadService = new LessonDownloadServiceImpl();
    private CourseProject mCourseProject;
    private LessonItemBean mLessonItem;
    private LessonItemBean mCachedLesson;
    private User mUser;
    private NetworkChangeBroadcastReceiver mNetworkChangeBroadcastReceiver;
    /**
     * Guards finishPlay in onControlPlayerProgressChanging so the near-end finish is reported once
     * per fragment instance.
     */
    private boolean isUploadTaskFinish;
    /**
     * Set when the user changes definition and consumed by the next onPlayerPlaying, which seeks
     * back to mSeekPosition.
     */
    private boolean isSwitchVideoResource;
    private IAppService mAppService = new AppServiceImpl();
    /**
     * Called by MediaRemainTimeHelper when the lesson's remaining watch time is used up. It posts
     * to the UI thread before stopping playback and showing the alert, because view and dialog
     * work must run there.
     */
    private MediaRemainTimeHelper.RemainTimeListener mRemainTimerListener = () -> getActivity().runOnUiThread(
            () -> {
                stop();
                ESAlertDialog.newInstance("提示", getString(R.string.lesson_had_reached_hint), "确定",
                        null).setConfirmListener((dialog -> {
                    dialog.dismiss();
                })).show(getActivity().getSupportFragmentManager(), "ESAlertDialog");
            }
    );
    private IntentFilter mIntentFilter;
    /**
     * Set to 0 in initView and sent with every resource request. invokeMobileNetwork offers the
     * audio alternative only when it is 0.
     */
    private int mPlayerMode;
    private boolean isFullScreen;
    private boolean isShowEnterPipView;
    private boolean isPictureInPictureMode;
    private View mMemoryPanel;
    private TextView mMemoryTime;
    private View mMemoryClose;
    private ISchoolService mSchoolService= new SchoolServiceImpl();
    private long mPlayStartTime;

    /**
     * Packs every argument into the bundle read back by initArgumentsData. isMobileNetwork is
     * stored under NETWORK_TYPE; per mNetworkType, 0 means not on Wi-Fi, and only that value lets
     * the network receiver be registered.
     */
    public static IVideoPlayerFragment newInstance(CourseTaskBean task, LessonItemBean lessonItem,
                                                   CourseProject courseProject, boolean join, int isMobileNetwork, boolean isAudioOn
    , boolean isFullScreen, boolean isShowEnterPipView, boolean isPictureInPictureMode) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(COURSE_TASK, task);
        bundle.putSerializable(COURSE_PROJECT, courseProject);
        bundle.putSerializable(LESSON_ITEM, lessonItem);
        bundle.putBoolean(IS_COURSE_MEMBER, join);
        bundle.putInt(NETWORK_TYPE, isMobileNetwork);
        bundle.putBoolean(IS_AUDIO_ON, isAudioOn);
        // These three flags use literal keys, so initArgumentsData must read exactly the same
        // strings.
        bundle.putBoolean("isFullScreen", isFullScreen);
        bundle.putBoolean("isShowEnterPipView", isShowEnterPipView);
        bundle.putBoolean("isPictureInPictureMode", isPictureInPictureMode);
        CloudLessonVideoPlayerFragment fragment = new CloudLessonVideoPlayerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initArgumentsData() {
        mCourseTask = (CourseTaskBean) getSerializable(COURSE_TASK);
        mCourseProject = (CourseProject) getSerializable(COURSE_PROJECT);
        mLessonItem = (LessonItemBean) getSerializable(LESSON_ITEM);
        isCourseMember = getBoolean(IS_COURSE_MEMBER);
        isFullScreen = getBoolean("isFullScreen");
        isShowEnterPipView = getBoolean("isShowEnterPipView");
        isPictureInPictureMode = getBoolean("isPictureInPictureMode");
        mNetworkType = getInt(NETWORK_TYPE);
    }

    @Override
    protected LessonVideoPlayerPresenter createPresenter() {
        return new LessonVideoPlayerPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setVideoSecure() {
        // FLAG_SECURE on the host window keeps the video out of screenshots and non-secure
        // displays. Nothing is done while mActivity is null.
        if(mActivity!=null){
            mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mUser = mUserService.getUserInfo();
        mPlayerMode = 0;
        mPlayStartTime = System.currentTimeMillis();
        // Ringing and dialing stop playback. Idle calls play only when mIsPlay is still true.
        mPhoneStateHelper = new PhoneStateHelper(getActivity(), new PhoneStateHelper.PhoneStateActionListener() {
            @Override
            public void onRinging() {
                stop();
            }

            @Override
            public void onIdle() {
                if (mIsPlay) {
                    play();
                }
            }

            @Override
            public void onDialing() {
                stop();
            }
        });
        mPhoneStateHelper.register();
        UserHelper.upStudyHistory(mCourseTask.id);
        view.setOnFocusChangeListener(this);
        // The record listener returns the live position. If the player reports 0 (including when
        // getPlayerCurrentPosition swallows an exception), it uses mSeekPosition instead. Example:
        // paused at 120, service torn down, player now reports 0 → 120 is recorded.
        mTaskRecordHelper = new TaskRecordHelper.Builder()
                .setContext(getActivity())
                .setUserId(mUser == null ? 0 : mUser.id)
                .setCourseId(mCourseProject.id)
                .setTaskId(mCourseTask.id)
                .setTaskRecordListener(() -> {
                    int playerCurrentPosition = getPlayerCurrentPosition();
                    return playerCurrentPosition == 0 ? (int) mSeekPosition : playerCurrentPosition;
                })
                .build();
        mTaskRecordHelper.onInvoke(this);
        // Finish and remaining-time helpers exist only for course members on non-preview tasks.
        // Otherwise they stay null, and every later use is null-checked.
        if (isCourseMember && !mCourseTask.isPreview()) {
            mTaskFinishHelper = new TaskFinishHelper.Builder()
                    .setCourseId(mCourseProject.id)
                    .setCourseTask(mCourseTask)
                    .setEnableFinish(mCourseProject.enableFinish)
                    .setType("video")
                    .setActionListener(new SimpleTaskFinishActionListener() {
                        @Override
                        public void onShowFinishDialog(TaskEvent taskEvent) {
                            // Event 4 is posted on every call. Event 66 is posted only when
                            // doFinish asked for the dialog.
                            EventBus.getDefault().post(new MessageEvent<>(mCourseTask, 4));
                            if (mShowDialog) {
                                mShowDialog = false;
                                EventBus.getDefault().post(new MessageEvent<>(taskEvent, 66));
                            }
                        }

                        @Override
                        public void onFinish(TaskEvent taskEvent) {
                            super.onFinish(taskEvent);
                            // Routes the finish result to the same posting logic as the dialog
                            // callback.
                            onShowFinishDialog(taskEvent);
                        }
                    })
                    .setHolderTask(true)
                    .build().get();
            mTaskFinishHelper.onInvoke(this);
            // remainTime is parsed with Integer.parseInt, so a non-numeric string throws
            // NumberFormatException here and initView stops.
            if (mLessonItem.remainTime != null) {
                mMediaRemainTimeHelper = new MediaRemainTimeHelper.Builder()
                        .setRemainTime(Integer.parseInt(mLessonItem.remainTime))
                        .setRemainTimeListener(mRemainTimerListener)
                        .build();
                mMediaRemainTimeHelper.onInvoke(this);
            }
        }
        // The presenter is subscribed before loadVideo, which may call it through
        // requestTaskResource.
        mPresenter.subscribe();
        setAudioOn(false);
        loadVideo();
        // The memory panel is added after the load has started. jumpVideoRecord null-checks it
        // because the saved position can arrive later.
        addMemoryPlayView((ViewGroup) view);
    }

    @Override
    public void onDestroyView() {
        if (null != mTaskFinishHelper) {
            // Releases the finish helper before the base class destroys the view.
            mTaskFinishHelper.onUnInvoke();
        }
        super.onDestroyView();
    }

    @Override
    public void setControlViewOptions(ControllerOptions.Builder optionsBuilder) {
        //全屏模式  退出全屏按钮只显示画中画按钮
        ((FragmentCloudPlayerBinding) getBinding()).playerControlView.setFullScreen(isFullScreen);
        ((FragmentCloudPlayerBinding) getBinding()).playerControlView.setPictureInPictureMode(isPictureInPictureMode);
        // The definition button is always enabled. The PiP entry follows the flag passed to
        // newInstance.
        optionsBuilder.addOption("definition", true);
        optionsBuilder.addOption("show_pip", isShowEnterPipView);
        boolean isShowHeadStatusBar = true;
        optionsBuilder.addOption("show_head_status_bar", isShowHeadStatusBar);
        // The same three-part condition appears in onPlayerPrepare: the task is unfinished, its
        // finish condition is reaching the end, and the video forbids seeking. When all three
        // hold, the playback rate control is removed.
        if(!mCourseTask.isFinished() && mCourseTask.isFinishConditionEnd() && mCourseTask.isVideoForbiddenSeek()){
            optionsBuilder.addOption("rate", false);
        }
        super.setControlViewOptions(optionsBuilder);
    }

    @Override
    public void onPlayerPrepare() {
        super.onPlayerPrepare();
        setMediaType(ResourceType.VIDEO);
        if(!mCourseTask.isFinished() && mCourseTask.isFinishConditionEnd() && mCourseTask.isVideoForbiddenSeek()){
            // Forward drags are dropped, and onControlSeekToDropForward shows the explanation
            // toast.
            setSeekToDropForwardEnable(true);
        }
    }

    private void requestTaskResource() {
        // A lesson stored as "local" with a non-empty URI plays directly from that URI. Anything
        // else asks the presenter, with the preview flag from getIsPreview and the current player
        // mode.
        if (mLessonItem != null && StringUtils.equals("local", mLessonItem.mediaStorage)
                && !com.weldemex.zhixiang.commonlib.utils.StringUtils.isEmpty(mLessonItem.mediaUri)) {
            loadPlayerByLocalUri(mLessonItem.mediaUri);
        } else {

            mPresenter.getTaskResource(mCourseProject.id, mCourseTask.id, mPlayerMode, getIsPreview(), mCourseTask.type);
        }
    }

    /**
     * @return 是否以试看方式播放  0：否  1：是
     */
    private int getIsPreview() {
        //如果是会员 直接播放  不需要考虑其他条件
        if (isCourseMember) {
            return 0;
        }
        //是否可试听
        int isPreview = mCourseProject.tryLookable == 1 ? 1 : 0;
        //如果任务设置可试听
        if (mCourseTask != null && mCourseTask.isFree == 1) {
            return 1;
        }
        // Worked cases for a non-member: tryLookable 1 and isFree 0 → 1; tryLookable 0 and isFree
        // 1 → 1; both 0 → 0. A member always gets 0.
        return isPreview;
    }

    @Override
    public void loadPlayer(String resNo, String token, int timeLimit) {
        // Stores the time limit first, then takes the normal two-argument path.
        setLimitTime(timeLimit);
        loadPlayer(resNo, token);
    }

    @Override
    public void loadPlayer(String resNo, String token) {
        // With no logged-in user the player gets id 0, an empty name and an empty fingerprint.
        int userId = mUser == null ? 0 : mUser.id;
        String userName = mUser == null ? "" : mUser.nickname;
        String fingerprint = mUser == null ? "" : mUser.getFingerprintContent();
        //播放器设置
        PlayerParam.Builder builder = new PlayerParam.Builder();
        // Every remote load requests SSL and starts at HD definition.
        builder.setResNo(resNo).setToken(token).setSSL("1")
                .setDebugHost("http://play.video-cloud.example/")
                .setUserId(String.valueOf(userId))
                .setUserName(userName)
                .setDefinition(ResourceDefinition.HD);
        //云端配置
        CloudVideoSetting cloudVideoSetting = (CloudVideoSetting) mSchoolService.getSetting(CloudVideoSetting.class);
        // Watermark image and fingerprint are applied only when the setting and both of its
        // sub-settings exist. If either sub-setting is null, both overlays are skipped.
        if (cloudVideoSetting != null &&
                cloudVideoSetting.getFingerPrintSetting() != null &&
                cloudVideoSetting.getWatermarkSetting()!=null) {
            // 需要设置水印的图片地址
            if (cloudVideoSetting.getWatermarkSetting().getVideoWatermark() != 0) {
                builder.setWatermarkUrl(cloudVideoSetting.getWatermarkSetting().getVideoWatermarkImage());
            }
            // 需要展示指纹的时间间隔，单位：毫秒
            if (cloudVideoSetting.getFingerPrintSetting().getVideoFingerprint() != 0) {
                // An empty user fingerprint falls back to the app domain plus the nickname. The
                // interval setting is cast to int and multiplied by 1000, e.g. 30 → 30000 ms.
                builder.setFingerprint(StringUtils.isEmpty(fingerprint)
                                ? WeldemexApp.app.domain + " " + userName : fingerprint,
                        (int) cloudVideoSetting.getFingerPrintSetting().getVideoFingerprintTime() * 1000);
            }
        }
        // A missing or empty position string falls back to top right.
        if(cloudVideoSetting!=null && cloudVideoSetting.getWatermarkSetting()!=null
                && !StringUtils.isEmpty(cloudVideoSetting.getWatermarkSetting().getVideoWatermarkPosition())){
            builder.setLocation(getWatermarkLocation(cloudVideoSetting.getWatermarkSetting().getVideoWatermarkPosition()));
        }else{
            builder.setLocation(getWatermarkLocation("topright"));
        }
        loadPlayer(builder);
    }

    /**
     * Matching is exact and case-sensitive. Any unlisted value, e.g. "center" or "TopLeft", gives
     * BOTTOM_LEFT. Callers never pass null, which a string switch would reject.
     */
    private WatermarkLocation getWatermarkLocation(String watermarkPosition) {
        switch (watermarkPosition){
            case "topleft":
                return WatermarkLocation.TOP_LEFT;
            case "topright":
                return WatermarkLocation.TOP_RIGHT;
            case "bottomright":
                return WatermarkLocation.BOTTOM_RIGHT;
            case "bottomleft":
            default:
                return WatermarkLocation.BOTTOM_LEFT;
        }
    }

    public void loadPlayerByCache(String resNo) {
        // A cached download needs only its resource number: no token, user id, watermark or
        // fingerprint is set.
        PlayerParam.Builder builder = new PlayerParam.Builder();
        builder.setResNo(resNo);
        loadPlayer(builder);
    }

    public void loadPlayerByLocalUri(String uri) {
        // Plays straight from the given URI with none of the remote-load settings.
        PlayerParam.Builder builder = new PlayerParam.Builder();
        builder.setLocalUri(uri);
        loadPlayer(builder);
    }

    @Override
    public void destoryService() {
        // Saves the position before the base class tears down the service, so later reads that
        // return 0 can fall back to it.
        mSeekPosition = (int) getCurrentPosition();
        super.destoryService();
    }

    /**
     * A finished offline download always wins. Otherwise the conversion status decides, and an
     * empty status is treated like "success".
     */
    private void loadVideo() {
        mCachedLesson = getCachedLesson();
        if (null != mCachedLesson) {
            setCached(true);
            loadPlayerByCache(mCachedLesson.cacheResNo);
            return;
        }
        if (!TextUtils.isEmpty(mLessonItem.mediaConvertStatus)) {
            switch (mLessonItem.mediaConvertStatus) {
                case "success":
                    setCached(false);
                    requestTaskResource();
                    break;
                // "waiting" and every unknown status only show a toast; no player is loaded.
                case "waiting":
                    ToastUtils.showShort(getString(R.string.file_is_converting));
                    break;
                default:
                    ToastUtils.showShort(getString(R.string.video_file_not_exist));
            }
        } else {
            setCached(false);
            requestTaskResource();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is repeated on every start because onStop unregisters and drops the
        // receiver.
        registerNetworkChangeBroadcastReceiver();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Keeps the larger value so a player that reports 0 at stop does not erase a saved
        // position. Example: saved 200, current 0 → stays 200.
        mSeekPosition = Math.max(getCurrentPosition(), mSeekPosition);
        if (mNetworkChangeBroadcastReceiver != null) {
            // Unregistered and nulled, so the next onStart builds a fresh receiver.
            getActivity().unregisterReceiver(mNetworkChangeBroadcastReceiver);
            mNetworkChangeBroadcastReceiver = null;
        }
    }

    @Override
    public void pause() {
        // Only acts while playing, so a repeated pause cannot overwrite mSeekPosition with a stale
        // reading.
        if (isPlaying()) {
            super.pause();
            mSeekPosition = getCurrentPosition();
        }
    }

    @Override
    public void pause(boolean isUploadWatchData) {
        // Pauses unconditionally and tells the finish helper whether to upload watch data.
        super.pause();
        if (mTaskFinishHelper != null) {
            mTaskFinishHelper.pausePlay(isUploadWatchData);
        }
    }

    @Override
    public void continuePlay() {
        // Calls super.play directly, so it ignores the autoPlay check in this class's play().
        super.play();
        if (mTaskFinishHelper != null) {
            mTaskFinishHelper.continuePlay();
        }
    }

    @Override
    public void setPictureInPictureMode(boolean isPip) {
        ((FragmentCloudPlayerBinding) getBinding()).playerControlView.setPictureInPictureMode(isPip);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (Subscription subscription : mSubscriptions) {
            subscription.unsubscribe();
        }
        // mPhoneStateHelper is created in initView, so this relies on initView having run.
        mPhoneStateHelper.unregister();
    }

    /**
     * Requires a logged-in user and a current school. It returns the cached lesson only when a
     * finished M3U8 download exists for that user and task, copying the download's resource number
     * into cacheResNo.
     */
    private LessonItemBean getCachedLesson() {
        User user = mUserService.getUserInfo();
        SchoolInfo schoolInfo = new SchoolServiceImpl().getCurrentSchool();
        if (null == user || null == schoolInfo) {
            return null;
        }
        LessonItemBean lessonItem = mDownloadService.getLessonCache(mCourseTask.id);
        DownloadTaskDbModel cacheTask = LessonDownloadHelper.queryM3U8ModelForFinish(user.id, mCourseTask.id);
        if (cacheTask == null) {
            return null;
        } else {
            lessonItem.cacheResNo = cacheTask.resNo;
            return lessonItem;
        }
    }

    /**
     * 处理video事件
     *
     * @param v
     * @param hasFocus
     */

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus plays, subject to autoPlay. Losing it pauses and saves the position.
        if (hasFocus) {
            play();
        } else {
            pause();
        }
    }

    @Override
    public void doFinish() {
        if (null != mTaskFinishHelper) {
            // finish() decides whether the finish dialog event should be posted; mShowDialog
            // carries that answer to onShowFinishDialog.
            mShowDialog = mTaskFinishHelper.finish();
        }
    }

    @Override
    public void onPlayerVideoPrepare() {
        super.onPlayerVideoPrepare();
        // The playback rate view takes the multiple from the school's player config.
        mIsPlay = true;
        //设置倍速
        setRateView(mSchoolService.getPlayerConfig().getMultiple());
    }

    @Override
    public void onPlayerPlaying() {
        super.onPlayerPlaying();
        // The length is refreshed on every playing callback. jumpVideoRecord acts only the first
        // time.
        mVideoLength = (int) getVideoLength();
        jumpVideoRecord();
        // After a definition switch, the new stream resumes where the old one was left.
        if (isSwitchVideoResource) {
            setSeekPosition(mSeekPosition);
            isSwitchVideoResource = false;
        }
    }

    @Override
    public void onPlayerFinish() {
        super.onPlayerFinish();
        // Saves the full length as the record, stops the remaining-time timer, and marks the
        // stream ended so the next play reloads it.
        isPlayerStateFinished = true;
        if (null != mTaskRecordHelper) {
            mTaskRecordHelper.save(mVideoLength);
        }
        if (null != mMediaRemainTimeHelper) {
            mMediaRemainTimeHelper.onStop();
        }
        mIsPlay = false;
        //视频结束，如果设置为自动播放下一内容，则自动播放下一个内容
        if (mSchoolService.getPlayerConfig().getMode() == 2) {
            playNext();
        }
    }

    private void playNext() {
        // Only a host that implements IPlayEventAction can advance; otherwise nothing happens.
        if (getActivity() instanceof IPlayEventAction) {
            ((IPlayEventAction) getActivity()).playNext(mCourseTask);
        }
    }

    @Override
    public void onControlPlayStatusChange(boolean isPlaying) {
        super.onControlPlayStatusChange(isPlaying);
        mIsPlay = isPlaying;
        // Playing after a natural end reloads through requestTaskResource (not loadVideo). It
        // resumes the finish helper and the remaining-time timer. Pausing uploads watch data
        // through pausePlay(true) and stops the timer.
        if (isPlaying) {
            if (isPlayerStateFinished) {
                requestTaskResource();
                isPlayerStateFinished = false;
            }
            if (null != mTaskFinishHelper) {
                mTaskFinishHelper.resumePlay();
            }
            if (null != mMediaRemainTimeHelper) {
                mMediaRemainTimeHelper.onResume();
            }
        } else {
            if (null != mTaskFinishHelper) {
                mTaskFinishHelper.pausePlay(true);
            }
            if (null != mMediaRemainTimeHelper) {
                mMediaRemainTimeHelper.onStop();
            }
        }
    }

    @Override
    public void onControlChangeOverlay(boolean overlay) {
        super.onControlChangeOverlay(overlay);
        changeHeaderViewStatus(overlay);
    }


    @Override
    public void onControlChangePlaySource(ResourceDefinition definition) {
        //记录下上次播放的位置
        mSeekPosition = getPlayerCurrentPosition();
        // Consumed in onPlayerPlaying once the new definition starts playing.
        isSwitchVideoResource = true;
        showPlaySourceChooseDialogFragment(definition);
    }

    private void showPlaySourceChooseDialogFragment(ResourceDefinition definition) {
        // The definition map and current selection go through LargeIntentDataHolder under "data"
        // and "select_data". The choice returns through switchDefinitionView.
        LargeIntentDataHolder.put("data",
                ((FragmentCloudPlayerBinding) getBinding()).playerControlView.getResourceDefinitionMap());
        LargeIntentDataHolder.put("select_data", definition);
        PlayerDefinitionChooseDialogFragment definitionChooseDialogFragment;
        definitionChooseDialogFragment = new PlayerDefinitionChooseDialogFragment();
        definitionChooseDialogFragment.setOnEventListener(this::switchDefinitionView);
        definitionChooseDialogFragment.show(getChildFragmentManager());
    }

    /**
     * 控制器播放进度与服务器进度同步
     *
     * @param currentDuration
     */
    @Override
    public void onControlPlayerProgressChanging(int currentDuration) {
        super.onControlPlayerProgressChanging(currentDuration);
        mediaProgressUpdating(currentDuration);
        try {
            // Reports the finish once playback is within 5 units of the player's duration on
            // end-condition tasks that are not yet finished. Example: duration 300, progress 296 →
            // 4 ≤ 5, so finishPlay runs. Any exception, such as from mService.getPlayer(), is only
            // logged.
            if (mService != null && (mService.getPlayer().getDuration() - currentDuration) <= 5 && mCourseTask.isFinishConditionEnd()
                    && !mCourseTask.isFinished() && !isUploadTaskFinish) {
                if (null != mTaskFinishHelper) {
                    mTaskFinishHelper.finishPlay();
                }
                // Set even when no finish helper exists, so the check above runs at most once.
                isUploadTaskFinish = true;
            }
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
    }

    /**
     * 如果开启了禁止拖动的选项 则不允许拖动进度条  并提示不允许
     *
     * @param currentDuration
     */
    @Override
    public void onControlSeekToDropForward(int currentDuration) {
        ToastUtils.showLong(getResources().getString(R.string.task_unfinished_and_not_seekbar));
    }

    @Override
    public void onControlPictureInPicture(boolean isPictureInPictureMode) {
        // Posts event 64 whatever the requested mode is.
        EventBus.getDefault().post(new MessageEvent<>(64));
    }

    @Override
    public void play(int currentPosition) {

    }

    @Override
    public void play() {
        // autoPlay is inherited. When it is false, focus changes and phone-idle callbacks never
        // start playback.
        if(this.autoPlay) {
            super.play();
        }
    }


    protected void changeHeaderViewStatus(boolean isShowHead) {
        // Overlay shown → event 14, hidden → event 13.
        int msg = isShowHead ? 14 : 13;
        EventBus.getDefault().post(new MessageEvent<>(msg));
    }

    public void mediaProgressUpdating(int progress) {
        // Forwards progress multiplied by 1000, e.g. 42 → 42000. A host that is both
        // IPlayEventAction and LessonVideoPlayerActivity is notified twice.
        LogUtils.i("MediaProgressUpdating", "" + progress);
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (getActivity() instanceof IPlayEventAction) {
                ((IPlayEventAction) getActivity()).mediaProgressUpdating(progress * 1000);
            }
        }
        if (getActivity() != null && (getActivity() instanceof LessonVideoPlayerActivity) && !getActivity().isFinishing()) {
            ((LessonVideoPlayerActivity) getActivity()).mediaProgressUpdating(progress * 1000);
        }
    }

    private int getPlayerCurrentPosition() {
        int seekPosition = 0;
        // Any exception from the player yields 0, which callers treat as "no position".
        try {
            seekPosition = (int) getCurrentPosition();
        } catch (Exception e) {
            LogUtils.d("flag--", "getPlayerCurrentPosition: " + e.getMessage());
        }
        return seekPosition;
    }

    private void addMemoryPlayView(ViewGroup container) {
        // Inflated without a parent, so layout params are built by hand: bottom-aligned with a
        // 48dp bottom margin inside the fragment's root. The close button only hides it.
        mMemoryPanel = LayoutInflater.from(getActivity()).inflate(R.layout.view_memory_play, null);
        mMemoryTime = mMemoryPanel.findViewById(R.id.tv_memory_time);
        mMemoryClose = mMemoryPanel.findViewById(R.id.iv_close);
        FrameLayout.LayoutParams flakeContainerLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        flakeContainerLayoutParams.gravity = Gravity.BOTTOM;
        flakeContainerLayoutParams.setMargins(0, 0, 0, ConvertUtils.dp2px(48));
        mMemoryPanel.setLayoutParams(flakeContainerLayoutParams);
        container.addView(mMemoryPanel);
        mMemoryClose.setOnClickListener(v -> mMemoryPanel.setVisibility(View.GONE));
    }


    private void registerNetworkChangeBroadcastReceiver() {
        // The receiver is registered only when the fragment opened off Wi-Fi (type 0) and
        // mobile-data viewing is not enabled. It is created and registered on onStart and
        // unregistered and released in onStop.
        if (mNetworkType == 0 && !mAppService.isWatchVideoByGPRSEnabled()) {
            if (mNetworkChangeBroadcastReceiver == null) {
                mNetworkChangeBroadcastReceiver = new NetworkChangeBroadcastReceiver(this);
                mIntentFilter = new IntentFilter();
                mIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            }
            getActivity().registerReceiver(mNetworkChangeBroadcastReceiver, mIntentFilter);
        }
    }

    @Override
    public void invokeMobileNetwork() {
        // Lessons with a finished download play offline, so no mobile-data prompt is shown.
        if (getCachedLesson() != null) {
            return;
        }
        // 如果 是视频 并且开启了转音频
        if (mPlayerMode == 0 && StringUtils.equals("1", mCourseProject.isAudioOn)) {
            // Video mode with course audio enabled offers video, audio or cancel. Audio hands over
            // to CourseStudyActivity, and cancel clears the task fragment there. Otherwise a
            // continue/exit alert is shown, and exit also clears the task fragment.
            ESPlayerModeDialog.newInstance()
                    .setVideoClickListener((dialog) -> dialog.dismiss())
                    .setAudioClickListener((dialog) -> {
                        if (getActivity() instanceof CourseStudyActivity) {
                            ((CourseStudyActivity) getActivity()).toVideoConvertAudioPlay();
                        }
                        dialog.dismiss();
                    })
                    .setCancelClickListener((dialog) -> {
                        dialog.dismiss();
                        if (getActivity() != null && (getActivity() instanceof CourseStudyActivity) && !getActivity().isFinishing()) {
                            ((CourseStudyActivity) getActivity()).clearTaskFragment();
                        }
                    })
                    .show(getActivity().getSupportFragmentManager(), "ESPlayerModeDialog");
        } else {
            ESAlertDialog.newInstance(null, getString(R.string.play_with_4g_info), getString(R.string.goon), getString(R.string.label_exit))
                    .setConfirmListener((dialog -> {
                        dialog.dismiss();
                    }))
                    .setCancelListener(dialog -> {
                        if (getActivity() != null && (getActivity() instanceof CourseStudyActivity) && !getActivity().isFinishing()) {
                            ((CourseStudyActivity) getActivity()).clearTaskFragment();
                        }
                    })
                    .show(getActivity().getSupportFragmentManager(), "ESAlertDialog");
        }
    }

    private void jumpVideoRecord() {
        if (isContinueShowed) {
            mTaskRecordHelper.get().subscribe(new SimpleSubscriber<Integer>(mSubscriptions) {
                @Override
                public void onSuccess(final Integer seek) {
                    // A saved position of 0, or one at or past the video length, is ignored.
                    // Example: length 600, saved 125 → the panel shows for 3000 ms with the
                    // formatted time, then playback seeks to 125.
                    if (seek >= getVideoLength() || seek == 0) {
                        return;
                    }
                    if (mMemoryPanel != null) {
                        mMemoryPanel.setVisibility(View.VISIBLE);
                        postDelayed(() -> {
                            mMemoryPanel.setVisibility(View.GONE);
                        }, 3000);
                    }
                    if (mMemoryTime != null) {
                        mMemoryTime.setText(String.format(getResources().getString(R.string.memory_play_video_last_time), TimeUtils.convertSec2Hour(seek)));
                    }
                    setSeekPosition(seek);
                }
            });
            // Cleared as soon as the lookup is subscribed, not when it answers, so a second
            // playing callback never starts another lookup.
            isContinueShowed = false;
        }
    }

    @Override
    protected String getTaskTitle() {
        // Uses the lesson title when a lesson was passed; otherwise the base title.
        return mLessonItem != null ? mLessonItem.title : super.getTaskTitle();
    }
}
