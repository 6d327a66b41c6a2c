/*
 * Shows a flat list of course items in a RecyclerView with four kinds of row: chapter, unit and
 * lesson headers, plus task rows. getItemViewType turns each item's type string into a
 * CourseItemType index, onCreateViewHolder inflates the layout for that index, and
 * onBindViewHolder fills the row. Task rows combine the learn mode, membership, task type, live or
 * exam times and the selected position to pick the status icon, badges, labels and colors. The
 * selected position is state shared by binding and the public methods: setCurrentClickItem sets
 * it, may mark that task as started and rebinds every row, and setData replaces the list and
 * clears it.
 */
package com.weldemex.zhixiang.core.ui.study.task.catalog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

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

import java.util.List;

/**
 * Keeps its own copies of the constructor arguments, besides passing them to the superclass, and
 * every method below reads these fields rather than inherited state.
 */
public class CourseTaskItemWithLessonAdapter extends CourseTaskAdapter implements CourseTaskAllocation {

    private Context mContext;
    private CourseProject mCourseProject;
    private List<CourseItemBean> mTaskItems;
    /**
     * Compared only with "freeMode"; with any other value the per-task lock flag decides the icon
     * for members, and non-members always see the lock icon.
     */
    private String mLearnMode;
    private boolean isCourseMember;
    /**
     * Adapter position of the selected task row, or null when nothing is selected; it drives the
     * green highlight and forces the learning icon on that row's task.
     */
    private Integer mCurrentClickPosition = null;

    public CourseTaskItemWithLessonAdapter(Context context,
                                           CourseProject courseProject,
                                           List<CourseItemBean> taskItems,
                                           boolean isCourseMember) {
        super(context, courseProject, taskItems, isCourseMember);
        mContext = context;
        mCourseProject = courseProject;
        mTaskItems = taskItems;
        // courseProject must be non-null, and its learnMode too, because mLearnMode.equals is
        // called while binding task rows.
        mLearnMode = courseProject.learnMode;
        this.isCourseMember = isCourseMember;
    }

