/*
 * Plays one course lesson as video or audio, either from a finished local download served by a
 * cache server or from a remote stream. onCreate reads the arguments written by newInstance, seeds
 * mPlayUri with the lesson's media URIs and prepares an optional subtitle download. onViewCreated
 * builds the record and finish helpers, starts loading, and adds the watermarks and the resume
 * panel. The player callbacks onPrepare, onPlaying and onFinish then seek to saved positions,
 * report progress and drive the helpers. Rx subscribers are given mSubscriptions, and onDestroy
 * unsubscribes every entry in that list.
 */
package com.weldemex.zhixiang.core.ui.study.tasks.video;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;


import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.weldemex.videoplayer.media.listener.SimpleVideoControllerListener;
import com.weldemex.videoplayer.ui.VideoPlayerFragment;
import com.weldemex.videoplayer.view.VideoControllerView;
import com.weldemex.zhixiang.commonlib.utils.ConvertUtils;
import com.weldemex.zhixiang.commonlib.utils.FileIOUtils;
import com.weldemex.zhixiang.commonlib.utils.GlideApp;
import com.weldemex.zhixiang.commonlib.utils.ImageUtils;
import com.weldemex.zhixiang.commonlib.utils.StringUtils;
import com.weldemex.zhixiang.commonlib.utils.TimeUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.school.SchoolInfo;
import com.weldemex.zhixiang.core.bean.setting.CloudVideoSetting;
import com.weldemex.zhixiang.core.bean.setting.CourseSetting;
import com.weldemex.zhixiang.core.bean.study.common.TaskEvent;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.download.DownloadTaskDbModel;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.bean.study.task.LessonItemBean;
import com.weldemex.zhixiang.core.bean.user.User;
import com.weldemex.zhixiang.core.module.Constants;
import com.weldemex.zhixiang.core.module.app.service.AppServiceImpl;
import com.weldemex.zhixiang.core.module.app.service.IAppService;
import com.weldemex.zhixiang.core.module.school.service.ISchoolService;
import com.weldemex.zhixiang.core.module.school.service.SchoolServiceImpl;
import com.weldemex.zhixiang.core.module.study.coursecache.dao.helper.LessonDownloadHelper;
import com.weldemex.zhixiang.core.module.study.coursecache.service.ILessonDownloadService;
import com.weldemex.zhixiang.core.module.study.coursecache.service.LessonDownloadServiceImpl;
import com.weldemex.zhixiang.core.module.study.task.service.ITaskService;
import com.weldemex.zhixiang.core.module.study.task.service.TaskServiceImpl;
import com.weldemex.zhixiang.core.module.user.dao.helper.UserHelper;
import com.weldemex.zhixiang.core.module.user.service.IUserService;
import com.weldemex.zhixiang.core.module.user.service.UserServiceImpl;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.app.receiver.NetworkChangeBroadcastReceiver;
import com.weldemex.zhixiang.core.ui.base.standard.action.HandlerAction;
import com.weldemex.zhixiang.core.ui.cloud.helper.CloudSupportHelper;
import com.weldemex.zhixiang.core.ui.cloud.player.service.ICloudPlayCallback;
import com.weldemex.zhixiang.core.ui.study.common.MediaRemainTimeHelper;
import com.weldemex.zhixiang.core.ui.study.common.helper.BaseTaskFinishHelper;
import com.weldemex.zhixiang.core.ui.study.common.helper.SimpleTaskFinishActionListener;
import com.weldemex.zhixiang.core.ui.study.common.helper.TaskFinishHelper;
import com.weldemex.zhixiang.core.ui.study.common.helper.TaskRecordHelper;
import com.weldemex.zhixiang.core.ui.study.course.CourseProjectActivity;
import com.weldemex.zhixiang.core.ui.study.course.CourseTaskFinishListener;
import com.weldemex.zhixiang.core.ui.study.course.IPlayEventAction;
import com.weldemex.zhixiang.core.ui.study.tasks.testpaper.helper.TestpaperFragmentHelper;
import com.weldemex.zhixiang.core.ui.study.tasks.video.helper.server.CacheServerFactory;
import com.weldemex.zhixiang.core.ui.study.tasks.video.widget.dialog.ESPlayerModeDialog;
import com.weldemex.zhixiang.core.ui.widget.dialog.ESAlertDialog;
import com.weldemex.zhixiang.core.util.FileUtils;
import com.weldemex.zhixiang.core.util.PhoneStateHelper;
import com.weldemex.zhixiang.core.util.SRTUtils;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Besides being the player, it reacts to focus changes, mobile-network alerts and task-finish
 * requests, and uses HandlerAction's postDelayed and removeCallbacks for its timers.
 */
public class LessonVideoPlayerFragment extends VideoPlayerFragment implements View.OnFocusChangeListener, CourseTaskFinishListener, NetworkChangeBroadcastReceiver.MobileConnectListener, IVideoPlayerFragment, HandlerAction {
    /**
     * Bundle keys that newInstance writes and onCreate reads back; the IS_AUDIO_ON flag becomes
     * mPlayerMode, with 1 for true and 0 for false.
     */
    public static final String LESSON_ITEM = "lesson_item";
    public static final String COURSE_TASK = "course_task";
    public static final String COURSE_PROJECT = "course_project";
    public static final String IS_COURSE_MEMBER = "is_member";
    public static final String IS_AUDIO_ON = "is_audio_on";
    public static final String NETWORK_TYPE = "network_type";

    private User mUser;
    private CourseProject mCourseProject;
    private CourseTaskBean mCourseTask;
    /**
     * Set by the controller's source-change callback; the next onPlaying seeks back to
     * mSeekPosition and clears it.
     */
    private boolean isSwitchVideoResource;                    //视频路径改变
    private boolean isSwitchPlayerModeClick;                  //切换播放模式点击

    private boolean isCourseMember;
    /**
     * Set from the result of mTaskFinishHelper.finish() in doFinish and cleared the first time
     * onShowFinishDialog posts the dialog event, so one finish request shows at most one dialog.
     */
    private boolean mShowDialog;                              //任务完成后是否弹出提示

