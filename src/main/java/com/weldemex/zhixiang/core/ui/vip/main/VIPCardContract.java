/*
 * View and presenter contract of the VIP centre driven by VIPMainPresenter: the view gets the
 * user's membership, the levels with the one to show first, the previewed courses and classrooms
 * with their totals, a course-set launch, and the loading states.
 */
package com.weldemex.zhixiang.core.ui.vip.main;

import com.weldemex.zhixiang.core.bean.plugin.SimpleVip;
import com.weldemex.zhixiang.core.bean.plugin.VipLevel;
import com.weldemex.zhixiang.core.bean.study.classroom.ClassroomBean;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;

import java.util.List;

public interface VIPCardContract {

    interface View extends IBaseView {

        void setUserVip(SimpleVip simpleVip);

        void showVipInfo(List<VipLevel> vipLevels, VipLevel mFirstVIPLevel);

        void showCoursesAndClassrooms(List<CourseProject> courses, List<ClassroomBean> classrooms);

        void launchCourseSetActivity(int courseSetId, int courseId);

        void updateCourseAndClassroomNums(int courseNums, int classroomNums);

        void showLoading();

        void showComplete();

        void showError();
    }

    /**
     * No methods; VIPMainPresenter's extra calls are public methods of the class itself.
     */
    interface Presenter extends IBasePresenter {
    }
}
