/*
 * Models one row of a course outline list and flattens raw outline items into display rows.
 * newCourseItems keeps non-lesson rows as they are and expands each lesson into an optional header
 * plus one task row per task, numbering lessons and tasks as it goes. convert builds a task row
 * directly from a task. The display helpers build sequence labels and lesson titles and decide
 * whether a row can be picked for caching.
 */
package com.weldemex.zhixiang.core.bean.study.task;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.core.R;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class CourseItemBean implements Serializable {

    public String type;
    public String title;
    public CourseTaskBean task;
    public List<CourseTaskBean> tasks;
    public List<CourseItemBean> children;
    public int number;
    public int seq;
    public int cacheNum;
    public int cachedNum;
    public boolean isSelected;
    public List<CourseItemBean> unitLessonList;
    public int isExist;
    private String videoMaxLevel;

    public String getVideoMaxLevel() {
        return videoMaxLevel;
    }

    public boolean singleTask = false;
    public boolean supportCache = true;

    private final static int TASK_MIN_SIZE = 1;
    private final static String TASK = "task";

    /**
     * Example: input [chapter, lesson A with 3 tasks, lesson B with 1 task] becomes [chapter, A
     * header numbered 1, tasks numbered 1, 2, 3, B's task numbered 2 with singleTask true]. Every
     * lesson must have a non-null tasks list, or the size check throws NullPointerException.
     */
    public static List<CourseItemBean> newCourseItems(List<CourseItemBean> courseItems) {
        LinkedList<CourseItemBean> newCourseItems = new LinkedList<>();
        int num = 1;
        for (CourseItemBean item : courseItems) {
            if (!StringUtils.equals(item.type, "lesson")) {
                newCourseItems.add(item);
            }

            if (StringUtils.equals(item.type, "lesson")) {
                // A header row is added only for lessons with more than one task. A single-task
                // lesson is shown by its task row alone.
                if (item.tasks.size() > TASK_MIN_SIZE) {
                    CourseItemBean newCourseBean = new CourseItemBean();
                    newCourseBean.title = item.title;
                    newCourseBean.type = item.type;
                    newCourseBean.number = num;
                    newCourseBean.seq = item.seq;
                    newCourseItems.add(newCourseBean);
                }

                int taskIndex = 1;
                for (CourseTaskBean task : item.tasks) {
                    CourseItemBean taskCourseBean = new CourseItemBean();
                    taskCourseBean.type = TASK;
                    taskCourseBean.task = task;
                    taskCourseBean.title = task.title;
                    taskCourseBean.seq = task.seq;
                    taskCourseBean.number = taskIndex;
                    // A lone task takes the lesson number instead of its index, since no header
                    // carries that number.
                    if (item.tasks.size() == TASK_MIN_SIZE) {
                        taskCourseBean.singleTask = true;
                        taskCourseBean.number = num;
                    }

                    newCourseItems.add(taskCourseBean);
                    taskIndex++;
                }
                // The lesson counter advances for every lesson, including ones with no tasks,
                // which add no rows but still use up a number.
                num++;
            }

        }
        return newCourseItems;
    }


    /**
     * seq is not copied, so toTaskItemSequence on the result returns just the number.
     */
    public static CourseItemBean convert(CourseTaskBean source, int number, String type) {
        CourseItemBean target = new CourseItemBean();
        target.task = source;
        target.title = source.title;
        target.type = type;
        target.number = number;
        target.videoMaxLevel = source.videoMaxLevel;
        return target;
    }

    /**
     * Both parts must be non-zero. Number 2 with seq 5 gives "2 - 5", while number 2 with seq 0
     * gives "2".
     */
    public String toTaskItemSequence() {
        if (seq != 0 && number != 0) {
            return number + " - " + seq;
        }

        return number + "";
    }


    public String getTaskNumber() {
        return "" + number;
    }

    /**
     * 返回是否可以选择
     */
    public boolean canSelect() {
        // A row is selectable only when caching is allowed and its task has either a downloaded
        // media model or a live download record. Header rows have no task and so are never
        // selectable.
        if (supportCache && task != null && (task.m3u8Model != null || task.liveTask != null)) {
            return true;
        }

        return false;
    }

    /**
     * Optional tasks show the bare title. Others fill the course_project_lesson string resource
     * with the number first and the title second.
     */
    public String getLessonTitle() {
        if (isOptional()) {
            return title;
        } else {
            return String.format(StringUtils.getString(R.string.course_project_lesson), number, title);
        }
    }

    public boolean isOptional() {
        return task != null && task.isOptional();
    }
}
