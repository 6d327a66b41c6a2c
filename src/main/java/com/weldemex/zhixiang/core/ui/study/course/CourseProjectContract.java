/*
 * Defines the two halves of the course project screen as interfaces. View lists the display and
 * navigation operations the screen offers, such as playback, tab fragments, join or learn layouts,
 * question markers and replay panels. Presenter lists the actions the screen asks for, such as
 * learning a task, playing media and confirming marker answers. Both extend the shared base
 * interfaces, so implementations must also provide whatever those declare.
 */
package com.weldemex.zhixiang.core.ui.study.course;

import com.weldemex.itembank.bean.ItemReport;
import com.weldemex.zhixiang.core.bean.Member;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.task.CloudSDK;
import com.weldemex.zhixiang.core.bean.study.task.CourseItemBean;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.bean.study.task.LessonItemBean;
import com.weldemex.zhixiang.core.bean.study.task.MarkerItemResponse;
import com.weldemex.zhixiang.core.bean.study.task.QuestionMarker;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;
import com.weldemex.zhixiang.core.ui.study.course.helper.AccessHelpDialog;
import com.weldemex.zhixiang.core.util.ESWrapFragmentManager;
import com.google.gson.JsonObject;

import java.util.List;

public interface CourseProjectContract {
    interface View extends IBaseView {

        void setShowDialog(AccessHelpDialog dialog);

        ESWrapFragmentManager getSupportFragmentManager();

        void setVideoConvertAudioModeLayout();

        void showAudioMode(boolean isTaskConvertedToAudio);

        /**
         * Takes the default lesson as a raw JsonObject alongside the task, so callers pass it
         * without mapping it to a bean first.
         */
        void launchLiveOrReplayTask(JsonObject defaultLesson, CourseTaskBean task);

        void playVideo(CourseTaskBean task, LessonItemBean item);

        void playAudio(CourseTaskBean task, LessonItemBean item);

        void launchLoginActivity();

        void setFloatMenuView();

        void setPlayLayoutVisible(boolean isVisible);

        void showError();

        void showToast(int code, String msg);

        /**
         * Receives the tab list together with the project and the join flag, so the fragments
         * shown can differ between joined and non-joined members.
         */
        void showFragments(List<CourseProjectEnum> tabs, CourseProject project, boolean join);

        void setTaskFinishButtonBackground(boolean status);

        void setCurrentTaskId(int id);

        void learnTask(CourseTaskBean task, CourseProject project, Member member);

        void setNormalModeLayout();

        void setAudioModeLayout();

        void showCover(String imgUrl);

        void launchCourseSet(int courseSetId, int courseId);

        void launchClassroom(int classroomId, int courseId);

        void playCloudReplay(CourseTaskBean task, CloudSDK cloudSDK);

        void initJoinCourseLayout(String formatPrice);

        void initLearnLayout(String courseProgress);

        void initTrailTask(CourseTaskBean task);

        void launchVipListWeb(int visitId);

        void showQuestionMarkerReport(ItemReport itemReport);

        /**
         * The markers are tied to the task they came from, so a result can be matched to the task
         * it was loaded for.
         */
        void setQuestionMarkers(CourseTaskBean task, List<QuestionMarker> result);

        void showCacheButton(boolean isShow);

        void showReplayPanels(List<JsonObject> result, CourseTaskBean task);
    }

    interface Presenter extends IBasePresenter {

        /**
         * Overloaded with learnTask(CourseTaskBean): this one selects the task by list position,
         * the other takes the task object itself.
         */
        void learnTask(int position);

        boolean isJoin();

        CourseProject getCourseProject();

        void learnTask(CourseTaskBean task);

        List<CourseItemBean> getTaskItems();

        void syncLoginUserInfo();

        void playVideo(CourseTaskBean task);

        void playAudio(CourseTaskBean task);

        void initPlayQuestion(CourseTaskBean task);

        Member getCourseMember();

        /**
         * Pairs the task with the marker answer response, so the answer is confirmed against the
         * task being played.
         */
        void confirmQuestionAnswer(CourseTaskBean task, MarkerItemResponse response);
    }

}
