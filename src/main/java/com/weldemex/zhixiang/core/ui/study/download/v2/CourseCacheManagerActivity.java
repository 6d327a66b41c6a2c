/*
 * Shows one course's lessons grouped under header items and lets the user cache, pause, resume,
 * play and delete offline copies of them. The presenter delivers a map from each header to its
 * items through showCourseTasks. From that map the activity builds two header key lists, one with
 * every header and one with only headers that have cached lessons, and selectHeaderAndShowTaskData
 * filters the selected header's items into the task adapter. Ordinary lessons are downloaded
 * through LessonDownloadService and the presenter, while live replays use LiveCloudSDK together
 * with the live service's stored records and pending queue. Status changes arrive by a broadcast
 * receiver and EventBus messages and refresh rows and the free-space label. Edit mode keeps its
 * selection on the items themselves, and loading starts only after storage permission is granted.
 */
package com.weldemex.zhixiang.core.ui.study.download.v2;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.CursorWindow;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ArrayUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.calnerio.eslivesdk.LiveCloudSDK;
import com.calnerio.eslivesdk.ReplayListener;
import com.calnerio.eslivesdk.bean.ReplayInfo;
import com.weldemex.tenantsdk.TenantConfig;
import com.weldemex.tenantsdk.TenantSDK;
import com.weldemex.zhixiang.commonlib.utils.CollectionUtils;
import com.weldemex.zhixiang.commonlib.utils.EventUtilsEx;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.Member;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.download.DownloadTaskDbModel;
import com.weldemex.zhixiang.core.bean.study.download.db.CourseMemberExpiry;
import com.weldemex.zhixiang.core.bean.study.download.db.LiveCloudDownloadDB;
import com.weldemex.zhixiang.core.bean.study.task.CourseItemBean;
import com.weldemex.zhixiang.core.bean.study.task.CourseItemType;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.bean.user.User;
import com.weldemex.zhixiang.core.databinding.ActivityCourseCacheBinding;
import com.weldemex.zhixiang.core.databinding.WidgetStoragePermissionNotificationBinding;
import com.weldemex.zhixiang.core.module.app.service.AppServiceImpl;
import com.weldemex.zhixiang.core.module.app.service.IAppService;
import com.weldemex.zhixiang.core.module.study.course.service.CourseServiceImpl;
import com.weldemex.zhixiang.core.module.study.tasks.live.service.ILiveService;
import com.weldemex.zhixiang.core.module.study.tasks.live.service.LiveServiceImpl;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.module.user.dao.helper.UserHelper;
import com.weldemex.zhixiang.core.module.user.service.IUserService;
import com.weldemex.zhixiang.core.module.user.service.UserServiceImpl;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.ui.cloud.download.util.DownloadResourceTaskUtil;
import com.weldemex.zhixiang.core.ui.cloud.download.util.LiveCloudDownloadUtil;
import com.weldemex.zhixiang.core.ui.cloud.helper.CloudSupportHelper;
import com.weldemex.zhixiang.core.ui.study.course.CourseProjectActivity;
import com.weldemex.zhixiang.core.ui.study.download.receiver.DownloadStatusReceiver;
import com.weldemex.zhixiang.core.ui.study.download.v1.helper.M3U8Util;
import com.weldemex.zhixiang.core.ui.study.download.v2.adapter.CourseCacheHeaderAdapter;
import com.weldemex.zhixiang.core.ui.study.download.v2.adapter.CourseCacheManagerAdapter;
import com.weldemex.zhixiang.core.ui.study.download.v2.helper.DownloadTaskUtil;
import com.weldemex.zhixiang.core.ui.study.download.v2.helper.LessonDownloadManager;
import com.weldemex.zhixiang.core.ui.study.download.v2.service.LessonDownloadService;
import com.weldemex.zhixiang.core.ui.study.goods.GoodsActivity;
import com.weldemex.zhixiang.core.ui.user.login.LoginActivity;
import com.weldemex.zhixiang.core.ui.vip.main.VIPMarketActivity;
import com.weldemex.zhixiang.core.ui.widget.StickyHeaderDecoration;
import com.weldemex.zhixiang.core.ui.widget.dialog.ESAlertDialog;
import com.weldemex.zhixiang.core.ui.widget.dialog.PopupDialog;
import com.weldemex.zhixiang.core.ui.widget.dialog.ReplayPlayerUpdateDialog;
import com.weldemex.zhixiang.core.util.ActivityUIUtils;
import com.weldemex.zhixiang.core.util.AppUtil;
import com.weldemex.zhixiang.core.util.FixedForAppBarLayoutManager;
import com.weldemex.zhixiang.core.util.ItemClickSupport;
import com.weldemex.zhixiang.core.util.gravitysnaphelper.GravitySnapHelper;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;
import com.weldemex.zhixiang.core.util.http.SimpleSubscriber;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;

import io.reactivex.disposables.Disposable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * View half of CourseCacheManagerContract. The presenter is built in createPresenter, after the
 * course id has been read from the intent.
 */
public class CourseCacheManagerActivity extends BaseActivity<ActivityCourseCacheBinding, CourseCacheManagerPresenter> implements CourseCacheManagerContract.View {

    /**
     * Each activity instance creates its own services: user info and course-member expiry, the
     * mobile-data setting, and live replay records and their pending queue.
     */
    private final IUserService mUserService = new UserServiceImpl();
    private final IAppService mAppService = new AppServiceImpl();
    private final ILiveService mLiveService = new LiveServiceImpl();
    /**
     * Intent extra keys written by toActivity. COURSE_ID is read back in getIntentData.
     */
    public static final String COURSE_ID = "COURSE_ID";
    public static final String FROM_CACHE = "FROM_CACHE";
    private DownloadStatusReceiver mDownloadStatusReceiver;
    /**
     * Last result of mCourseTaskAdapter.getSelectNum(), refreshed in updateSelectView. It stays
     * null until the first refresh. onAllSelectClicked does nothing while x is 0, and
     * onDeleteClicked does nothing while y is 0.
     */
    private Point point;
    private CourseCacheHeaderAdapter mHeaderItemAdapter;
    /**
     * Items of the selected header after filtering. This list is what the task adapter receives,
     * and it is cleared and refilled on every selection.
     */
    private final List<CourseItemBean> valueList = new ArrayList<>();
    /**
     * Header keys currently offered in the strip, copied from one of the two lists below according
     * to isShowAll. mCurrentHeaderPosition indexes this list.
     */
    private final List<CourseItemBean> mCourseItemKeys = new ArrayList<>();
    /**
     * Every header key from the presenter's map, in the map's iteration order.
     */
    private final List<CourseItemBean> mAllCourseItemKeys = new ArrayList<>();
    /**
     * Only the header keys whose cacheNum is above zero, kept in the same order as the full list.
     */
    private final List<CourseItemBean> mSupportCacheCourseItemKeys = new ArrayList<>();
    /**
     * Starts false, so at first only cacheable headers and items are shown. onShowOrHideLesson
     * flips it.
     */
    private boolean isShowAll;
    private int mCourseId;
    /**
     * Index of the selected header in mCourseItemKeys. Reloads reuse it, and
     * calculationCurrentHeaderPosition remaps it when the key list changes.
     */
    private int mCurrentHeaderPosition = 0;
    /**
     * True only while setListViewData(true) runs. During that window selectHeaderAndShowTaskData
     * jumps to the header instead of smooth scrolling.
     */
    boolean isChangeStatus;
    /**
     * Set by calculationCurrentHeaderPosition when the remapped header keeps its index. A true
     * value suppresses the jump scroll.
     */
    private boolean isSamePosition;
    private CourseCacheManagerAdapter mCourseTaskAdapter;
    private SkeletonScreen mHeaderSkeletonScreen;
    private SkeletonScreen mTaskSkeletonScreen;
    /**
     * Header key to item list. showCourseTasks replaces it with the presenter's map.
     * deleteLessons, select-all and cache-all walk every entry, not just the visible header.
     */
    private Map<CourseItemBean, List<CourseItemBean>> mCourseItems = new LinkedHashMap<>();
    /**
     * Replay player update dialog. It is created on message 1001 and set back to null on 1003.
     */
    private ReplayPlayerUpdateDialog dialog;
    /**
     * Static so the EventBus handler can show the update dialog. It is assigned in initView.
     */
    private static FragmentManager mFragmentManager;
    private GravitySnapHelper mGravitySnapHelper;
    private Disposable mDisposable;

