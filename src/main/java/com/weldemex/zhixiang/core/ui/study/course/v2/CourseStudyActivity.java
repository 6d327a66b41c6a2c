/*
 * Runs the course study screen. A player area at the top holds a video, audio or PPT fragment in
 * task_container. Below it a ViewPager of course tabs sits in flLeft, and on tablets in landscape
 * a right panel (flRight) holds the catalogue and detail pages. The presenter loads the course and
 * calls back into showCover, initAccessCode, showFragments and learnTask; the access code decides
 * whether a task click learns, plays a trial task or shows the stored access dialog. Playback is
 * dispatched through LessonLearnTaskHelper, whose listener picks the video, audio or PPT loader,
 * while EventBus messages drive task switching, fullscreen, learn control and finish dialogs. The
 * fullscreen, picture-in-picture and orientation flags are shared state, and setFullScreenPlayView
 * rebuilds the layout from them; question markers pause the video at set seconds and show a
 * question dialog.
 */
package com.weldemex.zhixiang.core.ui.study.course.v2;

import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Rational;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ViewUtils;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.weldemex.aiassistant.AIAssistantSDK;
import com.weldemex.aiassistant.entity.MetaData;
import com.weldemex.itembank.bean.ItemReport;
import com.weldemex.zhixiang.commonlib.utils.AppUtils;
import com.weldemex.zhixiang.commonlib.utils.GlideApp;
import com.weldemex.zhixiang.commonlib.utils.ImageUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.Member;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.plugin.VipLevel;
import com.weldemex.zhixiang.core.bean.study.common.TaskEvent;
import com.weldemex.zhixiang.core.bean.study.common.TaskLearnControl;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.goods.Contract;
import com.weldemex.zhixiang.core.bean.study.task.CourseItemBean;
import com.weldemex.zhixiang.core.bean.study.task.CourseItemType;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.bean.study.task.LessonItemBean;
import com.weldemex.zhixiang.core.bean.study.task.MarkerItemResponse;
import com.weldemex.zhixiang.core.bean.study.task.QuestionMarker;
import com.weldemex.zhixiang.core.databinding.ActivityCourseStudyBinding;
import com.weldemex.zhixiang.core.databinding.IncludeCourseStudyLeftBottomHolderBinding;
import com.weldemex.zhixiang.core.databinding.IncludeCourseStudyLeftContentBinding;
import com.weldemex.zhixiang.core.module.Constants;
import com.weldemex.zhixiang.core.module.app.service.AppServiceImpl;
import com.weldemex.zhixiang.core.module.app.service.IAppService;
import com.weldemex.zhixiang.core.module.school.service.ISchoolService;
import com.weldemex.zhixiang.core.module.school.service.SchoolServiceImpl;
import com.weldemex.zhixiang.core.module.study.coursecache.dao.helper.LessonDownloadHelper;
import com.weldemex.zhixiang.core.module.study.task.service.ITaskService;
import com.weldemex.zhixiang.core.module.study.task.service.TaskServiceImpl;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.module.user.dao.helper.UserHelper;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.ui.base.standard.BaseFragment;
import com.weldemex.zhixiang.core.ui.cloud.player.service.ICloudPlayCallback;
import com.weldemex.zhixiang.core.ui.study.common.helper.LessonLearnTaskHelper;
import com.weldemex.zhixiang.core.ui.study.common.helper.SimpleOnLearnTaskEventListener;
import com.weldemex.zhixiang.core.ui.study.common.widget.dialog.TaskFinishDialog;
import com.weldemex.zhixiang.core.ui.study.course.CourseTaskFinishListener;
import com.weldemex.zhixiang.core.ui.study.course.IPlayEventAction;
import com.weldemex.zhixiang.core.ui.study.course.helper.AccessCodeHelper;
import com.weldemex.zhixiang.core.ui.study.course.helper.AccessHelpDialog;
import com.weldemex.zhixiang.core.ui.study.course.question.marker.QuestionMarkerRecordDialog;
import com.weldemex.zhixiang.core.ui.study.course.question.marker.play.PlayQuestionDialog;
import com.weldemex.zhixiang.core.ui.study.course.v2.catalogue.CourseCatalogueFragment;
import com.weldemex.zhixiang.core.ui.study.course.v2.dialog.CourseStudyMenuDialogFragment;
import com.weldemex.zhixiang.core.ui.study.course.v2.dialog.PlayerFullScreenMenuDialogFragment;
import com.weldemex.zhixiang.core.ui.study.course.v2.dialog.SpeedDialogFragment;
import com.weldemex.zhixiang.core.ui.study.course.v2.note.detail.CourseNoteDetailFragment;
import com.weldemex.zhixiang.core.ui.study.course.v2.review.publish.PublishReviewFragment;
import com.weldemex.zhixiang.core.ui.study.course.v2.thread.detail.AbstractCourseThreadDetailFragment;
import com.weldemex.zhixiang.core.ui.study.course.v2.thread.detail.CourseQuestionDetailFragment;
import com.weldemex.zhixiang.core.ui.study.course.v2.thread.detail.CourseTopicDetailFragment;
import com.weldemex.zhixiang.core.ui.study.course.v2.thread.publish.PublishQuestionFragment;
import com.weldemex.zhixiang.core.ui.study.course.v2.thread.publish.PublishTopicFragment;
import com.weldemex.zhixiang.core.ui.study.courseset.CourseSetActivity;
import com.weldemex.zhixiang.core.ui.study.download.v1.DownloadSelectActivity;
import com.weldemex.zhixiang.core.ui.study.download.v2.CourseCacheManagerActivity;
import com.weldemex.zhixiang.core.ui.study.goods.ContractSignActivity;
import com.weldemex.zhixiang.core.ui.study.goods.GoodsActivity;
import com.weldemex.zhixiang.core.ui.study.task.catalog.TaskFragmentAllocation;
import com.weldemex.zhixiang.core.ui.study.tasks.audio.IAudioPlayerFragment;
import com.weldemex.zhixiang.core.ui.study.tasks.audio.document.AudioDocumentActivity;
import com.weldemex.zhixiang.core.ui.study.tasks.live.LiveReplayListFragment;
import com.weldemex.zhixiang.core.ui.study.tasks.ppt.PPTPlayFragment;
import com.weldemex.zhixiang.core.ui.study.tasks.video.IVideoPlayerFragment;
import com.weldemex.zhixiang.core.ui.study.tasks.video.widget.dialog.ESPlayerModeDialog;
import com.weldemex.zhixiang.core.ui.user.login.LoginActivity;
import com.weldemex.zhixiang.core.ui.vip.main.VIPMarketActivity;
import com.weldemex.zhixiang.core.ui.widget.ESStudyStatusView;
import com.weldemex.zhixiang.core.ui.widget.dialog.ESAlertDialog;
import com.weldemex.zhixiang.core.util.ActivityUIUtils;
import com.weldemex.zhixiang.core.util.AppUtil;
import com.weldemex.zhixiang.core.util.CompatibleUtils;
import com.weldemex.zhixiang.core.util.PIPManager;
import com.weldemex.zhixiang.core.util.ScreenOrientationSwitcher;
import com.weldemex.zhixiang.core.util.ShareHelper;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;
import com.weldemex.zhixiang.core.util.http.SimpleSubscriber;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the presenter's view, listens for app bar offset changes, receives player events
 * (progress ticks, continuous play) through IPlayEventAction, and answers child fragments through
 * ICourseStudySupport. The layout comes from ActivityCourseStudyBinding plus two include bindings
 * that setRootView binds onto flLeft.
 */
public class CourseStudyActivity extends BaseActivity<ActivityCourseStudyBinding, CourseStudyPresenter> implements CourseStudyContract.View, AppBarLayout.OnOffsetChangedListener, IPlayEventAction, ICourseStudySupport {

