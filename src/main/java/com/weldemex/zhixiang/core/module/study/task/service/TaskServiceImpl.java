/*
 * Implements ITaskService by forwarding each call to a TaskAPI obtained from HttpUtils with the
 * caller's token, then composing the result with RxUtils.switch2Main. The class keeps no state of
 * its own; every method rebuilds the API through api(token), so calls are independent of one
 * another.
 */
package com.weldemex.zhixiang.core.module.study.task.service;

import com.weldemex.zhixiang.commonlib.utils.GsonUtils;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.task.CloudSDK;
import com.weldemex.zhixiang.core.bean.study.task.CourseItemBean;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.bean.study.task.LessonItemBean;
import com.weldemex.zhixiang.core.bean.study.task.LiveCloudReplay;
import com.weldemex.zhixiang.core.module.study.task.dao.api.TaskAPI;
import com.weldemex.zhixiang.core.util.RxUtils;
import com.weldemex.zhixiang.core.util.http.HttpUtils;

import java.util.List;

import rx.Observable;

public class TaskServiceImpl implements ITaskService {

    /**
     * Runs getInstance, addTokenHeader and createApi again on every call, so each request carries
     * the token passed to that call; the two token-free methods pass null here.
     */
    private static TaskAPI api(String token) {
        return HttpUtils.getInstance().addTokenHeader(token).createApi(TaskAPI.class);
    }

    @Override
    public Observable<List<CourseItemBean>> getCourseItems(int courseId, String token) {
        return api(token).getCourseItems(courseId).compose(RxUtils.<List<CourseItemBean>>switch2Main());
    }

    /**
     * 只含已发布的任务
     */
    @Override
    public Observable<List<CourseItemBean>> getCourseItemWithLessons(int courseId, String format, String token) {
        // The second argument is fixed at 1 for every caller; only courseId and format vary from
        // call to call.
        return api(token).getCourseItemWithLessons(courseId, 1, format).compose(RxUtils.<List<CourseItemBean>>switch2Main());
    }

    @Override
    public Observable<CourseTaskBean> getCourseTask(int courseId, int taskId, String token) {
        return api(token).getCourseTask(courseId, taskId).compose(RxUtils.<CourseTaskBean>switch2Main());
    }

    @Override
    public Observable<LessonItemBean> getTask(int taskId, String token) {
        return api(token).getTask(taskId).compose(RxUtils.<LessonItemBean>switch2Main());
    }

    @Override
    public Observable<CourseTaskBean> getTrialFirstTask(int courseId) {
        // No login token: the trial first task is fetched through api(null), and so is the
        // open-course task below.
        return api(null).getTrialFirstTask(courseId).compose(RxUtils.<CourseTaskBean>switch2Main());
    }

    @Override
    public Observable<CourseProject> getOpenCourseTask(int courseId) {
        return api(null).getOpenCourseTask(courseId).compose(RxUtils.<CourseProject>switch2Main());
    }

    @Override
    public Observable<LessonItemBean> getLiveReplay(int taskId, CloudSDK sdk, String token) {
        // A null sdk is sent as null instead of being handed to GsonUtils.parseString; otherwise
        // the string that parseString returns for sdk is sent.
        return api(token).getLiveReplay(taskId, sdk == null ? null : GsonUtils.parseString(sdk))
                .compose(RxUtils.<LessonItemBean>switch2Main());
    }

    @Override
    public Observable<LiveCloudReplay> getLiveCloudReplay(int courseId, int liveId, String token) {
        return api(token).getLiveCloudReplay(courseId, liveId).compose(RxUtils.<LiveCloudReplay>switch2Main());
    }
}
