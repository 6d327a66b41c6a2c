/*
 * Renders a course catalog as a RecyclerView list of unit rows, task rows, or one placeholder row
 * when the course has no tasks. Callers hand in the item list and course settings through setData
 * or setCourseProject, and every bind reads the shared fields: learn mode, membership flag,
 * clicked task id and learning task id. Unit rows also feed the sticky header decoration: it asks
 * which row heads the current group, then binds a header view with the same text as the unit row.
 * setCurrentClickItem, setCurrentLearning and simulateClick update the selection state and rebind
 * the whole list, so row styling always follows the latest ids.
 */
package com.weldemex.zhixiang.core.ui.study.task.catalog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.commonlib.utils.ConvertUtils;
import com.weldemex.zhixiang.commonlib.utils.SharedPrefsUtils;
import com.weldemex.zhixiang.commonlib.utils.TimeUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.task.CourseItemBean;
import com.weldemex.zhixiang.core.bean.study.task.CourseItemType;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.bean.study.task.TaskResult;
import com.weldemex.zhixiang.core.ui.study.task.catalog.CourseTaskAllocation;
import com.weldemex.zhixiang.core.ui.widget.ESNewIconView;
import com.weldemex.zhixiang.core.ui.widget.StickyHeaderDecoration;
import com.weldemex.zhixiang.core.util.CompatibleUtils;
import com.weldemex.zhixiang.core.util.core.BizHelper;

import java.util.List;

/**
 * Serves both as the list adapter and as the sticky header source; it implements
 * setCurrentClickItem for CourseTaskAllocation and the header lookups for StickyHeaderDecoration.
 */
public class CourseTaskGammaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements CourseTaskAllocation, StickyHeaderDecoration.StickyHeaderInterface {

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; EMPTY is 0,
     * which is also RecyclerView's default view type.
     */
    public static class AdapterItemType {
        public static final int EMPTY = 0; // 默认空的内容
        public static final int UNIT = 1; // 单元
        public static final int LESSON = 2; // 任务
    }

    /**
     * Holds the caller's own list object rather than a copy, so the placeholder row added in
     * setData and the start results added in setCurrentClickItem both show up in the caller's
     * list.
     */
    private List<CourseItemBean> mTaskItems;

    private CourseProject mCourseProject;
    private Context mContext;
    // 学习模式
    private String mLearnMode;
    // 是否是课程成员
    private boolean isCourseMember;
    /**
     * Id of the selected task, or -1 when none is selected; rows whose task id matches get the
     * highlight colours and, when unfinished, the learning icon.
     */
    private int mCurrentClickTaskId = -1;
    /**
     * Id of the task being studied, or -1 when none; the matching row's title takes focus on bind.
     */
    private int mCurrentLearningId = -1;
    /**
     * Read once at construction from the "course_setting" preferences, with an empty string by
     * default; it is the second format argument in every unit title.
     */
    private String mUnitPartname;

    public CourseTaskGammaAdapter(Context mContext) {
        this.mContext = mContext;
        // 单元
        mUnitPartname = SharedPrefsUtils.getInstance("course_setting").getString("part_name_key", "");
    }

    /**
     * Copies learnMode at once, so the project must be non-null; isShowTryLookable later reads
     * tryLookable from this project when binding rows for non-members.
     */
    public void setCourseProject(CourseProject mCourseProject) {
        this.mCourseProject = mCourseProject;
        this.mLearnMode = mCourseProject.learnMode;
    }

    /**
     * An empty non-null list gets one item with a null type, which makes getItemViewType report
     * EMPTY; a null list leaves the adapter with zero rows. This overload keeps the earlier
     * project and learn mode.
     */
    public void setData(List<CourseItemBean> taskItems, boolean isCourseMember) {
        mTaskItems = taskItems;
        // 当课程没有任务列表时，显示空布局
        if (taskItems != null && taskItems.isEmpty()) {
            CourseItemBean emptyItem = new CourseItemBean();
            emptyItem.type = null;
            taskItems.add(emptyItem);
        }
        this.isCourseMember = isCourseMember;
        notifyDataSetChanged();
    }

