/*
 * Binds a course's flat list of unit rows and task rows to a RecyclerView for managing cached
 * lessons. Each task row shows its download state, a progress bar, the file size and, in edit
 * mode, a selection mark. Rows arrive through setData. Download callbacks call
 * updateDownloadStatus, which stores the new model on the matching task and notifies that row with
 * the item as payload, so the payload overload of onBindViewHolder refreshes only the download
 * views. Live-cloud replay tasks read their state from liveTask; other tasks go through
 * parseDownloadStatus, which uses LessonDownloadService or the stored m3u8Model. Unit rows also
 * serve as sticky headers through StickyHeaderInterface.
 */
package com.weldemex.zhixiang.core.ui.study.download.v2.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.calnerio.eslivesdk.LiveCloudSDK;
import com.calnerio.eslivesdk.ReplayListener;
import com.weldemex.zhixiang.commonlib.utils.CollectionUtils;
import com.weldemex.zhixiang.commonlib.utils.SharedPrefsUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.download.DownloadTaskDbModel;
import com.weldemex.zhixiang.core.bean.study.download.db.LiveCloudDownloadDB;
import com.weldemex.zhixiang.core.bean.study.task.CourseItemBean;
import com.weldemex.zhixiang.core.bean.study.task.CourseItemType;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.databinding.ItemCourseCacheManagerContentBinding;
import com.weldemex.zhixiang.core.databinding.ItemCourseTaskUnitGammaBinding;
import com.weldemex.zhixiang.core.ui.study.download.v2.helper.CacheHelper;
import com.weldemex.zhixiang.core.ui.study.download.v2.helper.DownloadTaskUtil;
import com.weldemex.zhixiang.core.ui.study.download.v2.service.LessonDownloadService;
import com.weldemex.zhixiang.core.ui.widget.StickyHeaderDecoration;
import com.weldemex.zhixiang.core.util.ConvertUtilsEx;

import java.util.List;

public class CourseCacheManagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyHeaderDecoration.StickyHeaderInterface {

    /**
     * Used for inflating the empty view and for every string, color and drawable lookup in the
     * bind helpers.
     */
    private Context mContext;
    /**
     * Held by reference, not copied. Binding mutates the items in place: isSelected,
     * task.m3u8Model, task.liveTask and task.fileSize are all written by this adapter.
     */
    private List<CourseItemBean> mTaskItems;
    private CourseProject mCourseProject;
    /**
     * Read once in the constructor from the "course_setting" preferences (key "part_name_key",
     * default empty) and passed as the second argument of the unit title format in both unit
     * binders.
     */
    private String mUnitPartname;
    /**
     * When true, task rows hide the status label and show the selection mark; every bind helper
     * reads it through isEditMode.
     */
    private boolean editMode;
    /**
     * Flipped by toggleAllItem and recomputed by getSelectNum, so it reflects the last of those
     * calls, not necessarily the live selection.
     */
    public boolean isAllSelect;
    /**
     * Only used by setFileSizeView to compute the size of a finished download the first time it is
     * shown.
     */
    private CacheHelper mCacheHelper;

    public CourseCacheManagerAdapter(Context context) {
        this.mContext = context;
        mUnitPartname = SharedPrefsUtils.getInstance("course_setting").getString("part_name_key", "");
        mCacheHelper = new CacheHelper();
    }

    /**
     * Scans rows in order and updates only the first cacheable row whose task id equals lessonId,
     * then stops. Passing the item as payload makes onBindViewHolder take the partial path and
     * redraw just the download views. No matching row means no change and no notification.
     */
    public void updateDownloadStatus(int lessonId, DownloadTaskDbModel model) {
        if (CollectionUtils.isEmpty(getData())) {
            return;
        }
        for (int i = 0; i < getData().size(); i++) {
            CourseItemBean itemBean = getItem(i);
            if (itemBean.supportCache && itemBean.task != null && itemBean.task.id == lessonId) {
                itemBean.task.m3u8Model = model;
                notifyItemChanged(i, itemBean);
                break;
            }
        }
    }

    /**
     * Same scan as the lesson overload, but it matches on the live-cloud record's id and stores
     * that record as task.liveTask, which switches the row to the live status path in
     * updateDownloadStatusView.
     */
    public void updateDownloadStatus(LiveCloudDownloadDB liveCloudTask) {
        if (CollectionUtils.isEmpty(getData())) {
            return;
        }
        for (int i = 0; i < getData().size(); i++) {
            CourseItemBean itemBean = getItem(i);
            if (itemBean.supportCache && itemBean.task != null && itemBean.task.id == liveCloudTask.id) {
                itemBean.task.liveTask = liveCloudTask;
                LogUtils.d("updateDownloadStatus: " + itemBean.title);
                notifyItemChanged(i, itemBean);
                break;
            }
        }
    }