    /**
     * Starts this screen for one course. The context is used as given and no task flags are added
     * to the intent.
     */
    public static void toActivity(Context context, int courseId, boolean fromCache) {
        Intent intent = new Intent(context, CourseCacheManagerActivity.class);
        intent.putExtra(COURSE_ID, courseId);
        intent.putExtra(FROM_CACHE, fromCache);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate returns, so only cursor windows created afterwards can get the
        // larger size. The field is static, so the change affects the whole process.
        setWindowCursor();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Created and registered only once per instance, so repeated onResume calls do not
        // register twice. The receiver stays registered through pauses until onDestroy.
        if (null == mDownloadStatusReceiver) {
            mDownloadStatusReceiver = new DownloadStatusReceiver(intent -> {
                // A missing lessonId reads as 0, and the whole update is then skipped.
                final int lessonId = intent.getIntExtra("lessonId", 0);
                // A missing status reads as NONE, which also triggers the header reload further
                // down.
                int status = intent.getIntExtra("status", DownloadTaskUtil.NONE);
                LogUtils.d("mDownloadStatusReceiver:" + status);
                if (0 != lessonId) {
                    if (status == DownloadTaskUtil.PAUSE) {
                        showToast(getString(R.string.label_download_pause));
                    }
                    if (status == DownloadTaskUtil.ERROR) {
                        showToast(getString(R.string.label_download_error));
                    }
                    // The stored model is queried with the ALL filter from the store matching the
                    // active player support, so the row reflects whatever model is stored. That
                    // model may be null.
                    DownloadTaskDbModel downloadTaskDbModel = null;
                    if (CloudSupportHelper.isSupportPasSCloudPlayer()) {
                        downloadTaskDbModel = DownloadResourceTaskUtil.queryM3U8Model(mUserService.getUserInfo().id, lessonId, DownloadTaskUtil.ALL);
                    } else {
                        downloadTaskDbModel = DownloadTaskUtil.queryM3U8Model(mUserService.getUserInfo().id, lessonId, DownloadTaskUtil.ALL);
                    }
                    if (mCourseTaskAdapter != null) {
                        updateListViewItemStatus(lessonId, downloadTaskDbModel);
                    }
                    // On NONE or WAIT the current header is rebuilt. Passing check=false forces
                    // the rebuild even though the position has not changed.
                    if ((status == DownloadTaskUtil.NONE || status == DownloadTaskUtil.WAIT) && mHeaderItemAdapter != null) {
                        selectHeaderAndShowTaskData(mCurrentHeaderPosition, false, false);
                    }
                    // Free space is refreshed only when a model with a positive media id has
                    // reached FINISH.
                    if (downloadTaskDbModel != null && downloadTaskDbModel.mediaId > 0 && downloadTaskDbModel.status == DownloadTaskUtil.FINISH) {
                        mPresenter.getFreeSpaceInfo();
                    }
                }
            });
            // Only broadcasts with this exact action string reach the receiver.
            registerReceiver(mDownloadStatusReceiver, new IntentFilter("android.intent.action.DOWNLOAD_STATUS"));
        }
    }

    @Override
    protected void onDestroy() {
        if (null != mDownloadStatusReceiver) {
            // Unregistered before super.onDestroy, and the field is nulled so that the null guard
            // in onResume still matches the registration state.
            unregisterReceiver(mDownloadStatusReceiver);
            mDownloadStatusReceiver = null;
        }
        super.onDestroy();
        if (null != mDisposable) {
            mDisposable.dispose();
        }
    }

    private void getIntentData() {
        Intent data = getIntent();
        // The course id defaults to 0 when the extra is missing. The presenter then receives 0.
        mCourseId = data.getIntExtra(COURSE_ID, 0);
    }

    @Override
    protected CourseCacheManagerPresenter createPresenter() {
        // Must run first, because the presenter constructor needs mCourseId and createPresenter is
        // the first place this activity reads it.
        getIntentData();
        return new CourseCacheManagerPresenter(this, mCourseId);
    }

    @Override
    protected void initView() {
        initToolBar(R.string.label_download_manager_title);
        // Stored for onLiveCloudUpdatePlayerMessage, which shows the update dialog through it.
        mFragmentManager = getSupportFragmentManager();
        mHeaderItemAdapter = new CourseCacheHeaderAdapter(this);
        LinearLayoutManager headerLinearLayoutManager = new LinearLayoutManager(CourseCacheManagerActivity.this);
        headerLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        getBinding().rvHeader.setLayoutManager(headerLinearLayoutManager);
        mCourseTaskAdapter = new CourseCacheManagerAdapter(this);
        FixedForAppBarLayoutManager taskLinearLayoutManager = new FixedForAppBarLayoutManager(CourseCacheManagerActivity.this);
        getBinding().rvTasks.setLayoutManager(taskLinearLayoutManager);
        // Sticky section headers are drawn from the task adapter's own data.
        getBinding().rvTasks.addItemDecoration(new StickyHeaderDecoration(mCourseTaskAdapter));
        // Ignored while the list is empty. toggleEditMode returns the new mode, and that value
        // chooses which toolbar state to show.
        getBinding().tvEdit.setOnClickListener(v -> {
            if (Objects.isNull(mCourseTaskAdapter)) {
                return;
            }
            if (CollectionUtils.isEmpty(mCourseTaskAdapter.getData())) {
                return;
            }
            boolean editMode = mCourseTaskAdapter.toggleEditMode();
            if (editMode) {
                showEditModeView();
            } else {
                hideEditModeView();
            }
        });
        // Placeholder rows stay visible until showCourseTasks hides both screens. The header strip
        // shows five placeholder cells.
        mHeaderSkeletonScreen = Skeleton.bind(getBinding().rvHeader)
                .adapter(mHeaderItemAdapter)
                .count(5)
                .load(R.layout.item_skeleton_task_header)
                .show();
        mTaskSkeletonScreen = Skeleton.bind(getBinding().rvTasks)
                .adapter(mCourseTaskAdapter)
                .load(R.layout.item_skeleton_task_item)
                .show();
        // Sets the show or hide label for the starting isShowAll value before any data arrives.
        changeShowLessonStatusView();
        initEvent();
        // Loading is started from the permission callback, so the list stays on placeholders until
        // access is granted.
        checkSDPermission();
    }

    /**
     * Raises the static CursorWindow size through reflection. 1024 * 1024 * 10 gives 10,485,760
     * bytes. If the field is missing or not writable, the exception is only logged and the default
     * size stays.
     */
    private void setWindowCursor() {
        try {
            final int windowSize = 1024 * 1024 * 10;
            Field field = CursorWindow.class.getDeclaredField("sCursorWindowSize");
            field.setAccessible(true);
            field.set(null, windowSize);
        } catch (Exception e) {
            LogUtils.d("WindowCursor", e.getMessage());
        }
    }

