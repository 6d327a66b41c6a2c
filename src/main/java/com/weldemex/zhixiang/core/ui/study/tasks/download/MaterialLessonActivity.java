/*
 * Shows a lesson's downloadable materials in a list and lets the learner download, open, cancel,
 * re-download or delete each file, or open link items in a browser. Loading starts only after the
 * storage permission is granted; the presenter then delivers the list through setMaterialList, and
 * each file's state is rebuilt by comparing the file on disk with the expected size. A tap sets
 * mCurrentFile and checks the network, and the presenter hands back a URL in setMaterialUrl, which
 * starts the download. Download callbacks find the row by fileId and update its status and
 * progress. A successful download or link open marks the task finished through the task-finish
 * helper and the floating view.
 */
package com.weldemex.zhixiang.core.ui.study.tasks.download;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.download.library.DownloadImpl;
import com.download.library.DownloadListenerAdapter;
import com.download.library.Extra;
import com.weldemex.aiassistant.entity.MetaData;
import com.weldemex.zhixiang.commonlib.utils.CollectionUtils;
import com.weldemex.zhixiang.commonlib.utils.ConvertUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.study.common.TaskEvent;
import com.weldemex.zhixiang.core.bean.study.common.TaskLearnControl;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.bean.study.tasks.download.MaterialLessonBean;
import com.weldemex.zhixiang.core.databinding.ActivityMaterialLessonBinding;
import com.weldemex.zhixiang.core.databinding.WidgetStoragePermissionNotificationBinding;
import com.weldemex.zhixiang.core.module.user.dao.helper.UserHelper;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.ui.study.common.helper.BaseTaskFinishHelper;
import com.weldemex.zhixiang.core.ui.study.common.helper.SimpleTaskFinishActionListener;
import com.weldemex.zhixiang.core.ui.study.common.helper.TaskFinishHelper;
import com.weldemex.zhixiang.core.ui.study.tasks.common.dragfloat.helper.FloatViewManager;
import com.weldemex.zhixiang.core.ui.study.tasks.download.helper.MaterialDownloadManager;
import com.weldemex.zhixiang.core.ui.widget.LinearSpacingDivider;
import com.weldemex.zhixiang.core.ui.widget.dialog.ESAlertDialog;
import com.weldemex.zhixiang.core.util.ActivityUIUtils;
import com.weldemex.zhixiang.core.util.AppUtil;
import com.weldemex.zhixiang.core.util.FileUtils;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.StatusUtil;
import com.liulishuo.okdownload.core.cause.EndCause;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Rows use a status code: 0 not downloaded, 1 downloading, 2 downloaded, 3 pending in the download
 * queue, 4 failed. Callbacks and tap handling below all branch on these values.
 */
public class MaterialLessonActivity extends BaseActivity<ActivityMaterialLessonBinding, MaterialLessonContract.Presenter> implements MaterialLessonContract.View {
    private MaterialLessonAdapter mAdapter;
    /**
     * Starts empty, so the status loops do nothing before the presenter delivers data.
     * setMaterialList replaces it with the presenter's list.
     */
    private List<MaterialLessonBean> mList = new ArrayList<>();
    /**
     * Item chosen for the next download. It is set before checkNetwork, and read by startDownload
     * and setMaterialUrl.
     */
    private MaterialLessonBean mCurrentFile;
    /**
     * Cached result of mAdapter.getSelectNum(). From its use in updateSelectView, x is the number
     * of selectable rows and y the number selected. It stays null until the first updateSelectView
     * call, so select-all and delete ignore clicks until then.
     */
    private Point point;
    private int mCourseId;
    private MaterialDownloadManager.DownloadStatusUpdater mDownloadUpdater;
    private CourseTaskBean mCourseTask;
    private CourseProject mCourseProject;
    private FloatViewManager mFloatViewManager;
    private BaseTaskFinishHelper mTaskFinishHelper;
    /**
     * Set by finishTask from the helper's finish result. onShowFinishDialog uses it to post the
     * type 66 event once, then clears it.
     */
    private boolean mShowDialog;

