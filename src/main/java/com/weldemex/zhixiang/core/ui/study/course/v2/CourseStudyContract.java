/*
 * Declares the MVP contract for the course study screen. Presenter exposes the loaded course
 * project, the user's membership, closed and join flags, and the task-learning actions. View
 * receives the resulting UI commands: layout setup, navigation, playing a task with its question
 * markers, reports, contract signing and error states. In the presenter shown here, the getters
 * return null until the initial load in subscribe has completed.
 */
package com.weldemex.zhixiang.core.ui.study.course.v2;

import com.weldemex.itembank.bean.ItemReport;
import com.weldemex.zhixiang.core.bean.Member;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.goods.Contract;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.bean.study.task.LessonItemBean;
import com.weldemex.zhixiang.core.bean.study.task.MarkerItemResponse;
import com.weldemex.zhixiang.core.bean.study.task.QuestionMarker;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;
import com.weldemex.zhixiang.core.ui.study.course.helper.AccessHelpDialog;

import java.util.List;

public interface CourseStudyContract {

    interface Presenter extends IBasePresenter {

        CourseProject getCourseProject();

        Member getCourseMember();

        boolean isClosed();

        /**
         * isClosed is true when either the course or the classroom is closed. These two methods
         * let callers tell the two cases apart.
         */
        boolean isCourseClosed();

        boolean isClassroomClosed();

        boolean isJoin();

        boolean isTaskDisplay();

        /**
         * The int overload fetches the task bean and then runs the same path as the bean overload.
         */
        void learnTask(int taskId);

        void learnTask(CourseTaskBean courseTask);

        void initTrialFirstTask(int courseId);

        void syncLoginUserInfo();

        void initPlayQuestion(CourseTaskBean courseTask);

        void confirmQuestionAnswer(CourseTaskBean taskBean, MarkerItemResponse itemResponse);

        /**
         * Returns null when there is no finished local download for the current user and task.
         */
        LessonItemBean getCachedLesson(int taskId);
    }

    interface View extends IBaseView {

        void setPlayLayoutVisible(boolean visible);

        void setShowDialog(final AccessHelpDialog accessHelpDialog);

        void launchLoginActivity();

        void launchCourseSet(int courseSetId, int courseId);

        void launchClassroom(int goodsId, int specsId);

        void launchVipListWeb(int vipLevel);

        void initLearnLayout(String joinButtonText);

        void initAccessCode(CourseProject courseProject);

        void initJoinCourseLayout(String text);

        void initTrailTask(CourseTaskBean taskBean);

        void showCacheButton(boolean showFlag);

        void showFragments(List<CourseStudyTabEnum> list, CourseProject courseProject, boolean isTaskDisplay);

        void showError();

        void setQuestionMarkers(CourseTaskBean taskBean, List<QuestionMarker> questionMarkers);

        /**
         * questionMarkers is null when markers are unsupported, the user is logged out, or a
         * closed course still opens a homework or test-paper task.
         */
        void learnTask(CourseTaskBean task, CourseProject mCourseProject, Member mCourseMember, List<QuestionMarker> questionMarkers);

        void showCover(String cover);

        void showQuestionMarkerReport(ItemReport itemReport);

        void showAI(String aiTeacherDomain, String courseSetTitle, boolean isEnabled);

        void showSignContract(Contract contract);

        void showCloseToast();
    }
}