    @Override
    public void setData(List<CourseItemBean> taskItems, CourseProject courseProject, boolean isCourseMember) {
        mTaskItems = taskItems;
        mLearnMode = courseProject.learnMode;
        this.isCourseMember = isCourseMember;
        this.mCourseProject = courseProject;
        // The old position could point at a different item, or past the end of the new list, and
        // setTaskResult indexes mTaskItems with it, so it is dropped whenever the data changes.
        mCurrentClickPosition = null;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions outside the list fall back to TASK; with an empty list size - 1 is -1, so
        // every position takes this branch.
        if ((position < 0) || (position > (mTaskItems.size() - 1))){
            return CourseItemType.TASK.getIndex();
        }
        // Compares the constant's name with the item's type, so a null or unrecognised type string
        // never matches and the item becomes a task row.
        if (CourseItemType.CHAPTER.toString().equals(mTaskItems.get(position).type)) {
            return CourseItemType.CHAPTER.getIndex();
        } else if (CourseItemType.UNIT.toString().equals(mTaskItems.get(position).type)) {
            return CourseItemType.UNIT.getIndex();
        } else if (CourseItemType.LESSON.toString().equals(mTaskItems.get(position).type)) {
            return CourseItemType.LESSON.getIndex();
        } else {
            return CourseItemType.TASK.getIndex();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        if (viewType == CourseItemType.CHAPTER.getIndex()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_course_task_chapter, parent, false);
            viewHolder = new CourseTaskChapterViewHolder(view);
        } else if (viewType == CourseItemType.UNIT.getIndex()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_course_task_unit, parent, false);
            viewHolder = new CourseTaskUnitViewHolder(view);
        } else if (viewType == CourseItemType.LESSON.getIndex()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_course_task_lesson, parent, false);
            viewHolder = new CourseTaskLessonViewHolder(view);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_course_task, parent, false);
            // Task rows are padded 40dp on the left, 20dp at top and bottom and 15dp on the right,
            // converted to pixels, which sets them further in than the right edge.
            view.setPadding(ConvertUtils.dp2px(40), ConvertUtils.dp2px(20), ConvertUtils.dp2px(15), ConvertUtils.dp2px(20));
            viewHolder = new CourseTaskViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The branch is chosen by the holder class, which matches the view type getItemViewType
        // returned for this same position.
        CourseItemBean courseItemBean = mTaskItems.get(position);
        if (holder instanceof CourseTaskChapterViewHolder) {
            CourseTaskChapterViewHolder viewHolder = (CourseTaskChapterViewHolder) holder;
            // The chapter word comes from the "course_setting" preferences and is an empty string
            // when unset; the format receives number, that word and the title in that order.
            SharedPrefsUtils sp = SharedPrefsUtils.getInstance("course_setting");
            String chapterName = sp.getString("chapter_name_key", "");
            viewHolder.chapterTitle.setText(String.format(mContext.getString(R.string.course_project_chapter), courseItemBean.number, chapterName, courseItemBean.title));
        } else if (holder instanceof CourseTaskUnitViewHolder) {
            CourseTaskUnitViewHolder viewHolder = (CourseTaskUnitViewHolder) holder;
            SharedPrefsUtils sp = SharedPrefsUtils.getInstance("course_setting");
            String partName = sp.getString("part_name_key", "");
            viewHolder.unitTitle.setText(String.format(mContext.getString(R.string.course_project_unit), courseItemBean.number, partName, courseItemBean.title));
            // Set on each bind so a reused unit row always gets the primary font color.
            viewHolder.unitTitle.setTextColor(mContext.getResources().getColor(R.color.primary_font_color));
        } else if (holder instanceof CourseTaskLessonViewHolder) {
            CourseTaskLessonViewHolder viewHolder = (CourseTaskLessonViewHolder) holder;
            viewHolder.lessonTitle.setText(String.format(mContext.getString(R.string.course_project_lesson), Integer.valueOf(courseItemBean.number), courseItemBean.title));
        } else {
            CourseTaskViewHolder viewHolder = (CourseTaskViewHolder) holder;
            // Members get an icon from learn mode, lock and result; non-members get the plain
            // status icon in free mode and the lock icon in any other mode.
            if (isCourseMember) {
                setTaskStatusIcon(viewHolder, mLearnMode, courseItemBean);
            } else {
                int icon = (mLearnMode.equals("freeMode")) ? R.drawable.lesson_status : R.drawable.lesson_status_lock;
                viewHolder.taskStatus.setImageResource(icon);
            }

            // A single-task item is titled like a lesson header with its own number; other tasks
            // use their task number in the with-lesson format.
            if (courseItemBean.singleTask) {
                viewHolder.taskName.setText(String.format(mContext.getString(R.string.course_project_lesson), Integer.valueOf(courseItemBean.number), courseItemBean.title));
            } else {
                viewHolder.taskName.setText(String.format(mContext.getString(R.string.course_project_task_item_with_lesson_name), courseItemBean.getTaskNumber(), courseItemBean.title));
            }

            String taskType = courseItemBean.task.type;
            // Only video and audio show a duration, with length treated as seconds; INVISIBLE
            // keeps the view's space in the row, unlike GONE.
            if (taskType.equals("video") || taskType.equals("audio")) {
                viewHolder.taskDuration.setText(TimeUtils.convertSec2Min(courseItemBean.task.length));
                viewHolder.taskDuration.setVisibility(View.VISIBLE);
            } else {
                viewHolder.taskDuration.setVisibility(View.INVISIBLE);
            }
            // Every branch sets the status label's visibility because holders are reused; for
            // exams it is hidden first and setTestPaperCountDown may show it again.
            if (taskType.equals("live")) {
                viewHolder.taskLiveStatus.setVisibility(View.VISIBLE);
                setLiveStatus(viewHolder, courseItemBean);
            } else if (taskType.equals("testpaper")) {
                viewHolder.taskLiveStatus.setVisibility(View.GONE);
                setTestPaperCountDown(viewHolder, courseItemBean);
            } else {
                viewHolder.taskLiveStatus.setVisibility(View.GONE);
            }

            requestLayout(viewHolder, taskType);

            // The try-look badge wins over the free badge; the free badge needs isFree == 1 and a
            // non-member, otherwise no badge is shown.
            if (this.isShowTryLookable(courseItemBean.task)) {
                viewHolder.taskIsFreeOrTryLookable.setVisibility(View.VISIBLE);
                viewHolder.taskIsFreeOrTryLookable.setText(R.string.task_try_loock);
                viewHolder.taskIsFreeOrTryLookable.setTextColor(mContext.getResources().getColor(R.color.secondary2_color));
            } else {
                if (courseItemBean.task.isFree == 1 && !isCourseMember) {
                    viewHolder.taskIsFreeOrTryLookable.setVisibility(View.VISIBLE);
                    viewHolder.taskIsFreeOrTryLookable.setText(R.string.task_free);
                    viewHolder.taskIsFreeOrTryLookable.setTextColor(mContext.getResources().getColor(R.color.bg_3DCD7F));
                } else {
                    viewHolder.taskIsFreeOrTryLookable.setVisibility(View.GONE);
                }
            }
            viewHolder.taskType.setText(getTaskIconResId(taskType));
            // Colors are reset in the else branch because a recycled holder may still carry the
            // green highlight from an earlier selected row.
            if (mCurrentClickPosition != null && position == mCurrentClickPosition) {
                viewHolder.taskType.setTextColor(mContext.getResources().getColor(R.color.bg_3DCD7F));
                viewHolder.taskName.setTextColor(mContext.getResources().getColor(R.color.bg_3DCD7F));
                viewHolder.taskDuration.setTextColor(mContext.getResources().getColor(R.color.bg_3DCD7F));
            } else {
                viewHolder.taskType.setTextColor(mContext.getResources().getColor(R.color.secondary2_font_color));
                viewHolder.taskName.setTextColor(mContext.getResources().getColor(R.color.secondary_font_color));
                viewHolder.taskDuration.setTextColor(mContext.getResources().getColor(R.color.secondary_font_color));
            }
        }
    }

    /**
     * Anchors the task name's right side to the left of the live-status label for live and exam
     * tasks, and to the left of the free badge for the rest; the rule is only rewritten, and a
     * layout requested, when the current anchor differs.
     */
    private void requestLayout(CourseTaskViewHolder viewHolder, String taskType) {
        if (taskType.equals("live") || taskType.equals("testpaper")) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.taskName.getLayoutParams();
            if (params.getRules()[RelativeLayout.LEFT_OF] != R.id.tv_live_status) {
                params.addRule(RelativeLayout.LEFT_OF, R.id.tv_live_status);
                viewHolder.taskLiveStatus.requestLayout();
            }
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.taskName.getLayoutParams();
            if (params.getRules()[RelativeLayout.LEFT_OF] != R.id.tv_task_is_free) {
                params.addRule(RelativeLayout.LEFT_OF, R.id.tv_task_is_free);
                viewHolder.taskLiveStatus.requestLayout();
            }
        }
    }

    /**
     * Start and end times are stored in seconds and multiplied by 1000 to compare with
     * currentTimeMillis. With start 1000 s and end 4600 s, a clock of 2000000 ms is 2000 s, which
     * falls between them and takes the last branch.
     */
    private void setLiveStatus(CourseTaskViewHolder holder, CourseItemBean courseItemBean) {
        long currentTime = System.currentTimeMillis();
        long startTime = courseItemBean.task.startTime * 1000L;
        long endTime = courseItemBean.task.endTime * 1000L;
        // Up to and including the start moment the label shows the formatted start time on no
        // background.
        if (currentTime <= startTime) {
            holder.taskLiveStatus.setTextColor(mContext.getResources().getColor(R.color.secondary_font_color));
            holder.taskLiveStatus.setText(TimeUtils.getTime(startTime));
            holder.taskLiveStatus.setBackground(null);
        } else if (currentTime > endTime) {
            // After the end, an "ungenerated" replay still shows the in-progress state if the task
            // reports "live" and the finished state otherwise; any other replay status shows the
            // replay state. task.activity must be non-null here.
            if (StringUtils.equals("ungenerated", courseItemBean.task.activity.replayStatus)) {
                if (StringUtils.equals("live", courseItemBean.task.getLiveStatus())) {
                    holder.taskLiveStatus.setText(R.string.live_state_ing);
                    holder.taskLiveStatus.setTextColor(mContext.getResources().getColor(R.color.bg_3DCD7F));
                    holder.taskLiveStatus.setBackground(ContextCompat.getDrawable(mContext, R.drawable.live_state_ing));
                } else {
                    holder.taskLiveStatus.setText(R.string.live_state_finish);
                    holder.taskLiveStatus.setTextColor(ContextCompat.getColor(mContext, R.color.secondary2_font_color));
                    holder.taskLiveStatus.setBackground(ContextCompat.getDrawable(mContext, R.drawable.live_state_finish));
                }
            } else {
                holder.taskLiveStatus.setText(R.string.live_state_replay);
                holder.taskLiveStatus.setTextColor(mContext.getResources().getColor(R.color.secondary2_color));
                holder.taskLiveStatus.setBackground(ContextCompat.getDrawable(mContext, R.drawable.live_state_replay));
            }
        } else {
            holder.taskLiveStatus.setText(R.string.live_state_ing);
            holder.taskLiveStatus.setTextColor(mContext.getResources().getColor(R.color.bg_3DCD7F));
            holder.taskLiveStatus.setBackground(ContextCompat.getDrawable(mContext, R.drawable.live_state_ing));
        }

    }

    /**
     * Nothing is shown when testpaperInfo is null, so the label keeps the GONE state
     * onBindViewHolder set.
     */
    private void setTestPaperCountDown(CourseTaskViewHolder holder, CourseItemBean courseItemBean) {
        if (null == courseItemBean.task.activity.testpaperInfo) {
            return;
        }
        // The start time appears only for a single-attempt "realTime" exam with a start time that
        // is still in the future; once that time has passed the label stays hidden.
        if (courseItemBean.task.activity.testpaperInfo.getDoTimes() == 1 && "realTime".equals(courseItemBean.task.activity.testpaperInfo.getTestMode()) && null != courseItemBean.task.activity.testpaperInfo.getStartTime()) {
            long currentTime = System.currentTimeMillis();
            long startTime = courseItemBean.task.activity.testpaperInfo.getStartTime() * 1000L;
            if (currentTime < startTime) {
                holder.taskLiveStatus.setVisibility(View.VISIBLE);
                holder.taskLiveStatus.setTextColor(mContext.getResources().getColor(R.color.secondary_font_color));
                holder.taskLiveStatus.setText(TimeUtils.getTime(startTime));
                holder.taskLiveStatus.setBackground(null);
            }
        }
    }

    private void setTaskStatusIcon(CourseTaskViewHolder viewHolder, String mode, CourseItemBean courseItemBean) {
        // In free mode the lock flag is ignored and the icon always comes from the task result.
        if (mode.equals("freeMode")) {
            setTaskResult(viewHolder, courseItemBean.task);
        } else {
            if (courseItemBean.task.lock) {
                viewHolder.taskStatus.setImageResource(R.drawable.lesson_status_lock);
            } else {
                setTaskResult(viewHolder, courseItemBean.task);
            }
        }
    }

    /**
     * A null result gives the default icon; finished wins over started. When a result is neither,
     * this method sets no image.
     */
    private void setTaskResult(CourseTaskViewHolder viewHolder, CourseTaskBean taskBean) {
        if (taskBean.result == null) {
            viewHolder.taskStatus.setImageResource(R.drawable.lesson_status);
        } else {
            if (taskBean.isFinished()) {
                viewHolder.taskStatus.setImageResource(R.drawable.lesson_status_finish);
            } else if (taskBean.isStarted()) {
                viewHolder.taskStatus.setImageResource(R.drawable.lesson_status_learning);
            }
        }
        // After the result icon, the selected row's unfinished task is shown as learning. The
        // selected item always has a task, because setCurrentClickItem only selects items whose
        // task is non-null.
        if (mCurrentClickPosition == null ||
                taskBean.isFinished() ||
                mTaskItems.get(mCurrentClickPosition).task.id != taskBean.id) {
            return;
        }
        viewHolder.taskStatus.setImageResource(R.drawable.lesson_status_learning);
    }

    /**
     * Scans in order for the first item whose task id matches and selects it. For a member whose
     * task had no result it attaches a "start" result and returns that index; otherwise it returns
     * 0, and when no item matches the earlier selection stays. Example: items [chapter, lesson,
     * task id 7 with null result], a member clicking id 7 selects position 2, marks it started and
     * gets 2 back.
     */
    @Override
    public int setCurrentClickItem(CourseTaskBean taskBean) {
        int index = 0;
        for(int i = 0; i < mTaskItems.size(); i++) {
            if (mTaskItems.get(i).task != null && mTaskItems.get(i).task.id == taskBean.id) {
                mCurrentClickPosition = i;
                if (isCourseMember && null == mTaskItems.get(i).task.result) {
                    index = i;
                    TaskResult result = new TaskResult();
                    result.setStatus("start");
                    mTaskItems.get(i).task.result = result;
                }
                break;
            }
        }
        // Rebinds every row, so the old selection loses its highlight and the new one gains it.
        notifyDataSetChanged();
        return index;
    }

    /**
     * Try-look needs a non-member, a non-free video, a project with tryLookable == 1 and an
     * activity stored as "cloud"; task.type must be non-null because equals is called on it.
     */
    private boolean isShowTryLookable(CourseTaskBean task) {
        return !isCourseMember && task.type.equals("video") && task.isFree == 0 && mCourseProject.tryLookable == 1 && task.activity != null && "cloud".equals(task.activity.mediaStorage);
    }

    @Override
    public int getItemCount() {
        return mTaskItems.size();
    }

    /**
     * Returns the string resource placed in the type view; "download" and any unlisted type fall
     * back to task_download.
     */
    private int getTaskIconResId(String taskType) {
        int resId = R.string.task_download;
        switch (taskType) {
            case "video":
                resId = R.string.task_video;
                break;
            case "testpaper":
                resId = R.string.task_testpaper;
                break;
            case "doc":
                resId = R.string.task_doc;
                break;
            case "text":
                resId = R.string.task_text;
                break;
            case "homework":
                resId = R.string.task_homework;
                break;
            case "audio":
                resId = R.string.task_audio;
                break;
            case "ppt":
                resId = R.string.task_ppt;
                break;
            case "flash":
                resId = R.string.task_flash;
                break;
            case "exercise":
                resId = R.string.task_exercise;
                break;
            case "live":
                resId = R.string.task_live;
                break;
            case "discuss":
                resId = R.string.task_discuss;
                break;
            case "download":
            default:
                break;
        }
        return resId;
    }

    @Override
    public CourseItemBean getItem(int position) {
        return mTaskItems.get(position);
    }

    /**
     * Holds the views of one task row; tv_live_status and tv_task_is_free are also the anchors
     * requestLayout attaches the name to.
     */
    static class CourseTaskViewHolder extends RecyclerView.ViewHolder {
        ESNewIconView taskType;
        TextView taskName;
        TextView taskDuration;
        TextView taskIsFreeOrTryLookable;
        TextView taskLiveStatus;
        ImageView taskStatus;
        RelativeLayout rlTaskItemWithLesson;

        CourseTaskViewHolder(View itemView) {
            super(itemView);
            taskType = itemView.findViewById(R.id.ev_task_type);
            taskName = itemView.findViewById(R.id.tv_task_name);
            taskDuration = itemView.findViewById(R.id.tv_task_duration);
            taskIsFreeOrTryLookable = itemView.findViewById(R.id.tv_task_is_free);
            taskStatus = itemView.findViewById(R.id.iv_task_status);
            taskLiveStatus = itemView.findViewById(R.id.tv_live_status);
            rlTaskItemWithLesson = itemView.findViewById(R.id.rl_task_item_with_lesson);
        }
    }

    /**
     * Holds the single title view of a chapter header row.
     */
    static class CourseTaskChapterViewHolder extends RecyclerView.ViewHolder {
        TextView chapterTitle;

        CourseTaskChapterViewHolder(View itemView) {
            super(itemView);
            chapterTitle = itemView.findViewById(R.id.tv_chapter_title);
        }
    }

    /**
     * Holds the single title view of a unit header row.
     */
    static class CourseTaskUnitViewHolder extends RecyclerView.ViewHolder {
        TextView unitTitle;

        CourseTaskUnitViewHolder(View itemView) {
            super(itemView);
            unitTitle = itemView.findViewById(R.id.tv_unit_title);
        }
    }

    /**
     * Holds the single title view of a lesson header row.
     */
    static class CourseTaskLessonViewHolder extends RecyclerView.ViewHolder {
        TextView lessonTitle;

        CourseTaskLessonViewHolder(View itemView) {
            super(itemView);
            lessonTitle = itemView.findViewById(R.id.tv_lesson_title);
        }
    }
}
