/*
 * Defines the presenter and view pair for the lesson video screen: the presenter takes requests
 * for task resources, question markers and marker answers, and the view receives player URLs, the
 * secure-window request, markers and answer reports. Only setVideoSecure has to be implemented;
 * the other view methods default to doing nothing, so a view overrides only what it uses.
 */
package com.weldemex.zhixiang.core.ui.study.tasks.video;

import com.weldemex.itembank.bean.ItemReport;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.bean.study.task.MarkerItemResponse;
import com.weldemex.zhixiang.core.bean.study.task.QuestionMarker;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;

import java.util.List;

public interface LessonVideoPlayerContract {
    interface Presenter extends IBasePresenter {
        void getTaskResource(int courseId, int lessonId, int courseTaskId, int timeLimit, String ssl);

        void initPlayQuestion(CourseTaskBean courseTask);

        void confirmQuestionAnswer(CourseTaskBean courseTask, MarkerItemResponse markerItemResponse);
    }

    interface View extends IBaseView {
        default void loadPlayer(String url, String type) {

        }

        default void loadPlayer(String url, String hls, int sslDuration) {

        }

        void setVideoSecure();

        default void setQuestionMarkers(CourseTaskBean courseTask, List<QuestionMarker> questionMarkers) {

        }

        default void showQuestionMarkerReport(ItemReport testpaperResultReport) {

        }
    }
}
