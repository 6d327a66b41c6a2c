/*
 * Implements each learning-progress report by building a StudyCommonAPI with the caller's token
 * header. It passes the arguments through unchanged and composes RxUtils.switch2Main. The class
 * holds no state and adds no retries or checks. Each call returns a Retrofit Observable, so
 * nothing is sent until it is subscribed.
 */
package com.weldemex.zhixiang.core.module.study.common.service;

import com.weldemex.zhixiang.core.bean.study.common.FootPrintRes;
import com.weldemex.zhixiang.core.bean.study.common.TaskEvent;
import com.weldemex.zhixiang.core.bean.study.common.TaskLearnControl;
import com.weldemex.zhixiang.core.module.study.common.dao.api.StudyCommonAPI;
import com.weldemex.zhixiang.core.util.RxUtils;
import com.weldemex.zhixiang.core.util.http.HttpUtils;

import java.util.Map;

import rx.Observable;

public class StudyCommonServiceImpl implements IStudyCommonService {

    /**
     * Creates a new proxy per call from the HttpUtils singleton. The token only ever goes in a
     * header, never in the path or body.
     */
    private static StudyCommonAPI api(String token) {
        return HttpUtils.getInstance().addTokenHeader(token).createApi(StudyCommonAPI.class);
    }

    @Override
    public Observable<TaskLearnControl> checkLearn(String token, int courseId, int taskId, String lastSign) {
        // Retrofit leaves a @Query out of the URL when its value is null, so a null lastSign is
        // simply omitted.
        return api(token).checkLearn(courseId, taskId, lastSign).compose(RxUtils.<TaskLearnControl>switch2Main());
    }

    @Override
    public Observable<TaskEvent> setCourseTaskDoing(String token, int courseId, int taskId, Map<String, String> fieldMaps) {
        // The map is handed to Retrofit as is, and each entry becomes a form field.
        return api(token).setCourseTaskDoing(courseId, taskId, fieldMaps).compose(RxUtils.<TaskEvent>switch2Main());
    }

    @Override
    public Observable<TaskEvent> setCourseTaskFinish(String token, int courseId, int taskId) {
        // The older finish event sends only the path ids, with no sign or duration.
        return api(token).setCourseTaskFinish(courseId, taskId).compose(RxUtils.<TaskEvent>switch2Main());
    }

    @Override
    public Observable<TaskEvent> setCourseTaskStartV2(String token, int courseId, int taskId, String lastSign) {
        // A null lastSign is dropped from the form body, since Retrofit skips null @Field values.
        return api(token).setCourseTaskStartV2(courseId, taskId, lastSign).compose(RxUtils.<TaskEvent>switch2Main());
    }

    @Override
    public Observable<TaskEvent> setCourseTaskDoingV2(String token, int courseId, int taskId, String sign, int duration,
                                                      int status, int reActive) {
        // Arguments keep the interface order: sign, duration, status, reActive.
        return api(token).setCourseTaskDoingV2(courseId, taskId, sign, duration, status, reActive)
                .compose(RxUtils.<TaskEvent>switch2Main());
    }

    @Override
    public Observable<TaskEvent> setCourseTaskMediaDoingV2(String token, int courseId, int taskId, String sign, int duration,
                                                           int status, int reActive) {
        // Identical to setCourseTaskDoingV2 apart from targeting the watching endpoint.
        return api(token).setCourseTaskMediaDoingV2(courseId, taskId, sign, duration, status, reActive)
                .compose(RxUtils.<TaskEvent>switch2Main());
    }

    @Override
    public Observable<TaskEvent> setCourseTaskFinishV2(String token, int courseId, int taskId, String sign, int duration) {
        // Only sign and duration accompany the finish event.
        return api(token).setCourseTaskFinishV2(courseId, taskId, sign, duration).compose(RxUtils.<TaskEvent>switch2Main());
    }

    @Override
    public Observable<FootPrintRes> upStudyHistory(String token, String targetType, int targetId, String event) {
        // The one report not keyed by course and task. The target and event strings are forwarded
        // unchanged.
        return api(token).upStudyHistory(targetType, targetId, event).compose(RxUtils.<FootPrintRes>switch2Main());
    }
}
