/*
 * Retrofit endpoints for course content, most returning an RxJava 1 Observable. A returned Call
 * does nothing until the caller executes or enqueues it. The raw ResponseBody from
 * getCourseItemWithLessonsSync must be parsed and then closed by the caller.
 */
package com.weldemex.zhixiang.core.module.study.task.dao.api;

import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.task.CourseItemBean;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.bean.study.task.LessonItemBean;
import com.weldemex.zhixiang.core.bean.study.task.LiveCloudReplay;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 课程目录与任务：目录（章、节、任务），单个任务，课时详情（播放所需的媒体信息），试看任务，公开课，直播回放。
 * 带 Sync 的返回 Call，供后台线程同步执行（旧缓存迁移）。
 */
public interface TaskAPI {

    @GET("courses/{courseId}/items")
    Observable<List<CourseItemBean>> getCourseItems(@Path("courseId") int courseId);

    /**
     * onlyPublished is sent as an int query value and format as a string. The Sync method below
     * hits the same URL with the same parameters.
     */
    @GET("courses/{courseId}/item_with_lessons")
    Observable<List<CourseItemBean>> getCourseItemWithLessons(@Path("courseId") int courseId,
                                                            @Query("onlyPublished") int onlyPublished,
                                                            @Query("format") String format);

    @GET("courses/{courseId}/item_with_lessons")
    Call<ResponseBody> getCourseItemWithLessonsSync(@Path("courseId") int courseId,
                                                    @Query("onlyPublished") int onlyPublished,
                                                    @Query("format") String format);

    @GET("courses/{courseId}/tasks/{taskId}")
    Observable<CourseTaskBean> getCourseTask(@Path("courseId") int courseId, @Path("taskId") int taskId);

    @GET("lessons/{lessonId}")
    Observable<LessonItemBean> getTask(@Path("lessonId") int lessonId);

    /**
     * Same endpoint as getTask; Retrofit converts the body to LessonItemBean, unlike the raw body
     * of the other Sync call.
     */
    @GET("lessons/{lessonId}")
    Call<LessonItemBean> getTaskSync(@Path("lessonId") int lessonId);

    @GET("courses/{courseId}/trial_tasks/first")
    Observable<CourseTaskBean> getTrialFirstTask(@Path("courseId") int courseId);

    @GET("open_course/{courseId}")
    Observable<CourseProject> getOpenCourseTask(@Path("courseId") int courseId);

    /**
     * cloudSdk 为直播票里的 cloud_sdk（JSON）
     */
    @GET("lessons/{lessonId}/replay")
    Observable<LessonItemBean> getLiveReplay(@Path("lessonId") int lessonId, @Query("cloudSdk") String cloudSdk);

    /**
     * Both ids are path segments, so course 3 with live 8 requests courses/3/live_replays/8.
     */
    @GET("courses/{courseId}/live_replays/{liveId}")
    Observable<LiveCloudReplay> getLiveCloudReplay(@Path("courseId") int courseId, @Path("liveId") int liveId);
}