    /**
     * Notifies each position separately without a payload, so every row is fully rebound and picks
     * up the new mode. Returns the mode after the flip.
     */
    public boolean toggleEditMode() {
        editMode = !editMode;
        for (int i = 0; i < getData().size(); i++) {
            notifyItemChanged(i);
        }
        return editMode;
    }

    /**
     * Sets the mode directly instead of flipping it, and rebinds the whole list.
     */
    public void showEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Rows whose canSelect is false keep their flag unchanged, but the row is still notified and
     * rebinds with its current state.
     */
    public void selectItem(int position) {
        CourseItemBean courseItem = getItem(position);
        if (courseItem.canSelect()) {
            courseItem.isSelected = !courseItem.isSelected;
        }
        notifyItemChanged(position);
    }

    /**
     * Flips the adapter-wide flag first and then writes that value to every selectable item, so a
     * list that is partly selected with isAllSelect false becomes fully selected. Items that
     * cannot be selected are never touched.
     */
    public void toggleAllItem() {
        isAllSelect = !isAllSelect;
        for (CourseItemBean courseItemBean : getData()) {
            if (courseItemBean.canSelect()) {
                courseItemBean.isSelected = isAllSelect;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns Point(x = selectable count, y = selected count) and, as a side effect, sets
     * isAllSelect. With 3 selectable items all selected the result is (3, 3) and isAllSelect
     * becomes true. With no selectable items the result is (0, 0) and isAllSelect is also true.
     */
    public Point getSelectNum() {
        int totalNum = 0;
        int selectedNum = 0;
        for (CourseItemBean courseItemBean : getData()) {
            if (courseItemBean.canSelect()) {
                totalNum++;
                if (courseItemBean.isSelected) {
                    selectedNum++;
                }
            }
        }
        isAllSelect = totalNum == selectedNum;
        return new Point(totalNum, selectedNum);
    }


    public List<CourseItemBean> getData() {
        return mTaskItems;
    }

    public void setData(List<CourseItemBean> taskItems) {
        this.mTaskItems = taskItems;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Zero for both a null and an empty list, so no row is created before setData supplies
        // items.
        return (mTaskItems == null || mTaskItems.size() == 0) ? 0 : mTaskItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // isHeader and isFooterTask compare these view types against AdapterItemType.
        if (mTaskItems == null) {
            return super.getItemViewType(position);
        }
        if (getItemCount() == 0) {
            return AdapterItemType.EMPTY;
        }
        // Only an item whose type string equals CourseItemType.UNIT.toString() is a unit. Every
        // other type, including non-lesson tasks, gets the LESSON row layout.
        if (StringUtils.equals(CourseItemType.UNIT.toString(), mTaskItems.get(position).type)) {
            return AdapterItemType.UNIT;
        }
        return AdapterItemType.LESSON;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Three holder kinds match the three view types. Unit rows and task rows use view binding,
        // while the empty row looks up its text view by id.
        if (viewType == AdapterItemType.EMPTY) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_empty_course_cache, parent, false);
            return new CourseTaskEmptyHolder(view);
        }
        if (viewType == AdapterItemType.UNIT) {
            ItemCourseTaskUnitGammaBinding binding = ItemCourseTaskUnitGammaBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new CourseTaskUnitViewHolder(binding);
        }
        ItemCourseCacheManagerContentBinding binding = ItemCourseCacheManagerContentBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new CourseTaskViewHolder(binding);
    }

    @Override
    public int getHeaderPositionForItem(int itemPosition) {
        // Walks backward from itemPosition, itself included, to the nearest unit row. With units
        // at 0 and 4, item 6 checks 6, 5 and then 4, and returns 4. If no unit lies at or above
        // the item, the method falls back to 0.
        int headerPosition = 0;
        do {
            if (this.isHeader(itemPosition)) {
                headerPosition = itemPosition;
                break;
            }
            itemPosition -= 1;
        } while (itemPosition >= 0);
        return headerPosition;
    }

    @Override
    public int getHeaderLayout(int headerPosition) {
        return R.layout.item_course_task_sticky_header;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindHeaderData(View header, int headerPosition) {
        // Builds the same title as setCourseTaskUnitViewHolder (number, part name, title), so the
        // sticky header and the unit row show identical text. A change to one should be made in
        // both.
        CourseItemBean item = mTaskItems.get(headerPosition);
        ItemCourseTaskUnitGammaBinding binding = ItemCourseTaskUnitGammaBinding.bind(header);
        binding.tvUnitTitle.setText(String.format(mContext.getString(R.string.course_project_unit), item.number, mUnitPartname, item.title));
        binding.tvUnitTitle.setTextColor(mContext.getResources().getColor(R.color.primary_font_color));
    }

    @Override
    public boolean isHeader(int itemPosition) {
        return getItemViewType(itemPosition) == AdapterItemType.UNIT;
    }

    private boolean isFooterTask(CourseTaskBean task, int position) {
        // A task row closes its group when it is the last row, when the next row is a unit, or
        // when the next row is also a task row from a different categoryId. For example, rows 3
        // (category 7) and 4 (category 9) make row 3 a footer.
        if (position == mTaskItems.size() - 1) {
            return true;
        }
        CourseItemBean nextItem = mTaskItems.get(position + 1);
        if (getItemViewType(position + 1) == AdapterItemType.UNIT) {
            return true;
        } else if (getItemViewType(position) == getItemViewType(position + 1) && nextItem.task.categoryId != task.categoryId) {
            return true;
        }
        return false;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Full bind. Empty-view holders match neither branch, so only setItemParams runs, with
        // both holders null.
        CourseTaskUnitViewHolder headerViewHolder = null;
        CourseTaskViewHolder viewHolder = null;
        if (holder instanceof CourseTaskUnitViewHolder) {
            headerViewHolder = (CourseTaskUnitViewHolder) holder;
            setCourseTaskUnitViewHolder(headerViewHolder, position);
        } else if (holder instanceof CourseTaskViewHolder) {
            viewHolder = (CourseTaskViewHolder) holder;
            setCourseTaskViewHolder(viewHolder, position);
        }
        setItemParams(position, headerViewHolder, viewHolder);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The default implementation runs the full onBindViewHolder. It is used only when there
        // is no item payload for a task row.
        if (holder instanceof CourseTaskViewHolder && !payloads.isEmpty() && payloads.get(0) instanceof CourseItemBean) {
            CourseTaskViewHolder viewHolder;
            // Only the first payload is checked, and the item is taken from the payload rather
            // than from mTaskItems. updateDownloadStatus passes the list's own object, so both are
            // the same item. A payload for a non-cacheable item leaves the row unchanged.
            CourseItemBean item = (CourseItemBean) payloads.get(0);
            viewHolder = (CourseTaskViewHolder) holder;
            if (item.supportCache) {
                updateDownloadStatusView(item.task, viewHolder);
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    private void setItemParams(int position, CourseTaskUnitViewHolder headerViewHolder, CourseTaskViewHolder viewHolder) {
        // Only the first row is adjusted: its root layout params get zero margins. The params are
        // taken from whichever holder is present.
        if (position == 0) {
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (headerViewHolder != null) {
                params = (RecyclerView.LayoutParams) headerViewHolder.v.llUnitRoot.getLayoutParams();
            } else if (viewHolder != null) {
                params = (RecyclerView.LayoutParams) viewHolder.v.llCourseItemRoot.getLayoutParams();
            }
            params.setMargins(0, 0, 0, 0);
        }
    }

    @SuppressLint("SetTextI18n")
    private void setCourseTaskUnitViewHolder(CourseTaskUnitViewHolder holder, int position) {
        CourseItemBean item = mTaskItems.get(position);
        // The format receives the item number, the stored part name and the unit title, in that
        // order.
        holder.v.tvUnitTitle.setText(String.format(mContext.getString(R.string.course_project_unit), item.number, mUnitPartname, item.title));
        holder.v.tvUnitTitle.setTextColor(mContext.getResources().getColor(R.color.primary_font_color));
    }

    private void setCourseTaskViewHolder(CourseTaskViewHolder holder, int position) {
        // Order matters. Margins and background come first, then the name and icon, then the
        // selection mark, and last the cacheable or disabled styling. Recycled holders keep old
        // values, so both branches set alpha, colors and visibility explicitly.
        CourseItemBean item = mTaskItems.get(position);
        CourseTaskBean task = item.task;
        setCourseItemRootMargin(position, holder);
        setTaskContent(item, holder);
        setDownloadSelectedViewStatus(item, holder);
        if (item.supportCache) {
            holder.itemView.setEnabled(true);
            holder.v.evTaskType.setAlpha(1f);
            holder.v.tvTaskName.setTextColor(mContext.getResources().getColor(R.color.secondary_font_color));
            holder.v.tvTaskName.setAlpha(1f);
            holder.v.evTaskStatus.setVisibility(View.VISIBLE);
            updateDownloadStatusView(task, holder);
        } else {
            // Non-cacheable rows are disabled and dimmed to 0.4, and the status, progress bar and
            // size are hidden, so no download state from a recycled holder remains.
            holder.itemView.setEnabled(false);
            holder.v.evTaskType.setAlpha(0.4f);
            holder.v.tvTaskName.setTextColor(mContext.getResources().getColor(R.color.grey_alpha));
            holder.v.tvTaskName.setAlpha(0.4f);
            holder.v.evTaskStatus.setVisibility(View.GONE);
            holder.v.progressBar.setVisibility(View.GONE);
            holder.v.tvFileSize.setVisibility(View.GONE);
        }
    }

    private void updateDownloadStatusView(CourseTaskBean task, CourseTaskViewHolder viewHolder) {
        // Live-cloud tasks use the liveTask record. The bar shows while it is downloading, paused
        // or pending, with max totalNum and progress downNum. With no record, the bar is hidden.
        if (task.isLiveCloudTaskCanBeDownload()) {
            setLiveTaskStatusView(viewHolder, task);
            if (task.liveTask == null) {
                viewHolder.v.progressBar.setVisibility(View.GONE);
            } else if (task.liveTask.isDownloading() || task.liveTask.isPause() || task.liveTask.isPending()) {
                viewHolder.v.progressBar.setVisibility(View.VISIBLE);
                setLiveTaskProgressBarStyle(task, viewHolder);
                viewHolder.v.progressBar.setMax(task.liveTask.totalNum);
                viewHolder.v.progressBar.setProgress(task.liveTask.downNum);
            } else {
                viewHolder.v.progressBar.setVisibility(View.GONE);
            }
            setLiveReplaySize(task, viewHolder);
        } else {
            // Other tasks map to one status code, which then drives the label, the bar and the
            // size text. The bar needs both a stored m3u8Model and a status accepted by
            // isShowProgressBarStatus.
            int downloadStatus = parseDownloadStatus(task);
            setTaskStatusView(downloadStatus, viewHolder);
            if (task.m3u8Model != null && isShowProgressBarStatus(downloadStatus)) {
                viewHolder.v.progressBar.setVisibility(View.VISIBLE);
                setProgressBarStyle(task, viewHolder, downloadStatus);
                // A total of zero or less falls back to a max of 100, so a model with totalNum 0
                // and downNum 30 draws 30 of 100 instead of an empty range.
                viewHolder.v.progressBar.setMax(task.m3u8Model.totalNum > 0 ? task.m3u8Model.totalNum : 100);
                viewHolder.v.progressBar.setProgress(task.m3u8Model.downNum);
            } else {
                viewHolder.v.progressBar.setVisibility(View.GONE);
            }
            // Runs after setTaskStatusView, so its visibility choice for tvFileSize overrides the
            // one made in setTaskTextStatusInfo.
            setFileSizeView(downloadStatus, task, viewHolder);
        }
    }


    // -1才要做转化，其他的还是用service里的状态
    // 状态：0 未添加，1 已完成，2/3/6 缓存中，4 失败，5 暂停
    public int parseDownloadStatus(CourseTaskBean task) {
        LessonDownloadService downloadService = LessonDownloadService.getService();
        // With no running service, the stored m3u8Model decides, as for an untracked task. No
        // model gives NONE, a FINISH status gives FINISH, and any other stored status, including
        // an error, is shown as PAUSE.
        if (downloadService == null) {
            // 判断m3u8Model是否为空
            if (task.m3u8Model == null) {
                return DownloadTaskUtil.NONE;
            } else {
                //判断视频是否下载完成了
                if (task.m3u8Model.status == DownloadTaskUtil.FINISH) {
                    return DownloadTaskUtil.FINISH;
                } else {
                    return DownloadTaskUtil.PAUSE;
                }
            }
        }

        // Whatever the service reports for this task id, other than -1, is returned unchanged and
        // must be one of the DownloadTaskUtil codes the view helpers switch on.
        int taskStatus = downloadService.getTaskStatus(task.id);
        if (taskStatus == -1) {
            // 未添加执行下面逻辑
            if (task.m3u8Model == null) {
                return DownloadTaskUtil.NONE;
            } else {
                //判断视频是否下载完成了
                if (task.m3u8Model.status == DownloadTaskUtil.FINISH) {
                    return DownloadTaskUtil.FINISH;
                } else {
                    return DownloadTaskUtil.PAUSE;
                }
            }
        }
        return taskStatus;
    }

    private void setFileSizeView(final int downloadStatus, CourseTaskBean task, CourseTaskViewHolder viewHolder) {
        // The size is shown only for finished downloads. A fileSize of zero means it has not been
        // computed yet, so it is computed from the model's mediaId, mediaType and resNo and then
        // cached on the task. A real size of zero is computed again on each bind.
        if (downloadStatus == DownloadTaskUtil.FINISH) {
            viewHolder.v.tvFileSize.setVisibility(View.VISIBLE);
            if (task.fileSize == 0) {
                task.fileSize = mCacheHelper.getDownloadedLessonSize(task.m3u8Model.mediaId, task.m3u8Model.mediaType, task.m3u8Model.resNo);
            }
            viewHolder.v.tvFileSize.setText(ConvertUtilsEx.convertFromBytes(task.fileSize));
        } else {
            viewHolder.v.tvFileSize.setVisibility(View.GONE);
        }
    }

    private void setLiveReplaySize(CourseTaskBean task, CourseTaskViewHolder viewHolder) {
        // The size is shown only for a completed live record. A LiveCloudSDK instance keyed by the
        // task id is built on every bind with an empty replay listener.
        if (task.liveTask == null || !task.liveTask.isCompleted()) {
            viewHolder.v.tvFileSize.setVisibility(View.GONE);
        } else {
            viewHolder.v.tvFileSize.setVisibility(View.VISIBLE);
            LiveCloudSDK liveCloudSDK = new LiveCloudSDK.Builder()
                    .setKey(task.id + "")
                    .setReplayListener(new ReplayListener() {
                    })
                    .build();
            String replaySize = liveCloudSDK.getReplaySize();
            // The size string is split into a number and a two-character unit suffix. For example,
            // "12.34MB" becomes 12.34 and "MB", and is shown as "12.3MB" with one decimal.
            double fileSize = Double.parseDouble(replaySize.substring(0, replaySize.length() - 2));
            String fileSizeType = replaySize.substring(replaySize.length() - 2);
            viewHolder.v.tvFileSize.setText(String.format("%.1f%s", fileSize, fileSizeType));
        }
    }

    private void setTaskStatusView(final int downloadStatus, CourseTaskViewHolder viewHolder) {
        // In edit mode the status label is hidden. Otherwise it shows the mapped string, and its
        // text is set only when the status maps to a resource (resId > 0).
        if (isEditMode()) {
            viewHolder.v.evTaskStatus.setVisibility(View.GONE);
        } else {
            viewHolder.v.evTaskStatus.setVisibility(View.VISIBLE);
            int resId = getResIdByDownloadStatus(downloadStatus);
            if (resId > 0) {
                viewHolder.v.evTaskStatus.setText(mContext.getText(resId));
            }

            // PAUSE and ERROR get the second accent color; every other status gets the normal one.
            if (downloadStatus == DownloadTaskUtil.ERROR || downloadStatus == DownloadTaskUtil.PAUSE) {
                viewHolder.v.evTaskStatus.setTextColor(mContext.getResources().getColor(R.color.course_task_header_title_selected2));
            } else {
                viewHolder.v.evTaskStatus.setTextColor(mContext.getResources().getColor(R.color.course_task_header_title_selected));
            }
        }
        // Called in both modes, so the line under the task name stays current while editing.
        setTaskTextStatusInfo(downloadStatus, viewHolder);
    }

    private void setLiveTaskStatusView(CourseTaskViewHolder viewHolder, CourseTaskBean task) {
        // Live version of setTaskStatusView. getResIdByLiveCloudStatus never returns 0, so the
        // text is always set.
        if (isEditMode()) {
            viewHolder.v.evTaskStatus.setVisibility(View.GONE);
        } else {
            viewHolder.v.evTaskStatus.setVisibility(View.VISIBLE);
            int resId = getResIdByLiveCloudStatus(task);
            viewHolder.v.evTaskStatus.setText(mContext.getText(resId));
            if (task.liveTask != null && task.liveTask.isPause()) {
                viewHolder.v.evTaskStatus.setTextColor(mContext.getResources().getColor(R.color.course_task_header_title_selected2));
            } else {
                viewHolder.v.evTaskStatus.setTextColor(mContext.getResources().getColor(R.color.course_task_header_title_selected));
            }
        }
        setLiveTaskTextStatusInfo(task, viewHolder);
    }


    private int getResIdByDownloadStatus(int status) {
        // The three in-progress codes share one label. A status not listed returns 0, which
        // setTaskStatusView treats as no label change.
        int resId = 0;
        switch (status) {
            case DownloadTaskUtil.FINISH:
                resId = R.string.lesson_download_finish;
                break;
            case DownloadTaskUtil.START:
            case DownloadTaskUtil.DOWNING:
            case DownloadTaskUtil.WAIT:
                resId = R.string.lesson_download_downing;
                break;
            case DownloadTaskUtil.PAUSE:
                resId = R.string.lesson_download_pause1;
                break;
            case DownloadTaskUtil.ERROR:
                resId = R.string.lesson_download_error;
                break;
            case DownloadTaskUtil.NONE:
                resId = R.string.lesson_download_start;
                break;
        }
        return resId;
    }

    private int getResIdByLiveCloudStatus(CourseTaskBean task) {
        // Checks run in priority order: completed, then downloading or pending, then paused, then
        // error. A null record, or one in none of these states, keeps the start label.
        int resId = R.string.lesson_download_start;
        if (task.liveTask != null) {
            if (task.liveTask.isCompleted()) {
                resId = R.string.lesson_download_finish;
            } else if (task.liveTask.isDownloading() || task.liveTask.isPending()) {
                resId = R.string.lesson_download_downing;
            } else if (task.liveTask.isPause()) {
                resId = R.string.lesson_download_pause1;
            } else if (task.liveTask.isError()) {
                resId = R.string.lesson_download_error;
            }
        }
        return resId;
    }

    private void setTaskTextStatusInfo(final int downloadStatus, CourseTaskViewHolder viewHolder) {
        // Drives the line under the task name. NONE hides it, and each other known status sets its
        // own text and color. An unlisted status leaves the line as the recycled view had it.
        switch (downloadStatus) {
            case DownloadTaskUtil.NONE:
                viewHolder.v.llStatus.setVisibility(View.GONE);
                break;
            case DownloadTaskUtil.FINISH:
                viewHolder.v.llStatus.setVisibility(View.VISIBLE);
                // FINISH makes the size visible here; setFileSizeView then fills in the text.
                viewHolder.v.tvFileSize.setVisibility(View.VISIBLE);
                viewHolder.v.tvTaskStatusInfo.setText("已缓存");
                viewHolder.v.tvTaskStatusInfo.setTextColor(mContext.getResources().getColor(R.color.main_color));
                break;
            case DownloadTaskUtil.START:
            case DownloadTaskUtil.DOWNING:
            case DownloadTaskUtil.WAIT:
                viewHolder.v.llStatus.setVisibility(View.VISIBLE);
                viewHolder.v.tvFileSize.setVisibility(View.GONE);
                viewHolder.v.tvTaskStatusInfo.setText("缓存中...");
                viewHolder.v.tvTaskStatusInfo.setTextColor(mContext.getResources().getColor(R.color.font_999999));
                break;
            case DownloadTaskUtil.ERROR:
                viewHolder.v.llStatus.setVisibility(View.VISIBLE);
                viewHolder.v.tvFileSize.setVisibility(View.GONE);
                viewHolder.v.tvTaskStatusInfo.setText("下载失败，请重新下载");
                viewHolder.v.tvTaskStatusInfo.setTextColor(mContext.getResources().getColor(R.color.course_cache_delete));
                break;
            case DownloadTaskUtil.PAUSE:
                viewHolder.v.llStatus.setVisibility(View.VISIBLE);
                viewHolder.v.tvFileSize.setVisibility(View.GONE);
                viewHolder.v.tvTaskStatusInfo.setText("暂停缓存");
                viewHolder.v.tvTaskStatusInfo.setTextColor(mContext.getResources().getColor(R.color.status_warning));
                break;
        }
    }

    private void setLiveTaskTextStatusInfo(CourseTaskBean task, CourseTaskViewHolder viewHolder) {
        // Live version of setTaskTextStatusInfo, with the same priority order as
        // getResIdByLiveCloudStatus. Any other state, or no record, hides the status line.
        // setLiveReplaySize runs afterwards and decides the final visibility of the size.
        if (task.liveTask != null) {
            if (task.liveTask.isCompleted()) {
                viewHolder.v.llStatus.setVisibility(View.VISIBLE);
                viewHolder.v.tvFileSize.setVisibility(View.VISIBLE);
                viewHolder.v.tvTaskStatusInfo.setText("已缓存");
                viewHolder.v.tvTaskStatusInfo.setTextColor(mContext.getResources().getColor(R.color.main_color));
            } else if (task.liveTask.isDownloading() || task.liveTask.isPending()) {
                viewHolder.v.llStatus.setVisibility(View.VISIBLE);
                viewHolder.v.tvFileSize.setVisibility(View.GONE);
                viewHolder.v.tvTaskStatusInfo.setText("缓存中...");
                viewHolder.v.tvTaskStatusInfo.setTextColor(mContext.getResources().getColor(R.color.font_999999));
            } else if (task.liveTask.isPause()) {
                viewHolder.v.llStatus.setVisibility(View.VISIBLE);
                viewHolder.v.tvFileSize.setVisibility(View.GONE);
                viewHolder.v.tvTaskStatusInfo.setText("暂停缓存");
                viewHolder.v.tvTaskStatusInfo.setTextColor(mContext.getResources().getColor(R.color.status_warning));
            } else if (task.liveTask.isError()) {
                viewHolder.v.llStatus.setVisibility(View.VISIBLE);
                viewHolder.v.tvFileSize.setVisibility(View.GONE);
                viewHolder.v.tvTaskStatusInfo.setText("下载失败，请重新下载");
                viewHolder.v.tvTaskStatusInfo.setTextColor(mContext.getResources().getColor(R.color.course_cache_delete));
            } else {
                viewHolder.v.llStatus.setVisibility(View.GONE);
            }
        } else {
            viewHolder.v.llStatus.setVisibility(View.GONE);
        }
    }

    private void setDownloadSelectedViewStatus(CourseItemBean item, CourseTaskViewHolder viewHolder) {
        // Outside edit mode the mark is removed entirely. In edit mode, unselectable rows use
        // INVISIBLE, which keeps their layout aligned, and the glyph and color still follow
        // isSelected.
        if (isEditMode()) {
            if (item.canSelect()) {
                viewHolder.v.ivDownloadSelected.setVisibility(View.VISIBLE);
            } else {
                viewHolder.v.ivDownloadSelected.setVisibility(View.INVISIBLE);
            }
            if (item.isSelected) {
                viewHolder.v.ivDownloadSelected.setTextColor(mContext.getResources().getColor(R.color.main_color));
                viewHolder.v.ivDownloadSelected.setText(R.string.font_float_finish);
            } else {
                viewHolder.v.ivDownloadSelected.setTextColor(mContext.getResources().getColor(R.color.font_BEBEBE));
                viewHolder.v.ivDownloadSelected.setText(R.string.lesson_download_unselect);
            }
        } else {
            viewHolder.v.ivDownloadSelected.setVisibility(View.GONE);
        }
    }

    @SuppressLint("SetTextI18n")
    private void setTaskContent(CourseItemBean item, CourseTaskViewHolder viewHolder) {
        // The icon is a glyph string chosen by task type. Tasks in "lesson" mode get a numbered
        // title built from the item number and title; other modes show the bare title.
        viewHolder.v.evTaskType.setText(getTaskIconResId(item));
        if (StringUtils.equals("lesson", item.task.mode)) {
            viewHolder.v.tvTaskName.setText(String.format(mContext.getString(R.string.course_project_lesson), item.number, item.title));
        } else {
            viewHolder.v.tvTaskName.setText(item.title);
        }
    }

    private void setCourseItemRootMargin(int position, CourseTaskViewHolder viewHolder) {
        CourseItemBean item = mTaskItems.get(position);
        // Rows in "lesson" mode get the header background and keep their margins. Other rows get
        // the footer background when isFooterTask says they close their group, and the center
        // background otherwise; both have zero margins.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) viewHolder.v.llCourseItemRoot.getLayoutParams();
        if (StringUtils.equals("lesson", item.task.mode)) {
            viewHolder.v.llCourseItemRoot.setBackgroundResource(R.drawable.item_course_task_header_bg);
        } else {
            if (isFooterTask(item.task, position)) {
                params.setMargins(0, 0, 0, 0);
                viewHolder.v.llCourseItemRoot.setBackgroundResource(R.drawable.item_course_task_footer_bg);
            } else {
                params.setMargins(0, 0, 0, 0);
                viewHolder.v.llCourseItemRoot.setBackgroundResource(R.drawable.item_course_task_center_bg);
            }
        }
    }


    private void setLiveTaskProgressBarStyle(CourseTaskBean item, CourseTaskViewHolder viewHolder) {
        // The default yellow-gray drawable applies only when liveTask is null. With a record, the
        // bar is green while downloading or pending and yellow-white otherwise.
        int progressBarId = R.drawable.download_progress_drawable_yellow_gray;
        if (item.liveTask != null) {
            if (item.liveTask.isDownloading() || item.liveTask.isPending()) {
                progressBarId = R.drawable.download_progress_drawable_green_white;
            } else {
                progressBarId = R.drawable.download_progress_drawable_yellow_white;
            }
        }
        viewHolder.v.progressBar.setProgressDrawable(
                ResourcesCompat.getDrawable(mContext.getResources(), progressBarId, null));
    }

    private void setProgressBarStyle(CourseTaskBean courseTask, CourseTaskViewHolder viewHolder, int downloadStatus) {
        // Paused and failed downloads both use the yellow drawables and others use green. Rows in
        // "lesson" mode take the white variants; all other modes take the gray ones.
        int progressBarId;

        boolean isError = false;
        if (downloadStatus == DownloadTaskUtil.PAUSE || downloadStatus == DownloadTaskUtil.ERROR) {
            isError = true;
        }
        if (StringUtils.equals("lesson", courseTask.mode)) {
            if (isError) {
                progressBarId = R.drawable.download_progress_drawable_yellow_white;
            } else {
                progressBarId = R.drawable.download_progress_drawable_green_white;
            }

        } else {

            if (isError) {
                progressBarId = R.drawable.download_progress_drawable_yellow_gray;
            } else {
                progressBarId = R.drawable.download_progress_drawable_green_gray;
            }
        }
        viewHolder.v.progressBar.setProgressDrawable(
                ResourcesCompat.getDrawable(mContext.getResources(), progressBarId, null));
    }

    private int getTaskIconResId(CourseItemBean item) {
        // Types not listed keep the generic download glyph. A "live" task shows the replay glyph
        // when isReplay is true and the live glyph otherwise.
        int resId = R.string.task_download;
        switch (item.task.type) {
            case "video":
                resId = R.string.task_video;
                break;
            case "ppt":
                resId = R.string.task_ppt;
                break;
            case "discuss":
                resId = R.string.task_discuss;
                break;
            case "text":
                resId = R.string.task_text;
                break;
            case "audio":
                resId = R.string.task_audio;
                break;
            case "doc":
                resId = R.string.task_doc;
                break;
            case "flash":
                resId = R.string.task_flash;
                break;
            case "testpaper":
                resId = R.string.task_testpaper;
                break;
            case "homework":
                resId = R.string.task_homework;
                break;
            case "exercise":
                resId = R.string.task_exercise;
                break;
            case "live":
                if (item.task.isReplay()) {
                    resId = R.string.task_replay;
                    break;
                }
                resId = R.string.task_live;
                break;
        }
        return resId;
    }

    /**
     * Values returned by getItemViewType and compared in onCreateViewHolder, isHeader and
     * isFooterTask.
     */
    public static class AdapterItemType {
        public static final int EMPTY = 0;
        public static final int UNIT = 1;
        public static final int LESSON = 2;
    }

    public CourseItemBean getItem(int position) {
        return mTaskItems.get(position);
    }

    public CourseItemBean getItemByTaskId(int id) {
        // Returns the first row whose task has this id, skipping rows without a task, or null when
        // none matches. Unlike updateDownloadStatus, it does not require supportCache.
        for (CourseItemBean taskItem : mTaskItems) {
            if (taskItem.task != null && taskItem.task.id == id) {
                return taskItem;
            }
        }

        return null;
    }

    private boolean isShowProgressBarStatus(int status) {
        // WAIT, FINISH and NONE are excluded, so a queued task shows the in-progress label without
        // a bar.
        return status == DownloadTaskUtil.START || status == DownloadTaskUtil.DOWNING
                || status == DownloadTaskUtil.PAUSE || status == DownloadTaskUtil.ERROR;
    }

    /**
     * Holds the binding for a task row; the bind helpers reach every view through v.
     */
    static class CourseTaskViewHolder extends RecyclerView.ViewHolder {

        ItemCourseCacheManagerContentBinding v;

        CourseTaskViewHolder(@NonNull ItemCourseCacheManagerContentBinding itemView) {
            super(itemView.getRoot());
            v = itemView;
        }
    }

    /**
     * Holds the binding for a unit row, which uses the same layout class that bindHeaderData binds
     * onto the sticky header.
     */
    static class CourseTaskUnitViewHolder extends RecyclerView.ViewHolder {

        ItemCourseTaskUnitGammaBinding v;

        CourseTaskUnitViewHolder(@NonNull ItemCourseTaskUnitGammaBinding itemView) {
            super(itemView.getRoot());
            v = itemView;
        }
    }

    /**
     * Only looks up the empty-view text; the adapter itself sets no text on it.
     */
    static class CourseTaskEmptyHolder extends RecyclerView.ViewHolder {

        TextView tvEmpty;

        CourseTaskEmptyHolder(@NonNull View itemView) {
            super(itemView);
            tvEmpty = itemView.findViewById(R.id.tv_empty);
        }
    }
}