    private int mNetworkType;                                 //网络类型，0 表示运营商网络
    private IntentFilter mIntentFilter;
    private List<Uri> mSubtitleUris;                          //视频附属的字幕资源
    /**
     * Subscribers built with this list are unsubscribed together in onDestroy.
     */
    private List<Subscription> mSubscriptions;
    /**
     * A lazily started download: nothing is fetched until playUri subscribes, and each
     * subscription enqueues its own download.
     */
    private Observable<File> mDelaySubtitleObservable;        //初始化字幕
    private TextView tvAccountName;                           //视频背景，显示用户信息
    /**
     * Milliseconds the account-name watermark stays visible per round; play(0) reuses it to
     * restart the loop.
     */
    private long mWatermarkShowTime;                          //水印显示时长
    /**
     * Set when a watermark round fires while audio mode is active, which stops the loop; play(0)
     * clears it and starts a new round.
     */
    private boolean isWatermarkLoopEnded;                     //水印循环是否已结束

    private LessonItemBean mLessonItem;
    /**
     * Non-null only when getCachedLesson found a finished download, which makes loadVideo play the
     * local playlist and makes onPrepare, rather than onPlaying, do the resume jump.
     */
    private LessonItemBean mCachedLesson;                      //缓存课程信息
    private String mPlayM3U8File;                             //缓存视频

    private ImageView mCoverImageView;
    private long mPlayStartTime;                               //开始播放的时间
    private BaseTaskFinishHelper mTaskFinishHelper;            //任务完成工具
    private MediaRemainTimeHelper mMediaRemainTimeHelper;      //剩余学习时长
    private PhoneStateHelper mPhoneStateHelper;                //电话状态处理
    private TaskRecordHelper mTaskRecordHelper;                //观看任务记录
    private String mPlayM3u8Url;
    /**
     * Length in whole seconds, taken from getVideoLength() divided by 1000; it bounds the resume
     * position and is the value saved when playback finishes.
     */
    private int mVideoLength;                                  //视频总长度
    /**
     * Rotation angle saved when the cover animation is cancelled, so that a restart continues from
     * the same angle.
     */
    private float mAudioCoverAnimOffset;                       //专辑封面旋转动画增量
    /**
     * True until the first jumpVideoRecord call, which limits the resume lookup to one attempt per
     * fragment.
     */
    private boolean isContinueShowed = true;                   //记录是否已弹出断点续播
    /**
     * Held in seconds; every seek multiplies it by 1000 before passing it to the player.
     */
    private long mSeekPosition;
    /**
     * Tracks whether playback should be running; the phone idle callback resumes only when this is
     * true.
     */
    private boolean mIsPlay;                                   //当前课程播放状态

    private int mPlayerMode;                                   //当前是否为视频或音频模式，1表示音频模式，0表示视频模式

    private NetworkChangeBroadcastReceiver mNetworkChangeBroadcastReceiver;
    /**
     * Keys are the lesson's media and audio URIs, with the value false until playUri plays that
     * URI. A missing key makes isNeedRequestLesson fetch the lesson again before playing.
     */
    private Map<String, Boolean> mPlayUri;
    private View mAudioCover;
    private View mMemoryPanel;                                  //记忆播放面板
    private TextView mMemoryTime;                               //记忆播放时间
    private View mMemoryClose;                                  //关闭
    private ImageView ivQuestion;
    private ImageView ivWaterMark;                              //水印（logo）
    private ObjectAnimator mAudioCoverAnim;

    /**
     * Set by onFinish; the next play from the controller then refetches the lesson and reloads
     * instead of just resuming.
     */
    private boolean isPlayerStateFinished = false;              //当前播放器状态是否为结束

    private ITaskService mTaskService;
    private IUserService mUserService;
    private ILessonDownloadService mDownloadService;
    private IAppService mAppService;
    private final ISchoolService mSchoolService;

    /**
     * All arguments go into the fragment's argument bundle, so they are read back in onCreate
     * rather than kept in fields.
     */
    public static LessonVideoPlayerFragment newInstance(
            CourseTaskBean courseTask,
            LessonItemBean lessonItem,
            CourseProject courseProject,
            boolean isCourseMember,
            int networkType,
            boolean isAudioOn) {
        Bundle data = new Bundle();
        data.putSerializable(COURSE_TASK, courseTask);
        data.putSerializable(COURSE_PROJECT, courseProject);
        data.putSerializable(LESSON_ITEM, lessonItem);
        data.putBoolean(IS_COURSE_MEMBER, isCourseMember);
        data.putInt(NETWORK_TYPE, networkType);
        data.putBoolean(IS_AUDIO_ON, isAudioOn);
        LessonVideoPlayerFragment fragment = new LessonVideoPlayerFragment();
        fragment.setArguments(data);
        return fragment;
    }

    /**
     * Services and collections are created here so they exist before onAttach and onCreate use
     * them. mPlayUri is sized for two entries because only the media and audio URIs are ever put
     * into it.
     */
    public LessonVideoPlayerFragment() {
        mUserService = new UserServiceImpl();
        mDownloadService = new LessonDownloadServiceImpl();
        mTaskService = new TaskServiceImpl();
        mAppService = new AppServiceImpl();
        mSchoolService = new SchoolServiceImpl();
        mPlayUri = new HashMap<>(2);
        mSubscriptions = new ArrayList<>();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Adds the speed-playback support value to the same argument bundle during attach, so it
        // is present by the time onCreate runs.
        getArguments().putInt("play_media_coder", mAppService.getSupportMediaSpeedPlaybackValue());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: the arguments and user are read first, because the cache-server
        // choice, the audio cover and the subtitle setup all depend on them.
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        mUser = mUserService.getUserInfo();
        mCourseTask = (CourseTaskBean) bundle.getSerializable(COURSE_TASK);
        mCourseProject = (CourseProject) bundle.getSerializable(COURSE_PROJECT);
        mLessonItem = (LessonItemBean) bundle.getSerializable(LESSON_ITEM);
        isCourseMember = bundle.getBoolean(IS_COURSE_MEMBER);
        mNetworkType = bundle.getInt(NETWORK_TYPE);
        mPlayerMode = bundle.getBoolean(IS_AUDIO_ON) ? 1 : 0;

        // Empty URIs are left out of the map. For example, with a media URI but no audio URI the
        // map holds only the media key, so audio mode finds no key and playUri fetches the lesson
        // first.
        if ((mLessonItem != null) && (!StringUtils.isEmpty(mLessonItem.mediaUri))) {
            mPlayUri.put(mLessonItem.mediaUri, false);
        }

        if ((mLessonItem != null) && (!StringUtils.isEmpty(mLessonItem.audioUri))) {
            mPlayUri.put(mLessonItem.audioUri, false);
        }

        // Starts the local cache server only when the user's cached copy of this lesson must be
        // played through it; otherwise any running server is stopped.
        if ((mUser != null) && CloudSupportHelper.isPlayOldM3U8CacheResource(mUser, mLessonItem.id)) {
            startCacheServer();
        } else {
            CacheServerFactory.getInstance().stop();
        }

        mPlayStartTime = System.currentTimeMillis();

        // The audio flag and cover are handed to the base player before the view exists, so the
        // first layout already matches the chosen mode.
        setAudioOn(mPlayerMode == 1);

        mAudioCover = getCourseCoverOnAudio();
        setAudioCover(mAudioCover);

        mSubtitleUris = getSubtitleUris();
        // The shifted subtitle is prepared only when the lesson has a head length and subtitles
        // exist; a head length of 5 gives a delay of 5000 ms.
        if (mLessonItem.getHeadLength() > 0 && mSubtitleUris != null && mSubtitleUris.size() > 0) {
                mDelaySubtitleObservable = createDownloadObserver(mSubtitleUris.get(0).toString(), mLessonItem.getHeadLength() * 1000L);
        }

        // Registered here and unregistered in onDestroy, so incoming or outgoing calls pause
        // playback for the fragment's whole life.
        mPhoneStateHelper = new PhoneStateHelper(getActivity(), mPhoneStateActionListener);
        mPhoneStateHelper.register();

        UserHelper.upStudyHistory(mCourseTask.id);

        // Asks the server for the course protection setting; if that request fails, the locally
        // stored protection flag decides instead.
        mSchoolService.isCourseProtectSyncOn().subscribe(new BaseSubscriber<CourseSetting>(mSubscriptions) {
            @Override
            public void onNext(CourseSetting courseSetting) {
                if (courseSetting.isVideoProtectionOn()) {
                    setVideoSecure();
                }
            }

            @Override
            public void onError(ErrorResult.Error error) {
                if (mSchoolService.isVideoProtectOn()) {
                    setVideoSecure();
                }
            }
        });
    }

