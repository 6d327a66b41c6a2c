/*
 * Retrofit service interface in which each method maps one course-related HTTP endpoint. It fixes
 * the verb, the relative path, and how each argument travels: as a path segment, query, form field
 * or body. CourseAPIImpl obtains a proxy through HttpUtils createApi and calls one method per
 * request, and Retrofit converts the reply into the declared return type. Static headers such as
 * isLogin:1 and Cache-Control:1 are attached by Retrofit to every call of the annotated method.
 * Login tokens never appear here; they are added through addTokenHeader before the proxy is
 * created. Paths have no leading slash, so they resolve against the base URL of the Retrofit
 * instance behind createApi.
 */
package com.weldemex.zhixiang.core.module.study.course.dao.api;

import com.weldemex.itembank.bean.ItemReport;
import com.weldemex.zhixiang.core.bean.Member;
import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.app.http.ResultRes;
import com.weldemex.zhixiang.core.bean.study.common.CourseLearningProgress;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.course.StudyCourse;
import com.weldemex.zhixiang.core.bean.study.note.Note;
import com.weldemex.zhixiang.core.bean.study.review.Review;
import com.weldemex.zhixiang.core.bean.study.task.CloudTaskResourceBean;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.bean.study.task.QuestionMarker;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * 课程接口
 */

public interface CourseAPI {

    /**
     * The body is form-encoded, so rating is sent as its decimal text (4 becomes rating=4), and
     * Retrofit leaves a null content out.
     */
    @Headers("isLogin:1")
    @FormUrlEncoded
    @POST("courses/{courseId}/reviews")
    Observable<Review> createReview(@Path("courseId") int courseId, @Field("content") String content,
                                    @Field("rating") int rating);

    @Headers("isLogin:1")
    @FormUrlEncoded
    @POST("courses/{courseId}/reviews")
    Observable<Review> createReview_v3(@Path("courseId") int courseId, @FieldMap Map<String,String> request);

    /**
     * PATCH without a body; the course id in the path is the only input.
     */
    @PATCH("courses/{courseId}/events/course_view")
    Observable<JsonObject> doCourseView(@Path("courseId") int courseId);

    @GET("courses/{courseId}")
    @Headers("isLogin:1")
    Observable<CourseProject> getCourse(@Path("courseId") int courseId);

    @GET("me/course_members/{courseId}")
    Observable<Member> getMyCourseMember(@Path("courseId") int courseId);

    /**
     * A null role is omitted, while the int offset and limit are always sent.
     */
    @GET("courses/{courseId}/members")
    Observable<DataPageResult<Member>> getCourseMembers(@Path("courseId") int courseId,
                                                        @Query("role") String role,
                                                        @Query("offset") int offset,
                                                        @Query("limit") int limit);

    /**
     * POST with no body; the course id in the path is the only input.
     */
    @POST("courses/{courseId}/members")
    Observable<Member> joinFreeOrVipCourse(@Path("courseId") int courseId);

    /**
     * A null sort is omitted, while the three int queries always appear, 0 included.
     */
    @GET("plugins/vip/vip_courses")
    Observable<DataPageResult<CourseProject>> getCourseByLevelId(@Query("levelId") int levelId,
                                                                 @Query("offset") int offset,
                                                                 @Query("limit") int limit,
                                                                 @Query("parentId") int parentId,
                                                                 @Query("sort") String sort);

    /**
     * Here taskId is a query parameter, unlike saveQuestionMarkerResponse below, where it is a
     * path segment.
     */
    @GET("question_marker")
    Observable<List<QuestionMarker>> getQuestionMarker(@Query("taskId") int taskId);

    /**
     * A ready-made RequestBody passes through Retrofit unchanged, so the bytes sent are exactly
     * what CourseAPIImpl built.
     */
    @POST("question_marker/{taskId}/result")
    Observable<ItemReport> saveQuestionMarkerResponse(@Path("taskId") int taskId,
                                                      @Body RequestBody requestBody);

    /**
     * Cache-Control:1 is a fixed header declared on this method only.
     */
    @GET("me/courses")
    @Headers("Cache-Control:1")
    Observable<DataPageResult<StudyCourse>> getMyStudyCourse(@Query("offset") int offset,
                                                             @Query("limit") int limit);

    /**
     * version (the resource provider, e.g. "escloud") is sent as a query. playAudio and preview are
     * sent as ints.
     */
    @GET("courses/{courseId}/task_media/{taskId}")
    Observable<CloudTaskResourceBean> getTaskResource(@Path("courseId") int courseId, @Path("taskId") int taskId,
                                          @Query("version") String version,
                                          @Query("playAudio") int playAudio, @Query("preview") int preview);

    /**
     * Returns the lesson media of an open course; version is dropped when null.
     */
    @GET("open_course/{courseId}/lesson_media/{lessonId}")
    Observable<CloudTaskResourceBean> getOpenTaskResource(
            @Path("courseId") int courseId, @Path("lessonId") int lessonId,
            @Query("version") String version);

    @GET("courses/{courseId}/notes")
    @Headers("isLogin:1")
    Observable<DataPageResult<Note>> getCourseNotes(@Path("courseId") int courseId,
                                                    @Query("offset") int offset,
                                                    @Query("limit") int limit);

    @GET("courses/{courseId}/notes/{noteId}")
    @Headers("isLogin:1")
    Observable<Note> getCourseNoteDetail(@Path("courseId") int courseId,
                                         @Path("noteId") int noteId);

    /**
     * Like and unlike share one path and differ only in verb: POST here, DELETE below.
     */
    @POST("courses/{courseId}/notes/{noteId}/like")
    @Headers("isLogin:1")
    Observable<ResultRes> likeNote(@Path("courseId") int courseId, @Path("noteId") int noteId);

    @DELETE("courses/{courseId}/notes/{noteId}/like")
    @Headers("isLogin:1")
    Observable<ResultRes> unLikeNote(@Path("courseId") int courseId, @Path("noteId") int noteId);

    /**
     * The leaving reason travels as the note query parameter, and a null reason drops it from the
     * URL.
     */
    @DELETE("me/course_members/{courseId}")
    Observable<JsonObject> leaveCourse(@Path("courseId") int courseId, @Query("note") String leavingReason);

    /**
     * Each map entry becomes one query parameter, so the map alone decides filtering and paging.
     */
    @GET("courses")
    Observable<DataPageResult<CourseProject>> getCourseProjects(@QueryMap Map<String, String> options);

    @GET("open_course")
    Observable<DataPageResult<CourseProject>> getOpenCourses(@QueryMap Map<String, String> options);

    @GET("courses/{courseId}/reviews")
    Observable<DataPageResult<Review>> getCourseReviews(@Path("courseId") int courseId,
                                                        @Query("offset") int offset,
                                                        @Query("limit") int limit);

    /**
     * Lessons are read from the open_course tree, not from courses/{courseId}.
     */
    @GET("open_course/{courseId}/lesson")
    Observable<List<CourseTaskBean>> getCourseLessons(@Path("courseId") int courseId);

    /**
     * A plain GET; nothing but the course id in the path is sent.
     */
    @GET("me/courses/{courseId}/learning_progress")
    Observable<CourseLearningProgress> getCourseLearningProgress(@Path("courseId") int courseId);

}