    @Override
    protected void loadData() {
        // Fetches the user's membership of this course and stores the result as a local
        // CourseMemberExpiry record. checkCourseMemberExpiry later reads that record without the
        // network.
        super.loadData();
        mUserService.getCourseMember(mCourseId)
                .doOnError(throwable -> {
                    CourseMemberExpiry courseMemberExpiry = mUserService.getCourseMemberExpiry(mCourseId);
                    if (Objects.isNull(courseMemberExpiry)) {
                        courseMemberExpiry = new CourseMemberExpiry();
                        courseMemberExpiry.setUserId(UserHelper.getUserId());
                        courseMemberExpiry.setCourseId(mCourseId);
                        courseMemberExpiry.setStatus(1);
                    }
                    mUserService.saveUserCourseMemberExpiry(courseMemberExpiry);
                    checkCourseMemberExpiry();
                }).subscribe(new SimpleSubscriber<Member>(mSubscriptions) {
            @Override
            public void onSuccess(Member member) {
                // On success, the record gets user and course id when new, takes status and
                // deadline from member.expire, and falls back to status 1 when there is no expire
                // data.
                CourseMemberExpiry courseMemberExpiry = mUserService.getCourseMemberExpiry(mCourseId);
                if (Objects.isNull(courseMemberExpiry)) {
                    courseMemberExpiry = new CourseMemberExpiry();
                    courseMemberExpiry.setUserId(UserHelper.getUserId());
                    courseMemberExpiry.setCourseId(mCourseId);
                }
                if (Objects.nonNull(member) && Objects.nonNull(member.expire)) {
                    courseMemberExpiry.setStatus(member.expire.status);
                    courseMemberExpiry.setDeadline(member.expire.deadline);
                } else {
                    courseMemberExpiry.setStatus(1);
                }
                mUserService.saveUserCourseMemberExpiry(courseMemberExpiry);
            }
        });
    }

    /**
     * Returns true, marks the stored record with status 0 and shows a non-cancelable alert when
     * the record reports isExpired. Returns false when there is no record or it has not expired.
     * Callers stop their action on true.
     */
    private boolean checkCourseMemberExpiry() {
        CourseMemberExpiry courseMemberExpiry = mUserService.getCourseMemberExpiry(mCourseId);
        if (Objects.nonNull(courseMemberExpiry) && courseMemberExpiry.isExpired()) {
            courseMemberExpiry.setStatus(0);
            mUserService.saveUserCourseMemberExpiry(courseMemberExpiry);
            ESAlertDialog.newInstance(null, getString(R.string.label_course_member_expiry_tips), getString(R.string.confirm), "")
                    .setDialogCancelable(false)
                    .setConfirmListener(fragment -> fragment.dismiss())
                    .show(getSupportFragmentManager(), "esAlertDialog");
            return true;
        }
        return false;
    }