    /**
     * These three tags are used both as fragment-manager tags for the player in task_container and
     * as the values compared against CourseTaskBean.type in getCourseType. A task is therefore
     * treated as video, audio or PPT only when its type string equals one of these exactly.
     */
    public static final String FRAGMENT_VIDEO_TAG = "video";
    public static final String FRAGMENT_AUDIO_TAG = "audio";
    public static final String FRAGMENT_PPT_TAG = "ppt";
    /**
     * Bitmask of transport controls published with every playback state set on the media session.
     * The session callback handles play and pause, and maps skip previous/next to a 10-second seek
     * backward or forward.
     */
    public static final long MEDIA_ACTIONS = PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
            | PlaybackStateCompat.ACTION_PLAY_PAUSE
            | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
            | PlaybackStateCompat.ACTION_PAUSE
            | PlaybackStateCompat.ACTION_PLAY;
    private final IAppService mAppService = new AppServiceImpl();
    private final ISchoolService mSiteService = new SchoolServiceImpl();
    private final ITaskService mTaskService = new TaskServiceImpl();
    /**
     * Filled from the "classroom_closed" extra and passed to the presenter; defaults to false when
     * the extra is missing.
     */
    private boolean isClassroomClosed;
    /**
     * The course id from the "courseId" extra, 0 when absent. It is used for fragment bundles,
     * sharing, download, PIPManager registration and the same-course check in onNewIntent.
     */
    private int mCourseProjectId;
    private int mClassroomId;
    private int mGoodsId;
    private int mGoodsSpecsId;
    /**
     * Set only by launchTask through the "task_id" extra; it is passed into every tab bundle so
     * the catalogue can start at that task.
     */
    private int mTaskId;
    private CourseStudyPagerAdapter mAdapter;
    private ESAlertDialog mContractDialog;
    /**
     * The dialog installed by setShowDialog. While it is non-null, tapping learn or a catalogue
     * task shows it instead of learning a task, except for free tasks, which still start as
     * trials.
     */
    private AccessHelpDialog mAccessHelperDialog;
    /**
     * A working dialog built in initLoginCourseMemberStatus and configured there, sometimes
     * asynchronously after the VIP level arrives. It only blocks learning once it is passed to
     * setShowDialog.
     */
    private AccessHelpDialog mAccessHelpDialog;
    /**
     * Caches one fragment per class name, so tabs, the catalogue and the publish or detail pages
     * are reused when tabs move between the pager and the right panel. Adding a second instance of
     * the same class replaces the first. The map is cleared in onDestroy.
     */
    private Map<String, Fragment> fragmentMap = new HashMap<>();
    private CourseTaskBean mCurrentTask;
    /**
     * The lesson item last handed over by the learn helper. Switching between audio and video
     * reuses it, and launchAudioDocumentActivity reads its remainTime.
     */
    private LessonItemBean mCurrentLessonItem;
    /**
     * Set true when fullscreen requested the orientation change. The next tablet
     * onConfigurationChanged consumes the flag and skips the portrait/landscape rebuild, so
     * fullscreen rotation does not reshuffle the tabs.
     */
    private boolean mFromPlayChange;
    /**
     * The orientation last applied by the sensor switcher. When a tablet leaves fullscreen while
     * this is landscape, it is not forced back to portrait.
     */
    private int lastScreenOrientation;
    /**
     * Filled from the body of the type 5 message before fullscreen toggles. When true, toggling
     * fullscreen requests no rotation at all.
     */
    private boolean isPortrait;
    private ScreenOrientationSwitcher mScreenOrientationSwitcher;
    private SkeletonScreen mSkeletonScreen;
    private ESStudyStatusView studyStatusView;
    private LessonLearnTaskHelper mLessonLearnTaskHelper;
    private LessonLearnTaskHelper.Builder learnTaskHelperBuilder;
    private IncludeCourseStudyLeftContentBinding mIncludeLeftContentBinding;
    private IncludeCourseStudyLeftBottomHolderBinding mIncludeLeftBottomHolderBinding;
    /**
     * The pager index last selected. It is restored after tabs are rebuilt and used as the start
     * item when the adapter is first created.
     */
    private int mPagerSelectedPosition = 0;
    private boolean mIsTop;
    /**
     * 是否为全屏模式
     */
    private boolean mIsFullScreen;
    private boolean mIsPictureInPicture;
    /**
     * The last detail or publish page added to the fragment container. It is used to detect a
     * repeat of the same item (shake instead of reload) and to re-add the page into the correct
     * container after a tablet rotation.
     */
    private Fragment lastShowFragment = null;
    private PlayQuestionDialog mPlayQuestionDialog;
    private QuestionMarkerRecordDialog mQuestionMarkerRecordDialog;
    /**
     * Question markers of the current video task. When non-empty, they hide the audio-mode icon
     * and the picture-in-picture button, and they block play and skip commands from the media
     * session.
     */
    private List<QuestionMarker> mQuestionMarkers;
    /**
     * True between onStop and onStart. When picture-in-picture ends while this is set, the
     * activity finishes instead of restoring its layout.
     */
    private boolean isStop;
    private MediaSessionCompat mSession;
    /**
     * Holds only the orientation the layout was last built for, so configuration changes that keep
     * the orientation do not trigger a rebuild.
     */
    private Configuration mLastConfiguration;
    /**
     * Saved in showCover and handed to every audio fragment as its artwork.
     */
    private String mCourseCoverImageUrl;
    /**
     * Hides all three publish buttons, then shows the one whose tab fragment class name matches
     * the question, topic or review tab. For example, selecting the review tab leaves only
     * btnPublishReview visible. It is also called by hand when the selected index does not change,
     * because the ViewPager fires no selection event in that case.
     */
    ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            mPagerSelectedPosition = position;
            mIncludeLeftBottomHolderBinding.btnPublishQuestion.setVisibility(View.GONE);
            mIncludeLeftBottomHolderBinding.btnPublishTopic.setVisibility(View.GONE);
            mIncludeLeftBottomHolderBinding.btnPublishReview.setVisibility(View.GONE);
            if (StringUtils.equals(mAdapter.getItem(position).getClass().getName(), CourseStudyTabEnum.question.getFragmentName())) {
                mIncludeLeftBottomHolderBinding.btnPublishQuestion.setVisibility(View.VISIBLE);
            } else if (StringUtils.equals(mAdapter.getItem(position).getClass().getName(), CourseStudyTabEnum.topic.getFragmentName())) {
                mIncludeLeftBottomHolderBinding.btnPublishTopic.setVisibility(View.VISIBLE);
            } else if (StringUtils.equals(mAdapter.getItem(position).getClass().getName(), CourseStudyTabEnum.review.getFragmentName())) {
                mIncludeLeftBottomHolderBinding.btnPublishReview.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * Forwards answers to the presenter. On dismiss it clears the dialog field, resumes the video
     * and recomputes the seek permission and resume point, so the next unanswered marker can still
     * trigger.
     */
    private final PlayQuestionDialog.PlayQuestionListener mPlayQuestionListener = new PlayQuestionDialog.PlayQuestionListener() {
        @Override
        public void confirmQuestionAnswer(PlayQuestionDialog dialog, CourseTaskBean courseTask, MarkerItemResponse response) {
            mPresenter.confirmQuestionAnswer(courseTask, response);
        }

        @Override
        public void dismissDialog(PlayQuestionDialog dialog, CourseTaskBean courseTask) {
            dialog.dismiss();
            mPlayQuestionDialog = null;
            resumeVideoPlay();
            boolean isTransVideoForbidden = !courseTask.isFinished() && courseTask.isFinishConditionEnd() && courseTask.isVideoForbiddenSeek();
            // Same formula as initQuestionMarkersView: passes true when the markers' helper
            // returns false, or when the task is unfinished, its finish condition is the end, and
            // it forbids seeking.
            setVideoSeekEnable(!QuestionMarker.getIsVideoSeekEnableByQuestionMarker(mQuestionMarkers) || isTransVideoForbidden);
            // The marker position is in seconds and setPlayLastPosition multiplies it by 1000. For
            // example, a next unanswered marker at 90 becomes 90000.
            setPlayLastPosition(getNextQuestionMarkerPosition());
        }
    };
    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity reaches STARTED. Only an OK result that carries data dismisses the
     * contract dialog; otherwise the non-cancelable dialog stays up.
     */
    private final ActivityResultLauncher<Intent> contractLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null) {
                        if (mContractDialog != null) {
                            mContractDialog.dismiss();
                        }
                    }
                }
            }
    );

    /**
     * Opens the screen for one task. Classroom, goods and specs extras are absent and read back as
     * 0, and the classroom counts as open.
     */
    public static void launchTask(Context mContext, int courseId, int taskId) {
        Intent starter = new Intent(mContext, CourseStudyActivity.class);
        starter.putExtra("courseId", courseId);
        starter.putExtra("task_id", taskId);
        mContext.startActivity(starter);
    }

    /**
     * Opens a course without goods context; goods and specs ids are 0.
     */
    public static void launch(Context mContext, int courseId, int classroomId) {
        launch(mContext, courseId, classroomId, 0, 0);
    }

    /**
     * @param courseId    courseId
     * @param classRoomId classroomId
     * @param goodsId     goodsId
     * @param specsId     specsId
     */
    public static void launch(Context context, int courseId, int classRoomId, int goodsId, int specsId) {
        // Delegates with the classroom treated as open.
        launch(context, courseId, classRoomId, goodsId, specsId, false);
    }

    /**
     * @param courseId          courseId
     * @param classRoomId       classroomId
     * @param goodsId           goodsId
     * @param specsId           specsId
     * @param isClassroomClosed 班级是否已关闭
     */
    public static void launch(Context mContext, int courseId, int classRoomId, int goodsId, int specsId, boolean isClassroomClosed) {
        Intent starter = new Intent(mContext, CourseStudyActivity.class);
        starter.putExtra("courseId", courseId);
        starter.putExtra("Classroom_id", classRoomId);
        starter.putExtra("goodsId", goodsId);
        starter.putExtra("classroom_closed", isClassroomClosed);
        starter.putExtra("specsId", specsId);
        mContext.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Schedules the AI float widget to hide when the screen loses focus.
     */
    @Override
    protected void onPause() {
        super.onPause();
        getBinding().widgetAiFloat.setDelayHide();
    }

    @Override
    protected void doBeforeSetContentView() {
        LogUtils.d((ScreenUtils.isPortrait() ? "竖屏" : "横屏") + "-->" + getRequestedOrientation());
        LogUtils.d("screen width :" + ScreenUtils.getScreenWidth() + " ,screen height :" + ScreenUtils.getScreenHeight());
        if (!DeviceUtils.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mLastConfiguration = new Configuration();
        mLastConfiguration.orientation = ScreenUtils.isPortrait() ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mIncludeLeftContentBinding.iconMore.setVisibility(View.GONE);
        } else {
            mIncludeLeftContentBinding.iconMore.setVisibility(View.VISIBLE);
        }
        if (DeviceUtils.isTablet()) {
            if (mFromPlayChange) {
                mFromPlayChange = false;
                return;
            }
            if (!mIsPictureInPicture && mLastConfiguration.orientation != newConfig.orientation) {
                mLastConfiguration.orientation = newConfig.orientation;
                if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    LogUtils.d("旋转 is port ->" + ScreenUtils.isPortrait());
                    // 竖屏
                    initPortraitView();
                } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    LogUtils.d("旋转 is land ->" + ScreenUtils.isLandscape());
                    initLandView();
                }
                if (lastShowFragment != null && lastShowFragment.isAdded()) {
                    postDelayed(() -> {
                        // Passing false forces showFragment to pop and remove the page, then add
                        // it again into getFragmentContainerId, which now returns the other
                        // container.
                        showFragment(lastShowFragment, false);
                    }, 500);
                }
            }
        }
    }

    /**
     * Returns early when the orientation is already requested. Setting mFromPlayChange without a
     * configuration change following would leave the flag set and make the next real rotation be
     * skipped.
     */
    public void setRequestedOrientation(int requestedOrientation, boolean isChange) {
        if (requestedOrientation == getRequestedOrientation()) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
        mFromPlayChange = isChange;
    }

    /**
     * The sensor listener does nothing when system auto-rotate is off, in fullscreen, or in
     * picture-in-picture. Otherwise it records the orientation and requests it. initEvent calls
     * this only on tablets.
     */
    private void initScreenOrientationSwitcher() {
        lastScreenOrientation = getRequestedOrientation();
        mScreenOrientationSwitcher = new ScreenOrientationSwitcher(this);
        mScreenOrientationSwitcher.setChangeListener(screenOrientation -> {
            if (!AppUtils.isScreenAutoRotate(mContext) || mIsFullScreen || mIsPictureInPicture) return;
            lastScreenOrientation = screenOrientation;
            setRequestedOrientation(screenOrientation);
        });
        if (mScreenOrientationSwitcher != null) {
            mScreenOrientationSwitcher.enable();
        }
    }

    /**
     * The catalogue must leave the right panel, committed immediately, before the same cached
     * instance is added back as a pager tab; a fragment cannot live in two containers. The pager
     * is then rewired and the earlier tab reselected, or the empty view shown when no tabs remain.
     */
    private void initPortraitView() {
        // 标题栏 添加返回键
        setPortraitViewVisibility();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment courseCatalogueFragment = getSupportFragmentManager().findFragmentByTag(CourseCatalogueFragment.class.getName());
        if (courseCatalogueFragment != null) {
            fragmentTransaction.remove(courseCatalogueFragment);
            fragmentTransaction.commitNowAllowingStateLoss();
        }
        if (mAdapter != null) {
            // Passes the cached catalogue from fragmentMap; the instance is the one created either
            // as a tab or in showCatalogueFragmentToRight.
            mAdapter.addCatalogueTab(fragmentMap.get(CourseCatalogueFragment.class.getName()));
            if (mAdapter.getCount() > 0) {
                mIncludeLeftContentBinding.llTab.setVisibility(View.VISIBLE);
                mIncludeLeftContentBinding.tlTask.setViewPager(mIncludeLeftContentBinding.vpContent);
                setPagerCurrentItem();
                mIncludeLeftContentBinding.statusView.showContentView();
            } else {
                mIncludeLeftContentBinding.llTab.setVisibility(View.GONE);
                mIncludeLeftContentBinding.statusView.showNormalEmptyView();
            }
        }
    }

    private void setPortraitViewVisibility() {
        // Portrait hides the action bar and shows the in-content back arrow instead; the right
        // panel is hidden.
        getSupportActionBar().hide();
        mIncludeLeftContentBinding.ivPortraitBack.setVisibility(View.VISIBLE);

        getBinding().flRight.setVisibility(View.GONE);
    }

    private void initLandView() {
        // The reverse of initPortraitView: the catalogue tab leaves the pager first, then the
        // catalogue is placed into the right panel.
        setLandViewVisibility();
        if (mAdapter != null && mAdapter.getCount() > 0) {
            mAdapter.removeCatalogueTab();
            if (mAdapter.getCount() > 0) {
                mIncludeLeftContentBinding.tlTask.setViewPager(mIncludeLeftContentBinding.vpContent);
                setPagerCurrentItem();
                mIncludeLeftContentBinding.llTab.setVisibility(View.VISIBLE);
                mIncludeLeftContentBinding.statusView.showContentView();
            } else {
                mIncludeLeftContentBinding.llTab.setVisibility(View.GONE);
                mIncludeLeftContentBinding.statusView.showNormalEmptyView();
            }
        }
        showCatalogueFragmentToRight();
    }

    private void setLandViewVisibility() {
        getSupportActionBar().show();
        mIncludeLeftContentBinding.ivPortraitBack.setVisibility(View.GONE);
        getBinding().flRight.setVisibility(View.VISIBLE);
    }

    private void showCatalogueFragmentToRight() {
        // Reuses the cached catalogue or creates one with the same bundle the pager tabs get. It
        // is tagged with its class name because initPortraitView and showFragments look it up by
        // that tag to remove it. Max lifecycle is RESUMED and the commit is immediate, so it is
        // attached before returning.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        CourseCatalogueFragment courseCatalogueFragment = (CourseCatalogueFragment) fragmentMap.get(CourseCatalogueFragment.class.getName());
        if (courseCatalogueFragment == null) {
            courseCatalogueFragment = new CourseCatalogueFragment();
            courseCatalogueFragment.setRetainInstance(true);
            courseCatalogueFragment.setArguments(CourseStudyPagerAdapter.createFragmentBundle(courseCatalogueFragment,
                    mPresenter.getCourseProject(), mClassroomId, mCourseProjectId, mTaskId, mPresenter.isTaskDisplay()));
            addFragmentToMap(courseCatalogueFragment);
        }
        fragmentTransaction.replace(R.id.flRightCatalogueContainer, courseCatalogueFragment, courseCatalogueFragment.getClass().getName());
        fragmentTransaction.setMaxLifecycle(courseCatalogueFragment, Lifecycle.State.RESUMED);
        fragmentTransaction.commitNowAllowingStateLoss();
    }

    /**
     * Reselects the tab after tabs were added or removed. It takes the fragment now at the stored
     * index of the adapter's current list and selects the last index whose class simple name
     * matches, defaulting to 0. For example, with stored index 1 and tabs [question, review],
     * review is found at 1. It returns without change when the stored index is past the end.
     */
    private void setPagerCurrentItem() {

        Fragment lastFragment = null;
        if (mPagerSelectedPosition < mAdapter.getCount()) {
            lastFragment = mAdapter.getItem(mPagerSelectedPosition);
        }

        if (lastFragment == null) {
            return;
        }

        int targetPosition = 0;
        for (int i = 0; i < mAdapter.getFragmentList().size(); i++) {
            if (StringUtils.equals(
                    mAdapter.getItem(i).getClass().getSimpleName(),
                    lastFragment.getClass().getSimpleName()
            )) {
                targetPosition = i;
            }
        }

        if (targetPosition == mIncludeLeftContentBinding.vpContent.getCurrentItem()) {
            pageChangeListener.onPageSelected(targetPosition);
        }
        mIncludeLeftContentBinding.tlTask.setCurrentTab(targetPosition, false);
    }

    @Override
    protected void initIntentData(Intent intent) {
        mCourseProjectId = getIntent().getIntExtra("courseId", 0);
        isClassroomClosed = getIntent().getBooleanExtra("classroom_closed", false);
        mClassroomId = getIntent().getIntExtra("Classroom_id", 0);
        mGoodsId = getIntent().getIntExtra("goodsId", 0);
        mGoodsSpecsId = getIntent().getIntExtra("specsId", 0);
        mTaskId = getInt("task_id");
    }

    @Override
    protected CourseStudyPresenter createPresenter() {
        return new CourseStudyPresenter(mCourseProjectId, mClassroomId, mGoodsId, isClassroomClosed);
    }

    @Override
    protected void initStatusBar() {

        postDelayed(() -> ScreenUtils.setFullScreen(mContext), 100);
    }

    @Override
    protected void setRootView() {
        super.setRootView();
        mIncludeLeftContentBinding = IncludeCourseStudyLeftContentBinding.bind(getBinding().flLeft);
        mIncludeLeftBottomHolderBinding = IncludeCourseStudyLeftBottomHolderBinding.bind(getBinding().flLeft);
    }

    @Override
    protected void initToolBar(String title) {
        setSupportActionBar(getBinding().toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        setTitle(title);
    }

    @Override
    public void setTitle(CharSequence title) {
        if (getBinding().tvTitle != null) {
            getBinding().tvTitle.setText(title);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only new intents carrying the sdk extra equal to the assistant package name are
        // handled.
        if (!StringUtils.equals(intent.getStringExtra("sdk"), AIAssistantSDK.getPackageName())) {
            return;
        }
        try {
            int courseId = intent.getIntExtra("courseId", 0);
            int taskId = intent.getIntExtra("taskId", 0);
            if (courseId == 0 || taskId == 0) {
                ToastUtils.showShort(R.string.cannot_get_task_id);
                return;
            }
            if (courseId == mCourseProjectId) {
                // 切换任务
                EventBus.getDefault().post(new MessageEvent(taskId, 77));
            } else {
                finish();
                launchTask(this, courseId, taskId);
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initToolBar("");

        learnTaskHelperBuilder = new LessonLearnTaskHelper.Builder(this).setCourseMode(LessonLearnTaskHelper.CourseMode.normal);
        initStudyStatusView();
        initEvent();

        mSkeletonScreen = Skeleton.bind(mIncludeLeftContentBinding.viewSkeleton).load(R.layout.item_skeleton_task).show();
        mSiteService.resetContinuousPlay();
        mSiteService.resetPlayerConfig();
        if (isPadLand()) {
            setLandViewVisibility();
        } else {
            setPortraitViewVisibility();
        }
    }

    private void initEvent() {
        // A learn click is handled in this order. A closed course or class only toasts. A trial
        // task stored under the keyed tag by initTrailTask starts as a trial. A stored access
        // dialog is shown. Otherwise the plain tag set by initNextTask must be a published task
        // with a non-zero id.
        mIncludeLeftContentBinding.tvImmediateLearn.setOnClickListener(v -> {
            if (mPresenter.isClosed()) {
                showCloseToast();
                return;
            }
            if (v.getTag(R.id.tv_immediate_learn) != null) {
                CourseTaskBean courseTaskBean = (CourseTaskBean) v.getTag(R.id.tv_immediate_learn);
                learnTrialTask(courseTaskBean, mPresenter.getCourseProject());
                EventBus.getDefault().post(new MessageEvent<>(courseTaskBean, 6));
                return;
            }
            if (mAccessHelperDialog != null) {
                mAccessHelperDialog.show();
                return;
            }

            CourseTaskBean lessonBean = (CourseTaskBean) v.getTag();
            if (lessonBean == null || lessonBean.id == 0) {
                return;
            }
            if (!StringUtils.equals(lessonBean.status, "published")) {
                showToast(getString(R.string.lesson_no_next_task));
                return;
            }
            mPresenter.learnTask(lessonBean.id);
            EventBus.getDefault().post(new MessageEvent<>(lessonBean, 6));
        });

        // The button acts only for an unfinished task and only when the fragment in task_container
        // implements CourseTaskFinishListener.
        mIncludeLeftContentBinding.tvFinishTask.setOnClickListener(v -> {
            CourseTaskBean lessonBean = (CourseTaskBean) v.getTag();
            if (lessonBean != null && !lessonBean.isFinished()) {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.task_container);
                if (fragment instanceof CourseTaskFinishListener) {
                    ((CourseTaskFinishListener) fragment).doFinish();
                }
            }
        });

        // The detail container sits under the collapsing header, so its top margin is set to the
        // header height once that height is measured.
        mIncludeLeftContentBinding.toolbarLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 删除当前的监听，并设置顶部边距，避免重复刷新
                mIncludeLeftContentBinding.toolbarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getBinding().flLeftFragmentContainer.getLayoutParams();
                layoutParams.topMargin = mIncludeLeftContentBinding.toolbarLayout.getHeight();
                getBinding().flLeftFragmentContainer.setLayoutParams(layoutParams);
            }
        });
        mIncludeLeftContentBinding.vpContent.addOnPageChangeListener(pageChangeListener);
        getBinding().ivBack.setOnClickListener(this::onEventClick);
        mIncludeLeftContentBinding.ivPortraitBack.setOnClickListener(this::onEventClick);
        getBinding().llBackStudy.getRoot().setOnClickListener(this::onEventClick);
        mIncludeLeftBottomHolderBinding.btnPublishQuestion.setOnClickListener(this::onEventClick);
        mIncludeLeftBottomHolderBinding.btnPublishTopic.setOnClickListener(this::onEventClick);
        mIncludeLeftBottomHolderBinding.btnPublishReview.setOnClickListener(this::onEventClick);
        mIncludeLeftContentBinding.iconMore.setOnClickListener(this::onEventClick);
        mIncludeLeftContentBinding.iconAudio.setOnClickListener(this::onEventClick);
        mIncludeLeftContentBinding.iconDoc.setOnClickListener(this::onEventClick);
        mIncludeLeftContentBinding.ivQuestionMarker.setOnClickListener(this::onEventClick);
        // Sensor-driven rotation is set up only on tablets; phones stay locked to portrait.
        if (DeviceUtils.isTablet()) {
            initScreenOrientationSwitcher();
        }
    }

    public void onEventClick(View eventClickView) {
        // Both back arrows go through onBackPressed, so leaving fullscreen and restoring app bar
        // scrolling still happen.
        if (eventClickView.getId() == R.id.ivBack || eventClickView.getId() == R.id.ivPortraitBack) {
            onBackPressed();
        } else if (eventClickView.getId() == R.id.ll_back_study) {
            EventBus.getDefault().post(new MessageEvent(36));
        } else if (eventClickView.getId() == R.id.btnPublishQuestion) {
            // Publishing questions, topics and reviews is refused while the course, class or goods
            // is closed.
            if (mPresenter.isClosed()) {
                showCloseToast();
                return;
            }
            showThreadPublishPage("question");
        } else if (eventClickView.getId() == R.id.btnPublishTopic) {
            if (mPresenter.isClosed()) {
                showCloseToast();
                return;
            }
            showThreadPublishPage("discussion");
        } else if (eventClickView.getId() == R.id.btnPublishReview) {
            if (mPresenter.isClosed()) {
                showCloseToast();
                return;
            }
            showReviewPublishPage();
        } else if (eventClickView.getId() == R.id.icon_more) {
            showMenuDialog();
        } else if (eventClickView.getId() == R.id.icon_audio) {
            toVideoConvertAudioPlay();
        } else if (eventClickView.getId() == R.id.icon_doc) {
            launchAudioDocumentActivity();
        } else if (eventClickView.getId() == R.id.ll_back_study) {
            mIncludeLeftContentBinding.appBar.setExpanded(false);
            EventBus.getDefault().post(new MessageEvent(36));
        } else if (eventClickView.getId() == R.id.iv_question_marker) {
            // Playback is stopped before the marker record dialog opens; the dialog's close
            // listener resumes it.
            stopPlay();
            showQuestionMarkerRecord();
        }
    }

    /**
     * 视频课转音频播放
     */
    public void toVideoConvertAudioPlay() {
        if (!isPlaying()) {
            return;
        }
        clearTaskFragment();
        if (!isAudioMode()) {
            // 切音频模式
            loadCloudAudioFragment(mCurrentTask, mCurrentLessonItem);
            selectIcAudioView(true);
        } else {
            // 切视频模式
            loadCloudVideoFragment(mCurrentTask, mCurrentLessonItem);
            selectIcAudioView(false);
        }
    }

    private void launchAudioDocumentActivity() {
        // When the lesson item has a remaining time, it is parsed as an int and passed on;
        // otherwise the plain launch is used.
        if (mCurrentLessonItem != null && mCurrentLessonItem.remainTime != null) {
            int playedTimeInt = Integer.parseInt(mCurrentLessonItem.remainTime);
            AudioDocumentActivity.launch(this, mCurrentTask, mPresenter.getCourseProject(), playedTimeInt);
        } else {
            AudioDocumentActivity.launch(this, mCurrentTask, mPresenter.getCourseProject());
        }
    }

    private void showMenuDialog() {
        // Fullscreen shows the player menu and normal mode shows the course menu.
        if (mIsFullScreen) {
            showPlayerFullScreenMenuDialogFragment();
        } else {
            showCourseStudyMenuDialogFragment();
        }
    }

    private void showPlayerFullScreenMenuDialogFragment() {
        // The audio switch appears only for video tasks of audio-enabled courses without markers,
        // and the picture-in-picture entry only when the device supports it and there are no
        // markers.
        PlayerFullScreenMenuDialogFragment.newInstance(isShowAudioModeView(mCurrentTask), isAudioMode(),
                isShowPlayerEnterPipView())
                .setOnEventListener(new PlayerFullScreenMenuDialogFragment.OnEventListener() {
                    @Override
                    public void onAudioConvert(boolean isAudioMode) {
                        toVideoConvertAudioPlay();
                    }

                    @Override
                    public void onPictureInPicture() {
                        // 画中画
                        checkEnterPiPMode();
                    }

                    // The continuous-play toggle has no effect here; playNext reads the setting
                    // from the school service instead.
                    @Override
                    public void onContinuousPlay(boolean isAutoNextPlay) {
                    }
                }).show(getSupportFragmentManager());
    }

    private void showCourseStudyMenuDialogFragment() {
        // Download and share are refused while closed; exit passes the chosen reason to the
        // presenter.
        new CourseStudyMenuDialogFragment()
                .setOnEventListener(new CourseStudyMenuDialogFragment.OnEventListener() {
                    @Override
                    public void onShowSpeedDialog() {
                        new SpeedDialogFragment()
                                .show(getSupportFragmentManager());
                    }

                    @Override
                    public void onDownloadSource() {
                        if (mPresenter.isClosed()) {
                            showCloseToast();
                            return;
                        }
                        jumpDownloadActivity();
                    }

                    @Override
                    public void onShare(String platform) {
                        if (mPresenter.isClosed()) {
                            showCloseToast();
                            return;
                        }
                        share(platform);
                    }

                    @Override
                    public void onExitCourse(String reason) {
                        mPresenter.exitCourse(reason);
                    }

                    @Override
                    public void onContinuousPlay(boolean isContinuousPlay) {
                    }
                }).show(getSupportFragmentManager());
    }

    private void share(String platform) {
        // The title is the course set title plus "-" and the course title when that title is not
        // empty; for example "Java" and "Basics" give "Java-Basics". The link is the app host plus
        // "/course/" and the id, and the image is the middle cover or empty. Any exception is
        // printed and sharing is skipped.
        try {
            ShareHelper.builder()
                    .init(getContext())
                    .setTitle(mPresenter.getCourseProject().courseSet.title
                            + (mPresenter.getCourseProject().getTitle().isEmpty() ? "" : ("-" + mPresenter.getCourseProject().getTitle())))
                    .setText(mPresenter.getCourseProject().summary)
                    .setUrl(WeldemexApp.app.host + "/course/" + mCourseProjectId)
                    .setImageUrl(mPresenter.getCourseProject().courseSet.cover != null && null != mPresenter.getCourseProject().courseSet.cover.middle
                            ? mPresenter.getCourseProject().courseSet.cover.middle : "")
                    .build()
                    .share(platform);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void changePlaySpeed(float speedRate) {
        // An audio player takes precedence; the video player gets the rate only when no audio
        // fragment implementing IAudioPlayerFragment is present.
        if (getSupportFragmentManager().findFragmentByTag(CourseStudyActivity.FRAGMENT_AUDIO_TAG) != null &&
                getSupportFragmentManager().findFragmentByTag(CourseStudyActivity.FRAGMENT_AUDIO_TAG) instanceof IAudioPlayerFragment) {
            IAudioPlayerFragment fragment = (IAudioPlayerFragment) getSupportFragmentManager().findFragmentByTag(CourseStudyActivity.FRAGMENT_AUDIO_TAG);
            fragment.setRateView(speedRate);
        } else if (getSupportFragmentManager().findFragmentByTag(CourseStudyActivity.FRAGMENT_VIDEO_TAG) != null &&
                getSupportFragmentManager().findFragmentByTag(CourseStudyActivity.FRAGMENT_VIDEO_TAG) instanceof IVideoPlayerFragment) {
            IVideoPlayerFragment fragment = (IVideoPlayerFragment) getSupportFragmentManager().findFragmentByTag(CourseStudyActivity.FRAGMENT_VIDEO_TAG);
            fragment.setRateView(speedRate);
        }
    }

    private void jumpDownloadActivity() {
        // Returns when isLoginOrTarget says the user is not logged in. Otherwise it opens the
        // older selection screen or the newer cache manager, depending on LessonDownloadHelper.
        if (!UserHelper.isLoginOrTarget(this)) {
            return;
        }
        if (!LessonDownloadHelper.isSupportNewLessonDownload()) {
            DownloadSelectActivity.launch(CourseStudyActivity.this, mCourseProjectId, mPresenter.getCourseProject());
        } else {
            CourseCacheManagerActivity.toActivity(this, mCourseProjectId, false);
        }
    }

    private void showThreadPublishPage(String type) {
        // Only "question" selects the question form; any other type opens the topic form. The
        // instance is reused from the map, and showing it again while it is already on screen
        // shakes the container.
        String fragmentName = StringUtils.equals(type, "question") ? PublishQuestionFragment.class.getName() : PublishTopicFragment.class.getName();
        Fragment fragment = getFragmentForMap(fragmentName);
        if (fragment == null) {
            fragment = StringUtils.equals(type, "question") ? PublishQuestionFragment.newInstance(mCourseProjectId) : PublishTopicFragment.newInstance(mCourseProjectId);
            addFragmentToMap(fragment);
        }
        showFragment(fragment, isFragmentShowing(lastShowFragment) && lastShowFragment == fragment);
    }

    private void showReviewPublishPage() {
        String fragmentName = PublishReviewFragment.class.getName();
        Fragment fragment = getFragmentForMap(fragmentName);
        if (fragment == null) {
            fragment = PublishReviewFragment.newInstance(mCourseProjectId);
            addFragmentToMap(fragment);
        }
        showFragment(fragment, isFragmentShowing(lastShowFragment) && lastShowFragment == fragment);
    }

    public void showThreadDetailPage(int threadId, String type) {
        // The arguments are replaced on each call with the new thread id. A page already showing
        // the same thread only shakes. A reused page that kept its view reloads through loadData,
        // because its arguments changed after creation.
        Class clazz = StringUtils.equals(type, "question") ? CourseQuestionDetailFragment.class : CourseTopicDetailFragment.class;
        String fragmentName = clazz.getName();
        Fragment fragment = getFragmentForMap(fragmentName);
        if (fragment == null) {
            fragment = StringUtils.equals(type, "question") ? CourseQuestionDetailFragment.newInstance() : CourseTopicDetailFragment.newInstance();
            addFragmentToMap(fragment);
        }
        fragment.setArguments(
                AbstractCourseThreadDetailFragment.createArguments(mCourseProjectId, threadId, mPresenter.isClosed()));
        boolean isSameItem = isFragmentShowing(lastShowFragment) && (lastShowFragment instanceof IFragmentEvent)
                && ((IFragmentEvent) lastShowFragment).isSameItem(threadId);
        showFragment(fragment, isSameItem);
        if (!isSameItem && fragment instanceof BaseFragment && ((BaseFragment) fragment).isRestoreView) {
            ((BaseFragment) fragment).loadData();
        }
    }

    public void showNoteDetailPage(int noteId) {
        // Same flow as the thread detail page: new arguments on every call, shake for the same
        // note, reload for a different note on a restored view.
        String fragmentName = CourseNoteDetailFragment.class.getName();
        Fragment fragment = getFragmentForMap(fragmentName);
        if (fragment == null) {
            fragment = CourseNoteDetailFragment.newInstance();
            addFragmentToMap(fragment);
        }
        fragment.setArguments(CourseNoteDetailFragment.createArguments(mCourseProjectId, noteId));
        boolean isSameItem = isFragmentShowing(lastShowFragment) && (lastShowFragment instanceof IFragmentEvent)
                && ((IFragmentEvent) lastShowFragment).isSameItem(noteId);
        showFragment(fragment, isSameItem);
        if (!isSameItem && fragment instanceof BaseFragment && ((BaseFragment) fragment).isRestoreView) {
            ((BaseFragment) fragment).loadData();
        }
    }

    public void showLiveReplayListPage(ArrayList<String> replayList, List<JsonObject> liveTickets) {
        // A fresh list is built on each call and is not cached in fragmentMap. A click at index i
        // opens liveTickets[i], guarded by the list size and a learn helper being present.
        Fragment fragment = LiveReplayListFragment.newInstance((baseQuickAdapter, view, i) -> {
            if (mLessonLearnTaskHelper != null && i < liveTickets.size()) {
                mLessonLearnTaskHelper.launchLiveOrReplayTask(liveTickets.get(i));
            }
        });
        fragment.setArguments(LiveReplayListFragment.createArguments(replayList));
        showFragment(fragment, false);
    }

    private void showFragment(Fragment fragment, boolean isSameItem) {
        // The same item only shakes. Otherwise any earlier page is popped first, app bar scrolling
        // is locked so the header stays still under the page, and the fragment is added.
        LogUtils.d("fragment:" + fragment + ", lastShowFragment:" + lastShowFragment);
        if (isSameItem) {
            shakeFragmentContainerView();
        } else {
            if (lastShowFragment != null) {
                removeFragment(fragment);
            }
            setAppBarExpandedEnable(false);
            showFragment(fragment, getFragmentContainerId());
        }
    }

    /**
     * popBackStack drops the earlier page. The target is also removed in case it is still
     * attached, since the fragment manager rejects adding a fragment that is already added.
     * executePendingTransactions runs the pending pop right away.
     */
    private void removeFragment(Fragment fragment) {
        getSupportFragmentManager().popBackStack();
        getSupportFragmentManager().beginTransaction()
                .remove(fragment)
                .commitNowAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
    }

    public void shakeFragmentContainerView() {
        View view = getFragmentContainerView();
        view.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
    }

    private boolean isFragmentShowing(Fragment fragment) {
        // Counts as showing only when resumed, visible and marked user-visible, so a page sitting
        // under another page is not treated as on screen.
        return fragment != null && fragment.isResumed() && fragment.isVisible()
                && fragment.getUserVisibleHint();
    }

    private void showFragment(Fragment fragment, int layoutId) {
        // Added to the back stack under its class name, so Back removes it. Pages slide in from
        // the right in tablet landscape and from the bottom otherwise.
        FragmentUtils.add(getSupportFragmentManager(), fragment, layoutId,
                fragment.getClass().getName(), true,
                isPadLand() ? R.anim.fragment_slide_right_enter : R.anim.fragment_slide_bottom_enter,
                isPadLand() ? R.anim.fragment_slide_right_exit : R.anim.fragment_slide_bottom_exit,
                isPadLand() ? R.anim.fragment_slide_right_enter : R.anim.fragment_slide_bottom_enter,
                isPadLand() ? R.anim.fragment_slide_right_exit : R.anim.fragment_slide_bottom_exit
                );
        lastShowFragment = fragment;
    }

    private View getFragmentContainerView() {
        // Tablet landscape hosts pages in the right panel; every other case uses the left
        // container below the header.
        if (isPadLand()) {
            return getBinding().flRightFragmentContainer;
        }
        return getBinding().flLeftFragmentContainer;
    }

    private int getFragmentContainerId() {
        if (isPadLand()) {
            return R.id.flRightFragmentContainer;
        }
        return R.id.flLeftFragmentContainer;
    }

    private boolean isPadLand() {
        return DeviceUtils.isTablet() && ScreenUtils.isLandscape();
    }

    private void fullScreen() {
        // Entering fullscreen requests landscape unless isPortrait is set. Leaving requests
        // portrait unless isPortrait is set or a tablet was already in landscape from the sensor.
        // For example, a phone always returns to portrait, while a tablet whose last sensor
        // orientation was landscape stays there. The flag passed is true so onConfigurationChanged
        // skips its rebuild, and the views are rearranged 150 ms later, after the rotation.
        if (!mIsFullScreen) {
            mIsFullScreen = true;
            if (!isPortrait) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, true);
            }
        } else {
            mIsFullScreen = false;
            if ((!DeviceUtils.isTablet() || lastScreenOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) && !isPortrait) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, true);
            }
        }
        postDelayed(this::setFullScreenPlayView, 150);
    }

    private void setFullScreenPlayView() {
        // Fullscreen and picture-in-picture hide everything except the player. Picture-in-picture
        // keeps a 16:9 player, while fullscreen stretches it to the screen height. Normal mode
        // restores the panels for the current device orientation, posts an event, shows the
        // navigation keys again and sets the player back to 16:9.
        ViewGroup.LayoutParams layoutParams = mIncludeLeftContentBinding.flPlayerContainer.getLayoutParams();
        if (mIsFullScreen || mIsPictureInPicture) {
            getBinding().flRight.setVisibility(View.GONE);
            getSupportActionBar().hide();
            mIncludeLeftContentBinding.ivPortraitBack.setVisibility(View.GONE);
            mIncludeLeftContentBinding.llTab.setVisibility(View.GONE);
            mIncludeLeftContentBinding.vpContent.setVisibility(View.GONE);
            getBinding().llBackStudy.getRoot().setVisibility(View.GONE);
            ActivityUIUtils.hideNavKey(getContext());
            setQuestionMarkerRecordViewVisible(true);
            mIncludeLeftBottomHolderBinding.llBottomMenu.setVisibility(View.GONE);
            getBinding().flLeftFragmentContainer.setVisibility(View.GONE);
            KeyboardUtils.hideSoftInput(this);
            // In picture-in-picture or for PPT tasks the more icon is hidden too; in fullscreen
            // video it stays so the player menu remains reachable.
            if (mIsPictureInPicture || getCourseType(mCurrentTask, FRAGMENT_PPT_TAG)) {
                mIncludeLeftContentBinding.iconMore.setVisibility(View.GONE);
            }
            setAudioModeVisibility(false, mCurrentTask);
            setAudioDocView(false);
            setTaskFinishButtonVisibility(mCurrentTask, false);
            if (mIsPictureInPicture) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // A height of 0 lets the ConstraintSet ratio size the player as 16:9 of its width.
                layoutParams.height = 0;
                mIncludeLeftContentBinding.flPlayerContainer.setLayoutParams(layoutParams);
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(mIncludeLeftContentBinding.constraintLayout);
                constraintSet.setDimensionRatio(mIncludeLeftContentBinding.flPlayerContainer.getId(), "16:9");
                constraintSet.applyTo(mIncludeLeftContentBinding.constraintLayout);
            } else {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = com.weldemex.zhixiang.commonlib.utils.DeviceUtils.getScreenHeight();
                mIncludeLeftContentBinding.flPlayerContainer.setLayoutParams(layoutParams);
            }
        } else {
            if (isPadLand()) {
                getSupportActionBar().show();
                getBinding().flRight.setVisibility(View.VISIBLE);
            } else {
                getSupportActionBar().hide();
                mIncludeLeftContentBinding.ivPortraitBack.setVisibility(View.VISIBLE);
                getBinding().flRight.setVisibility(View.GONE);
                getBinding().flLeftFragmentContainer.setVisibility(View.VISIBLE);
            }
            mIncludeLeftContentBinding.llTab.setVisibility(View.VISIBLE);
            mIncludeLeftContentBinding.vpContent.setVisibility(View.VISIBLE);
            EventBus.getDefault().post(new MessageEvent(33));
            ActivityUIUtils.showNavKey(getContext(), 0);
            setQuestionMarkerRecordViewVisible(false);
            setAudioDocView(true);
            mIncludeLeftBottomHolderBinding.llBottomMenu.setVisibility(View.VISIBLE);
            setAudioModeVisibility(true, mCurrentTask);

            mIncludeLeftContentBinding.iconMore.setVisibility(View.VISIBLE);
            setTaskFinishButtonVisibility(mCurrentTask, true);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = 0;
            mIncludeLeftContentBinding.flPlayerContainer.setLayoutParams(layoutParams);

            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(mIncludeLeftContentBinding.constraintLayout);
            constraintSet.setDimensionRatio(mIncludeLeftContentBinding.flPlayerContainer.getId(), "16:9");
            constraintSet.applyTo(mIncludeLeftContentBinding.constraintLayout);
        }
    }

    private void initStudyStatusView() {
        // The overlay is added to the content root at the task container's current size, which may
        // be 0 before layout; showStudyStatusView resizes it each time. Continue resumes media
        // tasks in place and asks the presenter to relearn any other task type.
        studyStatusView = new ESStudyStatusView(this);
        studyStatusView.setOnContinueClick(v -> {
            studyStatusView.hide();
            if (mCurrentTask == null) {
                return;
            }
            if (getCourseType(mCurrentTask, FRAGMENT_VIDEO_TAG) || getCourseType(mCurrentTask, FRAGMENT_AUDIO_TAG)) {
                continuePlay();
            } else {
                mPresenter.learnTask(mCurrentTask);
            }
        });
        studyStatusView.setOnBackClick(v -> {
            finish();
        });
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
        decorView.addView(studyStatusView, mIncludeLeftContentBinding.taskContainer.getWidth(), mIncludeLeftContentBinding.taskContainer.getHeight());
    }

    private void showStudyStatusView(boolean isShowContinueButton) {
        // The back button appears only in fullscreen. The overlay is sized to the task container,
        // and the cover-and-start layout is hidden under it.
        if (studyStatusView == null) {
            return;
        }
        studyStatusView.showBack(mIsFullScreen);
        studyStatusView.showContinueButton(isShowContinueButton);
        ViewGroup.LayoutParams layoutParams = studyStatusView.getLayoutParams();
        layoutParams.width = mIncludeLeftContentBinding.taskContainer.getWidth();
        layoutParams.height = mIncludeLeftContentBinding.taskContainer.getHeight();
        studyStatusView.show(layoutParams);
        setPlayLayoutVisible(false);
    }

    private void hideStudyStatusView() {
        if (studyStatusView == null) {
            return;
        }
        studyStatusView.hide();
    }

    @Override
    protected void loadData() {
        mPresenter.subscribe();
    }

    @Override
    public void showCover(String middle) {
        mCourseCoverImageUrl = middle;
        GlideApp.with(CourseStudyActivity.this).asBitmap().load(middle).apply(Constants.IMAGE_COURSE_OPTION).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                mIncludeLeftContentBinding.ivCourseCover.setImageBitmap(resource);
                Bitmap blurBitmap = ImageUtils.fastBlur(resource, 0.5f, 24);
                mIncludeLeftContentBinding.rlPlayLayout.setBackground(new BitmapDrawable(blurBitmap));
            }
        });
        mIncludeLeftContentBinding.tvFinishTask.setText(mPresenter.getCourseProject().enableFinish == 1
                ? getResources().getString(R.string.label_task_already_learn)
                : getResources().getString(R.string.label_fask_finish_status_complate)
        );
        setTitle((mPresenter.getCourseProject() != null ? mPresenter.getCourseProject().displayedTitle : ""));
        learnTaskHelperBuilder = new LessonLearnTaskHelper.Builder(this)
                .setCourseMode(LessonLearnTaskHelper.CourseMode.normal)
                .setCourseProject(mPresenter.getCourseProject());
    }

    @Override
    public void showSignContract(final Contract contract) {
        String contractContent = String.format(StringUtils.getString(R.string.sign_contract_warn), contract.getName());
        if (mContractDialog == null) {
            mContractDialog = ESAlertDialog.newInstance(
                    StringUtils.getString(R.string.sign_e_contract_title),
                    contractContent,
                    StringUtils.getString(R.string.sign),
                    StringUtils.getString(R.string.cancel)
            ).setDialogCancelable(false).setCancelListener(dialog -> {
                        if (contract.isRequiredSign()) {
                            finish();
                        } else {
                            dialog.dismiss();
                        }
                    }
            ).setConfirmListener(dialog -> ContractSignActivity.launchForResult(contractLauncher, contract.getId(), contract.getGoodsKey()));
        }
        if (!mContractDialog.isAdded()) {
            mContractDialog.show(getSupportFragmentManager(), "contract_dialog");
            // Added at once, so a second load before the next frame sees isAdded() and asks once.
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    @Override
    public void initAccessCode(CourseProject courseProject) {
        int error = AccessCodeHelper.getErrorResId(courseProject.access.code);
        setCourseClosedInfo();
        switch (courseProject.access.code) {
            case "user.not_login": // 用户未登录
                initLogoutCourseMemberStatus(courseProject); // 初始化未登录状态下的课程菜单
                mPresenter.initTrialFirstTask(mCourseProjectId);
                setShowDialog(new AccessHelpDialog().showErrorType(3));
                break;
            case "course.not_buyable": // 课程不可购买
            case "course.buy_expired": // 加入方式过期
            case "course.expired": // 课程过期
            case "course.closed": // 课程关闭
                setShowDialog(new AccessHelpDialog().showErrorType(1).showErrorMsgResId(error));
                initLoginCourseMemberStatus(courseProject);
                break;


            default:
                initLoginCourseMemberStatus(courseProject);
                break;
        }
    }

    /**
     * A closed class takes precedence over a closed course. When neither is closed the banner is
     * left as it was.
     */
    private void setCourseClosedInfo() {
        if (mPresenter.isClassroomClosed()) {
            getBinding().tvCourseCloseInfo.setText("班级已关闭，无法学习");
            getBinding().tvHomeworkHint.setText("课程中的考试与作业结果可查看");
            getBinding().clCourseCloseInfo.setVisibility(View.VISIBLE);
        } else if (mPresenter.isCourseClosed()) {
            getBinding().tvCourseCloseInfo.setText("课程已关闭，无法继续学习");
            getBinding().tvHomeworkHint.setText("考试与作业结果可查看");
            getBinding().clCourseCloseInfo.setVisibility(View.VISIBLE);
        }
    }

    private void initLogoutCourseMemberStatus(final CourseProject courseProject) {
        showFragments(mPresenter.initCourseModules(false), courseProject, false);
    }

    /**
     * 已登录用户的课程成员状态
     */
    private void initLoginCourseMemberStatus(CourseProject courseProject) {
        if (courseProject == null || mPresenter.getCourseMember() == null) {
            return;
        }
        if (!mPresenter.isJoin()) {
            //未加入学习
            showFragments(mPresenter.initCourseModules(false), mPresenter.getCourseProject(), mPresenter.isJoin());
            mPresenter.initTrialFirstTask(mCourseProjectId);
            mAccessHelpDialog = new AccessHelpDialog().showErrorType(1).setFragmentManager(getSupportFragmentManager());
            if (StringUtils.equals("course.expired", mPresenter.getCourseProject().access.code) ||
                    StringUtils.equals("course.reach_max_student_num", mPresenter.getCourseProject().access.code) ||
                    StringUtils.equals("course.closed", mPresenter.getCourseProject().access.code) ||
                    StringUtils.equals("course.not_buyable", mPresenter.getCourseProject().access.code) ||
                    StringUtils.equals("course.buy_expired", mPresenter.getCourseProject().access.code)
            ) {
                mAccessHelpDialog.showErrorMsgResId(AccessCodeHelper.getErrorResId(mPresenter.getCourseProject().access.code));
                setShowDialog(mAccessHelpDialog);
                mAccessHelpDialog.show();
            } else if (StringUtils.equals("success", mPresenter.getCourseProject().access.code)) {
                mAccessHelpDialog.showErrorMsgResId(R.string.join_course_first);
                setShowDialog(mAccessHelpDialog);
            } else if (StringUtils.equals("course.only_vip_join_way", mPresenter.getCourseProject().access.code)) {
                ((CourseStudyPresenter) mPresenter).getVipLevel().subscribe(new BaseSubscriber<VipLevel>(mSubscriptions) {
                    @Override
                    public void onNext(VipLevel vipLevel) {
                        mAccessHelpDialog.setParams(vipLevel.getName()).showErrorMsgResId(R.string.only_vip_learn);
                        setShowDialog(new AccessHelpDialog().showErrorType(1)
                                .setParams(vipLevel.getName())
                                .showErrorMsgResId(R.string.only_vip_learn)
                        );
                    }
                });
            }
            return;
        }
        // 加入学习
        showFragments(mPresenter.initCourseModules(true), courseProject, mPresenter.isJoin());
        initLearnLayout(mPresenter.getCourseProject().learnMode);
        mAccessHelpDialog = new AccessHelpDialog().setFragmentManager(getSupportFragmentManager());
        // The member access code picks the buttons. VIP codes offer buying or renewing VIP, or
        // leaving; expiry offers exit or keep; "success" and the closed or not-buyable codes clear
        // the stored dialog so clicks learn directly; any other code shows a type 1 message.
        switch (mPresenter.getCourseMember().access.code) {
            case "vip.level_low": // vip等级低
            case "vip.not_member": // vip未开通
                ((CourseStudyPresenter) mPresenter).getVipLevel().subscribe(new BaseSubscriber<VipLevel>(mSubscriptions) {
                    @Override
                    public void onNext(VipLevel vipLevel) {
                        mAccessHelpDialog.showErrorType(2)
                                .showErrorMsgResId(mPresenter.getDialogErrorMsg())
                                .setParams(vipLevel.getName(), vipLevel.getName())
                                .setPositiveText("购买会员").setNegativeText(getAccessHelpDialogNegativeText())
                                .setPositiveListener(dialog -> launchVipListWeb(vipLevel.getId()))
                                .setNegativeListener(dialog -> exit());
                        setShowDialog(mAccessHelpDialog);
                        mAccessHelpDialog.show();
                    }
                });
                break;
            case "vip.member_expired": // vip会员过期
                ((CourseStudyPresenter) mPresenter).getVipLevel().subscribe(new BaseSubscriber<VipLevel>(mSubscriptions) {
                    @Override
                    public void onNext(VipLevel vipLevel) {
                        mAccessHelpDialog.showErrorType(2)
                                .showErrorMsgResId(mPresenter.getDialogErrorMsg())
                                .setPositiveText("续费会员").setNegativeText(getAccessHelpDialogNegativeText())
                                .setPositiveListener(dialog -> launchVipListWeb(vipLevel.getId()))
                                .setNegativeListener(dialog -> exit());
                        setShowDialog(mAccessHelpDialog);
                        mAccessHelpDialog.show();
                    }
                });
                break;
            case "vip.level_not_exist": // vip等级不存在
                ((CourseStudyPresenter) mPresenter).getVipLevel().subscribe(new BaseSubscriber<VipLevel>(mSubscriptions) {
                    @Override
                    public void onNext(VipLevel vipLevel) {
                        mAccessHelpDialog.showErrorType(2).setParams(vipLevel.getName(), vipLevel.getName())
                                .showErrorMsgResId(mPresenter.getDialogErrorMsg()).setNegativeText(getAccessHelpDialogNegativeText())
                                .setNegativeListener(dialog -> exit());
                        setShowDialog(mAccessHelpDialog);
                        mAccessHelpDialog.show();
                    }
                });
                break;
            case "vip.vip_right_not_exist": // vip权益不存在
                mAccessHelpDialog.showErrorType(2)
                        .showErrorMsgResId(mPresenter.getDialogErrorMsg())
                        .setNegativeText(getAccessHelpDialogNegativeText())
                        .setNegativeListener(dialog -> exit());
                setShowDialog(mAccessHelpDialog);
                mAccessHelpDialog.show();
                break;
            case "course.expired": // 课程过期
            case "member.expired": // 会员过期
                mAccessHelpDialog.showErrorType(2)
                        .showErrorMsgResId(mPresenter.getDialogErrorMsg())
                        .setPositiveText(getString(R.string.course_exit_confirm))
                        .setNegativeText(getString(R.string.course_exit_cancel))
                        .setPositiveListener(dialog -> exit())
                        .setNegativeListener(dialog -> dialog.dismiss());
                setShowDialog(mAccessHelpDialog);
                mAccessHelpDialog.show();
                break;
            case "success": // 用户已经加入课程
            case "course.closed": // 课程关闭
            case "course.buy_expired": // 加入方式过期
            case "course.not_buyable": // 课程不可购买
                setShowDialog(null);
                break;
            default:
                mAccessHelpDialog.showErrorType(1).showErrorMsgResId(mPresenter.getDialogErrorMsg());
                setShowDialog(mAccessHelpDialog);
                mAccessHelpDialog.show();
                break;
        }
    }

    /**
     * Says exit class when the course belongs to a classroom, otherwise exit course; exit()
     * follows the same split.
     */
    public String getAccessHelpDialogNegativeText() {
        if (mPresenter.getCourseProject().classroom != null) {
            return StringUtils.getString(R.string.exit_class);
        } else {
            return StringUtils.getString(R.string.exit_course);
        }
    }

    private void exit() {
        if (mPresenter.getCourseProject().classroom != null) {
            mPresenter.exitClassroom(mPresenter.getCourseProject().classroom.id);
        } else {
            mPresenter.exitCourse("");
        }
    }

    @Override
    public void showFragments(List<CourseStudyTabEnum> courseStudyTabEnumList, CourseProject courseProject, boolean isJoin) {
        if (CollectionUtils.isEmpty(courseStudyTabEnumList)) {
            mSkeletonScreen.hide();
            mIncludeLeftContentBinding.viewSkeleton.setVisibility(View.GONE);
            mIncludeLeftContentBinding.statusView.showNormalEmptyView();
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment courseCatalogueFragment = getSupportFragmentManager().findFragmentByTag(CourseCatalogueFragment.class.getName());
        if (courseCatalogueFragment != null) {
            fragmentTransaction.remove(courseCatalogueFragment);
            fragmentTransaction.commitNowAllowingStateLoss();
        }
        if (mIncludeLeftContentBinding.vpContent.getAdapter() == null) {
            mIncludeLeftContentBinding.vpContent.setOffscreenPageLimit(courseStudyTabEnumList.size());
            mAdapter = new CourseStudyPagerAdapter(getSupportFragmentManager(),
                    initFragmentList(courseStudyTabEnumList, courseProject),
                    initFragmentTitleList(courseStudyTabEnumList)
            );
            mIncludeLeftContentBinding.vpContent.setAdapter(mAdapter);
            mIncludeLeftContentBinding.vpContent.setCurrentItem(getSelectPosition(), false);
            mIncludeLeftContentBinding.tlTask.setViewPager(mIncludeLeftContentBinding.vpContent);
            // Called by hand because setting the start item before the listener fires nothing, and
            // the publish buttons would stay hidden.
            pageChangeListener.onPageSelected(mIncludeLeftContentBinding.vpContent.getCurrentItem());
        } else if (isJoin) {
            initJoinCourseLayout(courseProject.learnMode);
        }
        if (isPadLand()) {
            // In tablet landscape the catalogue tab just added moves straight to the right panel.
            initLandView();
        }
        mSkeletonScreen.hide();
        mIncludeLeftContentBinding.viewSkeleton.setVisibility(View.GONE);
    }

    private int getSelectPosition() {
        return mPagerSelectedPosition;
    }

    private List<Fragment> initFragmentList(List<CourseStudyTabEnum> courseStudyTabEnumList, CourseProject courseProject) {
        // Cached fragments are reused. The item bank tab is built through its own factory method,
        // and every other tab is instantiated by class name through the FragmentFactory, with the
        // shared bundle and retained instance.
        List<Fragment> fragments = new ArrayList<>();
        for (CourseStudyTabEnum courseStudyTab : courseStudyTabEnumList) {
            Fragment fragment = getFragmentForMap(courseStudyTab.getFragmentName());
            if (fragment == null) {
                if (courseStudyTab == CourseStudyTabEnum.item_bank) {
                    fragment = ItemBankBindListFragment.newInstance("course", mCourseProjectId, courseProject.isHidePrice());
                } else {
                    fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClass().getClassLoader(), courseStudyTab.getFragmentName());
                    fragment.setRetainInstance(true);
                    fragment.setArguments(CourseStudyPagerAdapter.createFragmentBundle(fragment, courseProject, mClassroomId,
                            mCourseProjectId, mTaskId, mPresenter.isTaskDisplay()));
                }
                addFragmentToMap(fragment);
            }
            fragments.add(fragment);
        }
        return fragments;
    }

    private void addFragmentToMap(Fragment fragment) {
        fragmentMap.put(fragment.getClass().getName(), fragment);
    }

    private Fragment getFragmentForMap(String key) {
        return fragmentMap.get(key);
    }

    private List<String> initFragmentTitleList(List<CourseStudyTabEnum> courseStudyTabEnumList) {
        // Titles are kept in the same order as initFragmentList, so index i of both lists
        // describes the same tab.
        List<String> titles = new ArrayList<>();
        for (CourseStudyTabEnum courseStudyTab : courseStudyTabEnumList) {
            titles.add(courseStudyTab.getTitle());
        }
        return titles;
    }

    @Override
    public void initTrailTask(CourseTaskBean courseTaskBean) {
        setPlayLayoutVisible(true);
        mIncludeLeftContentBinding.tvLatestTaskTitle.setText(courseTaskBean.title);
        mIncludeLeftContentBinding.tvImmediateLearn.setText(
                R.string.start_learn_trial_task);
        mIncludeLeftContentBinding.tvImmediateLearn.setBackgroundResource(R.drawable.bg_trial_learned);
        mIncludeLeftContentBinding.tvImmediateLearn.setTag(R.id.tv_immediate_learn, courseTaskBean);
    }

    public void initNextTask(CourseTaskBean nextTask, boolean isUnLearn) {
        // The button reads "first task" only when isUnLearn is set and the task has no result. The
        // title is updated only for published tasks. Both buttons get the task as their tag. With
        // no next task the tag is cleared, so the learn click ends at the null check.
        setPlayLayoutVisible(true);
        if (nextTask != null && nextTask.id != 0) {
            mIncludeLeftContentBinding.tvImmediateLearn.setText(
                    isUnLearn && nextTask.result == null ? R.string.start_learn_first_task : R.string.start_learn_next_task);
            if (StringUtils.equals(nextTask.status, "published")) {
                mIncludeLeftContentBinding.tvLatestTaskTitle.setText(nextTask.title);
            }
            mIncludeLeftContentBinding.tvImmediateLearn.setBackgroundResource(R.drawable.bg_latest_learned);
            mIncludeLeftContentBinding.tvImmediateLearn.setTag(nextTask);
            mIncludeLeftContentBinding.tvFinishTask.setTag(nextTask);
        } else {
            mIncludeLeftContentBinding.tvLatestTaskTitle.setVisibility(View.GONE);
            mIncludeLeftContentBinding.tvImmediateLearn.setText(R.string.already_finish);
            mIncludeLeftContentBinding.tvImmediateLearn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            // 设置标志位表示无下一个任务
            mIncludeLeftContentBinding.tvImmediateLearn.setTag(null);
        }
    }

    @Override
    public void setShowDialog(AccessHelpDialog dialog) {
        mAccessHelperDialog = dialog;
    }

    @Override
    public void setPlayLayoutVisible(boolean isVisible) {
        mIncludeLeftContentBinding.rlPlayLayout.setVisibility(
                isVisible && !isPlaying() ? View.VISIBLE : View.GONE);
    }

    public IVideoPlayerFragment getVideoPlayerFragment() {
        // Returns null when no fragment has the video tag or it does not implement
        // IVideoPlayerFragment.
        if (getSupportFragmentManager().findFragmentByTag(CourseStudyActivity.FRAGMENT_VIDEO_TAG) != null &&
                getSupportFragmentManager().findFragmentByTag(CourseStudyActivity.FRAGMENT_VIDEO_TAG) instanceof IVideoPlayerFragment) {
            return (IVideoPlayerFragment) getSupportFragmentManager().findFragmentByTag(CourseStudyActivity.FRAGMENT_VIDEO_TAG);
        }
        return null;
    }

    /**
     * Checks whether a player fragment exists, not whether it is playing; isVideoPlaying asks the
     * player itself.
     */
    private boolean isPlaying() {
        return getSupportFragmentManager().findFragmentByTag(CourseStudyActivity.FRAGMENT_VIDEO_TAG) != null
                || getSupportFragmentManager().findFragmentByTag(CourseStudyActivity.FRAGMENT_AUDIO_TAG) != null;
    }

    private boolean isVideoPlaying() {
        IVideoPlayerFragment iVideoPlayerFragment = getVideoPlayerFragment();
        if (iVideoPlayerFragment != null) {
            return iVideoPlayerFragment.isPlaying();
        }
        return false;
    }

    private boolean isShowTaskFinishButton(CourseTaskBean task) {
        // The finish button applies to media tasks and PPT tasks only; a null task never shows it.
        return task != null && (task.isMediaType() || getCourseType(task, FRAGMENT_PPT_TAG));
    }

    public void setTaskFinishButtonVisibility(CourseTaskBean task, boolean isShow) {
        isShow = isShow && isShowTaskFinishButton(task);
        mIncludeLeftContentBinding.tvFinishTask.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setTaskFinishButtonBackground(CourseTaskBean task) {
        // A finished task shows the done icon and finished background. An unfinished one shows the
        // plain background with a label chosen by enableFinish.
        if (task != null && task.isFinished()) {
            mIncludeLeftContentBinding.tvFinishTask.setCompoundDrawablesWithIntrinsicBounds(R.drawable.task_finish_left_icon, 0, 0, 0);
            mIncludeLeftContentBinding.tvFinishTask.setBackground(getResources().getDrawable(R.drawable.task_finish_button_bg));
            mIncludeLeftContentBinding.tvFinishTask.setText(getResources().getString(R.string.label_task_already_learn));
        } else {
            mIncludeLeftContentBinding.tvFinishTask.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mIncludeLeftContentBinding.tvFinishTask.setBackground(getResources().getDrawable(R.drawable.task_unfinish_button_bg));
            mIncludeLeftContentBinding.tvFinishTask.setText(mPresenter.getCourseProject().enableFinish == 1
                    ? getResources().getString(R.string.label_task_already_learn)
                    : getResources().getString(R.string.label_fask_finish_status_complate)
            );
        }
    }

    @Override
    public void launchLoginActivity() {
        LoginActivity.startLogin(this);
    }

    @Override
    public void launchVipListWeb(int levelId) {
        if (!UserHelper.isLoginOrTarget(this)) {
            return;
        }
        VIPMarketActivity.launch(this, levelId);
    }

    /**
     * 立即学习试看课程
     */
    private void learnTrialTask(final CourseTaskBean task, CourseProject courseProject) {
        // Trial flow: clears any markers left from the previous task, hides the finish button, the
        // document icon and the audio icon, removes the old player, and builds a helper that
        // reacts only to video and audio loading.
        this.mCurrentTask = task;
        if (mQuestionMarkers != null) {
            mQuestionMarkers.clear();
        }
        hideStudyStatusView();
        setAppBarExpandedEnable(true);
        setPlayLayoutVisible(false);
        mIncludeLeftContentBinding.tvFinishTask.setVisibility(View.GONE);
        setAudioDocView(false);
        setAudioModeVisibility(false, task);
        resetQuestionMarkerView();
        clearTaskFragment();
        mLessonLearnTaskHelper = learnTaskHelperBuilder
                .setCourseTaskBean(task)
                .build()
                .setOnLearnTaskEventListener(new SimpleOnLearnTaskEventListener() {

                    @Override
                    public boolean onLoadCloudVideoFragment(CourseTaskBean courseTask, LessonItemBean lessonItem) {
                        mCurrentLessonItem = lessonItem;
                        mIncludeLeftContentBinding.appBar.setExpanded(true);
                        if (isAudioMode()) {
                            loadCloudAudioFragment(courseTask, lessonItem);
                        } else {
                            loadCloudVideoFragment(courseTask, lessonItem);
                        }
                        return true;
                    }

                    @Override
                    public boolean onLoadCloudAudioFragment(CourseTaskBean courseTaskBean, LessonItemBean lessonItem) {
                        mCurrentLessonItem = lessonItem;
                        loadCloudAudioFragment(courseTaskBean, lessonItem);
                        return true;
                    }
                });

        mLessonLearnTaskHelper.learnTask();
    }

    @Override
    public void learnTask(CourseTaskBean task, CourseProject courseProject, Member member, List<QuestionMarker> questionMarkerList) {
        this.mCurrentTask = task;
        this.mQuestionMarkers = questionMarkerList;
        hideStudyStatusView();
        setAppBarExpandedEnable(true);
        mIncludeLeftContentBinding.tvFinishTask.setTag(task);
        setPlayLayoutVisible(false);
        setTaskFinishButtonVisibility(mCurrentTask, true);
        setAudioDocView(false);
        if (!isAudioMode() || !getCourseType(mCurrentTask, FRAGMENT_VIDEO_TAG)) {
            setAudioModeView(task);
        }
        resetQuestionMarkerView();
        clearTaskFragment();
        mLessonLearnTaskHelper = learnTaskHelperBuilder
                .setCourseTaskBean(task)
                .build()
                .setOnLearnTaskEventListener(new SimpleOnLearnTaskEventListener() {


                    @Override
                    public boolean onHandleTaskType(CourseTaskBean courseTaskBean) {
                        if (isShowTaskFinishButton(courseTaskBean)) {
                            setTaskFinishButtonBackground(courseTaskBean);
                        }
                        return super.onHandleTaskType(courseTaskBean);
                    }

                    @Override
                    public boolean onLoadCloudVideoFragment(CourseTaskBean courseTask, LessonItemBean lessonItem) {
                        mCurrentLessonItem = lessonItem;
                        mIncludeLeftContentBinding.appBar.setExpanded(true);
                        if (!CollectionUtils.isEmpty(mQuestionMarkers)) {
                            loadCloudVideoFragment(courseTask, lessonItem);
                            selectIcAudioView(false);
                        } else if (isAudioMode()) {
                            loadCloudAudioFragment(courseTask, lessonItem);
                        } else {
                            loadCloudVideoFragment(courseTask, lessonItem);
                        }
                        initQuestionMarkersView(mQuestionMarkers, courseTask);
                        return true;
                    }

                    @Override
                    public boolean onLoadCloudAudioFragment(CourseTaskBean courseTaskBean, LessonItemBean lessonItem) {
                        mCurrentLessonItem = lessonItem;
                        mIncludeLeftContentBinding.appBar.setExpanded(true);
                        loadCloudAudioFragment(courseTaskBean, lessonItem);
                        return true;
                    }

                    @Override
                    public boolean onShowLiveReplayListPage(ArrayList<String> replayList, List<JsonObject> liveTickets) {
                        showLiveReplayListPage(replayList, liveTickets);
                        return true;
                    }

                    @Override
                    public boolean onShowPPTPage(Bundle bundle) {
                        mIncludeLeftContentBinding.appBar.setExpanded(true);
                        loadPPTFragment(bundle);
                        return true;
                    }
                });

        mLessonLearnTaskHelper.learnTask();
    }

    /**
     * 加载PPT阅读器
     */
    private void loadPPTFragment(Bundle bundle) {
        PPTPlayFragment fragment = new PPTPlayFragment();
        fragment.setArguments(bundle);
        FragmentUtils.replace(getSupportFragmentManager(), fragment, R.id.task_container, FRAGMENT_PPT_TAG);
    }

    private void setAppBarExpandedEnable(boolean enable) {
        // Enabled means the header scrolls away, collapses and snaps. Flag 0 pins it, which
        // showFragment uses while a page covers the content.
        if (enable) {
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) mIncludeLeftContentBinding.toolbarLayout.getLayoutParams();
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                    | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
                    | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
            mIncludeLeftContentBinding.toolbarLayout.setLayoutParams(params);
        } else {
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) mIncludeLeftContentBinding.toolbarLayout.getLayoutParams();
            params.setScrollFlags(0);
            mIncludeLeftContentBinding.toolbarLayout.setLayoutParams(params);
        }
    }

    private void setAudioDocView(boolean isShow) {
        // The document icon appears only for audio tasks, whatever the caller asks.
        isShow = isShow && getCourseType(mCurrentTask, FRAGMENT_AUDIO_TAG);
        mIncludeLeftContentBinding.iconDoc.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 跳转到商品或课程详情界面
     */
    @Override
    public void launchCourseSet(int courseSetId, int courseId) {
        // Goes to the goods page when CompatibleUtils reports support for version 17 and the
        // project is loaded; otherwise it opens the course set page.
        if (CompatibleUtils.isSupportVersion(17)
                && mPresenter.getCourseProject() != null) {
            GoodsActivity.launch(getContext(), mPresenter.getCourseProject().getGoodsId(), mPresenter.getCourseProject().getSpecsId());
            return;
        }
        CourseSetActivity.launch(CourseStudyActivity.this, courseSetId, courseId, "learn");
    }

    @Override
    public void launchClassroom(int goodsId, int specsId) {
        GoodsActivity.launch(this, goodsId, specsId);
    }

    /**
     * 监听返回键
     */
    @Override
    public void onBackPressed() {
        if (mIsFullScreen) {
            fullScreen();
            return;
        }
        setAppBarExpandedEnable(true);
        super.onBackPressed();
    }

    /**
     * 加载视频播放器
     */
    private void loadCloudVideoFragment(final CourseTaskBean task, final LessonItemBean lessonItem) {

        /**
         * 课时学习进度达到上限，则不允许进入播放界面学习
         */
        if (isJoin() && lessonItem.remainTime != null && Integer.parseInt(lessonItem.remainTime) <= 0) {
            ToastUtils.showShort(getResources().getString(R.string.lesson_had_reached_hint));
            return;
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        IVideoPlayerFragment fragment = null;

        // Outside audio mode, a cached lesson plays with -1 as the fourth argument and no player
        // callback, and network checks are skipped.
        if (!isAudioMode() && mPresenter.getCachedLesson(mCurrentTask.id) != null) {
            fragment = LessonLearnTaskHelper.createLessonVideoFragment(task, lessonItem, mPresenter.getCourseProject(),
                    isJoin(), -1, false, mIsFullScreen, isShowPlayerEnterPipView(), mIsPictureInPicture);
            fragmentTransaction.replace(R.id.task_container, (Fragment) fragment, CourseStudyActivity.FRAGMENT_VIDEO_TAG);
            fragmentTransaction.commitAllowingStateLoss();
            return;
        }
        // Off Wi-Fi with mobile playback disabled, the load waits for a dialog. Audio-enabled
        // courses offer video or audio, other courses a continue prompt. The transaction begun
        // above is committed later from those listeners, with 1 as the fourth argument.
        if (!AppUtil.isWiFiConnect(this) && !mAppService.isWatchVideoByGPRSEnabled()) {
            if (StringUtils.equals("1", mPresenter.getCourseProject().isAudioOn) && !isAudioMode()) {
                ESPlayerModeDialog.newInstance()
                        .setVideoClickListener(dialog -> {
                            dialog.dismiss();
                            selectIcAudioView(false);
                            fragmentTransaction.replace(R.id.task_container,
                                    (Fragment) LessonLearnTaskHelper.createLessonVideoFragment(task, lessonItem, mPresenter.getCourseProject(),
                                            isJoin(), 1, isAudioMode(), mIsFullScreen, isShowPlayerEnterPipView(), mIsPictureInPicture),
                                    CourseStudyActivity.FRAGMENT_VIDEO_TAG);
                            fragmentTransaction.commitAllowingStateLoss();
                        })
                        .setAudioClickListener(dialog -> {
                            dialog.dismiss();
                            loadCloudAudioFragment(mCurrentTask, mCurrentLessonItem);
                            selectIcAudioView(true);
                        })
                        .setCancelClickListener(dialog -> dialog.dismiss())
                        .show(getSupportFragmentManager(), "ESPlayerModeDialog");
            } else {
                ESAlertDialog.newInstance(null, getString(R.string.play_with_4g_info),
                        getString(R.string.goon), getString(R.string.cancel)).setConfirmListener(dialog -> {
                    dialog.dismiss();
                    fragmentTransaction.replace(R.id.task_container,
                            (Fragment) LessonLearnTaskHelper.createLessonVideoFragment(task, lessonItem, mPresenter.getCourseProject(),
                                    isJoin(), 1, isAudioMode(), mIsFullScreen, isShowPlayerEnterPipView(), mIsPictureInPicture),
                            CourseStudyActivity.FRAGMENT_VIDEO_TAG);
                    fragmentTransaction.commitAllowingStateLoss();
                }).setCancelListener(dialog -> dialog.dismiss()).show(getSupportFragmentManager(), "ESAlertDialog");
            }
        } else if (!AppUtil.isWiFiConnect(this) && mAppService.isWatchVideoByGPRSEnabled()) {
            // Off Wi-Fi with mobile playback allowed, the fourth argument is 1; on Wi-Fi it is 0.
            fragment = LessonLearnTaskHelper.createLessonVideoFragment(task, lessonItem, mPresenter.getCourseProject(),
                    isJoin(), 1, isAudioMode(), mIsFullScreen, isShowPlayerEnterPipView(), mIsPictureInPicture);
        } else {
            fragment = LessonLearnTaskHelper.createLessonVideoFragment(task, lessonItem, mPresenter.getCourseProject(),
                    isJoin(), 0, isAudioMode(), mIsFullScreen, isShowPlayerEnterPipView(), mIsPictureInPicture);
        }
        if (fragment != null) {
            // Reports the player state to the media session, which only matters once
            // picture-in-picture has created the session.
            fragment.setPlayerCallback(new ICloudPlayCallback() {
                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    // 3: 播放器已就绪
                    updatePlaybackState(playWhenReady && playbackState == 3);
                }
            });

            fragmentTransaction.replace(R.id.task_container, (Fragment) fragment, CourseStudyActivity.FRAGMENT_VIDEO_TAG);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    private boolean isShowPlayerEnterPipView() {
        // The picture-in-picture button needs device support and no markers on the task.
        return AppUtil.isSupportPictureInPicture(this) && CollectionUtils.isEmpty(mQuestionMarkers);// has question marker don't show picture button
    }

    /**
     * 加载音频播放器
     */
    private void loadCloudAudioFragment(final CourseTaskBean task, final LessonItemBean lessonItem) {
        // The document icon is shown first. Network gating matches the video loader but without a
        // mode choice: a confirm dialog off Wi-Fi when mobile playback is off, otherwise 1 off
        // Wi-Fi and 0 on Wi-Fi.
        setAudioDocView(true);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        IAudioPlayerFragment fragment = null;
        if (!AppUtil.isWiFiConnect(this) && !mAppService.isWatchVideoByGPRSEnabled()) {
            ESAlertDialog.newInstance(null, getString(R.string.play_with_4g_info),
                    getString(R.string.goon), getString(R.string.cancel)).setConfirmListener(dialog -> {
                dialog.dismiss();
                IAudioPlayerFragment audioFragment = LessonLearnTaskHelper.createLessonAudioFragment(mCourseCoverImageUrl, mPresenter.isJoin(), lessonItem, task, mPresenter.getCourseProject()
                        , 1, mIsFullScreen);
                fragmentTransaction.replace(R.id.task_container, (Fragment) audioFragment, FRAGMENT_AUDIO_TAG);
                fragmentTransaction.commitAllowingStateLoss();
            }).setCancelListener(dialog -> dialog.dismiss()).show(getSupportFragmentManager(), "ESAlertDialog");
        } else if (!AppUtil.isWiFiConnect(this) && mAppService.isWatchVideoByGPRSEnabled()) {
            fragment = LessonLearnTaskHelper.createLessonAudioFragment(mCourseCoverImageUrl, mPresenter.isJoin(), lessonItem, task, mPresenter.getCourseProject()
                    , 1, mIsFullScreen);
        } else {
            fragment = LessonLearnTaskHelper.createLessonAudioFragment(mCourseCoverImageUrl, mPresenter.isJoin(), lessonItem, task, mPresenter.getCourseProject()
                    , 0, mIsFullScreen);
        }
        if (fragment != null) {
            fragmentTransaction.replace(R.id.task_container, (Fragment) fragment, FRAGMENT_AUDIO_TAG);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    public void stopPlay() {
        // Pauses and updates progress without removing the player.
        stopPlay(false);
    }

    public void stopPlay(boolean isFinish) {
        pausePlay(isFinish, true);
    }

    /**
     * Pauses both player kinds. With isFinish set, the video fragment is also removed and an event
     * is posted; the audio fragment is only paused.
     */
    public void pausePlay(boolean isFinish, boolean isUpdate) {
        IVideoPlayerFragment iVideoPlayerFragment = (IVideoPlayerFragment) getSupportFragmentManager().findFragmentByTag(CourseStudyActivity.FRAGMENT_VIDEO_TAG);
        if (iVideoPlayerFragment != null) {
            iVideoPlayerFragment.pause(isUpdate);
            if (isFinish) {
                getSupportFragmentManager().beginTransaction()
                        .remove((Fragment) iVideoPlayerFragment)
                        .commitAllowingStateLoss();
                EventBus.getDefault().post(new MessageEvent(51));
            }
        }

        IAudioPlayerFragment iAudioPlayerFragment = (IAudioPlayerFragment) getSupportFragmentManager().findFragmentByTag(CourseStudyActivity.FRAGMENT_AUDIO_TAG);
        if (iAudioPlayerFragment != null) {
            iAudioPlayerFragment.pause(isUpdate);
        }
    }

    public void continuePlay() {
        IVideoPlayerFragment iVideoPlayerFragment = (IVideoPlayerFragment) getSupportFragmentManager().findFragmentByTag(CourseStudyActivity.FRAGMENT_VIDEO_TAG);
        if (iVideoPlayerFragment != null) {
            iVideoPlayerFragment.continuePlay();
        }
        IAudioPlayerFragment iAudioPlayerFragment = (IAudioPlayerFragment) getSupportFragmentManager().findFragmentByTag(CourseStudyActivity.FRAGMENT_AUDIO_TAG);
        if (iAudioPlayerFragment != null) {
            iAudioPlayerFragment.continuePlay();
        }
    }

    public void setVideoSeekEnable(boolean enable) {
        // Passed straight to the video fragment's seek setting; without a video fragment nothing
        // happens.
        IVideoPlayerFragment iVideoPlayerFragment = (IVideoPlayerFragment) getSupportFragmentManager().findFragmentByTag(CourseStudyActivity.FRAGMENT_VIDEO_TAG);
        if (iVideoPlayerFragment != null) {
            iVideoPlayerFragment.setSeekToDropForwardEnable(enable);
        }
    }

    public void setPlayLastPosition(int position) {
        // Takes seconds and hands milliseconds to the player; for example 45 becomes 45000.
        IVideoPlayerFragment iVideoPlayerFragment = (IVideoPlayerFragment) getSupportFragmentManager().findFragmentByTag(CourseStudyActivity.FRAGMENT_VIDEO_TAG);
        if (iVideoPlayerFragment != null) {
            iVideoPlayerFragment.setPlayLastPosition(position * 1000);
        }
    }

    public void resumeVideoPlay() {
        IVideoPlayerFragment iVideoPlayerFragment = (IVideoPlayerFragment) getSupportFragmentManager().findFragmentByTag(CourseStudyActivity.FRAGMENT_VIDEO_TAG);
        if (iVideoPlayerFragment != null) {
            iVideoPlayerFragment.play();
        }
    }

    /**
     * Pauses and stops the player service of a video or audio fragment before removal, so playback
     * does not go on after the fragment leaves. A PPT or any other fragment in the container is
     * removed without those calls.
     */
    public void clearTaskFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.task_container);
        if (fragment == null) {
            return;
        }

        if (fragment instanceof IAudioPlayerFragment) {
            ((IAudioPlayerFragment) fragment).pause();
            ((IAudioPlayerFragment) fragment).destoryService();
        }
        if (fragment instanceof IVideoPlayerFragment) {
            ((IVideoPlayerFragment) fragment).pause();
            ((IVideoPlayerFragment) fragment).destoryService();
        }
        fragmentTransaction.remove(fragment).commitAllowingStateLoss();
    }

    /**
     * 显示学习完成的对话框
     */
    private void showTaskFinishDialog(TaskEvent taskEvent) {
        // Needs the event, current task, presenter and project all present; otherwise no dialog is
        // shown.
        if (taskEvent == null || mCurrentTask == null || mPresenter == null || mPresenter.getCourseProject() == null) {
            return;
        }
        TaskFinishDialog.newInstance(taskEvent, mCurrentTask, mPresenter.getCourseProject())
                .show(getSupportFragmentManager());
    }

    /**
     * 进入画中画
     */
    private void checkEnterPiPMode() {
        // Creates the media session, then sets the window ratio from the player container when
        // both sides are measured; a 0 width or height keeps the default ratio. A toast reports
        // when the system refuses to enter picture-in-picture.
        if (!isInPictureInPictureMode()) {
            initializeMediaSession();
            PictureInPictureParams.Builder pictureInPictureParamsBuilder = new PictureInPictureParams.Builder();
            int videoWidth = mIncludeLeftContentBinding.flPlayerContainer.getWidth();
            int videoHeight = mIncludeLeftContentBinding.flPlayerContainer.getHeight();
            if (videoWidth != 0 && videoHeight != 0) {
                pictureInPictureParamsBuilder.setAspectRatio(new Rational(videoWidth, videoHeight));
            }
            if (!enterPictureInPictureMode(pictureInPictureParamsBuilder.build())) {
                showToast("画中画启动失败!");
            }
        }
    }

    private void initializeMediaSession() {
        // Created once. The session takes media buttons and transport controls and becomes the
        // activity's controller so picture-in-picture controls reach it. Play and skip are ignored
        // while markers exist, but pause always works. Skip previous/next seeks by -10 and +10.
        if (mSession != null) {
            return;
        }
        mSession = new MediaSessionCompat(this, TAG);
        mSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS |
                MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

        mSession.setActive(true);

        MediaControllerCompat.setMediaController(this, mSession.getController());

        MediaMetadataCompat metadata = new MediaMetadataCompat.Builder()
                .build();

        mSession.setMetadata(metadata);

        mSession.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public void onPlay() {
                super.onPlay();
                if (!CollectionUtils.isEmpty(mQuestionMarkers)) {
                    return;
                }
                IVideoPlayerFragment videoPlayer = getVideoPlayerFragment();
                if (videoPlayer == null) {
                    return;
                }
                if (!videoPlayer.isPlaying()) {
                    videoPlayer.play();
                }
            }

            @Override
            public void onPause() {
                super.onPause();
                IVideoPlayerFragment videoPlayer = getVideoPlayerFragment();
                if (videoPlayer == null) {
                    return;
                }
                if (videoPlayer.isPlaying()) {
                    videoPlayer.pause();
                }
            }

            @Override
            public void onSkipToPrevious() {
                super.onSkipToPrevious();
                if (!CollectionUtils.isEmpty(mQuestionMarkers)) {
                    return;
                }
                IVideoPlayerFragment videoPlayer = getVideoPlayerFragment();
                if (videoPlayer == null) {
                    return;
                }
                videoPlayer.setSeekDuration(-10);
            }

            @Override
            public void onSkipToNext() {
                super.onSkipToNext();
                if (!CollectionUtils.isEmpty(mQuestionMarkers)) {
                    return;
                }
                IVideoPlayerFragment videoPlayer = getVideoPlayerFragment();
                if (videoPlayer == null) {
                    return;
                }
                videoPlayer.setSeekDuration(10);
            }
        });

        // Starts the video if it is paused and publishes the resulting state, so the
        // picture-in-picture controls match the player.
        IVideoPlayerFragment videoPlayer = getVideoPlayerFragment();
        if (videoPlayer != null && !videoPlayer.isPlaying()) {
            videoPlayer.play();
        }
        updatePlaybackState((videoPlayer == null || !videoPlayer.isPlaying()) ? false : true);
    }

    private void updatePlaybackState(boolean isPlaying) {
        // Chooses STATE_PLAYING or STATE_PAUSED with the fixed action mask; position and queue
        // item are 0.
        updatePlaybackState(isPlaying ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED,
                MEDIA_ACTIONS, 0, 0);
    }

    private void updatePlaybackState(int state, long actions, int position, int activeQueueItemId) {
        // Does nothing before the session exists; playback speed is reported as 1.
        if (mSession != null) {
            PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder()
                    .setActions(actions)
                    .setActiveQueueItemId(activeQueueItemId)
                    .setState(state, position, 1);
            mSession.setPlaybackState(stateBuilder.build());
        }
    }

    @Override
    public boolean isInPictureInPictureMode() {
        // Returns false on devices without picture-in-picture support, so callers can check this
        // on any device.
        return AppUtil.isSupportPictureInPicture(this) && super.isInPictureInPictureMode();
    }

    @Override
    public boolean enterPictureInPictureMode(@NonNull PictureInPictureParams params) {
        // The flag is set before the call, so configuration changes during the transition skip the
        // tablet rotation rebuild in onConfigurationChanged.
        mIsPictureInPicture = true;
        return super.enterPictureInPictureMode(params);
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, @NonNull Configuration newConfig) {
        // Leaving picture-in-picture while stopped finishes the screen. Otherwise the flag and the
        // player are updated, autoplay is turned back on when leaving, and the layout is rebuilt
        // 100 ms later.
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        if (isStop && !isInPictureInPictureMode) {
            finish();
            return;
        }
        mIsPictureInPicture = isInPictureInPictureMode;
        IVideoPlayerFragment videoPlayerFragment = getVideoPlayerFragment();
        if (videoPlayerFragment != null) {
            videoPlayerFragment.setPictureInPictureMode(isInPictureInPictureMode);
            if (!isInPictureInPictureMode) {
                videoPlayerFragment.setAutoPlay(true);
            }
        }
        postDelayed(this::setFullScreenPlayView, 100);
    }

    @Override
    protected void onStart() {
        super.onStart();
        isStop = false;
        // Registered with PIPManager under the course id while visible and removed in onStop.
        PIPManager.INSTANCE.addActivity(mCourseProjectId, this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStop = true;
        PIPManager.INSTANCE.removeActivity(mCourseProjectId);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiveStickyMessage(MessageEvent eventEntity) {
        if (eventEntity.getType() == 3) {
            EventBus.getDefault().removeStickyEvent(eventEntity);
            if (mPresenter != null) {
                mPresenter.subscribe();
            }
        } else if (eventEntity.getType() == 7) {
            EventBus.getDefault().removeAllStickyEvents();
            CourseTaskBean task = (CourseTaskBean) eventEntity.getMessageBody();
            learnNextTask(task);
        } else if (eventEntity.getType() == 9) {
            // 数据需要重新加载
            mPresenter.syncLoginUserInfo();
        } else if (eventEntity.getType() == 13) {
            mIncludeLeftContentBinding.llVideoTopBar.setVisibility(View.GONE);
            setQuestionMarkerRecordViewVisible(false);
        } else if (eventEntity.getType() == 14) {
            mIncludeLeftContentBinding.llVideoTopBar.setVisibility(View.VISIBLE);
            setQuestionMarkerRecordViewVisible(true);
        } else if (eventEntity.getType() == 73) {
            mPresenter.subscribe();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackStudyVisible(MessageEvent eventEntity) {
        // Type 34 shows the back-to-study bar unless in fullscreen; type 35 hides it.
        if (eventEntity.getType() == 34) {
            if (!mIsFullScreen) {
                getBinding().llBackStudy.getRoot().setVisibility(View.VISIBLE);
            }
        } else if (eventEntity.getType() == 35) {
            getBinding().llBackStudy.getRoot().setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveSpeedRate(MessageEvent<Float> eventEntity) {
        // Type 70 carries a Float rate that goes to the active player.
        if (eventEntity.getType() == 70) {
            changePlaySpeed(eventEntity.getMessageBody());
        }
    }

    @Override
    public void onReceiveMessage(MessageEvent eventEntity) {
        // A type 1 task click plays a trial when there is no member user and the task is free, or
        // when the course allows trial viewing of cloud video. With a stored access dialog, free
        // tasks still play as trials and any other task shows the dialog. Otherwise the presenter
        // learns it.
        if (eventEntity.getType() == 1) {
            CourseTaskBean task = (CourseTaskBean) eventEntity.getMessageBody();
            // 选择学习某个任务重新加载数据
            if (eventEntity.getType() == 1) {
                if ((mPresenter.getCourseMember() == null || mPresenter.getCourseMember().user == null)
                        && task.isFree == 1) {
                    //未登录，学习试看课
                    learnTrialTask(task, mPresenter.getCourseProject());
                } else if (
                        (mPresenter.getCourseMember() == null || mPresenter.getCourseMember().user == null)
                                && task.isFree == 0
                                && mPresenter.getCourseProject().tryLookable == 1
                                && getCourseType(task, FRAGMENT_VIDEO_TAG)
                                && StringUtils.equals("cloud", task.activity.mediaStorage)
                ) {
                    //云视频免费试看
                    learnTrialTask(task, mPresenter.getCourseProject());
                } else if (mAccessHelperDialog != null && task.isFree == 1) {
                    learnTrialTask(task, mPresenter.getCourseProject());
                } else if (mAccessHelperDialog != null) {
                    mAccessHelperDialog.show();
                } else {
                    mPresenter.learnTask(task);
                }
            }
        } else if (eventEntity.getType() == 2) {
            // The body is a SparseArray with the next task at key 0 and the unlearned flag at key
            // 1.
            SparseArray messageBody = (SparseArray) eventEntity.getMessageBody();
            initNextTask((CourseTaskBean) messageBody.get(0), (boolean) messageBody.get(1));
        } else if (eventEntity.getType() == 5) {
            isPortrait = (boolean) eventEntity.getMessageBody();
            fullScreen();
        } else if (eventEntity.getType() == 52) {
            // Allowed learning hides the overlay. Denied learning pauses without a progress
            // update. Kick-previous offers continue and keeps the player; any other reason shows
            // the overlay without continue and removes the player.
            TaskLearnControl taskLearnControl = (TaskLearnControl) eventEntity.getMessageBody();
            LogUtils.dTag("lzy123", taskLearnControl.toString());
            if (taskLearnControl.isAllowLearn()) {
                hideStudyStatusView();
            } else {
                pausePlay(false, false);
                if (taskLearnControl.getDenyReason() == TaskLearnControl.DenyReason.kick_previous) {
                    showStudyStatusView(true);
                } else {
                    showStudyStatusView(false);
                    clearTaskFragment();
                }
            }
        } else if (eventEntity.getType() == 17) {
            // Reloads, drops any access dialog, and finishes back through the VIP market screen
            // when it is in the stack.
            mPresenter.subscribe();
            if (mAccessHelperDialog != null) {
                mAccessHelperDialog.dismissAllowingStateLoss();
            }
            mAccessHelperDialog = null;
            if (ActivityUtils.isActivityExistsInStack(VIPMarketActivity.class)) {
                com.weldemex.zhixiang.commonlib.utils.ActivityUtils.finishToActivity(VIPMarketActivity.class, true);
            }
        } else if (eventEntity.getType() == 64) {
            checkEnterPiPMode();
        } else if (eventEntity.getType() == 4) {
            // Ignores bodies that are not a CourseTaskBean.
            if (eventEntity.getMessageBody() == null || !(eventEntity.getMessageBody() instanceof CourseTaskBean)) {
                return;
            }
            CourseTaskBean task = (CourseTaskBean) eventEntity.getMessageBody();
            if (isShowTaskFinishButton(task)) {
                setTaskFinishButtonBackground(task);
            }
        } else if (eventEntity.getType() == 66) {
            // The finish dialog is skipped in fullscreen or picture-in-picture and needs a
            // TaskEvent body.
            if (mIsFullScreen || isInPictureInPictureMode()) {
                return;
            }
            if (eventEntity.getMessageBody() == null || !(eventEntity.getMessageBody() instanceof TaskEvent)) {
                return;
            }
            showTaskFinishDialog((TaskEvent) eventEntity.getMessageBody());
        } else if (eventEntity.getType() == 68) {
            clearTaskFragment();
        }
    }

    /**
     * 设置音频模式按钮是否选中状态
     */
    private void selectIcAudioView(boolean isSelect) {
        mIncludeLeftContentBinding.iconAudio.setSelected(isSelect);
    }

    /**
     * 是否为音频模式
     */
    private boolean isAudioMode() {
        // Audio mode needs the icon both visible and selected, so hiding the icon also turns audio
        // mode off for later loads.
        return mIncludeLeftContentBinding.iconAudio.getVisibility() == View.VISIBLE && mIncludeLeftContentBinding.iconAudio.isSelected();
    }

    /**
     * 音频课转视频课 启停图标是否显示
     *
     * @param task CourseTaskBean
     */
    private boolean isShowAudioModeView(CourseTaskBean task) {
        // Requires isAudioOn "1" on the course, a video task and no markers.
        return StringUtils.equals("1", mPresenter.getCourseProject().isAudioOn)
                && getCourseType(task, FRAGMENT_VIDEO_TAG)
                && CollectionUtils.isEmpty(mQuestionMarkers);
    }

    /**
     * 设置UI是否显示音频转视频课图标
     *
     * @param task CourseTaskBean
     */
    private void setAudioModeView(CourseTaskBean task) {
        // Deselects first, so a newly shown icon starts in video mode.
        selectIcAudioView(false);
        setAudioModeVisibility(true, task);
    }

    private void setAudioModeVisibility(boolean isShow, CourseTaskBean task) {
        // The icon can be shown only when isShowAudioModeView allows it; a false isShow always
        // hides it.
        isShow = isShow && isShowAudioModeView(task);
        mIncludeLeftContentBinding.iconAudio.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public boolean isJoin() {
        // Returns false until the presenter exists.
        if (mPresenter != null) {
            return mPresenter.isJoin();
        } else {
            return false;
        }
    }

    public CourseProject getCourseProject() {
        return mPresenter.getCourseProject();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        stopPlay();
        clearTaskFragment();
        if (mSession != null) {
            mSession.release();
            mSession = null;
        }
        if (mScreenOrientationSwitcher != null) {
            mScreenOrientationSwitcher.disable();
        }
        super.onDestroy();
        fragmentMap.clear();
        checkAppStatus();
    }

    private void checkAppStatus() {
        ViewUtils.runOnUiThreadDelayed(() -> AppUtils.setTopApp(getBaseContext()), 100L);
    }

    /**
     * 连续播放，播放下一个任务
     *
     * @param courseTaskBean 当前任务
     */

    @Override
    public void playNext(CourseTaskBean courseTaskBean) {
        // Works only with continuous play on. It finds the current task in the fresh item list,
        // ignoring a match at the last position, then looks at the first item after it that is not
        // a chapter or unit. That item plays when its type is allowed and it is unlocked;
        // otherwise a pause toast shows. For example, with [chapter, A(current), unit, B], B is
        // chosen.
        if (!mSiteService.isContinuousPlay()) {
            return;
        }
        mTaskService.getCourseItems(mCourseProjectId, ApiTokenUtils.getToken())
                .subscribe(new SimpleSubscriber<List<CourseItemBean>>(mSubscriptions) {
                    @Override
                    public void onSuccess(List<CourseItemBean> lessonItemBeans) {
                        int index = -1;
                        for (int i = 0; i < lessonItemBeans.size(); i++) {
                            if (lessonItemBeans.get(i).task != null && lessonItemBeans.get(i).task.id == courseTaskBean.id
                                    && i != (lessonItemBeans.size() - 1)) {
                                index = i;
                                break;
                            }
                        }
                        if (index == -1) {
                            return;
                        }
                        for (int i = index + 1; i < lessonItemBeans.size(); i++) {
                            if (StringUtils.equals(CourseItemType.CHAPTER.toString(), lessonItemBeans.get(i).type)
                                    || StringUtils.equals(CourseItemType.UNIT.toString(), lessonItemBeans.get(i).type)) {
                                continue;
                            }
                            CourseTaskBean task = lessonItemBeans.get(i).task;
                            if (checkPlayNextTaskType(task)
                                    && !task.lock) {
                                learnNextTask(task);
                                EventBus.getDefault().post(new MessageEvent(65));
                            } else {
                                showToast("连续播放已暂停");
                            }
                            return;
                        }
                    }
                });
    }

    private boolean checkPlayNextTaskType(CourseTaskBean courseTaskBean) {
        // In picture-in-picture only video tasks continue; otherwise video or audio.
        if (isInPictureInPictureMode()) {
            return getCourseType(courseTaskBean, FRAGMENT_VIDEO_TAG);
        }
        return getCourseType(courseTaskBean, FRAGMENT_VIDEO_TAG) || getCourseType(courseTaskBean, FRAGMENT_AUDIO_TAG);
    }

    /**
     * Posts a sticky event and an event with the task. The first TaskFragmentAllocation found
     * makes the presenter learn the task and moves its catalogue; without one nothing is learned.
     */
    public void learnNextTask(CourseTaskBean task) {
        EventBus.getDefault().postSticky(new MessageEvent(4));
        EventBus.getDefault().post(new MessageEvent(task, 6));
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TaskFragmentAllocation) {
                mPresenter.learnTask(task);
                ((TaskFragmentAllocation) fragment).finishTask(task);
                return;
            }
        }
    }

    /****************************** PIP - 弹题 *****************************************/

    @Override
    public void setQuestionMarkers(CourseTaskBean task, List<QuestionMarker> questionMarkers) {
        // Stores the list as given; initQuestionMarkersView later reads it.
        this.mQuestionMarkers = questionMarkers;
    }

    /**
     * 初始化弹题相关视图与播放状态
     */
    private void initQuestionMarkersView(List<QuestionMarker> questionMarkers, CourseTaskBean courseTask) {
        // Sets the seek rule and resume point, creates a fresh question dialog and updates the
        // record icon. With markers, the audio icon hides, and in picture-in-picture autoplay
        // stops with a toast asking to return.
        boolean isVideoSeekEnable = QuestionMarker.getIsVideoSeekEnableByQuestionMarker(questionMarkers);
        boolean isTransVideoForbidden = !courseTask.isFinished() && courseTask.isFinishConditionEnd() && courseTask.isVideoForbiddenSeek();
        setVideoSeekEnable(!isVideoSeekEnable || isTransVideoForbidden);
        setPlayLastPosition(getNextQuestionMarkerPosition());
        initPlayQuestionDialog();
        setQuestionMarkerRecordViewVisible(true);
        if (!CollectionUtils.isEmpty(questionMarkers)) { // has question marker don't show mode view
            setAudioModeVisibility(false, mCurrentTask);

            IVideoPlayerFragment videoPlayerFragment = getVideoPlayerFragment();
            if (isInPictureInPictureMode()) {
                showToast("当前是弹题视频任务，需回到学习页学习");
                if (videoPlayerFragment != null) {
                    videoPlayerFragment.setAutoPlay(false);
                }
            }
        }
    }

    private void resetQuestionMarkerView() {
        setQuestionMarkerRecordViewVisible(false);
    }

    @Override
    public void showQuestionMarkerReport(ItemReport itemReport) {
        // The dialog is created if needed, so a report can arrive before any question was shown.
        if (mPlayQuestionDialog == null) {
            initPlayQuestionDialog();
        }
        mPlayQuestionDialog.setQuestionMarkerReport(itemReport);
    }

    @Override
    public void mediaProgressUpdating(int playTime) {
        // 支持弹题功能
        if (!isQuestionMarkerSupport()) {
            return;
        }
        if (mQuestionMarkers == null || mQuestionMarkers.size() == 0) {
            return;
        }
        for (QuestionMarker markerBean : mQuestionMarkers) {
            if (markerBean.isPlayQuestionMarkerByMediaPosition(playTime)) {
                stopPlay();
                showPlayQuestionDialog(markerBean);
                return;
            }
        }
    }

    private void showQuestionMarkerRecord() {
        // Built once; its close listener resumes the video. The marker list is refreshed before
        // every show, and an already added dialog is not shown twice.
        if (CollectionUtils.isEmpty(mQuestionMarkers)) {
            return;
        }
        if (mQuestionMarkerRecordDialog == null) {
            mQuestionMarkerRecordDialog = QuestionMarkerRecordDialog.newInstance().setDialogListener(dialog -> {
                // 关闭弹题dialog ，响应播放事件
                resumeVideoPlay();
            });
        }
        mQuestionMarkerRecordDialog.setQuestionMarkers(mQuestionMarkers);
        if (!mQuestionMarkerRecordDialog.isAdded()) {
            mQuestionMarkerRecordDialog.show(getSupportFragmentManager(), "question_marker_dialog");
        }
    }

    private void showPlayQuestionDialog(QuestionMarker markerBean) {
        // In picture-in-picture no question is shown, and the video stays paused from the caller's
        // stop.
        if (mIsPictureInPicture) {
            return;
        }
        if (mPlayQuestionDialog == null) {
            initPlayQuestionDialog();
        }
        mPlayQuestionDialog.setQuestionMarker(markerBean);
        mPlayQuestionDialog.setCourseTask(mCurrentTask);
        if (!mPlayQuestionDialog.isAdded()) {
            mPlayQuestionDialog.show(getSupportFragmentManager(), "play_question_dialog");
        }
    }

    private void initPlayQuestionDialog() {
        mPlayQuestionDialog = PlayQuestionDialog.newInstance().setPlayQuestionListener(mPlayQuestionListener);
        mPlayQuestionDialog.setCourseTask(mCurrentTask);
    }

    /**
     * Returns the smallest second among unanswered markers, or 0. For example, markers at 120
     * (answered), 300 and 60 sort to [60, 300] and give 60.
     */
    public int getNextQuestionMarkerPosition() {
        if (CollectionUtils.isEmpty(mQuestionMarkers)) {
            return 0;
        }
        List<Integer> inQueueMarks = new ArrayList<>();
        for (QuestionMarker inQueue : mQuestionMarkers) {
            if (inQueue.isQuestionResponse()) {
                continue;
            }
            inQueueMarks.add(inQueue.getSecond());
        }
        Collections.sort(inQueueMarks, new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                return o1.compareTo(o2);
            }
        });
        return inQueueMarks.size() == 0 ? 0 : inQueueMarks.get(0);
    }

    private void setQuestionMarkerRecordViewVisible(boolean visible) {
        // Visible only with marker support, in fullscreen and with markers present. For example,
        // markers in normal mode keep the icon hidden.
        visible = visible && isQuestionMarkerSupport();
        visible = visible && mIsFullScreen;// 弹题功能只支持全屏
        visible = visible && !CollectionUtils.isEmpty(mQuestionMarkers); // has question marker show record view
        mIncludeLeftContentBinding.ivQuestionMarker.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private boolean isQuestionMarkerSupport() {
        // 支持弹题 功能
        return CompatibleUtils.isSupportVersion(13);
    }

    @Override
    public int getCourseId() {
        return mCourseProjectId;
    }

    @Override
    public void showCloseToast() {
        if (mPresenter.isClassroomClosed()) {
            ToastUtils.showShort("班级已关闭，无法继续学习");
        } else if (mPresenter.isCourseClosed()) {
            ToastUtils.showShort("课程已关闭，无法继续学习");
        } else {
            ToastUtils.showShort("商品已关闭，无法继续学习");
        }
    }

    private boolean getCourseType(CourseTaskBean courseTaskBean, String type) {
        // A null task matches no type.
        if (courseTaskBean == null) {
            return false;
        }
        return StringUtils.equals(courseTaskBean.type, type);
    }

    @Override
    public void showAI(String domainId, String courseName, boolean isPlanGeneration) {
        MetaData metaData = new MetaData(mCourseProjectId, courseName);
        getBinding().widgetAiFloat.setShowPrompt(!isPlanGeneration);
        String content = String.format(StringUtils.getString(R.string.ai_welcome_content), courseName);
        getBinding().widgetAiFloat.setPrompt(
                StringUtils.getString(R.string.ai_welcome_title),
                content,
                "帮我定制学习计划",
                true);
        getBinding().widgetAiFloat.setFloatType("course");
        getBinding().widgetAiFloat.setShowAccessible(true);
        getBinding().widgetAiFloat.isGeneratedStudyPlan(isPlanGeneration);
        getBinding().widgetAiFloat.setMetadata(metaData);
        getBinding().widgetAiFloat.setDomainId(domainId);
        getBinding().widgetAiFloat.setVisibility(View.VISIBLE);
        getLifecycle().addObserver(getBinding().widgetAiFloat);
    }

    @Override
    public void initJoinCourseLayout(String mode) {
    }

    @Override
    public void initLearnLayout(String mode) {
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
    }

    @Override
    public void showCacheButton(boolean visible) {
    }

    @Override
    public void showError() {
    }
}
