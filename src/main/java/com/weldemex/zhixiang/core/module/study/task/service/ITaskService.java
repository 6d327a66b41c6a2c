/*
 * Declares reads of course items, single tasks, a course's trial first task, open-course data and
 * live replays, each returned as an Observable. TaskServiceImpl implements every method over the
 * task HTTP API.
 */
package com.weldemex.zhixiang.core.module.study.task.service;

import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.task.CloudSDK;
import com.weldemex.zhixiang.core.bean.study.task.CourseItemBean;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.bean.study.task.LessonItemBean;
import com.weldemex.zhixiang.core.bean.study.task.LiveCloudReplay;

import java.util.List;

import rx.Observable;

public interface ITaskService {

    Observable<List<CourseItemBean>> getCourseItems(int courseId, String token);

    Observable<List<CourseItemBean>> getCourseItemWithLessons(int courseId, String format, String token);

    Observable<CourseTaskBean> getCourseTask(int courseId, int taskId, String token);

    Observable<LessonItemBean> getTask(int taskId, String token);

    /**
     * Takes no token: the implementation builds its API with a null token for this call, as it
     * does for getOpenCourseTask.
     */
    Observable<CourseTaskBean> getTrialFirstTask(int courseId);

    Observable<CourseProject> getOpenCourseTask(int courseId);

    /**
     * sdk may be null; the implementation then sends null for that argument instead of converting
     * it.
     */
    Observable<LessonItemBean> getLiveReplay(int taskId, CloudSDK sdk, String token);

    Observable<LiveCloudReplay> getLiveCloudReplay(int courseId, int liveId, String token);
}