    /**
     * The extra keys here must match the ones initIntentData reads back.
     */
    public static void launch(Context context, int courseId, CourseTaskBean courseTask, CourseProject courseProject) {
        Intent intent = new Intent();
        intent.putExtra("courseId", courseId);
        intent.putExtra("course_task", courseTask);
        intent.putExtra("course_project", courseProject);
        intent.setClass(context, MaterialLessonActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void doBeforeSetContentView() {
        // Tablets follow the sensor, while phones stay locked to portrait.
        if (DeviceUtils.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void initIntentData(Intent intent) {
        // A missing courseId becomes 0. The two serializable extras are used without null checks
        // in initView, so callers must always pass them.
        mCourseId = intent.getIntExtra("courseId", 0);
        mCourseTask = (CourseTaskBean) getSerializable("course_task");
        mCourseProject = (CourseProject) getSerializable("course_project");
    }

    @Override
    protected MaterialLessonContract.Presenter createPresenter() {
        return new MaterialLessonPresenter(this);
    }

    @Override
    protected void initView() {
        // Order matters: the adapter must exist before initEvent attaches its listener. The float
        // view must exist before the permission callback loads data, because setMaterialList can
        // reach setTaskFinish, which calls mFloatViewManager.
        initToolBar(mCourseTask.title);
        // The loading dialog is dismissed in setMaterialList on success, or in the
        // permission-denied callback.
        showLoadingDialog("");
        getBinding().rvContent.setLayoutManager(new LinearLayoutManager(this));
        getBinding().rvContent.addItemDecoration(new LinearSpacingDivider(mContext, LinearLayout.VERTICAL, ConvertUtils.dp2px(1), getResources().getColor(R.color.base_list_line_color)));
        mAdapter = new MaterialLessonAdapter(this);
        getBinding().rvContent.setAdapter(mAdapter);
        initEvent();
        initFloatView();
        initTaskFinishView();
        checkPermission();

        // The AI widget is only set up when the project enables it and has a non-empty domain id.
        // Otherwise the widget is left as the layout defines it.
        if (mCourseProject.isAITeacherEnabled() && !StringUtils.isEmpty(mCourseProject.getDomainId())) {
            initAI();
        }
    }

    private void initAI() {
        MetaData metaData = new MetaData(mCourseProject.id, mCourseProject.getTitle(), mCourseTask.id, mCourseTask.title);
        getBinding().widgetAiFloat.setVisibility(View.VISIBLE);
        getBinding().widgetAiFloat.setMetadata(metaData);
        getBinding().widgetAiFloat.setDomainId(mCourseProject.getDomainId());
        getBinding().widgetAiFloat.setShowAccessible(true);
        getBinding().widgetAiFloat.isGeneratedStudyPlan(mCourseProject.isStudyPlanGenerated());
        // Registering the widget as a lifecycle observer lets it follow this activity's lifecycle
        // events.
        getLifecycle().addObserver(getBinding().widgetAiFloat);
    }

    private void checkPermission() {
        // A banner explaining why storage access is needed is attached for the length of the
        // request and hidden whichever way the user answers.
        WidgetStoragePermissionNotificationBinding binding = WidgetStoragePermissionNotificationBinding.inflate(LayoutInflater.from(this));
        binding.tvContent.setText("为了帮您实现下载资料功能。");
        ActivityUIUtils.attachAndFill(binding.getRoot());
        PermissionUtils.permission("STORAGE").callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> granted) {
                binding.getRoot().setVisibility(View.GONE);
                // The material list is only requested once storage access is granted, so with
                // permission denied the list stays empty.
                mPresenter.getMaterialList(mCourseId, mCourseTask.id);
            }

            @Override
            public void onDenied(List<String> deniedForever, List<String> denied) {
                binding.getRoot().setVisibility(View.GONE);
                dismissLoadingDialog();
                // Both denied and permanently denied cases lead to the same dialog, which can open
                // the app's permission settings.
                showPermissionNoticeDig();
            }
        }).request();
    }

    private void showPermissionNoticeDig() {
        ESAlertDialog.newInstance(null, getString(R.string.permission_write_external_storage),
                        getString(R.string.go_set), getString(R.string.cancel)).setMessageGravity(Gravity.LEFT)
                .setCancelListener(dialog -> dialog.dismiss())
                .setConfirmListener(dialog -> {
                    dialog.dismiss();
                    ActivityUIUtils.launchPermissionSetting();
                }).show(getSupportFragmentManager(), "dialog");
    }

    @Override
    protected void loadData() {
        // Records a study-history entry for this task each time data loads.
        UserHelper.upStudyHistory(mCourseTask.id);
    }

    private void initEvent() {
        mAdapter.setOnItemClickListener((view, position, data) -> {
            // In edit mode a tap only toggles selection, and rows whose canSelect() is false are
            // ignored. Outside edit mode the row's type and status decide the action.
            if (mAdapter.isEditMode()) {
                if (data.canSelect()) {
                    mAdapter.selectItem(position);
                    updateSelectView();
                }
            } else {
                // Link items never download in-app. Opening one counts as completing the task, so
                // setTaskFinish runs before the browser is launched.
                if (StringUtils.equals("link", data.type)) {
                    setTaskFinish();
                    downloadByUrl(data);
                    return;
                }
                switch (data.status) {
                    case 1:
                    case 3:
                        //取消下载
                        if (data.downloadTask != null) {
                            data.downloadTask.cancel();
                        }
                        data.status = 0;
                        mAdapter.notifyItemChanged(position);
                        break;
                    case 2:
                        // Status 2 still checks the disk, because the file may have been removed
                        // outside the app. A missing file offers a re-download instead of opening.
                        File file = data.getFilePath(mCourseTask.id);
                        if (FileUtils.isFileExists(file)) {
                            openFile(data, file);
                        } else {
                            showFileNotExitDialog(data);
                        }
                        break;
                    case 4:
                        // For a failed download (status 4), confirming retries in-app. The other
                        // button opens the URL in a browser and marks the task finished, the same
                        // path as a link item.
                        ESAlertDialog.newInstance(null, "是否重新下载？", getString(R.string.yes), "通过浏览器下载")
                                .setConfirmListener(dialog -> {
                                    download(data);
                                    dialog.dismiss();
                                }).setCancelListener(dialog -> {
                                    setTaskFinish();
                                    downloadByUrl(data);
                                    dialog.dismiss();
                                })
                                .show(getSupportFragmentManager(), "ESAlertDialog");
                        break;
                    default:
                        // Status 0 and any unlisted value start a new download, but only when
                        // external storage is present.
                        if (!com.weldemex.zhixiang.commonlib.utils.DeviceUtils.isExitsSdcard()) {
                            ToastUtils.showShort(getString(R.string.please_check_sd));
                        } else {
                            mCurrentFile = data;
                            //开始下载
                            checkNetwork();
                        }
                        break;
                }
            }
        });

        getBinding().tvEdit.setOnClickListener(v -> onTvEditClicked());
        getBinding().tvAllSelect.setOnClickListener(v -> onTvAllSelectClicked());
        getBinding().tvDelete.setOnClickListener(v -> onTvDeleteClicked());
    }

    /**
     * Same checks as the default branch of the tap handler. It is used by the retry dialog.
     */
    private void download(MaterialLessonBean data) {
        if (!com.weldemex.zhixiang.commonlib.utils.DeviceUtils.isExitsSdcard()) {
            ToastUtils.showShort(getString(R.string.please_check_sd));
        } else {
            mCurrentFile = data;
            //开始下载
            checkNetwork();
        }
    }

    private void downloadByUrl(MaterialLessonBean data) {
        // Without a stored URL the presenter is asked to resolve one from the material id.
        // Otherwise the URL is handed to whatever app handles ACTION_VIEW.
        if (StringUtils.isEmpty(data.url)) {
            mPresenter.getMaterialUrlAndDownload(mCourseId, mCourseTask.id, data.materialId);
        } else {
            Uri uri = Uri.parse(data.url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    @Override
    public void downloadByWebView(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    private void showFileNotExitDialog(MaterialLessonBean fileBean) {
        ESAlertDialog.newInstance(null, getString(R.string.file_is_invalid_redownload),
                        getString(R.string.download_now), getString(R.string.cancel))
                .setConfirmListener(dialog -> {
                    dialog.dismiss();
                    if (!com.weldemex.zhixiang.commonlib.utils.DeviceUtils.isExitsSdcard()) {
                        ToastUtils.showShort(getString(R.string.please_check_sd));
                    } else {
                        // Progress is reset to 0 so the row does not show the old value when the
                        // new download starts.
                        fileBean.progress = 0;
                        mCurrentFile = fileBean;
                        checkNetwork();
                    }
                }).setCancelListener(dialog -> dialog.dismiss())
                .show(getSupportFragmentManager(), "ESAlertDialog");
    }

    private void openFile(MaterialLessonBean fileBean, File file) {
        try {
            Uri uri;
            // Images get a content URI from FileUtils.getImageContentUri, and other types use
            // FileUtils.getUriFromFile. In both cases read access is granted on the intent before
            // launch.
            if (StringUtils.equals("image", fileBean.fileType)) {
                uri = FileUtils.getImageContentUri(getContext(), file);
            } else {
                uri = FileUtils.getUriFromFile(file);
            }
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.addCategory(Intent.CATEGORY_DEFAULT);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            FileUtils.grantUriPermission(this, i, uri);
            // The MIME type comes from the file name, so a name without a known extension may
            // leave no app able to open it. Any exception, including having no matching activity,
            // ends in the toast below.
            String type = FileUtils.getMIMEType(fileBean.fileName);
            i.setDataAndType(uri, type);
            startActivity(i);
        } catch (Exception e) {
            ToastUtils.showShort("无应用可打开该格式文件!");
        }
    }

    private void showEditModeView() {
        // Refreshes the select-all and delete button states first, so the menu appears with counts
        // that match the current selection.
        updateSelectView();
        getBinding().tvEdit.setText(getResources().getString(R.string.cancel));
        getBinding().cvDeleteMenu.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getBinding().rvContent.getLayoutParams();
        // Leaves 50dp under the list while the delete menu is visible. hideEditModeView sets this
        // margin back to 0.
        layoutParams.setMargins(0, 0, 0, com.blankj.utilcode.util.ConvertUtils.dp2px(50));
        getBinding().rvContent.setLayoutParams(layoutParams);
    }

    private void hideEditModeView() {
        getBinding().tvEdit.setText(getResources().getString(R.string.label_material_manage));
        getBinding().cvDeleteMenu.setVisibility(View.GONE);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getBinding().rvContent.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        getBinding().rvContent.setLayoutParams(layoutParams);
    }

    private void updateSelectView() {
        point = mAdapter.getSelectNum();
        // With no selectable rows, both buttons are disabled and greyed out. Example: 3 selectable
        // rows, 3 selected gives x == y, so the button offers to clear the selection and delete
        // shows a count of 3. With 3 selectable and 0 selected, delete stays disabled.
        if (point.x > 0) {
            getBinding().tvAllSelect.setEnabled(true);
            getBinding().tvDelete.setEnabled(point.y > 0);

            getBinding().tvAllSelect.setText(point.x == point.y ? getResources().getString(R.string.label_material_manage_cancel_select_all) :
                    getResources().getString(R.string.label_material_manage_select_all));
            getBinding().tvDelete.setText(point.y > 0 ? String.format(getResources().getString(R.string.label_material_manage_delete_by_any), point.y) :
                    getResources().getString(R.string.label_material_manage_delete));

            getBinding().tvAllSelect.setTextColor(point.x == point.y ? ColorUtils.getColor(R.color.grey_alpha) : ColorUtils.getColor(R.color.course_task_header_title_selected));
            getBinding().tvDelete.setTextColor(point.y > 0 ? ColorUtils.getColor(R.color.course_cache_delete) : ColorUtils.getColor(R.color.grey_alpha));
        } else {
            getBinding().tvAllSelect.setEnabled(false);
            getBinding().tvDelete.setEnabled(false);
            getBinding().tvAllSelect.setText(getResources().getString(R.string.label_material_manage_select_all));
            getBinding().tvDelete.setText(getResources().getString(R.string.label_material_manage_delete));
            getBinding().tvAllSelect.setTextColor(ColorUtils.string2Int("#66999999"));
            getBinding().tvDelete.setTextColor(ColorUtils.string2Int("#66999999"));
        }
    }

    public void onTvEditClicked() {
        // Edit mode cannot be entered on an empty or not-yet-loaded list. toggleEditMode returns
        // the new mode, which decides which view state to apply.
        if (mAdapter == null || CollectionUtils.isEmpty(mAdapter.getData())) {
            return;
        }

        if (mAdapter.toggleEditMode()) {
            showEditModeView();
        } else {
            hideEditModeView();
        }
    }

    public void onTvAllSelectClicked() {
        // Ignored until updateSelectView has filled point, or when no row is selectable.
        if (point != null && point.x != 0) {
            mAdapter.selectAllItem();
            updateSelectView();
        }
    }

    public void onTvDeleteClicked() {
        // Only asks for confirmation when at least one row is selected. The files are deleted from
        // the confirm button.
        if (point != null && point.y != 0) {
            ESAlertDialog.newInstance(getString(R.string.info), getResources().getString(R.string.label_material_manage_confirm_delete), getString(R.string.confirm_delete), getResources().getString(R.string.label_material_manage_cancel_delete))
                    .setConfirmListener(dialog -> {
                        dialog.dismiss();
                        deleteSelectedFile();
                    })
                    .setCancelListener(dialog -> dialog.dismiss())
                    .show(getSupportFragmentManager(), "ESAlertDialog");
        }
    }

    private void deleteSelectedFile() {
        List<MaterialLessonBean> deleteList = mAdapter.getSelectedItem();
        // Each selected item's local file is deleted, and the result of each delete is only
        // logged. A failed delete is caught by the status rebuild below, which still finds the
        // file on disk.
        for (MaterialLessonBean item : deleteList) {
            File file = item.getFilePath(mCourseTask.id);
            boolean delete = com.blankj.utilcode.util.FileUtils.delete(file);
            LogUtils.d("delete " + file + " =>" + delete);
        }
        // Statuses are rebuilt from disk, so deleted files drop back to status 0. The whole list
        // is then redrawn, and the selection controls are refreshed.
        initDownloadStatus();
        mAdapter.notifyDataSetChanged();
        updateSelectView();
    }

    private void initFloatView() {
        mFloatViewManager = FloatViewManager.newInstance(this, mCourseId, mCourseTask.id)
                .attach(() -> {
                    boolean result = finishTask();
                    mFloatViewManager.changeTaskStatus(result);
                    return result;
                });
    }

    /**
     * Used by the in-app download listener in setMaterialUrl. It marks only the first row whose
     * fileId matches as downloading.
     */
    public void downloadStart(int fileId) {
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).fileId == fileId) {
                mList.get(i).status = 1;
                mAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    public void downloadProgress(int fileId, long currentOffset) {
        // Progress updates are posted to the UI thread before touching mList and the adapter.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).fileId == fileId) {
                        mList.get(i).status = 1;
                        mList.get(i).progress = currentOffset;
                        DownloadTask downloadTask = mList.get(i).downloadTask;
                        mAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        });
    }

    /**
     * On success the row becomes 2 and the task may be marked finished. On failure progress is
     * cleared and the row becomes 4, which offers a retry or a browser download on the next tap.
     */
    public void downloadEnd(int fileId, boolean success) {
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).fileId == fileId) {
                if (success) {
                    mList.get(i).status = 2;
                    mList.get(i).downloadTask = null;
                    setTaskFinish();
                } else {
                    mList.get(i).progress = 0;
                    mList.get(i).status = 4;
                    mList.get(i).downloadTask = null;
                }
                mAdapter.notifyItemChanged(i);
                updateSelectView();
                break;
            }
        }
    }