    /**
     * FLAG_SECURE applies to the whole activity window and keeps its content out of screenshots
     * and non-secure displays; nothing in this class clears it again.
     */
    public void setVideoSecure() {
        if (getActivity() != null) {
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The record listener returns the current position in seconds, or the full length when the
        // position reads 0. For example, if the position reads 0 on a 300-second video, 300 is
        // recorded.
        mTaskRecordHelper = new TaskRecordHelper.Builder()
                .setContext(getActivity())
                .setUserId(mUser == null ? 0 : mUser.id)
                .setCourseId(mCourseProject.id)
                .setTaskId(mCourseTask.id)
                .setTaskRecordListener(() -> {
                    int position = getPlayerCurrentPosition();
                    return position == 0 ? mVideoLength : position;
                })
                .build();
        mTaskRecordHelper.onInvoke(this);
        // Finish tracking runs only for course members on non-preview tasks; for everyone else
        // mTaskFinishHelper stays null and every later call on it is skipped.
        if (isCourseMember && !mCourseTask.isPreview()) {
            mTaskFinishHelper = new TaskFinishHelper.Builder()
                    .setCourseId(mCourseProject.id)
                    .setCourseTask(mCourseTask)
                    .setEnableFinish(mCourseProject.enableFinish)
                    .setType("video")
                    .setActionListener(new SimpleTaskFinishActionListener() {
                        @Override
                        public void onShowFinishDialog(TaskEvent taskEvent) {
                            // The sticky event carrying the task is posted on every call, while
                            // the dialog event is posted only once after doFinish has set
                            // mShowDialog.
                            EventBus.getDefault().postSticky(new MessageEvent<>(mCourseTask, 4));
                            if (mShowDialog) {
                                mShowDialog = false;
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
            mTaskFinishHelper.onInvoke(this);
            // remainTime must hold an integer string, because Integer.parseInt throws on anything
            // else; a null value means no remaining-time limit is tracked.
            if (mLessonItem.remainTime != null) {
                mMediaRemainTimeHelper = new MediaRemainTimeHelper.Builder()
                        .setRemainTime(Integer.parseInt(mLessonItem.remainTime))
                        .setRemainTimeListener(mRemainTimerListener).build();
                mMediaRemainTimeHelper.onInvoke(this);
            }
        }

        // Watermarks are added only when the fragment starts in video mode; starting in audio mode
        // leaves ivWaterMark and tvAccountName null, and play() skips them.
        if (mPlayerMode == 1) {
            loadAudio();
        } else {
            loadVideo();
            CloudVideoSetting cloudVideoSetting = (CloudVideoSetting) mSchoolService.getSetting(CloudVideoSetting.class);
            // Both the fingerprint setting and the watermark setting must be present, even to show
            // only the logo watermark.
            if (cloudVideoSetting != null && cloudVideoSetting.getFingerPrintSetting() != null && cloudVideoSetting.getWatermarkSetting() != null) {
                if (cloudVideoSetting.getWatermarkSetting().getVideoWatermark() != 0) {
                    String videoWatermarkImage = cloudVideoSetting.getWatermarkSetting().getVideoWatermarkImage();
                    addLogoWaterMark((ViewGroup) view, videoWatermarkImage);
                }

                if (cloudVideoSetting.getFingerPrintSetting().getVideoFingerprint() != 0) {
                    // The fingerprint time is in seconds and becomes milliseconds here; for
                    // example, 2.5 gives 2500 ms per display round.
                    long duration = (long) (cloudVideoSetting.getFingerPrintSetting().getVideoFingerprintTime() * 1000.0F);
                    addAccountNameWaterMark((ViewGroup) view, duration);
                }
            }
        }
        addMemoryPlayView((ViewGroup) view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cache server is paused and resumed with the fragment, so it serves only while the
        // fragment is in the foreground.
        CacheServerFactory.getInstance().resume();
        // onPause unregisters the receiver and sets it to null, so each resume registers a newly
        // built receiver.
        registerNetworkChangeBroadcastReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();
        CacheServerFactory.getInstance().pause();
        if (mNetworkChangeBroadcastReceiver != null) {
            getActivity().unregisterReceiver(mNetworkChangeBroadcastReceiver);
            mNetworkChangeBroadcastReceiver = null;
        }
    }

    @Override
    public void onDestroyView() {
        // removeCallbacks comes from HandlerAction, the same interface whose postDelayed runs the
        // watermark and resume-panel timers; it is called while the views still exist.
        removeCallbacks();
        if (mTaskFinishHelper != null) {
            mTaskFinishHelper.onUnInvoke();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Releases what onCreate and later calls acquired: the cache server, the cover animation,
        // the Rx subscriptions and the phone-state listener.
        super.onDestroy();
        CacheServerFactory.getInstance().stop();
        if (mAudioCoverAnim != null) {
            mAudioCoverAnim.cancel();
            mAudioCoverAnim = null;
        }
        for (Subscription subscription : mSubscriptions) {
            subscription.unsubscribe();
        }
        mPhoneStateHelper.unregister();
    }

    @Override
    public void onReceive(String type, String data) {
        super.onReceive(type, data);
    }

    /**
     * A finished download takes priority over the network. Without one, the lesson's conversion
     * status decides whether to stream, or only to show a toast.
     */
    private void loadVideo() {
        mCachedLesson = getCachedLesson();
        if (mCachedLesson != null) {
            // Points the cached lesson at a playlist on the local cache server at port 8800, keyed
            // by the task id, so the downloaded segments are served from the device.
            mCachedLesson.mediaUri = String.format("http://%s:8800/playlist/%d.m3u8", "localhost", mCourseTask.id);
            setCached(true);

            List<Uri> subtitleUris = new ArrayList<>();
            // The local subtitle path is built from the domain, the course and task ids, and the
            // lesson title; it is used only if a file exists there.
            String savePath = TestpaperFragmentHelper.getSubtitleFileName(WeldemexApp.app.domain, mCourseProject.id + "", mCourseTask.id + "", mLessonItem.title);
            if (FileUtils.isFileExists(savePath)) {
                subtitleUris.add(Uri.parse(savePath));
            }
            if (subtitleUris.size() > 0) {
                // With a head length of 10, the subtitle timings are shifted by 10000 ms into the
                // fixed delay file, which then replaces the original in the list. If that fails,
                // the unshifted file is kept.
                if (mCachedLesson.getHeadLength() > 0) {
                    //本地缓存有字幕文件
                    Uri uri = subtitleUris.get(0);
                    String delaySavePath = Environment.getExternalStorageDirectory() + "/weldemex/delaySubTitles/OnlineSubtitleDelay.srt";
                    File save = new File(delaySavePath);
                    try {
                        FileIOUtils.createOrExistsFile(save);
                        SRTUtils.delay(new File(uri.toString()), save, mCachedLesson.getHeadLength() * 1000);
                        subtitleUris.clear();
                        subtitleUris.add(Uri.parse(save.getAbsolutePath()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                playVideo(mCachedLesson.mediaUri, subtitleUris);
            } else {
                playVideo(mCachedLesson.mediaUri);
            }
        } else {
            // An empty status streams directly, like "success"; "waiting" and any other value only
            // show a toast and play nothing.
            if (!TextUtils.isEmpty(mLessonItem.mediaConvertStatus)) {
                switch (mLessonItem.mediaConvertStatus) {
                    case "success":
                        setCached(false);
                        playUri();
                        break;
                    case "waiting":
                        ToastUtils.showShort(getString(R.string.file_is_converting));
                        break;
                    default:
                        ToastUtils.showShort(getString(R.string.video_file_not_exist));
                }
            } else {
                setCached(false);
                playUri();
            }
        }
    }

    /**
     * Same status rules as loadVideo, but with no local-cache path; a successful start also starts
     * the cover rotation.
     */
    private void loadAudio() {
        if (!TextUtils.isEmpty(mLessonItem.mediaConvertStatus)) {
            switch (mLessonItem.mediaConvertStatus) {
                case "success":
                    playUri();
                    updateAudioCoverViewStatus(true);
                    break;
                case "waiting":
                    ToastUtils.showShort(getString(R.string.file_is_converting));
                    break;
                default:
                    ToastUtils.showShort(getString(R.string.audio_file_not_exist));
            }
        } else {
            playUri();
            updateAudioCoverViewStatus(true);
        }
    }

    @Override
    public void setRateView(float rate) {
        setRate(rate);
    }

    @Override
    public void play(int mode) {
        isSwitchPlayerModeClick = true;
        mPlayerMode = mode;
        mSeekPosition = getPlayerCurrentPosition();
        setAudioOn(mPlayerMode == 1);
        if (mode == 1) {
            if (mAudioCover != null) {
                mAudioCover.setVisibility(View.VISIBLE);
            }
            if (tvAccountName != null) {
                tvAccountName.setVisibility(View.INVISIBLE);
            }
            if (ivWaterMark != null) {
                ivWaterMark.setVisibility(View.INVISIBLE);
            }
            loadAudio();
        } else {
            if (mAudioCover != null) {
                mAudioCover.setVisibility(View.GONE);
            }
            if (tvAccountName != null) {
                if (isWatermarkLoopEnded) {
                    isWatermarkLoopEnded = false;
                    tvAccountName.setVisibility(View.GONE);
                    showAccountNameWaterMark((ViewGroup) tvAccountName.getParent(), tvAccountName, mWatermarkShowTime);
                } else {
                    tvAccountName.setVisibility(View.VISIBLE);
                }
            }
            if (ivWaterMark != null) {
                ivWaterMark.setVisibility(View.VISIBLE);
            }
            loadVideo();
        }
    }

    /**
     * Drops the query only from URIs that contain "json". For example, "a/b.json?x=1" becomes
     * "a/b.json", while "a/b.m3u8?t=1" is returned unchanged.
     */
    private String filterJsonFormat(String uri) {
        if ((uri != null) && uri.contains("json") && uri.contains("?")) {
            String[] uris = uri.split("\\?");
            if (uris.length > 1) {
                return uris[0];
            }
        }
        return uri;
    }

    /**
     * Needs a logged-in user and a current school. A finished M3U8 record carrying a resNo counts
     * as uncached when the PaaS cloud player is not supported. As a side effect, a usable record
     * sets mPlayM3U8File, and invokeMobileNetwork triggers this too.
     */
    private LessonItemBean getCachedLesson() {
        User user = mUserService.getUserInfo();
        SchoolInfo schoolInfo = new SchoolServiceImpl().getCurrentSchool();
        if ((user != null) && (schoolInfo != null)) {
            DownloadTaskDbModel lastFinishedM3U8 = LessonDownloadHelper.queryM3U8ModelForFinish(user.id, mCourseTask.id);
            if (lastFinishedM3U8 != null) {
                if (!CloudSupportHelper.isSupportPasSCloudPlayer() && !com.blankj.utilcode.util.StringUtils.isEmpty(lastFinishedM3U8.resNo)) {
                    return null;
                }
                mPlayM3U8File = lastFinishedM3U8.playList;
                return mDownloadService.getLessonCache(mCourseTask.id);
            }
        }
        return null;
    }

    /**
     * Gaining focus resumes playback and losing it pauses, with no check of the current state.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            play();
        } else {
            pause();
        }
    }

    @Override
    public void doFinish() {
        if (mTaskFinishHelper != null) {
            mShowDialog = mTaskFinishHelper.finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (ivQuestion != null) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                ivQuestion.setVisibility(View.VISIBLE);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                ivQuestion.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onPrepare() {
        super.onPrepare();
        mIsPlay = true;
        if (mCachedLesson != null) {
            mVideoLength = (int) (getVideoLength() / 1000);
            jumpVideoRecord();
        }
    }

    @Override
    public void onPlaying() {
        super.onPlaying();
        if (isSwitchVideoResource) {
            setSeekPosition(mSeekPosition * 1000);
            isSwitchVideoResource = false;
        }

        if (isSwitchPlayerModeClick) {
            setSeekPosition(mSeekPosition * 1000);
            isSwitchPlayerModeClick = false;
        }

        if (mCachedLesson == null) {
            mVideoLength = (int) (getVideoLength() / 1000);
            jumpVideoRecord();
        }

        // Audio mode applies the configured playback speed each time playback starts.
        if (mPlayerMode == 1) {
            super.setRate(mSchoolService.getPlayerConfig().getMultiple());
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();

        isPlayerStateFinished = true;

        if (mTaskFinishHelper != null) {
            mTaskFinishHelper.finishPlay();
        }

        if (mMediaRemainTimeHelper != null) {
            mMediaRemainTimeHelper.onStop();
        }

        mTaskRecordHelper.save(mVideoLength);
        mIsPlay = false;

        if (mPlayerMode == 1 && mSchoolService.getPlayerConfig().getMode() == 2) {
            if (getActivity() instanceof IPlayEventAction) {
                ((IPlayEventAction) getActivity()).playNext(mCourseTask);
            }
        } else if (mPlayerMode == 1 && mSchoolService.getPlayerConfig().getMode() == 1) {
            playUri();
        }
    }

    @Override
    protected VideoControllerView.ControllerListener getDefaultControllerListener() {
        return new SimpleVideoControllerListener() {

            @Override
            public void onSeek(int time) {
                super.onSeek(time);
            }

            /**
             * 当控制器修改播放状态的时候触发该方法
             *
             * @param playStatus 是否正在播放
             */
            @Override
            public void onPlayStatusChange(boolean playStatus) {
                // A play after the finished state refetches the lesson, rebuilds mPlayUri and
                // reloads through loadVideo before resuming the helpers. Any other play or pause
                // only resumes or pauses the helpers.
                mIsPlay = playStatus;
                if (mIsPlay) {
                    if (isPlayerStateFinished) {
                        //当状态为结束时，当前该重新获取接口，进行数据刷新
                        mTaskService.getTask(mLessonItem.id, WeldemexApp.app.token)
                                .subscribe(new BaseSubscriber<LessonItemBean>(mSubscriptions) {
                                    @Override
                                    public void onNext(LessonItemBean lessonItem) {
                                        mLessonItem = lessonItem;

                                        mPlayUri.clear();

                                        if (mLessonItem.mediaUri != null) {
                                            mPlayUri.put(mLessonItem.mediaUri, false);
                                        }

                                        if (mLessonItem.audioUri != null) {
                                            mPlayUri.put(mLessonItem.audioUri, false);
                                        }

                                        loadVideo();
                                        if (mTaskFinishHelper != null) {
                                            mTaskFinishHelper.resumePlay();
                                        }
                                        if (mMediaRemainTimeHelper != null) {
                                            mMediaRemainTimeHelper.onResume();
                                        }
                                        isPlayerStateFinished = false;
                                    }
                                });
                    } else {
                        if (mTaskFinishHelper != null) {
                            mTaskFinishHelper.resumePlay();
                        }
                        if (mMediaRemainTimeHelper != null) {
                            mMediaRemainTimeHelper.onResume();
                        }
                    }
                } else {
                    if (mTaskFinishHelper != null) {
                        mTaskFinishHelper.pausePlay(true);
                    }
                    if (mMediaRemainTimeHelper != null) {
                        mMediaRemainTimeHelper.onStop();
                    }
                }

                // In audio mode, the cover rotation follows the play state.
                if (mPlayerMode == 1) {
                    updateAudioCoverViewStatus(mIsPlay);
                }
            }

            @Override
            public void onChangeScreen(int orientation) {
                super.onChangeScreen(orientation);
                changeScreenLayout(orientation);
            }

            @Override
            public void onChangeOverlay(boolean status) {
                super.onChangeOverlay(status);
                changeHeaderViewStatus(status);
            }

            @Override
            public void onChangeRate(float rate) {
                super.onChangeRate(rate);
                LessonVideoPlayerFragment.this.setRate(rate);
            }

            @Override
            public void onChangePlaySource(String selectedSourcePath) {
                super.onChangePlaySource(selectedSourcePath);
                // The position in seconds is saved before the source changes, and onPlaying seeks
                // back to it.
                mSeekPosition = getPlayerCurrentPosition();
                isSwitchVideoResource = true;
            }

            @Override
            public void mediaProgressChanging(int currentPosition) {
                super.mediaProgressChanging(currentPosition);
                mediaProgressUpdating(currentPosition);
            }

            // Shown when a forward seek is refused; this handler only shows the toast.
            @Override
            public void onSeekToDropForward(int seekTime) {
                String notSeekableMessage = getResources().getString(R.string.task_unfinished_and_not_seekbar);
                ToastUtils.showLong(notSeekableMessage);
            }
        };
    }

    @Override
    public void continuePlay() {
        super.play();
        if (mTaskFinishHelper != null) {
            mTaskFinishHelper.continuePlay();
        }
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public void pause(boolean isNativePause) {
        super.pause();
        if (mTaskFinishHelper != null) {
            mTaskFinishHelper.pausePlay(isNativePause);
        }
    }

    @Override
    public void setSeekPosition(long seek) {
        super.setSeekPosition(seek);
    }

    /**
     * These IVideoPlayerFragment methods have empty bodies here, so calling them on this class has
     * no effect.
     */
    @Override
    public void setSeekDuration(long duration) {
    }

    @Override
    public void setPictureInPictureViewVisibility(boolean visible) {
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {

    }

    @Override
    public void setPictureInPictureMode(boolean enabled) {

    }

    @Override
    public void setPlayerCallback(ICloudPlayCallback callback) {

    }

    @Override
    protected void changeScreenLayout(final int orientation) {
        if (orientation == getResources().getConfiguration().orientation || getView().getParent() == null) {
            return;
        }

        EventBus.getDefault().post(new MessageEvent<>(5));
    }

    @Override
    protected void changeHeaderViewStatus(boolean status) {
        int state = status ? 14 : 13;
        EventBus.getDefault().post(new MessageEvent<>(state));
    }

    @Override
    protected void mediaProgressUpdating(int position) {
        if (getActivity() != null && getActivity() instanceof CourseProjectActivity && !getActivity().isFinishing()) {
            ((CourseProjectActivity) getActivity()).mediaProgressUpdating(position);
        }
        if (getActivity() != null && getActivity() instanceof LessonVideoPlayerActivity && !getActivity().isFinishing()) {
            ((LessonVideoPlayerActivity) getActivity()).mediaProgressUpdating(position);
        }
    }

    @Override
    protected void savePosition(long position) {
        mSeekPosition = position / 1000;
    }

    /**
     * The server is started with the current school's site host, the user id and the lesson id;
     * without a user or school it is not started.
     */
    private void startCacheServer() {
        User user = mUserService.getUserInfo();
        SchoolInfo schoolInfo = new SchoolServiceImpl().getCurrentSchool();
        if ((user != null) && (schoolInfo != null)) {
            CacheServerFactory.getInstance().start(getActivity().getApplicationContext(), schoolInfo.getSite().getHost(), user.id, mLessonItem.id);
        }
    }

    /**
     * Returns whole seconds, for example 65400 ms gives 65. Any exception from the player gives 0,
     * which the record listener then treats as the full length.
     */
    private int getPlayerCurrentPosition() {
        int position;
        try {
            position = (int) (getCurrentPosition() / 1000);
        } catch (Exception e) {
            Log.d("flag--", "getPlayerCurrentPosition: " + e.getMessage());
            position = 0;
        }

        return position;
    }

    /**
     * The cover bitmap loads asynchronously: when it arrives, a blurred copy (0.5 scale, radius
     * 24) becomes the background, but only if the fragment is still attached. The cover is sized
     * as a square a third of the screen width, for example 360 px on a 1080-px screen.
     */
    private View getCourseCoverOnAudio() {
        final View audioBackground = LayoutInflater.from(getContext()).inflate(R.layout.view_audio_container_layout, null);
        mCoverImageView = audioBackground.findViewById(R.id.rl_audio_cover);
        GlideApp
                .with(this)
                .asBitmap()
                .load(mCourseProject.getCoverUrl())
                .apply(Constants.IMAGE_COURSE_OPTION)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (getActivity() != null && !getActivity().isFinishing() && !isDetached()) {
                            Bitmap bmpExport = ImageUtils.fastBlur(resource, 0.5f, 24.0F);
                            audioBackground.setBackground(new BitmapDrawable(bmpExport));
                            mCoverImageView.setImageBitmap(resource);
                        }
                    }
                });
        WindowManager systemService = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE));
        int width = systemService.getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams params = mCoverImageView.getLayoutParams();
        params.height = params.width = width / 3;
        mCoverImageView.setLayoutParams(params);
        return audioBackground;
    }

    /**
     * The animator is created once and turns 359 degrees every 10 s, repeating. When paused at 120
     * degrees it restarts from 120 to 479, so the rotation continues instead of jumping back to 0.
     */
    private void updateAudioCoverViewStatus(boolean status) {
        if (mAudioCoverAnim == null) {
            mAudioCoverAnim = ObjectAnimator.ofFloat(mCoverImageView, "rotation", 0f, 359f);
            mAudioCoverAnim.setDuration(10000);
            mAudioCoverAnim.setInterpolator(new LinearInterpolator());
            mAudioCoverAnim.setRepeatCount(ValueAnimator.INFINITE);
        }

        if (status) {
            if (mAudioCoverAnim.isRunning()) {
                return;
            }
            mAudioCoverAnim.setFloatValues(mAudioCoverAnimOffset, mAudioCoverAnimOffset + 359f);
            mAudioCoverAnim.start();
        } else {
            mAudioCoverAnimOffset = (float) mAudioCoverAnim.getAnimatedValue();
            mAudioCoverAnim.cancel();
        }
    }


    //学习时长用完时停止播放并提示
    private MediaRemainTimeHelper.RemainTimeListener mRemainTimerListener = () -> {
        getActivity().runOnUiThread(() -> {
            stop();
            ESAlertDialog.
                    newInstance("提示", getString(R.string.lesson_had_reached_hint), "确定", null)
                    .setConfirmListener(dialog -> dialog.dismiss())
                    .show(getActivity().getSupportFragmentManager(), "ESAlertDialog");
        });
    };

    //电话状态管理
    private PhoneStateHelper.PhoneStateActionListener mPhoneStateActionListener = new PhoneStateHelper.PhoneStateActionListener() {
        // Ringing and dialing both stop playback; returning to idle resumes only if mIsPlay shows
        // playback was active.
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
    };

    //记忆播放面板
    private void addMemoryPlayView(ViewGroup container) {
        // Added over the player 48 dp above the bottom; the close button hides it, and
        // jumpVideoRecord hides it again 3 s after showing it.
        mMemoryPanel = LayoutInflater.from(getActivity()).inflate(R.layout.view_memory_play, null);
        mMemoryTime = mMemoryPanel.findViewById(R.id.tv_memory_time);
        mMemoryClose = mMemoryPanel.findViewById(R.id.iv_close);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.setMargins(0, 0, 0, ConvertUtils.dp2px(48));
        mMemoryPanel.setLayoutParams(layoutParams);
        container.addView(mMemoryPanel);
        mMemoryClose.setOnClickListener(view -> {
            mMemoryPanel.setVisibility(View.GONE);
        });
    }

    /**
     * A 120 by 60 px logo at 60% opacity, placed at the bottom of the player view.
     */
    private void addLogoWaterMark(ViewGroup parent, String url) {
        ivWaterMark = new ImageView(getActivity());
        ivWaterMark.setAlpha(0.6f);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(120, 60);
        layoutParams.gravity = Gravity.BOTTOM;
        ivWaterMark.setLayoutParams(layoutParams);
        GlideApp.with(this).load(url).apply(Constants.IMAGE_COURSE_OPTION).into(ivWaterMark);
        parent.addView(ivWaterMark);
    }

    /**
     * When the user has no fingerprint content, the text falls back to the domain followed by the
     * nickname. The view starts hidden, and the loop in showAccountNameWaterMark reveals it.
     */
    private void addAccountNameWaterMark(final ViewGroup parent, final long showTime) {
        tvAccountName = new TextView(getActivity());
        String nickName = mUser == null ? "" : mUser.nickname;
        String content = mUser == null ? "" : mUser.getFingerprintContent();
        if (com.blankj.utilcode.util.StringUtils.isEmpty(content)) {
            content = WeldemexApp.app.domain + " " + nickName;
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.START | Gravity.BOTTOM;
        tvAccountName.setText(content);
        tvAccountName.setAlpha(0.5f);
        tvAccountName.setTextColor(getActivity().getResources().getColor(R.color.disabled2_hint_color));
        tvAccountName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.font_size_xx_s));
        tvAccountName.setLayoutParams(layoutParams);
        tvAccountName.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
        tvAccountName.setVisibility(View.GONE);
        parent.addView(tvAccountName);
        mWatermarkShowTime = showTime;
        showAccountNameWaterMark(parent, tvAccountName, showTime);
    }

    /**
     * Each round waits a random 10 to 20 seconds, shows the text at a random spot inside the
     * grandparent FrameLayout for showTime milliseconds, hides it and then schedules the next
     * round. For example, with a 1080-px width and a 200-px text, x falls between 0 and 880. Every
     * round adds another subscription to mSubscriptions.
     */
    private void showAccountNameWaterMark(final ViewGroup parent, final TextView tvAccountName, final long showTime) {
        Observable
                .just(true)
                .subscribeOn(Schedulers.io())
                .delay((long) (10 + Math.random() * 10), TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Boolean>(mSubscriptions) {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        // In audio mode this round returns without rescheduling, which ends the
                        // watermark loop until video mode is chosen again.
                        if (mPlayerMode != 0) {
                            isWatermarkLoopEnded = true;
                            return;
                        }
                        int parentWidth = 0;
                        int parentHeight = 0;
                        if (parent.getParent() != null && parent.getParent() instanceof FrameLayout) {
                            parentWidth = ((FrameLayout) parent.getParent()).getWidth();
                            parentHeight = ((FrameLayout) parent.getParent()).getHeight();
                        }
                        float tvMeasuredWidth = tvAccountName.getWidth();
                        float tvMeasuredHeight = tvAccountName.getHeight();
                        float x = (float) (Math.random() * (parentWidth - tvMeasuredWidth));
                        float y = (float) (Math.random() * (parentHeight - tvMeasuredHeight));
                        tvAccountName.setX(x);
                        tvAccountName.setY(y);
                        tvAccountName.setVisibility(View.VISIBLE);
                        LessonVideoPlayerFragment.this.postDelayed(() -> {
                            tvAccountName.setVisibility(View.GONE);
                            showAccountNameWaterMark(parent, tvAccountName, showTime);
                        }, showTime);
                    }
                });
    }

    /**
     * Listens only on a carrier network (type 0) when mobile-data playback is not allowed;
     * otherwise no receiver is registered.
     */
    private void registerNetworkChangeBroadcastReceiver() {
        //仅在运营商网络且未允许流量播放时监听网络变化
        if (mNetworkType != 0 || mAppService.isWatchVideoByGPRSEnabled()) {
            return;
        }
        if (mNetworkChangeBroadcastReceiver == null) {
            mNetworkChangeBroadcastReceiver = new NetworkChangeBroadcastReceiver(this);
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        }
        getActivity().registerReceiver(mNetworkChangeBroadcastReceiver, mIntentFilter);
    }

    @Override
    public void invokeMobileNetwork() {
        if (getCachedLesson() != null) {
            return;
        }
        //视频模式且课程支持音频时，提供切换音频模式的选项
        if (mPlayerMode == 0 && "1".equals(mCourseProject.isAudioOn)) {
            ESPlayerModeDialog.newInstance()
                    .setVideoClickListener(dia -> dia.dismiss())
                    .setAudioClickListener(dia -> {
                        if (getActivity() instanceof CourseProjectActivity) {
                            ((CourseProjectActivity) getActivity()).performAudioClick();
                        }
                        dia.dismiss();
                    })
                    .setCancelClickListener(dia -> {
                        dia.dismiss();
                        if (getActivity() != null && getActivity() instanceof CourseProjectActivity && !getActivity().isFinishing()) {
                            CourseProjectActivity courseProjectActivity = (CourseProjectActivity) getActivity();
                            courseProjectActivity.clearTaskFragment();
                        }
                    })
                    .show(getFragmentManager(), "ESPlayerModeDialog");
        } else {
            ESAlertDialog.newInstance(null, getString(R.string.play_with_4g_info), getString(R.string.goon), getString(R.string.label_exit))
                    .setConfirmListener(dia -> dia.dismiss())
                    .setCancelListener(dia -> {
                        if (getActivity() != null && getActivity() instanceof CourseProjectActivity && !getActivity().isFinishing()) {
                            CourseProjectActivity courseProjectActivity = (CourseProjectActivity) getActivity();
                            courseProjectActivity.clearTaskFragment();
                        }
                    })
                    .show(getActivity().getSupportFragmentManager(), "ESAlertDialog");
        }
    }

    /**
     * The URI is chosen by player mode. If the map has no entry for it, the lesson is fetched
     * first and the URI is chosen again from the fresh data; either way the played URI is then
     * marked true in mPlayUri.
     */
    private void playUri() {
        String requestUri;
        if (mPlayerMode == 1) {
            requestUri = mLessonItem.audioUri;
        } else {
            requestUri = mLessonItem.mediaUri;
        }
        if (isNeedRequestLesson()) {
            mTaskService.getTask(mLessonItem.id, WeldemexApp.app.token)
                    .subscribe(new BaseSubscriber<LessonItemBean>(mSubscriptions) {
                        @Override
                        public void onNext(LessonItemBean lessonItem) {
                            mLessonItem = lessonItem;

                            mPlayUri.clear();

                            if (mLessonItem.mediaUri != null) {
                                mPlayUri.put(mLessonItem.mediaUri, false);
                            }

                            if (mLessonItem.audioUri != null) {
                                mPlayUri.put(mLessonItem.audioUri, false);
                            }

                            String realRequestUri;
                            if (mPlayerMode == 1) {
                                realRequestUri = mLessonItem.audioUri;
                            } else {
                                realRequestUri = mLessonItem.mediaUri;
                            }
                            // The fetched URI may differ from requestUri, so the filtered value is
                            // stored for the subtitle callbacks that start playback later.
                            mPlayM3u8Url = filterJsonFormat(realRequestUri);
                            mSubtitleUris = getSubtitleUris();
                            if (mLessonItem.getHeadLength() > 0 && mSubtitleUris != null && mSubtitleUris.size() > 0) {
                                // This is the observable built in onCreate from the subtitle list
                                // of that time, or built here when onCreate built none. Subscribing
                                // starts the download, and playback begins only once the shifted
                                // file arrives.
                                if (mDelaySubtitleObservable == null) {
                                    mDelaySubtitleObservable = createDownloadObserver(mSubtitleUris.get(0).toString(), mLessonItem.getHeadLength() * 1000L);
                                }
                                mDelaySubtitleObservable.subscribe(new BaseSubscriber<File>(mSubscriptions) {
                                    @Override
                                    public void onNext(File file) {
                                        mSubtitleUris.clear();
                                        mSubtitleUris.add(Uri.parse(file.getAbsolutePath()));
                                        playVideo(mPlayM3u8Url, mSubtitleUris);
                                    }

                                    @Override
                                    public void onError(ErrorResult.Error error) {
                                        // A failed subtitle download plays the video without it.
                                        playVideo(mPlayM3u8Url, null);
                                    }
                                });
                            } else {
                                playVideo(mPlayM3u8Url, getSubtitleUris());
                            }

                            updatePlayUri(realRequestUri);
                        }
                    });
        } else {
            // Here the subtitle observable is expected from onCreate, since mSubtitleUris and the
            // head length passed the same check there.
            mPlayM3u8Url = filterJsonFormat(requestUri);
            if (mLessonItem.getHeadLength() > 0 && mSubtitleUris != null && mSubtitleUris.size() > 0) {
                mDelaySubtitleObservable.subscribe(new BaseSubscriber<File>(mSubscriptions) {
                    @Override
                    public void onNext(File file) {
                        mSubtitleUris.clear();
                        mSubtitleUris.add(Uri.parse(file.getAbsolutePath()));
                        playVideo(mPlayM3u8Url, mSubtitleUris);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        playVideo(mPlayM3u8Url, null);
                    }
                });
            } else {
                playVideo(mPlayM3u8Url, getSubtitleUris());
            }
            updatePlayUri(requestUri);
        }
    }


    /**
     * Only a key equal to the played URI is set to true; a URI not in the map leaves it unchanged,
     * and null keys are skipped.
     */
    private void updatePlayUri(String key) {
        for (Map.Entry<String, Boolean> entry : mPlayUri.entrySet()) {
            if (entry.getKey() == null) {
                continue;
            }
            if (entry.getKey().equals(key)) {
                entry.setValue(true);
            }
        }
    }

    /**
     * The flag is cleared as soon as the request is made, not when the answer arrives. A saved
     * value between 0 and the length is used: for example, 125 with a 600-second video shows the
     * panel and seeks to 125000 ms, while 0 or 600 causes no jump.
     */
    private void jumpVideoRecord() {
        if (isContinueShowed) {
            mTaskRecordHelper.get().subscribe(new BaseSubscriber<Integer>(mSubscriptions) {
                @Override
                public void onNext(final Integer seek) {
                    if (seek < mVideoLength && seek != 0) {
                        if (mMemoryPanel != null) {
                            mMemoryPanel.setVisibility(View.VISIBLE);
                            postDelayed(() -> {
                                mMemoryPanel.setVisibility(View.GONE);
                            }, 3000L);
                        }
                        if (mMemoryTime != null) {
                            mMemoryTime.setText(String.format(getResources().getString(R.string.memory_play_video_last_time), TimeUtils.convertSec2Hour(seek)));
                        }
                        setSeekPosition(seek * 1000);
                    }
                }
            });
            isContinueShowed = false;
        }
    }

    /**
     * Returns true when the URI for the current mode has no map entry, which happens when it was
     * empty in onCreate or absent from the last fetched lesson.
     */
    private boolean isNeedRequestLesson() {
        if (mPlayerMode == 1) {
            return mPlayUri.get(mLessonItem.audioUri) == null;
        } else {
            return mPlayUri.get(mLessonItem.mediaUri) == null;
        }
    }

    /**
     * Built once from the first subtitle URL; later calls return the same list, even after
     * mLessonItem is replaced, until a caller clears it.
     */
    private List<Uri> getSubtitleUris() {
        //拿到附属字幕文件
        if (mSubtitleUris == null && mLessonItem.subtitlesUrls != null && mLessonItem.subtitlesUrls.size() > 0) {
            mSubtitleUris = new ArrayList<>();
            mSubtitleUris.add(Uri.parse(mLessonItem.subtitlesUrls.get(0).toString()));
        }
        return mSubtitleUris;
    }

    /**
     * 创建下载字幕并按片头时长延时处理的观察者
     * @param uri 字幕地址
     * @param delayTime 延时毫秒数
     * @return 延时后的字幕文件
     */
    public Observable<File> createDownloadObserver(String uri, long delayTime) {
        String saveSubtitlePath = Environment.getExternalStorageDirectory() + "/weldemex/delaySubTitles/OnlineSubtitle.srt";
        File save = new File(saveSubtitlePath);
        if (FileIOUtils.isFileExist(saveSubtitlePath)) {
            FileIOUtils.deleteFile(saveSubtitlePath);
        }
        String saveDelaySubtitlePath = Environment.getExternalStorageDirectory() + "/weldemex/delaySubTitles/OnlineSubtitleDelay.srt";
        File saveDelay = new File(saveDelaySubtitlePath);
        if (FileIOUtils.isFileExist(saveDelaySubtitlePath)) {
            FileIOUtils.deleteFile(saveDelaySubtitlePath);
        } else {
            try {
                FileIOUtils.createOrExistsFile(saveDelay);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return Observable.create(subscriber -> new DownloadTask.Builder(uri, save)
                .setMinIntervalMillisCallbackProcess(30)
                .setPassIfAlreadyCompleted(false)
                .build()
                .enqueue(new DownloadListener2() {
                    @Override
                    public void taskStart(DownloadTask task) {

                    }

                    @Override
                    public void taskEnd(DownloadTask task, EndCause cause, Exception realCause) {
                        // taskEnd is called for every end cause, failed downloads included. Only a
                        // completed download is shifted and emitted; any other end is reported as
                        // an error, and the video then plays without the subtitle.
                        if (cause != EndCause.COMPLETED) {
                            subscriber.onError(realCause != null ? realCause : new Exception(cause.name()));
                            return;
                        }
                        // The shifted file is emitted only when the task reports a file; no
                        // completion is signalled, so subscribers react only to onNext or onError.
                        SRTUtils.delay(save, saveDelay, delayTime);
                        if (task.getFile() != null) {
                            subscriber.onNext(saveDelay);
                        }
                    }
                }));
    }
}
