/*
 * Defines the two roles of the course set page: a presenter that loads data and handles taps, and
 * a view it drives with display and navigation calls. The presenter makes the decisions; the view
 * renders what it is handed, such as the plan list, the trial task and the member state, and opens
 * other screens when told to.
 */
package com.weldemex.zhixiang.core.ui.study.courseset;

import androidx.fragment.app.FragmentActivity;

import com.weldemex.zhixiang.core.bean.Teacher;
import com.weldemex.zhixiang.core.bean.plugin.VipLevel;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.courseset.CourseSet;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.bean.study.task.LessonItemBean;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;

import java.util.List;

public interface CourseSetContract {

    interface View extends IBaseView {

        void showToast(int resId, String param);

        FragmentActivity getActivity();

        void playTrialVideo(CourseTaskBean task, LessonItemBean videoTask);

        void playTrialAudio(CourseTaskBean task, LessonItemBean audioTask);

        void setCourseSet(CourseSet courseSet);

        /**
         * Titles and fragment class names are parallel arrays; the last argument is the current
         * plan's position in courseProjects.
         */
        void showFragments(String[] titleArray, String[] fragmentArray, CourseSet courseSet, List<CourseProject> courseProjects, int positionByCourseId);

        void showFavoriteCourseSet(boolean isFavorite);

        void initTrialTask(CourseTaskBean task);

        void setTrialLayoutVisible(boolean isVisible);

        void showDiscountInfo(String name, long time);

        void showFavorite(boolean isFavorite);

        void showProcessDialog(boolean isShow);

        /**
         * True shows the member label; the presenter also calls this after a successful join.
         */
        void setLearnButtonText(boolean isMember);

        void setDialogData(List<CourseProject> courseProjects);

        void showLoadView(boolean isShow);

        /**
         * The presenter opens this only when the course set has more than one plan.
         */
        void showPlanDialog(List<CourseProject> courseProjectList, List<VipLevel> vipLevelList, CourseSet courseSet);

        void launchLoginActivity();

        void launchConfirmOrderActivity(CourseProject courseProject);

        /**
         * Takes the plan id, not the course set id.
         */
        void launchCourseProjectActivity(int courseProjectId);

        void launchChatActivity(Teacher teacher);
    }

    interface Presenter extends IBasePresenter {

        /**
         * Joins the current plan: login first; with several plans the plan dialog comes first.
         */
        void buy();

        void onPlayAudioTrial(CourseTaskBean task);

        void onPlayVideoTrial(CourseTaskBean task);

        void collectCourseSet();

        void cancelCollectCourseSet();

        void consult();

        /**
         * Reloads whether the user is a member of the current plan.
         */
        void displayMemberState();

        /**
         * The plan picked in the plan dialog becomes the current one, and buying goes on with it.
         */
        void switchCourseById(int courseId);

        /**
         * The presenter compares this with CourseSetActivity.LEARN to decide whether a member goes
         * straight to the learning page.
         */
        void setCourseSetState(String courseSetState);
    }
}