    private void initDownloadManager() {
        // Maps download-manager tasks to rows through the task tag, which must be the row's fileId
        // stored as an Integer for the cast to work.
        mDownloadUpdater = new MaterialDownloadManager.DownloadStatusUpdater() {
            @Override
            public void downloadStart(DownloadTask task) {
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).fileId == (int) task.getTag()) {
                        mList.get(i).status = 1;
                        mAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            }

            @Override
            public void downloadProgress(DownloadTask task, long currentOffset) {
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).fileId == (int) task.getTag()) {
                        mList.get(i).status = 1;
                        mList.get(i).progress = currentOffset;
                        // Keeps the first task reference seen for the row, so a later cancel tap
                        // has a task to cancel.
                        if (mList.get(i).downloadTask == null) {
                            mList.get(i).downloadTask = task;
                        }
                        mAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            }

            @Override
            public void downloadEnd(DownloadTask task, EndCause cause) {
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).fileId == (int) task.getTag()) {
                        // COMPLETED gives status 2, and ERROR gives status 4 with the task
                        // reference dropped. Any other end cause resets the row to 0 with progress
                        // cleared, but keeps its task reference.
                        if (cause == EndCause.COMPLETED) {
                            mList.get(i).status = 2;
                            mList.get(i).downloadTask = null;
                            setTaskFinish();
                        } else {
                            if (cause == EndCause.ERROR) {
                                mList.get(i).progress = 0;
                                mList.get(i).status = 4;
                                mList.get(i).downloadTask = null;
                            } else {
                                mList.get(i).progress = 0;
                                mList.get(i).status = 0;
                            }
                        }
                        mAdapter.notifyItemChanged(i);
                        updateSelectView();
                        break;
                    }
                }
            }
        };
        // The updater is registered with a shared manager. onDestroy removes it when it was
        // created.
        MaterialDownloadManager.getImpl().addUpdater(mDownloadUpdater);
    }

    private void initTaskFinishView() {
        // Preview tasks, or a missing task or project, get no helper. finishTask then returns
        // false, and stickyFinish does nothing.
        if (mCourseTask == null || mCourseProject == null || mCourseTask.isPreview()) {
            return;
        }

        (mTaskFinishHelper = new TaskFinishHelper.Builder()
                .setCourseId(mCourseProject.id)
                .setCourseTask(mCourseTask)
                .setType("download")
                .setEnableFinish(mCourseProject.enableFinish)
                .setActionListener(new SimpleTaskFinishActionListener() {
                    @Override
                    public void onShowFinishDialog(TaskEvent taskEvent) {
                        // Posts a sticky type 4 event carrying the task, so subscribers that
                        // register later still receive it, with its new result.
                        mCourseTask.result = taskEvent.getResult();
                        EventBus.getDefault().postSticky(new MessageEvent<>(mCourseTask, 4));
                        // mShowDialog is only true after finishTask got true from the helper. So
                        // the type 66 event is posted at most once per such finish call.
                        if (mShowDialog) {
                            mShowDialog = false;
                            EventBus.getDefault().post(new MessageEvent<>(taskEvent, 66));
                        }
                    }

                    @Override
                    public void onFinish(TaskEvent taskEvent) {
                        // Keeps the local task result in step, which setTaskFinish's isFinished
                        // check relies on.
                        mCourseTask.result = taskEvent.getResult();
                    }
                })
                .build().get()
        ).onInvoke(this);
    }

    private boolean finishTask() {
        if (mTaskFinishHelper != null) {
            mShowDialog = mTaskFinishHelper.finish();
            return mShowDialog;
        }
        return false;
    }

    private void checkNetwork() {
        // Wi-Fi downloads start at once. Other connections first ask for confirmation, and with no
        // connection only a toast is shown.
        if (AppUtil.isWiFiConnect(this)) {
            startDownload();
        } else if (AppUtil.isNetAvailable(this)) {
            ESAlertDialog.newInstance(null, getString(R.string.play_with_4g_info),
                            getString(R.string.goon), getString(R.string.cancel))
                    .setConfirmListener(dialog -> {
                        dialog.dismiss();
                        startDownload();
                    })
                    .setCancelListener(dialog -> dialog.dismiss())
                    .show(getSupportFragmentManager(), "ESAlertDialog");
        } else {
            ToastUtils.showShort("当前无网络连接!");
        }
    }

    private void startDownload() {
        // mCurrentFile must be set before this runs. Every caller assigns it just before
        // checkNetwork.
        mPresenter.getMaterialUrlAndDownload(mCourseId, mCourseTask.id, mCurrentFile.materialId);
    }

    private void stickyFinish() {
        if (mTaskFinishHelper != null) {
            mTaskFinishHelper.stickyFinish();
        }
    }

    private void setTaskFinish() {
        // Only tasks of type "download" that are not yet finished are marked. Repeated calls, for
        // example one per completed file in initDownloadStatus, return early once the task counts
        // as finished.
        if (mCourseTask == null || mCourseTask.isFinished() || !StringUtils.equals("download", mCourseTask.type)) {
            return;
        }

        // Marks the task finished through the helper and shows the finished state on the float
        // view.
        stickyFinish();
        mFloatViewManager.changeTaskStatus(true);
    }

    @Override
    public void setMaterialList(List<MaterialLessonBean> bean) {
        dismissLoadingDialog();
        // The list is replaced, not merged. Statuses are computed from disk before the adapter
        // receives it, so the first draw already shows downloaded files.
        mList = bean;
        initDownloadStatus();
        mAdapter.setData(mList);
    }

    /**
     * Each call downloads into the target of the current mCurrentFile, deleting any stale copy
     * first. The listener callbacks use the item that was current when the download was enqueued,
     * so progress and results are applied to that item.
     */
    @Override
    public void setMaterialUrl(String url) {
        // Logs the target path and the result of deleting any existing file there.
        // setForceDownload(true) then downloads again even though a target was given.
        final MaterialLessonBean file = mCurrentFile;
        LogUtils.d(TAG, mCurrentFile.getFilePath(mCourseTask.id).getAbsolutePath());
        LogUtils.d(TAG, FileUtils.deleteFile(mCurrentFile.getFilePath(mCourseTask.id).getAbsolutePath()));
        DownloadImpl.getInstance(this)
                .url(url)
                .target(mCurrentFile.getFilePath(mCourseTask.id))
                .setForceDownload(true)
                .enqueue(new DownloadListenerAdapter() {
                    @Override
                    public void onStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength, Extra extra) {
                        downloadStart(file.fileId);
                    }

                    @Override
                    public void onProgress(String url, final long downloaded, final long length, long usedTime) {
                        downloadProgress(file.fileId, downloaded);
                    }

                    @Override
                    public boolean onResult(Throwable throwable, Uri path, String url, Extra extra) {
                        // Success means no throwable was reported. The adapter's own result is
                        // still returned so default handling is kept.
                        downloadEnd(file.fileId, throwable == null);
                        return super.onResult(throwable, path, url, extra);
                    }
                });
    }

    private void initDownloadStatus() {
        // Link items keep whatever status they had. For files, an on-disk length equal to fileSize
        // gives status 2: with fileSize 2048, a 2048-byte file counts as downloaded, while a
        // partial 1000-byte file or a missing file gives 0.
        for (MaterialLessonBean bean : mList) {
            if (!StringUtils.equals("link", bean.type)) {
                File file = bean.getFilePath(mCourseTask.id);
                if (FileUtils.getFileLength(file) == bean.fileSize) {
                    bean.status = 2;
                    setTaskFinish();
                } else {
                    bean.status = 0;
                }
            }
        }
    }

    private void checkPendingStatus(MaterialLessonBean item) {
        // A task that StatusUtil reports as PENDING gets status 3, and the whole list is redrawn.
        if (StatusUtil.getStatus(item.downloadTask) == StatusUtil.Status.PENDING) {
            item.status = 3;
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // The finish helper is released before the base class tears down. The download updater is
        // removed after super.onDestroy.
        if (mTaskFinishHelper != null) {
            mTaskFinishHelper.onUnInvoke();
        }
        super.onDestroy();
        if (mDownloadUpdater != null) {
            MaterialDownloadManager.getImpl().removeUpdater(mDownloadUpdater);
        }
    }

    @Override
    public void onReceiveMessage(MessageEvent messageEvent) {
        // Only type 52 messages are handled. Their body must be a TaskLearnControl, and the screen
        // closes when the deny reason is kick_previous.
        if (messageEvent.getType() == 52) {
            final TaskLearnControl taskLearnControl = (TaskLearnControl) messageEvent.getMessageBody();
            if (taskLearnControl.getDenyReason() == TaskLearnControl.DenyReason.kick_previous) {
                finish();
            }
        }
    }
}
