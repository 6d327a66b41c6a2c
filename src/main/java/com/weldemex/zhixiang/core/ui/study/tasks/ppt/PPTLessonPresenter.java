/*
 * Loads the data for a PPT task and pushes it to the view. getPPTList fetches the task and passes
 * its "resource" list to showPTT. getTaskResource fetches the cloud play resource and either loads
 * the player with resNo and token or reports that conversion failed. Both requests add their
 * subscribers to the inherited mSubscriptions. They use different token sources: the app-wide
 * token and ApiTokenUtils.getToken().
 */
package com.weldemex.zhixiang.core.ui.study.tasks.ppt;

import com.weldemex.zhixiang.core.bean.study.task.CloudTaskResourceBean;
import com.weldemex.zhixiang.core.bean.study.task.LessonItemBean;
import com.weldemex.zhixiang.core.module.study.course.service.CourseServiceImpl;
import com.weldemex.zhixiang.core.module.study.course.service.ICourseService;
import com.weldemex.zhixiang.core.module.study.task.service.ITaskService;
import com.weldemex.zhixiang.core.module.study.task.service.TaskServiceImpl;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.base.BaseRecyclePresenter;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;
import com.weldemex.zhixiang.core.util.http.SimpleSubscriber;
import com.google.gson.internal.LinkedTreeMap;

import java.util.List;

public class PPTLessonPresenter extends BaseRecyclePresenter<PPTLessonContract.View>
        implements PPTLessonContract.Presenter{

    private final ITaskService mTaskService;
    private final ICourseService mCourseService;

    public PPTLessonPresenter() {
        mTaskService = new TaskServiceImpl();
        mCourseService = new CourseServiceImpl();
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void getPPTList(int courseId, int taskId) {
        // The request is sent with only taskId and the app token.
        mTaskService.getTask(taskId, WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<LessonItemBean>(mSubscriptions, true) {
                    @Override
                    public void onNext(LessonItemBean lessonItemBean) {
                        // content is expected to be a Gson LinkedTreeMap, the JSON object left
                        // untyped. Any other type makes the cast throw. A missing "resource" key
                        // passes null to showPTT.
                        LinkedTreeMap content = (LinkedTreeMap) lessonItemBean.content;
                        getView().showPTT((List) content.get("resource"));
                    }
                });
    }

    @Override
    public void getTaskResource(int courseId, int taskId, int preview) {
        mCourseService.getTaskPlayResource(courseId, taskId, 0, preview, ApiTokenUtils.getToken())
                .subscribe(new SimpleSubscriber<CloudTaskResourceBean>(mSubscriptions, true) {
                    @Override
                    public void onSuccess(CloudTaskResourceBean responseBean) {
                        // If cloud media is null, neither branch runs and the view is left
                        // unchanged.
                        if (responseBean.getCloudMedia() != null) {
                            if (responseBean.getCloudMedia().isFinishConvert()) {
                                // Only a finished conversion loads the player and shows the tools.
                                // Otherwise the tools are hidden and a toast reports that
                                // transcoding failed.
                                getView().loadPlayer(responseBean.getResNo(), responseBean.getToken());
                                getView().setToolsVisible(true);
                            } else if (!responseBean.getCloudMedia().isFinishConvert()) {
                                getView().showToast("转码失败！");
                                getView().setToolsVisible(false);
                            }
                        }
                    }
                });
    }
}