    /**
     * Same placeholder rule as the two-argument overload, and it also replaces the project and
     * learn mode in one step, so the course project must be non-null here.
     */
    public void setData(List<CourseItemBean> taskItems, CourseProject courseProject, boolean isCourseMember) {
        mTaskItems = taskItems;
        if (taskItems != null && taskItems.isEmpty()) {
            CourseItemBean emptyItem = new CourseItemBean();
            emptyItem.type = null;
            taskItems.add(emptyItem);
        }
        this.mLearnMode = courseProject.learnMode;
        this.isCourseMember = isCourseMember;
        this.mCourseProject = courseProject;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows; the isEmpty check returns the same 0 that size() would.
        return mTaskItems == null || mTaskItems.isEmpty() ? 0 : mTaskItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // No list means no rows, so this case defers to the default view type.
        if (mTaskItems == null) {
            return super.getItemViewType(position);
        }
        // 当课程没有任务列表时，显示空布局
        if (getItemCount() == 1 && mTaskItems.get(position).type == null) {
            return AdapterItemType.EMPTY;
        } else if (StringUtils.equals(CourseItemType.UNIT.toString(), mTaskItems.get(position).type)) {
            return AdapterItemType.UNIT;
        } else {
            return AdapterItemType.LESSON;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each view type has its own layout and holder; onBindViewHolder later tells them apart by
        // holder class.
        if (viewType == AdapterItemType.EMPTY) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_course_task_block_empty, parent, false);
            return new CourseTaskEmptyHolder(view);
        } else if (viewType == AdapterItemType.UNIT) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_course_task_unit_gamma, parent, false);
            return new CourseTaskUnitViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_course_task_gamma, parent, false);
            return new CourseTaskViewHolder(view);
        }
    }

    @Override
    public int getHeaderPositionForItem(int itemPosition) {
        // Walks back from the given row to the nearest unit row. Example: units at 0 and 5, item 7
        // checks 7, 6 and then 5, and returns 5. When no unit row lies above, it returns 0 even if
        // row 0 is not a unit.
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
        // Every sticky header uses the same layout, whatever the unit.
        return R.layout.item_course_task_sticky_header;
    }

    @Override
    public void bindHeaderData(View header, int headerPosition) {
        // The header view reuses the unit holder to find its title view, so the sticky header
        // layout must contain tv_unit_title.
        CourseItemBean taskItem = mTaskItems.get(headerPosition);
        // 绑定单元数据
        CourseTaskUnitViewHolder viewHolder = new CourseTaskUnitViewHolder(header);
        // Format arguments are unit number, the stored unit part name, then unit title, in the
        // same order as the unit row binding.
        viewHolder.unitTitle.setText(String.format(mContext.getString(R.string.course_project_unit), taskItem.number, this.mUnitPartname, taskItem.title));
        viewHolder.unitTitle.setTextColor(mContext.getResources().getColor(R.color.primary_font_color));
    }

    @Override
    public boolean isHeader(int itemPosition) {
        // Header rows and UNIT rows are the same thing, so any change to unit detection moves the
        // sticky headers too.
        return getItemViewType(itemPosition) == AdapterItemType.UNIT;
    }

    /**
     * 判断该任务是否是所在分类组的最后一个
     */
    private boolean isFooterTask(CourseTaskBean courseTask, int position) {
        // The last row always closes its group.
        if (position == mTaskItems.size() - 1) {
            return true;
        }
        // The next row closes this group when it is a unit, or when it is also a task row with a
        // different categoryId. Example: rows [task cat 3, task cat 4] make the first a footer.
        // nextItem.task is only read after the view types match.
        CourseItemBean nextItem = mTaskItems.get(position + 1);
        // (position + 1) 是进行 单元 达到 任务的跳跃
        if (getItemViewType(position + 1) == AdapterItemType.UNIT ||
                // (position + 1) 是进行 任务 达到 任务的跳跃
                (getItemViewType(position) == getItemViewType(position + 1) && nextItem.task.categoryId != courseTask.categoryId)) {
            // 这个Position所在的task，就是所在分类组的最后一个
            return true;
        }
        return false;
    }

    /**
     * 根据任务所在的位置, Position == 0 ? false
     * 当这个Task不是标题，并且上一个Task是标题，则证明这个Task是一个分类组的第一个Task
     */
    private boolean isFirstTask(CourseTaskBean courseTask, int position) {
        if (position == 0) {
            return false;
        }
        CourseItemBean preItem = mTaskItems.get(position - 1);
        // 当这个Task不是标题，并且上一个Task是标题，则证明这个Task是一个分类组的第一个Task
        return !StringUtils.equals("lesson", courseTask.mode) && StringUtils.equals("lesson", preItem.task.mode);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Holders are recycled, so each branch below sets every margin, background, colour and
        // visibility it touches instead of relying on layout defaults.
        CourseItemBean taskItem = mTaskItems.get(position);
        // 绑定数据
        CourseTaskUnitViewHolder unitHolder = null;
        CourseTaskViewHolder taskViewHolder = null;
        if (holder instanceof CourseTaskUnitViewHolder) {
            // 绑定单元数据
            unitHolder = (CourseTaskUnitViewHolder) holder;
            unitHolder.unitTitle.setText(String.format(mContext.getResources().getString(R.string.course_project_unit), taskItem.number, this.mUnitPartname, taskItem.title));
            unitHolder.unitTitle.setTextColor(mContext.getResources().getColor(R.color.primary_font_color));
        } else if (holder instanceof CourseTaskViewHolder) {
            // 绑定任务数据
            taskViewHolder = (CourseTaskViewHolder) holder;
            // These params are changed in place; the cast assumes llCourseItemRoot is the view
            // attached directly to the RecyclerView.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) taskViewHolder.llCourseItemRoot.getLayoutParams();
            // A task with mode "lesson" heads a group: it gets a 12dp top gap and the header
            // background. Other tasks get the footer or centre background from isFooterTask.
            if (StringUtils.equals("lesson", taskItem.task.mode)) {
                // 当是一个分类组的第一个任务时，上面有标题，需要一个空余的距离
                layoutParams.setMargins(0, ConvertUtils.dp2px((float) 12), 0, 0);
                taskViewHolder.llCourseItemRoot.setBackgroundResource(R.drawable.item_course_task_header_bg);
            } else {
                if (this.isFooterTask(taskItem.task, position)) { // 当任务处于分类组的最后一个时，使用底部圆角背景
                    layoutParams.setMargins(0, 0, 0, 0);
                    taskViewHolder.llCourseItemRoot.setBackgroundResource(R.drawable.item_course_task_footer_bg);
                } else { // 当任务处于分类组的中间，则只需要居中
                    layoutParams.setMargins(0, 0, 0, 0);
                    taskViewHolder.llCourseItemRoot.setBackgroundResource(R.drawable.item_course_task_center_bg);
                }
            }
            // 任务状态图标
            if (isCourseMember) {
                setTaskStatusIcon(taskViewHolder, this.mLearnMode, taskItem);
            } else {
                taskViewHolder.taskStatus.setImageResource(StringUtils.equals(this.mLearnMode, "freeMode") ? R.drawable.lesson_status : R.drawable.lesson_status_lock);
            }
            // 任务标题
            if (StringUtils.equals("lesson", taskItem.task.mode)) {
                // 当任务为标题时
                taskViewHolder.taskName.setText(taskItem.getLessonTitle());
                taskViewHolder.tvOptional.setVisibility(taskItem.isOptional() ? View.VISIBLE : View.GONE);
            } else {
                taskViewHolder.taskName.setText(taskItem.title);
                taskViewHolder.tvOptional.setVisibility(View.GONE);
            }
            // 任务时长
            switch (taskItem.task.type) {
                case "video":
                case "audio":
                    taskViewHolder.taskDuration.setVisibility(View.VISIBLE);
                    // The task length is converted from seconds to minutes for display.
                    taskViewHolder.taskDuration.setText(TimeUtils.convertSec2Min(taskItem.task.length));
                    break;
                // 对于flash格式的文件, 显示暂不支持
                case "flash":
                    taskViewHolder.taskDuration.setVisibility(View.VISIBLE);
                    taskViewHolder.taskDuration.setText("暂不支持");
                    break;
                // 对于download格式的文件, 判断是否支持
                case "download":
                    // When the version check fails, downloads show the unsupported text; otherwise
                    // the duration line is hidden.
                    if (!CompatibleUtils.isSupportVersion(4)) {
                        taskViewHolder.taskDuration.setVisibility(View.VISIBLE);
                        taskViewHolder.taskDuration.setText("暂不支持");
                    } else {
                        taskViewHolder.taskDuration.setVisibility(View.GONE);
                    }
                    break;
                default:
                    taskViewHolder.taskDuration.setVisibility(View.GONE);
                    break;
            }
            // 第二行任务信息
            if (StringUtils.equals("lesson", taskItem.task.mode)) {
                // 任务为标题的时候，并且是直播时，状态在第二行展示
                if (StringUtils.equals(taskItem.task.type, "live")) {
                    taskViewHolder.taskLiveStatus.setVisibility(getSecondInfoVisible(taskItem));
                    setLiveStatus(taskViewHolder.taskLiveStatus, taskItem);
                } else if (StringUtils.equals(taskItem.task.type, "testpaper")) { // 任务为考试，并且存在倒计时，在第二行展示倒计时
                    // The countdown is written first, and its return value then decides whether
                    // the second line is visible.
                    boolean testPaperCountDown = setTestPaperCountDown(taskViewHolder.taskLiveStatus, taskItem);
                    taskViewHolder.taskLiveStatus.setVisibility(testPaperCountDown ? View.VISIBLE : View.GONE);
                } else {
                    taskViewHolder.taskLiveStatus.setVisibility(View.GONE);
                }
            } else { // 任务为非标题的时候，状态在第一行展示，不需要占用第二行标题
                taskViewHolder.taskLiveStatus.setVisibility(View.GONE);
                if (StringUtils.equals(taskItem.task.type, "live")) {
                    setLiveStatus(taskViewHolder.taskDuration, taskItem);
                } else if (StringUtils.equals(taskItem.task.type, "testpaper")) {
                    setTestPaperCountDown(taskViewHolder.taskDuration, taskItem);
                }
            }
            // 试看相关状态
            if (isShowTryLookable(taskItem.task)) {
                taskViewHolder.taskIsFreeOrTryLookable.setVisibility(View.VISIBLE);
                taskViewHolder.taskIsFreeOrTryLookable.setText(R.string.task_try_loock);
                taskViewHolder.taskIsFreeOrTryLookable.setTextColor(mContext.getResources().getColor(R.color.disabled2_hint_color));
                taskViewHolder.taskIsFreeOrTryLookable.setBackground(ResourceUtils.getDrawable(R.drawable.round_orange_bg));
            } else if (taskItem.task.isFree == 1 && !isCourseMember) { // 是否是免费
                taskViewHolder.taskIsFreeOrTryLookable.setVisibility(View.VISIBLE);
                taskViewHolder.taskIsFreeOrTryLookable.setText(R.string.task_free);
                taskViewHolder.taskIsFreeOrTryLookable.setTextColor(mContext.getResources().getColor(R.color.disabled2_hint_color));
                taskViewHolder.taskIsFreeOrTryLookable.setBackground(ResourceUtils.getDrawable(R.drawable.round_green_bg));
            } else {
                taskViewHolder.taskIsFreeOrTryLookable.setVisibility(View.GONE);
            }
            // 设置各种类型的不同图标
            taskViewHolder.taskType.setText(getTaskIconResId(taskItem));
            // 点击选中相关的高亮显示
            if (mTaskItems.get(position).task.id == mCurrentClickTaskId) {
                taskViewHolder.taskType.setTextColor(mContext.getResources().getColor(R.color.bg_3DCD7F));
                taskViewHolder.taskName.setTextColor(mContext.getResources().getColor(R.color.bg_3DCD7F));
                taskViewHolder.taskDuration.setTextColor(mContext.getResources().getColor(R.color.bg_3DCD7F));
            } else {
                taskViewHolder.taskType.setTextColor(mContext.getResources().getColor(R.color.secondary2_font_color));
                taskViewHolder.taskName.setTextColor(mContext.getResources().getColor(R.color.secondary_font_color));
                taskViewHolder.taskDuration.setTextColor(mContext.getResources().getColor(R.color.secondary_font_color));
            }
            // 正在学习的任务标题获取焦点
            if (mTaskItems.get(position).task.id == mCurrentLearningId) {
                taskViewHolder.taskName.requestFocus();
            } else {
                taskViewHolder.taskName.clearFocus();
            }
            // 视频等级标志
            BizHelper.setLessonVideoMaxLevel(taskViewHolder.tvVideoMaxLevel, taskItem.getVideoMaxLevel());
            // Last-learned tasks show the second row and the marker; otherwise only the marker is
            // hidden.
            if (taskItem.task.isLastLearn) {
                taskViewHolder.llSecondTitle.setVisibility(View.VISIBLE);
                taskViewHolder.lastLearnTask.setVisibility(View.VISIBLE);
            } else {
                taskViewHolder.lastLearnTask.setVisibility(View.GONE);
            }
        }
        // 第一项不留外边距
        if (position == 0) {
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            if (unitHolder != null) {
                layoutParams = (RecyclerView.LayoutParams) unitHolder.rootView.getLayoutParams();
            } else if (taskViewHolder != null) {
                layoutParams = (RecyclerView.LayoutParams) taskViewHolder.llCourseItemRoot.getLayoutParams();
            }
            layoutParams.setMargins(0, 0, 0, 0);
        }
    }

    // 直播状态显示
    private void setLiveStatus(TextView tvLiveStatus, CourseItemBean courseItem) {
        // Task times are in seconds and are scaled to milliseconds to compare with the clock.
        // Example: startTime 100 gives 100000 ms.
        long currentTime = System.currentTimeMillis();
        long startTime = courseItem.task.startTime * 1000L;
        long endTime = courseItem.task.endTime * 1000L;
        tvLiveStatus.setVisibility(View.VISIBLE);
        // An exact match with the start still counts as not started, so the view shows the start
        // time with no background.
        if (currentTime <= startTime) { // 当直播还没开始时
            tvLiveStatus.setBackground(null);
            tvLiveStatus.setTextColor(mContext.getResources().getColor(R.color.bg_3DCD7F));
            tvLiveStatus.setText(TimeUtils.getTime(startTime));
        } else if (currentTime > endTime) { //  当直播已经结束
            // After the end, an ungenerated replay means the server live status decides between
            // showing live and finished; any other replay status shows the replay label.
            if (StringUtils.equals("ungenerated", courseItem.task.activity.replayStatus)) {
                // 回放未生成时，根据直播状态显示直播中或已结束
                if (StringUtils.equals("live", courseItem.task.getLiveStatus())) {
                    tvLiveStatus.setText(R.string.live_state_ing);
                    tvLiveStatus.setTextColor(mContext.getResources().getColor(R.color.bg_3DCD7F));
                    tvLiveStatus.setBackground(ContextCompat.getDrawable(mContext, R.drawable.live_state_ing));
                } else {
                    tvLiveStatus.setText(R.string.live_state_finish);
                    tvLiveStatus.setTextColor(ContextCompat.getColor(mContext, R.color.secondary2_font_color));
                    tvLiveStatus.setBackground(ContextCompat.getDrawable(mContext, R.drawable.live_state_finish));
                }
            } else {
                // 回放已生成时，显示回放
                tvLiveStatus.setText(R.string.live_state_replay);
                tvLiveStatus.setTextColor(mContext.getResources().getColor(R.color.secondary2_color));
                tvLiveStatus.setBackground(ContextCompat.getDrawable(mContext, R.drawable.live_state_replay));
            }
        } else {
            // 当直播已经开始
            tvLiveStatus.setText(R.string.live_state_ing);
            tvLiveStatus.setTextColor(mContext.getResources().getColor(R.color.bg_3DCD7F));
            tvLiveStatus.setBackground(ContextCompat.getDrawable(mContext, R.drawable.live_state_ing));
        }
    }

    // 单次实时考试未开始时,显示开始时间
    private  boolean setTestPaperCountDown(TextView taskTestPaperStatus, CourseItemBean courseItem) {
        // Only a single-attempt, real-time exam with a known future start time writes its start
        // time and returns true; in every other case the view is left alone and false is returned.
        if (courseItem.task.activity.testpaperInfo != null
                && courseItem.task.activity.testpaperInfo.getDoTimes() == 1
                && StringUtils.equals("realTime", courseItem.task.activity.testpaperInfo.getTestMode())) {
            if (courseItem.task.activity.testpaperInfo.getStartTime() != null) {
                long currentTime = System.currentTimeMillis();
                long startTime = courseItem.task.activity.testpaperInfo.getStartTime() * 1000L;
                if (currentTime < startTime) {
                    taskTestPaperStatus.setVisibility(View.VISIBLE);
                    taskTestPaperStatus.setTextColor(mContext.getResources().getColor(R.color.bg_3DCD7F));
                    taskTestPaperStatus.setText(TimeUtils.getTime(startTime));
                    taskTestPaperStatus.setBackground(null);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * In free mode the lock flag is ignored and progress is always shown; in other modes a locked
     * task shows the lock icon.
     */
    private void setTaskStatusIcon(CourseTaskViewHolder courseTaskViewHolder, String learnMode,
                                   CourseItemBean courseTask) {
        if (StringUtils.equals(learnMode, "freeMode")) {
            setTaskResult(courseTaskViewHolder, courseTask.task);
        } else {
            if (courseTask.task.lock) {
                courseTaskViewHolder.taskStatus.setImageResource(R.drawable.lesson_status_lock);
            } else {
                setTaskResult(courseTaskViewHolder, courseTask.task);
            }
        }
    }

    private void setTaskResult(CourseTaskViewHolder courseTaskViewHolder, CourseTaskBean courseTask) {
        // Chooses the icon from the result: none, finished or started. A clicked task that is not
        // finished then gets the learning icon on top of that choice.
        if (courseTask.result == null) {
            courseTaskViewHolder.taskStatus.setImageResource(R.drawable.lesson_status);
        } else if (courseTask.isFinished()) {
            courseTaskViewHolder.taskStatus.setImageResource(R.drawable.lesson_status_finish);
        } else if (courseTask.isStarted()) {
            courseTaskViewHolder.taskStatus.setImageResource(R.drawable.lesson_status_learning);
        }
        if (mCurrentClickTaskId != -1 && !courseTask.isFinished()) {
            if (mCurrentClickTaskId == courseTask.id) {
                courseTaskViewHolder.taskStatus.setImageResource(R.drawable.lesson_status_learning);
            }
        }
    }

    @Override
    public int setCurrentClickItem(CourseTaskBean courseTaskBean) {
        int index = 0;
        // A task id of 0 selects the first row when that row holds a task. Otherwise the matching
        // row is searched, and 0 is returned when no row matches.
        if (courseTaskBean.id == 0 && mTaskItems.size() > 0) {
            if (mTaskItems.get(0).task != null) {
                this.mCurrentClickTaskId = mTaskItems.get(0).task.id;
            }
        } else {
            for (int i = 0; i < mTaskItems.size(); i++) {
                if (mTaskItems.get(i).task != null && mTaskItems.get(i).task.id == courseTaskBean.id) {
                    this.mCurrentClickTaskId = mTaskItems.get(i).task.id;
                    if (isCourseMember && mTaskItems.get(i).task.result == null) {
                        mTaskItems.get(i).task.result = new TaskResult();
                        mTaskItems.get(i).task.result.setStatus("start");
                    }
                    index = i;
                    break;
                }
            }
        }
        // Every row is rebound, so the old and new selection both repaint.
        notifyDataSetChanged();
        return index;
    }

    /**
     * Changes which title takes focus and rebinds all rows so the old focus clears.
     */
    public void setCurrentLearning(int taskId) {
        this.mCurrentLearningId = taskId;
        notifyDataSetChanged();
    }

    //是否展示"试看"
    private boolean isShowTryLookable(CourseTaskBean taskBean) {
        // Trial marking needs all of these: a non-member viewer, a video task that is not free, a
        // course that allows trials, and media stored with "cloud" storage.
        return !isCourseMember && StringUtils.equals(taskBean.type, "video")
                && taskBean.isFree == 0
                && mCourseProject.tryLookable == 1
                && taskBean.activity != null
                && StringUtils.equals("cloud", taskBean.activity.mediaStorage);
    }

    // 当直播有回放时,将第二行隐藏
    private int getSecondInfoVisible(CourseItemBean taskItem) {
        // Live tasks that have a replay hide the second line.
        return taskItem.task.isReplay() ? View.GONE : View.VISIBLE;
    }

    //不同任务类型对应不同的图标
    private int getTaskIconResId(CourseItemBean courseItem) {
        // Live tasks pick the replay or live label from isReplay; any type not listed falls back
        // to the download label.
        switch (courseItem.task.type) {
            case "text":
                return R.string.task_text;
            case "video":
                return R.string.task_video;
            case "audio":
                return R.string.task_audio;
            case "testpaper":
                return R.string.task_testpaper;
            case "homework":
                return R.string.task_homework;
            case "download":
                return R.string.task_download;
            case "live":
                if (courseItem.task.isReplay()) {
                    return R.string.task_replay;
                } else {
                    return R.string.task_live;
                }
            case "ppt":
                return R.string.task_ppt;
            case "doc":
                return R.string.task_doc;
            case "flash":
                return R.string.task_flash;
            case "discuss":
                return R.string.task_discuss;
            case "exercise":
                return R.string.task_exercise;
            default:
                return R.string.task_download;
        }
    }

    public CourseItemBean getItem(int position) {
        return mTaskItems.get(position);
    }

    /**
     * Clicks the first row whose task has the given id, and does nothing when no row matches. A
     * row already laid out is clicked at once; otherwise the list scrolls there and clicks after
     * the next layout pass, and still does nothing if the row is not bound by then.
     */
    public void simulateClick(int taskId, RecyclerView recyclerView) {
        int itemPosition = -1;
        int targetItem = 0;
        for (int i = 0; i < mTaskItems.size(); i++) {
            if (mTaskItems.get(i).task != null && mTaskItems.get(i).task.id == taskId) {
                itemPosition = i;
                targetItem = i;
                break;
            }
        }
        if (itemPosition == -1) {
            return;
        }
        CourseTaskViewHolder viewHolder = (CourseTaskViewHolder) recyclerView.findViewHolderForAdapterPosition(itemPosition);
        if (viewHolder != null) {
            viewHolder.itemView.performClick();
            return;
        }
        recyclerView.scrollToPosition(targetItem);
        final int finalItemPosition = itemPosition;
        // Posting delays the lookup until after the scroll has laid out the target row.
        recyclerView.post(() -> {
            CourseTaskViewHolder finalViewHolder = (CourseTaskViewHolder) recyclerView.findViewHolderForAdapterPosition(finalItemPosition);
            if (finalViewHolder != null) {
                finalViewHolder.itemView.performClick();
            }
        });
    }

    static class CourseTaskEmptyHolder extends RecyclerView.ViewHolder {

        TextView tvEmpty;

        CourseTaskEmptyHolder(@NonNull View itemView) {
            super(itemView);
            tvEmpty = itemView.findViewById(R.id.tv_empty);
        }
    }

    static class CourseTaskUnitViewHolder extends RecyclerView.ViewHolder {

        /**
         * Used only to clear the margins when a unit is the first row.
         */
        View rootView;
        TextView unitTitle;

        CourseTaskUnitViewHolder(@NonNull View itemView) {
            super(itemView);
            unitTitle = itemView.findViewById(R.id.tv_unit_title);
            rootView = itemView.findViewById(R.id.ll_unit_root);
        }
    }

    static class CourseTaskViewHolder extends RecyclerView.ViewHolder {

        /**
         * Its margins and background mark the task's place in its group: head, middle or footer.
         */
        View llCourseItemRoot;
        //课程任务图标
        ESNewIconView taskType;
        // 课程任务标题
        TextView taskName;
        // 课程任务的提示子标题
        TextView taskDuration;
        // 试学标志
        TextView taskIsFreeOrTryLookable;
        // 选学标志
        TextView tvOptional;
        // 直播标志
        TextView taskLiveStatus;
        // 完成状态
        ImageView taskStatus;
        // 刚才学到
        TextView lastLearnTask;
        // 视频等级标志
        TextView tvVideoMaxLevel;
        // 课程第二行标题
        LinearLayout llSecondTitle;

        CourseTaskViewHolder(@NonNull View itemView) {
            super(itemView);
            llCourseItemRoot = itemView.findViewById(R.id.ll_course_item_root);
            taskType = itemView.findViewById(R.id.ev_task_type);
            taskName = itemView.findViewById(R.id.tv_task_name);
            taskDuration = itemView.findViewById(R.id.tv_task_duration);
            taskIsFreeOrTryLookable = itemView.findViewById(R.id.tv_task_is_free);
            // This view's id uses a different naming style from the other ids here, so keep it
            // matching the layout when renaming.
            tvOptional = itemView.findViewById(R.id.tvOptional);
            taskLiveStatus = itemView.findViewById(R.id.tv_live_status);
            taskStatus = itemView.findViewById(R.id.ev_task_status);
            lastLearnTask = itemView.findViewById(R.id.tv_last_learn_task);
            tvVideoMaxLevel = itemView.findViewById(R.id.tv_video_max_level);
            llSecondTitle = itemView.findViewById(R.id.ll_second_title);
        }
    }
}
