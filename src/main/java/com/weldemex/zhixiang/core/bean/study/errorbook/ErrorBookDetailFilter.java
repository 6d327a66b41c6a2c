/*
 * Holds the filter choices for an error-book detail view and turns them into title lists for
 * display. Courses and sources are each stored twice: plans and source are used for most target
 * types, while courseSets and mediaTypes are used for TargetType.classroom. getCourses and
 * getSources pick the right list by TargetType, and getCourseTitles and getSourceTitles map that
 * list to its titles. Tasks have a single list whatever the target type.
 */
package com.weldemex.zhixiang.core.bean.study.errorbook;

import com.weldemex.zhixiang.commonlib.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ErrorBookDetailFilter {
    private List<PlansBean> plans;
    private List<SourceType> source;
    private List<TasksBean> tasks;
    /**
     * Holds PlansBean items too, and getCourses returns it instead of plans only for the classroom
     * target.
     */
    private List<PlansBean> courseSets;
    /**
     * Paired with source in the same way: getSources returns it only for the classroom target.
     */
    private List<SourceType> mediaTypes;

    public List<PlansBean> getPlans() {
        return plans;
    }

    public void setPlans(List<PlansBean> plans) {
        this.plans = plans;
    }

    public List<SourceType> getSource() {
        return source;
    }

    public void setSource(List<SourceType> source) {
        this.source = source;
    }

    public List<TasksBean> getTasks() {
        return tasks;
    }

    public void setTasks(List<TasksBean> tasks) {
        this.tasks = tasks;
    }

    public List<PlansBean> getCourseSets() {
        return courseSets;
    }

    /**
     * The parameter is named plans, but it fills courseSets and leaves plans unchanged.
     */
    public void setCourseSets(List<PlansBean> plans) {
        this.courseSets = plans;
    }

    public List<SourceType> getMediaTypes() {
        return mediaTypes;
    }

    public void setMediaTypes(List<SourceType> source) {
        this.mediaTypes = source;
    }

    /**
     * Any type other than TargetType.classroom, including null, falls through to plans. The stored
     * list itself is returned, so changes made by callers affect this filter.
     */
    public List<PlansBean> getCourses(TargetType type) {
        if (type == TargetType.classroom) {
            return courseSets;
        } else {
            return plans;
        }
    }

    public List<SourceType> getSources(TargetType type) {
        if (type == TargetType.classroom) {
            return mediaTypes;
        } else {
            return source;
        }
    }

    /**
     * Always builds a new list in the order of the selected courses. If CollectionUtils.isEmpty
     * reports that list empty, the result stays empty. A null title is added as a null entry.
     */
    public List<String> getCourseTitles(TargetType type) {
        List<String> result = new ArrayList<>();
        List<PlansBean> plansBeans = getCourses(type);
        if (!CollectionUtils.isEmpty(plansBeans)) {
            for (PlansBean plansBean : plansBeans) {
                result.add(plansBean.title);
            }
        }
        return result;
    }

    /**
     * Same mapping as getCourseTitles, applied to the source list that getSources chooses for the
     * type.
     */
    public List<String> getSourceTitles(TargetType type) {
        List<String> result = new ArrayList<>();
        List<SourceType> sourceTypes = getSources(type);
        if (!CollectionUtils.isEmpty(sourceTypes)) {
            for (SourceType sourceType : sourceTypes) {
                result.add(sourceType.title);
            }
        }
        return result;
    }

    /**
     * Tasks are not split by target type, so this method takes no TargetType.
     */
    public List<String> getTasksTitles() {
        List<String> result = new ArrayList<>();
        if (!CollectionUtils.isEmpty(tasks)) {
            for (TasksBean tasksBean : tasks) {
                result.add(tasksBean.title);
            }
        }
        return result;
    }

    /**
     * Each source kind carries a fixed display title, and getSourceTitles reads it through the
     * public field.
     */
    public enum SourceType {
        testpaper("考试"), homework("作业"), exercise("练习");

        public String title;

        SourceType(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class PlansBean {
        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class TasksBean {
        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
