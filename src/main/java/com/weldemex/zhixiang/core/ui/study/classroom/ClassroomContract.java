/*
 * Declares the classroom page's view and presenter pair: the view shows a classroom and its course
 * list, each with a membership flag, and the presenter can leave the classroom with a reason.
 */
package com.weldemex.zhixiang.core.ui.study.classroom;

import com.weldemex.zhixiang.core.bean.study.classroom.ClassroomBean;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;

import java.util.List;

public interface ClassroomContract {

    interface View extends IBaseView {

        /**
         * isMember is false whenever the classroom arrives without a spec.
         */
        void showClassroom(ClassroomBean classroom, boolean isMember);

        void showCourses(List<CourseProject> courses, boolean isMember);
    }

    interface Presenter extends IBasePresenter {

        /**
         * Leaves the classroom, telling the school why; the page then closes.
         */
        void exitClassroom(String reason);
    }
}
