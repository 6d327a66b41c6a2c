/*
 * Declares the view and presenter pair for a course task catalogue. The view receives
 * header-to-items maps, progress and the next task, and gets a header index and task back through
 * setTaskLocation. The presenter resolves a task's place with getNextTaskLocation and reloads by
 * course id.
 */
package com.weldemex.zhixiang.core.ui.study.task.catalog;

import com.weldemex.zhixiang.core.bean.study.common.CourseLearningProgress;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.task.CourseItemBean;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;

import java.util.List;
import java.util.Map;

public interface CourseTasksGammaContract {

    interface View extends IBaseView {

        /**
         * Has an empty default body, so views that don't need the course project can skip it.
         */
        default void showViews(CourseProject courseProject) {

        }

        void showCourseTasks(Map<CourseItemBean, List<CourseItemBean>> map, boolean joined);

        void showNextTaskOnCover(CourseTaskBean nextTaskBean, boolean isFirstTask);

        void showLearnProgress(final CourseLearningProgress learningProgress);

        void setTaskLocation(int position, CourseTaskBean courseTask);
    }

    interface Presenter extends IBasePresenter {

        void getNextTaskLocation(Map<CourseItemBean, List<CourseItemBean>> map, CourseTaskBean courseTask);

        void updateCourseProgress();

        void setCourseProject(int courseId);

        void updateCourseTaskItemWithLessonStatus();
    }
}