    private void checkSDPermission() {
        // A notice banner is attached over the screen during the permission request. Both outcomes
        // hide it again.
        WidgetStoragePermissionNotificationBinding binding = WidgetStoragePermissionNotificationBinding.inflate(LayoutInflater.from(this));
        binding.tvContent.setText("为了帮您实现缓存查看和下载等功能。");
        ActivityUIUtils.attachAndFill(binding.getRoot());
        PermissionUtils.permission("STORAGE")
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        binding.getRoot().setVisibility(View.GONE);
                        // Presenter loading and the free-space query both start only here, after
                        // access is granted.
                        mPresenter.subscribe();
                        mPresenter.getFreeSpaceInfo();
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        binding.getRoot().setVisibility(View.GONE);
                        showToast("请先同意SD卡读写权限再试～");
                    }
                }).request();
    }

    /**
     * updateSelectView runs first so that point is current. The delete button is then tinted by
     * whether getSelectNum().x is above zero.
     */
    private void showEditModeView() {
        updateSelectView();
        getBinding().tvEdit.setText(getResources().getString(R.string.cancel));
        getBinding().tvFunctionBtn.setText(R.string.delete);
        if (mCourseTaskAdapter.getSelectNum().x > 0) {
            getBinding().tvFunctionBtn.setBackgroundColor(getResources().getColor(R.color.course_cache_delete));
        } else {
            getBinding().tvFunctionBtn.setBackgroundColor(getResources().getColor(R.color.course_task_header_content));
        }
    }

    /**
     * Restores the cache-all button and hides every selection control. It is used when leaving
     * edit mode.
     */
    private void hideEditModeView() {
        getBinding().tvEdit.setText(getResources().getString(R.string.edit));
        getBinding().tvFunctionBtn.setText(R.string.cache_all);
        getBinding().tvFunctionBtn.setBackgroundColor(getResources().getColor(R.color.main_color));
        getBinding().ivAllSelected.setVisibility(View.INVISIBLE);
        getBinding().tvSelectedNum.setVisibility(View.INVISIBLE);
        getBinding().tvAllSelectedText.setVisibility(View.INVISIBLE);
        getBinding().tvFunctionBtn.setEnabled(true);
    }

    private void initEvent() {
        // Header items snap to the start edge, and the snap listener does nothing.
        int snapedPosition = Gravity.START;
        mGravitySnapHelper = new GravitySnapHelper(snapedPosition, true, isChangeScroll -> {
        });
        mGravitySnapHelper.attachToRecyclerView(getBinding().rvHeader);
        mHeaderItemAdapter.setOnItemClickListener((v, position) -> {
            // Taps past the map's size are dropped. check=true makes a tap on the already selected
            // header do nothing, and scroll=true smooth scrolls to the tapped one.
            if (mCourseItems.size() > position) {
                selectHeaderAndShowTaskData(position, true, true);
            }
        });

        ItemClickSupport.addTo(getBinding().rvTasks).setOnItemClickListener((recyclerView, position, v) -> {
            // Repeat taps within 100 ms and a NO_POSITION (-1) index are ignored.
            if (EventUtilsEx.isFastClick(v, 100L) || position < 0) {
                return;
            }
            // The expiry check is skipped in edit mode, so cached lessons can still be selected
            // for deletion after membership ends.
            if (!mCourseTaskAdapter.isEditMode()) {
                if (checkCourseMemberExpiry()) {
                    return;
                }
            }
            int viewType = mCourseTaskAdapter.getItemViewType(position);
            // Only rows of view type 2 lead to any action here.
            if (viewType != 2) {
                return;
            }
            CourseItemBean item = mCourseTaskAdapter.getItem(position);
            if (item == null || !item.supportCache) {
                return;
            }
            if (item.task.lock) {
                showToast(getString(R.string.lesson_task_lock));
                return;
            }
            // In edit mode a tap toggles the row's selection instead of downloading or playing.
            if (mCourseTaskAdapter.isEditMode() && item.supportCache) {
                mCourseTaskAdapter.selectItem(position);
                updateSelectView();
                return;
            }
            // record runs before downloadOrWatch because it reads the current status to choose
            // Start, Pause or Resume. After downloadOrWatch changes that status, the event would
            // be chosen wrongly.
            record(item);
            downloadOrWatch(item);
        });
        getBinding().ivAllSelected.setOnClickListener(v -> onAllSelectClicked());
        getBinding().tvAllSelectedText.setOnClickListener(v -> onAllSelectClicked());
        // In edit mode this button deletes. Otherwise it caches all: every header is walked, not
        // only the visible one, and lesson items that support caching and pass isNeedCache are
        // started.
        getBinding().tvFunctionBtn.setOnClickListener(v -> {
            if (mCourseTaskAdapter.isEditMode()) {
                onDeleteClicked();
            } else {
                if (checkCourseMemberExpiry()) {
                    return;
                }
                for (final Entry<CourseItemBean, List<CourseItemBean>> entry : mCourseItems.entrySet()) {
                    for (final CourseItemBean item : entry.getValue()) {
                        if (item.task == null || !StringUtils.equals("lesson", item.task.mode) || !item.supportCache) {
                            continue;
                        }
                        // isNeedCache keeps running, waiting and finished tasks out. Otherwise
                        // downloadOrWatch would pause a running download or open playback.
                        if (isNeedCache(item.task)) {
                            downloadOrWatch(item);
                        }
                    }
                }
            }
        });
    }

    /**
     * Sends a LessonOfflineDownload analytics event through TenantSDK that matches what the click
     * is about to do. Any exception is logged and swallowed, so the caller still goes on to
     * downloadOrWatch.
     */
    private void record(CourseItemBean item) {
        try {
            if (item.task.isLiveCloudTask()) {
                LiveCloudDownloadDB liveCloud = new LiveServiceImpl().getLiveCloud(item.task.id);
                // A live replay with no record, or with one of these three statuses, is recorded as
                // a new start.
                int[] array = {ReplayInfo.Status.NONE.ordinal(), ReplayInfo.Status.PENDING.ordinal(), ReplayInfo.Status.ERROR.ordinal()};
                if (liveCloud == null || ArrayUtils.contains(array, liveCloud.status)) {
                    TenantSDK.record(new TenantConfig.Builder()
                            .withType("LessonOfflineDownload")
                            .withEvent("Start")
                            .withCourse(mPresenter.getCourseInfo().displayedTitle)
                            .withLesson(item.title)
                            .withDiskFree(AppUtil.getPhoneSpace())
                            .build());
                } else if (liveCloud.status == ReplayInfo.Status.PAUSE.ordinal()) {
                    TenantSDK.record(new TenantConfig.Builder()
                            .withType("LessonOfflineDownload")
                            .withEvent("Resume")
                            .withCourse(mPresenter.getCourseInfo().displayedTitle)
                            .withLesson(item.title)
                            .build());
                } else if (liveCloud.status == ReplayInfo.Status.DOWNLOADING.ordinal()) {
                    TenantSDK.record(new TenantConfig.Builder()
                            .withType("LessonOfflineDownload")
                            .withEvent("Pause")
                            .withCourse(mPresenter.getCourseInfo().displayedTitle)
                            .withLesson(item.title)
                            .build());
                }
            } else {
                // Ordinary lessons map NONE or WAIT to Start with free disk space, DOWNING to
                // Pause and PAUSE to Resume. Any other status records nothing. The status comes
                // from the adapter's parseDownloadStatus.
                int status = mCourseTaskAdapter.parseDownloadStatus(item.task);
                if (status == DownloadTaskUtil.NONE || status == DownloadTaskUtil.WAIT) {
                    TenantSDK.record(new TenantConfig.Builder()
                            .withType("LessonOfflineDownload")
                            .withEvent("Start")
                            .withCourse(mPresenter.getCourseInfo().displayedTitle)
                            .withLesson(item.title)
                            .withDiskFree(AppUtil.getPhoneSpace())
                            .build());
                } else if (status == DownloadTaskUtil.DOWNING) {
                    TenantSDK.record(new TenantConfig.Builder()
                            .withType("LessonOfflineDownload")
                            .withEvent("Pause")
                            .withCourse(mPresenter.getCourseInfo().displayedTitle)
                            .withLesson(item.title)
                            .build());
                } else if (status == DownloadTaskUtil.PAUSE) {
                    TenantSDK.record(new TenantConfig.Builder()
                            .withType("LessonOfflineDownload")
                            .withEvent("Resume")
                            .withCourse(mPresenter.getCourseInfo().displayedTitle)
                            .withLesson(item.title)
                            .build());
                }
            }
        } catch (Exception e) {
            LogUtils.d(TAG, "record: " + e.getMessage());
        }
    }

    /**
     * A click first asks the running service to pause the task. Only if that returns false does it
     * go on: a stored model with status 1 goes to a membership check before playback, a task that
     * is not a downloadable live replay goes to the network check, and a live replay moves through
     * its stored state.
     */
    private void downloadOrWatch(CourseItemBean item) {
        LessonDownloadService service = LessonDownloadService.getService();
        if (service == null || !service.pauseDownloadTask(item.task.id)) {
            if (null != item.task && null != item.task.m3u8Model && item.task.m3u8Model.status == 1) {
                // The answer arrives in setCourseMember or setCourseMemberError, and both can end
                // in watchCacheLesson.
                mPresenter.getCourseMember(mCourseId, item.task.id);
            } else if (item.task == null || !item.task.isLiveCloudTaskCanBeDownload()) {
                checkWifiConnect(item);
            } else {
                User userInfo = mUserService.getUserInfo();
                // The SDK object is keyed by task id and built anew on each click. Its replay
                // listener does nothing.
                LiveCloudSDK liveCloudSDK = new LiveCloudSDK.Builder()
                        .setUsername(userInfo.nickname)
                        .setUserId("" + userInfo.id)
                        .setVideoProtect(mPresenter.isVideoProtect())
                        .setKey("" + item.task.id)
                        .setReplayListener(new ReplayListener() {
                        })
                        .build();
                LiveCloudDownloadDB liveCloudDownloadDB = mLiveService.getLiveCloud(item.task.id);
                // With no stored record, a full queue only saves a pending entry and the task
                // model. Otherwise a DOWNLOADING record is saved and the download starts through
                // checkWifiConnect. In both cases the header and the row are reloaded.
                if (liveCloudDownloadDB == null) {
                    if (mLiveService.isLiveTaskPendingMax()) {
                        // getLiveId must parse as an int, or Integer.parseInt throws
                        // NumberFormatException here and in the branches below.
                        mLiveService.putOnLiveTaskPending(item.task.id, mCourseId, Integer.parseInt(item.task.getLiveId()));
                        LiveCloudDownloadUtil.saveDownloadTaskModel(item.task.id, mUserService.getUserInfo().id, mCourseId);
                    } else {
                        mLiveService.saveLiveCloud(item.task.id, mCourseId, Integer.parseInt(item.task.getLiveId()), 0, 0, ReplayInfo.Status.DOWNLOADING.ordinal());
                        LiveCloudDownloadUtil.saveDownloadTaskModel(item.task.id, mUserService.getUserInfo().id, mCourseId);
                        checkWifiConnect(item);
                    }
                    selectHeaderAndShowTaskData(mCurrentHeaderPosition, false, true);
                    mCourseTaskAdapter.updateDownloadStatus(mLiveService.getLiveCloud(item.task.id));
                    return;
                }
                if (liveCloudDownloadDB.isCompleted()) {
                    liveCloudSDK.playOfflineReplay(this);
                    return;
                }
                // A running replay is set to PAUSE with its counts kept, its fetch is cancelled,
                // and startLatestTask then promotes the newest pending task into the freed slot.
                if (liveCloudDownloadDB.isDownloading() && item.task.liveTask != null) {
                    mLiveService.updateLiveCloud(item.task.id, mCourseId, item.task.liveTask.liveId, liveCloudDownloadDB.totalNum, liveCloudDownloadDB.downNum, ReplayInfo.Status.PAUSE.ordinal());
                    liveCloudDownloadDB = mLiveService.getLiveCloud(item.task.id);
                    mCourseTaskAdapter.updateDownloadStatus(liveCloudDownloadDB);
                    liveCloudSDK.cancelFetchReplay();
                    startLatestTask();
                    return;
                }
                if (liveCloudDownloadDB.isPause()) {
                    // 暂停状态下，等待队列已满则进入等待，否则继续下载
                    if (mLiveService.isLiveTaskPendingMax()) {
                        mLiveService.putOnLiveTaskPending(item.task.id, mCourseId, Integer.parseInt(item.task.getLiveId()));
                    } else {
                        // Resuming keeps totalNum and downNum, so the progress shown continues
                        // from where it stopped.
                        mLiveService.updateLiveCloud(item.task.id, mCourseId, Integer.parseInt(item.task.getLiveId()), liveCloudDownloadDB.totalNum, liveCloudDownloadDB.downNum, ReplayInfo.Status.DOWNLOADING.ordinal());
                        checkWifiConnect(item);
                    }
                    liveCloudDownloadDB = mLiveService.getLiveCloud(item.task.id);
                    mCourseTaskAdapter.updateDownloadStatus(liveCloudDownloadDB);
                } else if (liveCloudDownloadDB.isPending()) {
                    // A click on a pending replay sets it to PAUSE with its counts kept. No
                    // download starts.
                    mLiveService.updateLiveCloud(item.task.id, mCourseId, Integer.parseInt(item.task.getLiveId()), liveCloudDownloadDB.totalNum, liveCloudDownloadDB.downNum, ReplayInfo.Status.PAUSE.ordinal());
                    liveCloudDownloadDB = mLiveService.getLiveCloud(item.task.id);
                    mCourseTaskAdapter.updateDownloadStatus(liveCloudDownloadDB);
                }
            }
        }
    }

    @Override
    public void setCourseMember(int lessonId, Member member) {
        // With no user in the membership, the rejoin dialog loads the course, opens its goods page
        // and closes this screen.
        if (member.user == null) {
            showDialog(R.string.course_exit_and_rejoin_dialog, R.string.rejoin, dialog -> {
                dialog.dismiss();
                new CourseServiceImpl().getCourse(mCourseId, ApiTokenUtils.getToken())
                        .subscribe(new BaseSubscriber<CourseProject>(mSubscriptions, true) {
                            @Override
                            public void onStart() {
                                super.onStart();
                                CourseCacheManagerActivity.this.showLoadingDialog();
                            }

                            @Override
                            public void onNext(CourseProject courseProject) {
                                GoodsActivity.launch(CourseCacheManagerActivity.this, courseProject.getGoodsId(), 0);
                                CourseCacheManagerActivity.this.finish();
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                CourseCacheManagerActivity.this.dismissLoadingDialog();
                                // finish is called from onFinish as well as from onNext.
                                CourseCacheManagerActivity.this.finish();
                            }
                        });
            });
        } else {
            switch (member.access.code) {
                case "course.expired":
                    showDialog(R.string.course_date_limit, R.string.rejoin, dialog -> {
                        dialog.dismiss();
                        CourseProjectActivity.launch(CourseCacheManagerActivity.this, mCourseId, 0);
                    });
                    break;
                case "vip.member_expired":
                    showDialog(R.string.course_member_vip_expired_dialog, R.string.vip_renewal_fee, dialog -> {
                        dialog.dismiss();
                        // Both VIP cases send a logged-out user to login and a logged-in user to
                        // the VIP market.
                        if (!UserHelper.isLogin()) {
                            LoginActivity.startLogin(CourseCacheManagerActivity.this);
                        } else {
                            VIPMarketActivity.launch(CourseCacheManagerActivity.this);
                        }
                    });
                    break;
                case "vip.not_member":
                    showDialog(R.string.course_member_vip_not_yet_dialog, R.string.confirm, dialog -> {
                        dialog.dismiss();
                        if (!UserHelper.isLogin()) {
                            LoginActivity.startLogin(CourseCacheManagerActivity.this);
                        } else {
                            VIPMarketActivity.launch(CourseCacheManagerActivity.this);
                        }
                    });
                    break;
                case "member.expired":
                    showDialog(R.string.course_date_limit_and_rejoin, R.string.rejoin, dialog -> {
                        dialog.dismiss();
                        // 加入课程
                        CourseProjectActivity.launch(CourseCacheManagerActivity.this, mCourseId, 0);
                    });
                    break;
                default:
                    // Any access code not listed above, whatever its value, plays the cached
                    // lesson.
                    LessonDownloadManager.watchCacheLesson(CourseCacheManagerActivity.this, lessonId);
            }
        }
    }

    @Override
    public void setCourseMemberError(int lessonId, String message) {
        // If the membership lookup fails, the cached lesson is played anyway.
        LessonDownloadManager.watchCacheLesson(CourseCacheManagerActivity.this, lessonId);
    }

    /**
     * Both arguments are string resource ids. The cancel button only dismisses the dialog.
     */
    private void showDialog(int message, int confirm, final ESAlertDialog.DialogButtonClickListener confirmListener) {
        ESAlertDialog.newInstance(null, getString(message), getString(confirm), getString(R.string.cancel))
                .setConfirmListener(confirmListener)
                .setCancelListener(fragment -> fragment.dismiss())
                .show(getSupportFragmentManager(), "ESAlertDialog");
    }

    /**
     * With no network, it shows a toast and stops. On Wi-Fi, or when mobile-data video is enabled
     * in settings, the download starts at once. Otherwise a confirm dialog appears, and only the
     * choice value 2 starts the download.
     */
    private void checkWifiConnect(final CourseItemBean item) {
        if (!AppUtil.isNetAvailable(CourseCacheManagerActivity.this)) {
            ToastUtils.showLong(R.string.label_chek_network_try_again);
            return;
        }
        if (AppUtil.isWiFiConnect(CourseCacheManagerActivity.this) || mAppService.isWatchVideoByGPRSEnabled()) {
            mPresenter.download(item, 2);
        } else {
            PopupDialog downloadDialog = PopupDialog.createMuilt(this,
                    getString(R.string.notification),
                    getString(R.string.play_with_4g_info),
                    i -> {
                        if (i == 2) {
                            mPresenter.download(item, 2);
                        }
                    });
            downloadDialog.setOkText(getString(R.string.yes));
            downloadDialog.setCancelText(getString(R.string.no));
            downloadDialog.setCanceledOnTouchOutside(false);
            downloadDialog.show();
        }
    }

    @Override
    public void updateListViewItemStatus(int lessonId, DownloadTaskDbModel downloadTaskDbModel) {
        // Also called by the presenter through the view contract, so every row update goes through
        // the adapter's updateDownloadStatus.
        mCourseTaskAdapter.updateDownloadStatus(lessonId, downloadTaskDbModel);
    }

    @Override
    public void showCourseTasks(Map<CourseItemBean, List<CourseItemBean>> courseTasks) {
        // Keys are added in the map's iteration order, so header positions follow the presenter's
        // ordering.
        mCourseItems = courseTasks;
        for (Entry<CourseItemBean, List<CourseItemBean>> entry : mCourseItems.entrySet()) {
            mAllCourseItemKeys.add(entry.getKey());
            if (entry.getKey().cacheNum > 0) {
                mSupportCacheCourseItemKeys.add(entry.getKey());
            }
        }
        setListViewData(false);
        mHeaderSkeletonScreen.hide();
        mTaskSkeletonScreen.hide();
    }

    /**
     * Rebuilds the header key list for the current isShowAll value and switches between the empty
     * layout and the list. The argument marks a show or hide toggle, so the selection jumps
     * instead of smooth scrolling.
     */
    private void setListViewData(boolean isChangeScroll) {
        isChangeStatus = isChangeScroll;
        mCourseItemKeys.clear();
        if (isShowAll) {
            mCourseItemKeys.addAll(mAllCourseItemKeys);
        } else {
            mCourseItemKeys.addAll(mSupportCacheCourseItemKeys);
        }
        // The empty layout also appears when keys exist but none has cacheNum above zero. For
        // example, with isShowAll true and every header at cacheNum 0, the list is hidden.
        if (mCourseItemKeys.size() == 0 || !haveCacheLesson()) {
            getBinding().tvContent.setVisibility(View.GONE);
            getBinding().rvHeader.setVisibility(View.GONE);
            getBinding().rvTasks.setVisibility(View.GONE);
            getBinding().tvEdit.setVisibility(View.GONE);
            getBinding().tvFreeSpace.setVisibility(View.GONE);
            getBinding().includeLlEmpty.getRoot().setVisibility(View.VISIBLE);
        } else {
            getBinding().includeLlEmpty.getRoot().setVisibility(View.GONE);
            // The header adapter receives the keys only in this branch. Without any header whose
            // isExist is 1, a single key hides the strip and shows the tvContent summary instead.
            if (isExistUnitOrChapter(mCourseItems)) {
                getBinding().rvHeader.setVisibility(View.VISIBLE);
                mHeaderItemAdapter.setData(mCourseItemKeys);
            } else {
                if (mCourseItemKeys.size() == 1) {
                    getBinding().rvHeader.setVisibility(View.GONE);
                    getBinding().tvContent.setVisibility(View.VISIBLE);
                } else {
                    getBinding().rvHeader.setVisibility(View.VISIBLE);
                    getBinding().tvContent.setVisibility(View.GONE);
                }
            }

            getBinding().rvTasks.setVisibility(View.VISIBLE);
            // check=false so the current index is re-applied even when it has not changed.
            selectHeaderAndShowTaskData(mCurrentHeaderPosition, false, false);
        }

        // Cleared so later selections go back to normal scrolling.
        isChangeStatus = false;
    }

    /**
     * Returns true as soon as any shown key has cacheNum above zero. When isShowAll is false,
     * every shown key qualifies, so the result is true whenever the list is not empty.
     */
    private boolean haveCacheLesson() {
        for (CourseItemBean keyCourseItem : mCourseItemKeys) {
            if (keyCourseItem.cacheNum > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true if any header key has isExist equal to 1, and false for an empty map.
     */
    private boolean isExistUnitOrChapter(Map<CourseItemBean, List<CourseItemBean>> courseTasks) {
        if (courseTasks.size() > 0) {
            for (Entry<CourseItemBean, List<CourseItemBean>> entry : courseTasks.entrySet()) {
                if (entry.getKey().isExist == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * position must be a valid index into mCourseItemKeys, because get throws otherwise. With
     * check=true, selecting the current header returns at once, and with an empty map nothing
     * changes.
     */
    private void selectHeaderAndShowTaskData(int position, boolean scroll, boolean check) {
        if (check) {
            if (position == mCurrentHeaderPosition) {
                return;
            }
        }
        mCurrentHeaderPosition = position;
        if (mCourseItems.size() > 0) {
            valueList.clear();
            CourseItemBean itemBean = mCourseItemKeys.get(mCurrentHeaderPosition);
            List<CourseItemBean> itemValue = mCourseItems.get(itemBean);
            // Lets the presenter refresh the local download status on these items before they are
            // filtered and bound.
            mPresenter.loadLocalLessonStatus(itemBean, itemValue);
            if (isShowAll) {
                valueList.addAll(itemValue);
            } else {
                // A unit is kept if any lesson under it supports caching, and any other item is
                // kept only if it supports caching itself. For example, a unit with lessons
                // [false, true] stays, and a lesson with false is dropped.
                for (CourseItemBean item : itemValue) {
                    if (StringUtils.equals(CourseItemType.UNIT.toString(), item.type)) {
                        for (CourseItemBean unitLessonItem : item.unitLessonList) {
                            if (unitLessonItem.supportCache) {
                                valueList.add(item);
                                break;
                            }
                        }
                    } else if (item.supportCache) {
                        valueList.add(item);
                    }
                }
            }
            mCourseTaskAdapter.setData(valueList);
            mHeaderItemAdapter.setSelectItem(mCurrentHeaderPosition);
            // After a show or hide toggle that moved the index, the strip jumps to the header and
            // is nudged 40 px. A header tap smooth scrolls, and any other reload does not scroll.
            if (isChangeStatus && !isSamePosition) {
                mGravitySnapHelper.scrollToPosition(mCurrentHeaderPosition);
                getBinding().rvHeader.smoothScrollBy(40, 0);
            } else if (scroll) {
                mGravitySnapHelper.smoothScrollToPosition(mCurrentHeaderPosition);
            }
            // The summary text is refreshed only while it is visible, which is the single-header
            // layout.
            if (getBinding().tvContent.getVisibility() == View.VISIBLE) {
                getBinding().tvContent.setText(mHeaderItemAdapter.getContent(itemBean, 0));
            }
            updateSelectView();
        }
    }

    /**
     * Looks only at lesson-mode items with canSelect, across all headers. It is true when none of
     * them exists. For example, two qualifying items with one selected give false.
     */
    private boolean isAllSelected() {
        for (Entry<CourseItemBean, List<CourseItemBean>> entry : mCourseItems.entrySet()) {
            for (final CourseItemBean item : entry.getValue()) {
                if (item.task == null || !StringUtils.equals("lesson", item.task.mode) || !item.canSelect()) {
                    continue;
                }
                if (!item.isSelected) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Writes isSelected on the same qualifying items that isAllSelected and getSelectedNum look
     * at, so the three stay consistent.
     */
    private void setAllItem(boolean isSelected) {
        for (Entry<CourseItemBean, List<CourseItemBean>> entry : mCourseItems.entrySet()) {
            for (final CourseItemBean item : entry.getValue()) {
                if (item.task == null || !StringUtils.equals("lesson", item.task.mode) || !item.canSelect()) {
                    continue;
                }
                item.isSelected = isSelected;
            }
        }
    }

    /**
     * Counts selected qualifying items across every header. The result is shown next to the
     * select-all mark.
     */
    private int getSelectedNum() {
        int num = 0;
        for (Entry<CourseItemBean, List<CourseItemBean>> entry : mCourseItems.entrySet()) {
            for (final CourseItemBean item : entry.getValue()) {
                if (item.task == null || !StringUtils.equals("lesson", item.task.mode) || !item.canSelect()) {
                    continue;
                }
                num = item.isSelected ? num + 1 : num;
            }
        }
        return num;
    }

    public void onShowOrHideLesson() {
        // Order matters here. The index is remapped while mCourseItemKeys still holds the old
        // list, and only then does setListViewData replace it.
        isShowAll = ! isShowAll;
        changeShowLessonStatusView();
        calculationCurrentHeaderPosition();
        setListViewData(true);
    }

    /**
     * Picks the header in the target list whose number is closest to that of the current header.
     * The <= makes a tie go to the later key. For example, current number 5 and target numbers [2,
     * 4, 6, 9] give distances 3, 1, 1, 4, so 6 is chosen and the index becomes 2.
     */
    private void calculationCurrentHeaderPosition() {
        // -1 means no candidate has been found yet
        int mDistanceNumber = -1;
        // Without an entry at mCurrentHeaderPosition there is nothing to map from, so the position
        // stays.
        if (mCurrentHeaderPosition >= mCourseItemKeys.size()) {
            return;
        }
        int mNearlyPosition = mCourseItemKeys.get(mCurrentHeaderPosition).number;
        int arrayNumber = 0;
        // Both branches run the same search, over all keys or over the cacheable keys. With an
        // empty target list, the index and isSamePosition stay as they were.
        if (isShowAll) {
            for (CourseItemBean itemKey : mAllCourseItemKeys) {
                int tempDistance = Math.abs(itemKey.number - mNearlyPosition);
                if (mDistanceNumber == -1 || tempDistance <= mDistanceNumber) {
                    mDistanceNumber = tempDistance;
                    arrayNumber = itemKey.number;
                }
            }
            for (int i = 0; i < mAllCourseItemKeys.size(); i++) {
                if (mAllCourseItemKeys.get(i).number == arrayNumber) {
                    // If the mapped index matches the old one, isSamePosition is set so that
                    // setListViewData skips the jump scroll.
                    if (i == mCurrentHeaderPosition) {
                        isSamePosition = true;
                        return;
                    }
                    isSamePosition = false;
                    mCurrentHeaderPosition = i;
                    break;
                }
            }
        } else {
            for (CourseItemBean itemKey : mSupportCacheCourseItemKeys) {
                int tempDistance = Math.abs(itemKey.number - mNearlyPosition);
                if (mDistanceNumber == -1 || tempDistance <= mDistanceNumber) {
                    mDistanceNumber = tempDistance;
                    arrayNumber = itemKey.number;
                }
            }
            for (int i = 0; i < mSupportCacheCourseItemKeys.size(); i++) {
                if (mSupportCacheCourseItemKeys.get(i).number == arrayNumber) {
                    if (i == mCurrentHeaderPosition) {
                        isSamePosition = true;
                        return;
                    }
                    isSamePosition = false;
                    mCurrentHeaderPosition = i;
                    break;
                }
            }
        }
    }

    private void changeShowLessonStatusView() {
        // While everything is shown, the control offers hiding. Each state sets its own label,
        // icon text and color.
        if (isShowAll) {
            getBinding().tvShowOrHideLesson.setText(R.string.label_hidden);
            getBinding().tvShowOrHideLesson.setTextColor(Color.parseColor("#EFA450"));
            getBinding().tvShowOrHideLessonIcon.setText(getString(R.string.course_cache_hide));
            getBinding().tvShowOrHideLessonIcon.setTextColor(Color.parseColor("#EFA450"));
        } else {
            getBinding().tvShowOrHideLesson.setText(R.string.label_show);
            getBinding().tvShowOrHideLesson.setTextColor(Color.parseColor("#03C777"));
            getBinding().tvShowOrHideLessonIcon.setText(getString(R.string.course_cache_show));
            getBinding().tvShowOrHideLessonIcon.setTextColor(Color.parseColor("#03C777"));
        }
    }

    /**
     * Does nothing until the adapter reports a non-zero x. The adapter is toggled, then the items
     * are set to the opposite of the current icon state, and only afterwards does updateSelectView
     * rewrite the icon.
     */
    public void onAllSelectClicked() {
        if (point == null || point.x == 0) {
            return;
        }
        mCourseTaskAdapter.toggleAllItem();
        // Must read the icon before updateSelectView changes it. When it shows the finished glyph,
        // all items are cleared, and otherwise all are selected.
        setAllItem(!isAllBtnSelected());
        updateSelectView();
    }

    private boolean isAllBtnSelected() {
        // The icon's displayed text is the select-all state, with the finished glyph meaning all
        // are selected.
        return StringUtils.equals(getBinding().ivAllSelected.getText().toString(), getString(R.string.font_float_finish));
    }

    /**
     * Redraws the edit controls from the adapter's counts. For example, in edit mode with three
     * qualifying lessons all selected, it shows the finished glyph and the number 3.
     */
    private void updateSelectView() {
        point = mCourseTaskAdapter.getSelectNum();
        if (point.x > 0) {
            getBinding().tvFunctionBtn.setEnabled(true);
            if (mCourseTaskAdapter.isEditMode()) {
                getBinding().ivAllSelected.setVisibility(View.VISIBLE);
                getBinding().tvAllSelectedText.setVisibility(View.VISIBLE);
                getBinding().ivAllSelected.setEnabled(true);
                getBinding().tvAllSelectedText.setEnabled(true);
                if (isAllSelected()) {
                    getBinding().ivAllSelected.setText(R.string.font_float_finish);
                    getBinding().tvSelectedNum.setVisibility(View.VISIBLE);
                    getBinding().tvSelectedNum.setText(String.format(getString(R.string.select_all_with_num), "" + getSelectedNum()));
                } else {
                    // When not everything is selected, the unselected glyph is drawn in the main
                    // color if y is above zero and in gray otherwise.
                    if (point.y > 0) {
                        getBinding().ivAllSelected.setTextColor(getResources().getColor(R.color.main_color));
                        getBinding().ivAllSelected.setText(R.string.lesson_download_unselect);
                        getBinding().tvSelectedNum.setVisibility(View.INVISIBLE);
                    } else {
                        getBinding().ivAllSelected.setTextColor(getResources().getColor(R.color.font_BEBEBE));
                        getBinding().ivAllSelected.setText(R.string.lesson_download_unselect);
                        getBinding().tvSelectedNum.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                getBinding().ivAllSelected.setVisibility(View.INVISIBLE);
                getBinding().tvAllSelectedText.setVisibility(View.INVISIBLE);
                getBinding().tvSelectedNum.setVisibility(View.INVISIBLE);
            }
        } else {
            // With x at 0, select-all is disabled and hidden, and the function button keeps its
            // enabled state.
            getBinding().ivAllSelected.setEnabled(false);
            getBinding().ivAllSelected.setVisibility(View.INVISIBLE);
            getBinding().tvAllSelectedText.setVisibility(View.INVISIBLE);
            getBinding().tvSelectedNum.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Does nothing while nothing is counted in y. Otherwise it asks for confirmation before
     * deleteLessons runs.
     */
    public void onDeleteClicked() {
        if (point == null || point.y == 0) {
            return;
        }
        ESAlertDialog.newInstance(getString(R.string.info),
                getString(R.string.confirm_delete_cache),
                getString(R.string.confirm_delete),
                getString(R.string.label_material_manage_cancel_delete))
                .setConfirmListener(esAlertDialog -> {
                    esAlertDialog.dismiss();
                    deleteLessons();
                })
                .setCancelListener(fragment -> fragment.dismiss())
                .show(getSupportFragmentManager(), "ESAlertDialog");
    }

    private void deleteLessons() {
        int headerIndex = 0;
        // Walks every header. Each selected item with a downloaded media model or a live task is
        // reported, removed from storage, deselected and stripped of both fields, so it no longer
        // counts as cached.
        for (Entry<CourseItemBean, List<CourseItemBean>> entry : mCourseItems.entrySet()) {
            int itemId = 0;
            for (final CourseItemBean item : entry.getValue()) {
                if (item.isSelected && item.task != null && (item.task.m3u8Model != null || item.task.liveTask != null)) {
                    TenantSDK.record(new TenantConfig.Builder()
                            .withType("LessonOfflineDownload")
                            .withEvent("Delete")
                            .withCourse(mPresenter.getCourseInfo().displayedTitle)
                            .withLesson(item.title)
                            .build()
                    );
                    deleteDownloadLesson(item);
                    item.isSelected = !item.isSelected;
                    item.task.m3u8Model = null;
                    item.task.liveTask = null;
                    if (headerIndex == mCurrentHeaderPosition) {
                        mCourseTaskAdapter.notifyItemChanged(itemId);
                    }
                    itemId ++;
                }
            }
            headerIndex ++;
        }
        // The current header is rebuilt with check=false so the rows show the cleared state.
        selectHeaderAndShowTaskData(mCurrentHeaderPosition, false, false);
        // toggleEditMode returns the new mode, and after delete it normally leaves edit mode, so
        // the toolbar is reset.
        if (!mCourseTaskAdapter.toggleEditMode()) {
            hideEditModeView();
        }
        mPresenter.getFreeSpaceInfo();
    }

    /**
     * Live replays are removed in three places: the SDK store, the local live record and the
     * download task model. Other lessons are removed by media id, media type and resNo, which
     * requires m3u8Model to be non-null; a lesson of the v1 store (a school's v1 downloads) is
     * removed from there.
     */
    private void deleteDownloadLesson(CourseItemBean item) {
        if (item.task.isLiveCloudTaskCanBeDownload()) {
            LiveCloudSDK liveCloudSDK = new LiveCloudSDK.Builder()
                    .setKey("" + item.task.id)
                    .setUserId("" + mUserService.getUserInfo().id)
                    .setReplayListener(new ReplayListener() {
                    })
                    .build();
            liveCloudSDK.deleteReplay();
            mLiveService.deleteLiveCloud(item.task.id);
            LiveCloudDownloadUtil.deleteDownloadLesson(mUserService.getUserInfo().id, item.task.id);
        } else if (M3U8Util.queryM3U8Model(this, mUserService.getUserInfo().id, item.task.id, WeldemexApp.app.domain, M3U8Util.ALL) != null) {
            M3U8Util.deleteM3U8Model(this, mUserService.getUserInfo().id, item.task.id, WeldemexApp.app.domain);
        } else {
            DownloadTaskUtil.deleteDownloadLesson(mUserService.getUserInfo().id, item.task.id, item.task.m3u8Model.mediaId, item.task.m3u8Model.mediaType, item.task.m3u8Model.resNo);
        }
    }

    @Override
    public void updateFreeSpaceInfo(String freeSpace) {
        // The presenter's text is shown unchanged.
        getBinding().tvPhoneCapacity.setText(freeSpace);
    }

    @Override
    public CourseCacheManagerAdapter getAdapter() {
        // Gives the presenter access to the same adapter that the activity binds.
        return mCourseTaskAdapter;
    }

    /**
     * Message bodies are task ids for the replay events. 1001 shows the player update dialog, 1002
     * passes progress and 1003 dismisses it. The dialog field is cleared on 1003, so the next 1001
     * creates a new dialog. 1002 and 1003 are ignored while no dialog exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveCloudUpdatePlayerMessage(MessageEvent<Integer> messageEvent) {
        switch (messageEvent.getType()) {
            case 1001:
                if (dialog == null) {
                    dialog = ReplayPlayerUpdateDialog.newInstance(messageEvent.getMessageBody());
                    // Uses the fragment manager stored in initView.
                    dialog.show(mFragmentManager);
                }
                break;
            case 1002:
                if (dialog != null) {
                    dialog.setProgress(messageEvent.getMessageBody());
                }
                break;
            case 1003:
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveCloudReplayMessage(MessageEvent<Integer> messageEvent) {
        switch (messageEvent.getType()) {
            case 1005:
                // For 1005 the body is a task id, and the row is redrawn from its stored record if
                // one exists.
                LiveCloudDownloadDB liveCloudDownloadDB = mLiveService.getLiveCloud(messageEvent.getMessageBody());
                if (liveCloudDownloadDB != null) {
                    mCourseTaskAdapter.updateDownloadStatus(liveCloudDownloadDB);
                }
                break;
            case 1007:
                // For 1007 the header is rebuilt first, and then the task's row is updated from
                // its stored record.
                selectHeaderAndShowTaskData(mCurrentHeaderPosition, false, false);
                LiveCloudDownloadDB replayPendingTask = mLiveService.getLiveCloud(messageEvent.getMessageBody());
                if (replayPendingTask != null) {
                    mCourseTaskAdapter.updateDownloadStatus(replayPendingTask);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Promotes the newest pending replay to DOWNLOADING with its counts reset to 0, redraws its
     * row and starts it directly. This skips the Wi-Fi prompt and records a Resume event.
     */
    public void startLatestTask() {
        LiveCloudDownloadDB liveCloudDownloadDB = mLiveService.getLatestPendingTask();
        if (liveCloudDownloadDB != null) {
            mLiveService.updateLiveCloud(liveCloudDownloadDB.id, liveCloudDownloadDB.courseId, liveCloudDownloadDB.liveId, 0, 0, ReplayInfo.Status.DOWNLOADING.ordinal());
            LiveCloudDownloadDB liveCloud = mLiveService.getLiveCloud(liveCloudDownloadDB.id);
            mCourseTaskAdapter.updateDownloadStatus(liveCloud);
            CourseItemBean item = mCourseTaskAdapter.getItemByTaskId(liveCloudDownloadDB.id);
            mPresenter.download(item, 2);
            TenantSDK.record(new TenantConfig.Builder()
                    .withType("LessonOfflineDownload")
                    .withEvent("Resume")
                    .withCourse(mPresenter.getCourseInfo().displayedTitle)
                    .withLesson(item.title)
                    .build()
            );
        }
    }

    /**
     * A downloadable live replay needs caching when it has no live task or is in error, none or
     * pause. Other lessons need it when their status is NONE, ERROR or PAUSE.
     */
    private boolean isNeedCache(CourseTaskBean task) {
        if (task.isLiveCloudTaskCanBeDownload()) {
            return task.liveTask == null || task.liveTask.isError() || task.liveTask.isNone() || task.liveTask.isPause();
        } else {
            int status = parseDownloadStatus(task);
            return status == DownloadTaskUtil.NONE || status == DownloadTaskUtil.ERROR || status == DownloadTaskUtil.PAUSE;
        }
    }

    /**
     * Prefers the running service's status. -1 means the service has no such task, and then the
     * stored model decides: null gives NONE, FINISH gives FINISH, and anything else gives PAUSE.
     * For example, a stored WAIT model reads as PAUSE.
     */
    private int parseDownloadStatus(CourseTaskBean task) {
        LessonDownloadService service = LessonDownloadService.getService();
        if (service != null) {
            int ret = service.getTaskStatus(task.id);
            if (ret == -1) {
                if (task.m3u8Model == null)
                    return DownloadTaskUtil.NONE;
                else if (task.m3u8Model.status == DownloadTaskUtil.FINISH)
                    return DownloadTaskUtil.FINISH;
                else
                    return DownloadTaskUtil.PAUSE;
            }
            return ret;
        } else {
            if (task.m3u8Model == null)
                return DownloadTaskUtil.NONE;
            else if (task.m3u8Model.status == DownloadTaskUtil.FINISH)
                return DownloadTaskUtil.FINISH;
            else
                return DownloadTaskUtil.PAUSE;
        }
    }
}
