/*
 * Service contract for learning-progress reports that follows StudyCommonAPI method for method but
 * takes the user's token first in each call.
 */
package com.weldemex.zhixiang.core.module.study.common.service;

import com.weldemex.zhixiang.core.bean.study.common.FootPrintRes;
import com.weldemex.zhixiang.core.bean.study.common.TaskEvent;
import com.weldemex.zhixiang.core.bean.study.common.TaskLearnControl;

import java.util.Map;

import rx.Observable;

public interface IStudyCommonService {

    Observable<TaskLearnControl> checkLearn(String token, int courseId, int taskId, String lastSign);

    /**
     * fieldMaps supplies the whole form body of the older doing event.
     */
    Observable<TaskEvent> setCourseTaskDoing(String token, int courseId, int taskId, Map<String, String> fieldMaps);

    Observable<TaskEvent> setCourseTaskFinish(String token, int courseId, int taskId);

    Observable<TaskEvent> setCourseTaskStartV2(String token, int courseId, int taskId, String lastSign);

    /**
     * sign, duration, status and reActive are forwarded as they are, in this order.
     */
    Observable<TaskEvent> setCourseTaskDoingV2(String token, int courseId, int taskId, String sign, int duration,
                                               int status, int reActive);

    /**
     * Takes the same arguments as setCourseTaskDoingV2 but reports media watching.
     */
    Observable<TaskEvent> setCourseTaskMediaDoingV2(String token, int courseId, int taskId, String sign, int duration,
                                                    int status, int reActive);

    /**
     * Finishing needs only the sign and the duration.
     */
    Observable<TaskEvent> setCourseTaskFinishV2(String token, int courseId, int taskId, String sign, int duration);

    Observable<FootPrintRes> upStudyHistory(String token, String targetType, int targetId, String event);
}
