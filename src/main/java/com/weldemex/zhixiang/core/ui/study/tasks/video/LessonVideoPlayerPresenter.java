/*
 * Presenter for a lesson video player screen. It asks the school and course services for a
 * video-protection setting, question markers, answer reports and play resources, and hands each
 * result, or the error message, to the view. Every request subscribes through a helper built with
 * the shared mSubscriptions collection from the base presenter. Each course service call also
 * passes WeldemexApp.app.token along with the ids the caller supplies. The protection check can
 * only switch the view to secure, never back.
 */
package com.weldemex.zhixiang.core.ui.study.tasks.video;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.itembank.bean.ItemReport;
import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.setting.CourseSetting;
import com.weldemex.zhixiang.core.bean.study.task.CloudTaskResourceBean;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.bean.study.task.MarkerItemResponse;
import com.weldemex.zhixiang.core.bean.study.task.QuestionMarker;
import com.weldemex.zhixiang.core.module.school.service.ISchoolService;
import com.weldemex.zhixiang.core.module.school.service.SchoolServiceImpl;
import com.weldemex.zhixiang.core.module.study.course.service.CourseServiceImpl;
import com.weldemex.zhixiang.core.module.study.course.service.ICourseService;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.base.BaseRecyclePresenter;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;
import com.weldemex.zhixiang.core.util.http.SimpleSubscriber;

import java.util.List;

import rx.Observable;

public class LessonVideoPlayerPresenter extends BaseRecyclePresenter<LessonVideoPlayerContract.View> implements LessonVideoPlayerContract.Presenter {

    /**
     * Both services are created in the constructor, so each presenter instance makes its own pair.
     */
    private final ICourseService mCourseService;
    private final ISchoolService mSchoolService;

    public LessonVideoPlayerPresenter(LessonVideoPlayerContract.View view) {
        super(view);
        this.mCourseService = new CourseServiceImpl();
        this.mSchoolService = new SchoolServiceImpl();
    }

    @Override
    public void subscribe() {
        //运行逻辑为默认保护关闭，当成功获取到配置再根据配置判断是否需要保护，网络请求失败的情况下使用 学校视频保护 配置
        mSchoolService.isCourseProtectSyncOn()
                .subscribe(new BaseSubscriber<CourseSetting>(mSubscriptions) {
                    @Override
                    public void onNext(CourseSetting resultData) {
                        // A false flag does nothing, so the view keeps its default unprotected
                        // state.
                        if (resultData.isVideoProtectionOn()) {
                            getView().setVideoSecure();
                        }
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        // The fallback calls isVideoProtectOn() directly inside the error
                        // callback, with no new subscription, and uses its boolean result as is.
                        if (mSchoolService.isVideoProtectOn()) {
                            getView().setVideoSecure();
                        }
                    }
                });
    }

    @Override
    public void initPlayQuestion(CourseTaskBean taskData) {
        // Markers are requested by task id. On success the view gets both the task and the list,
        // so it knows which task the markers belong to.
        this.mCourseService.getQuestionMarker(taskData.id, WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<List<QuestionMarker>>(mSubscriptions) {
                    @Override
                    public void onNext(List<QuestionMarker> questionMarkers) {
                        getView().setQuestionMarkers(taskData, questionMarkers);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        // On failure only a toast is shown and setQuestionMarkers is never called,
                        // so the view is left with no markers for this task.
                        getView().showToast(error.message);
                    }
                });
    }

    @Override
    public void confirmQuestionAnswer(CourseTaskBean taskData, MarkerItemResponse markerItemResponse) {
        // The answer is saved against the task id. The returned ItemReport is handed straight to
        // the view for display.
        this.mCourseService.saveQuestionMarkerResponse(taskData.id, markerItemResponse, WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<ItemReport>(mSubscriptions) {
                    @Override
                    public void onNext(ItemReport itemReport) {
                        getView().showQuestionMarkerReport(itemReport);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        getView().showToast(error.message);
                    }
                });
    }

    @Override
    public void getTaskResource(final int courseId, int taskId, int playAudio, int preview, String taskType) {
        // The helper below picks which endpoint to call. This method only subscribes and forwards
        // the resource number, token and time limit to loadPlayer.
        Observable<CloudTaskResourceBean> observable = getTaskPlayResourceObservable(courseId, taskId, playAudio, preview, taskType);
        observable.subscribe(new SimpleSubscriber<CloudTaskResourceBean>(mSubscriptions, true) {
            @Override
            public void onSuccess(CloudTaskResourceBean cloudTaskResourceBean) {
                getView().loadPlayer(cloudTaskResourceBean.getResNo(), cloudTaskResourceBean.getToken(), cloudTaskResourceBean.getTimeLimit());
            }
        });
    }

    private Observable<CloudTaskResourceBean> getTaskPlayResourceObservable(int courseId, int taskId, int playAudio, int preview, String taskType) {
        Observable<CloudTaskResourceBean> observable;
        // For example, taskType "liveOpen" calls getOpenTaskResource with the fixed value
        // "escloud" and ignores playAudio and preview. Any other value, null included, compares
        // unequal and goes to getTaskPlayResource with all arguments.
        if (StringUtils.equals("liveOpen", taskType)) {
            observable = mCourseService.getOpenTaskResource(courseId, taskId, "escloud", WeldemexApp.app.token);
        } else {
            observable = mCourseService.getTaskPlayResource(courseId, taskId, playAudio, preview, WeldemexApp.app.token);
        }

        return observable;
    }
}
