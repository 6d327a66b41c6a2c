/*
 * Retrofit endpoint definitions for threads, replies, search keywords, upload parameters and
 * attachments. Every path is relative, so it resolves against the base URL of the Retrofit
 * instance, and no method takes a token parameter. Several methods share one path and differ only
 * in HTTP method, in parameters or in the bean the response becomes, so a path change has to be
 * repeated in each of them.
 */
package com.weldemex.zhixiang.core.module.study.thread.dao.api;

import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.study.thread.CourseThread;
import com.weldemex.zhixiang.core.bean.study.thread.CourseThreadPost;
import com.weldemex.zhixiang.core.bean.study.thread.MyQAListBean;
import com.weldemex.zhixiang.core.bean.study.thread.QAListBean;
import com.weldemex.zhixiang.core.bean.study.thread.QAReplayListBean;
import com.weldemex.zhixiang.core.bean.study.thread.QAReplayResultBean;
import com.weldemex.zhixiang.core.bean.study.thread.QAResultBean;
import com.weldemex.zhixiang.core.bean.study.thread.QuestionDetailBean;
import com.weldemex.zhixiang.core.bean.study.thread.QuestionDetailBean_v3;
import com.weldemex.zhixiang.core.bean.study.thread.ThreadSearchKeyword;
import com.weldemex.zhixiang.core.bean.study.thread.ThreadUploadParams;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import rx.Observable;

/**
 * 问答与话题：课程 / 班级的提问、回答、详情与列表，我的提问 / 回答，话题与回帖，搜索关键词，
 * 附件上传参数与附件。_v3 为新版服务端的路径与回应。
 */
public interface ThreadAPI {

    @FormUrlEncoded
    @POST("threads")
    Observable<JsonObject> createQA(@FieldMap Map<String, String> fieldMaps);

    /**
     * Same POST path as createCourseQA, createQuestionThread, createQuestionThreadByTaskId and
     * postThread; this one sends type, title and content as separate form fields.
     */
    @FormUrlEncoded
    @POST("courses/{courseId}/threads")
    Observable<JsonObject> createCourseQA_v3(@Path("courseId") int courseId, @Field("type") String type,
                                             @Field("title") String title, @Field("content") String content);

    @POST("courses/{courseId}/threads")
    Observable<JsonObject> createCourseQA(@Path("courseId") int courseId, @Body RequestBody requestBody);

    @POST("classrooms/{classroomId}/threads")
    Observable<JsonObject> createClassroomQA_v3(@Path("classroomId") int classroomId, @Body RequestBody requestBody);

    /**
     * Replies in the old API come from a thread path with no course or classroom segment, with
     * type sent as a query value.
     */
    @GET("threads/{threadId}/posts")
    Observable<QAReplayResultBean> getQAReplayList(@Path("threadId") int threadId, @Query("type") String type);

    /**
     * Same path as getThreadPosts but sends no offset or limit.
     */
    @GET("courses/{courseId}/threads/{threadId}/posts")
    Observable<DataPageResult<QAReplayListBean>> getCourseQAReplayList_v3(@Path("courseId") int courseId,
                                                                         @Path("threadId") int threadId);

    @GET("classrooms/{classroomId}/threads/{threadId}/posts")
    Observable<DataPageResult<QAReplayListBean>> getClassroomQAReplay_v3(@Path("classroomId") int classroomId,
                                                                        @Path("threadId") int threadId);

    /**
     * Old reply creation posts to thread_posts with every value in the field map.
     */
    @FormUrlEncoded
    @POST("thread_posts")
    Observable<JsonObject> createQAReplay(@FieldMap Map<String, String> fieldMaps);

    @FormUrlEncoded
    @POST("courses/{courseId}/threads/{threadId}/posts")
    Observable<JsonObject> createCourseQAReplay_v3(@Path("courseId") int courseId, @Path("threadId") int threadId,
                                                   @Field("content") String content);

    @FormUrlEncoded
    @POST("classrooms/{classroomId}/threads/{threadId}/posts")
    Observable<JsonObject> createClassroomQAReplay_v3(@Path("classroomId") int classroomId, @Path("threadId") int threadId,
                                                      @Field("content") String content);

    /**
     * getCourseQADetail, getCourseQADetail_v3 and getThreadDetail issue the identical GET and
     * differ only in the declared response type.
     */
    @GET("courses/{courseId}/threads/{threadId}")
    Observable<QuestionDetailBean> getCourseQADetail(@Path("courseId") int courseId, @Path("threadId") int threadId);

    @GET("courses/{courseId}/threads/{threadId}")
    Observable<QuestionDetailBean_v3> getCourseQADetail_v3(@Path("courseId") int courseId, @Path("threadId") int threadId);

    /**
     * The old classroom detail path is keyed by the thread id alone.
     */
    @GET("classroom_threads/{threadId}")
    Observable<QuestionDetailBean> getClassroomQADetail(@Path("threadId") int threadId);

    @GET("classrooms/{classroomId}/threads/{threadId}")
    Observable<QuestionDetailBean_v3> getClassroomQADetail_v3(@Path("classroomId") int classroomId,
                                                              @Path("threadId") int threadId);

    /**
     * The old course list pages with start, while the _v3 list on the same path pages with offset
     * and adds type; getThreads also uses this path with a free query map.
     */
    @GET("courses/{courseId}/threads")
    Observable<QAResultBean> getCourseQAList(@Path("courseId") int courseId, @Query("start") int start,
                                             @Query("limit") int limit);

    @GET("courses/{courseId}/threads")
    Observable<DataPageResult<QAListBean>> getCourseQAList_v3(@Path("courseId") int courseId, @Query("type") String type,
                                                             @Query("offset") int offset, @Query("limit") int limit);

    @GET("classrooms/{classroomId}/threads")
    Observable<QAResultBean> getClassroomQAList(@Path("classroomId") int classroomId, @Query("start") int start,
                                                @Query("limit") int limit);

    @GET("classrooms/{classroomId}/threads")
    Observable<DataPageResult<QAListBean>> getClassroomQAList_v3(@Path("classroomId") int classroomId,
                                                                @Query("offset") int offset, @Query("limit") int limit);

    /**
     * The old personal lists return a bare List with no paging metadata; the _v3 paths under
     * me/threads return DataPageResult.
     */
    @GET("me/question_threads")
    Observable<List<MyQAListBean>> getQAMyAskList(@Query("offset") int offset, @Query("limit") int limit);

    @GET("me/threads/asks")
    Observable<DataPageResult<MyQAListBean>> getQAMyAskList_v3(@Query("offset") int offset, @Query("limit") int limit);

    @GET("me/question_thread_posts")
    Observable<List<MyQAListBean>> getQAMyAnswerList(@Query("offset") int offset, @Query("limit") int limit);

    @GET("me/threads/answers")
    Observable<DataPageResult<MyQAListBean>> getQAMyAnswerList_v3(@Query("offset") int offset, @Query("limit") int limit);

    @GET("courses/{courseId}/threads")
    Observable<DataPageResult<CourseThread>> getThreads(@Path("courseId") int courseId, @QueryMap Map<String, String> queryMap);

    @GET("thread_search_keywords")
    Observable<List<ThreadSearchKeyword>> searchKeywords(@Query("keyword") String keyword, @Query("type") String type,
                                                         @Query("limit") int limit);

    @GET("courses/{courseId}/threads/{threadId}")
    Observable<CourseThread> getThreadDetail(@Path("courseId") int courseId, @Path("threadId") int threadId);

    /**
     * offset and limit page the posts of one thread; this pairs with getThreadDetail on the parent
     * path.
     */
    @GET("courses/{courseId}/threads/{threadId}/posts")
    Observable<DataPageResult<CourseThreadPost>> getThreadPosts(@Path("courseId") int courseId, @Path("threadId") int threadId,
                                                                @Query("offset") int offset, @Query("limit") int limit);

    /**
     * 在视频课时里提问：videoAskTime 为提问时的播放秒数，fileIds 为已上传附件
     */
    @FormUrlEncoded
    @POST("courses/{courseId}/threads")
    Observable<ResponseBody> createQuestionThreadByTaskId(@Path("courseId") int courseId, @Field("type") String type,
                                                          @Field("content") String content, @Field("taskId") int taskId,
                                                          @Field("videoAskTime") int videoAskTime,
                                                          @Field("fileIds[]") List<Integer> fileIds);

    @FormUrlEncoded
    @POST("courses/{courseId}/threads")
    Observable<ResponseBody> createQuestionThread(@Path("courseId") int courseId, @Field("type") String type,
                                                  @Field("content") String content, @Field("fileIds[]") List<Integer> fileIds);

    /**
     * type and courseId arrive in the reverse of the order IThreadAPI uses; queryMap adds further
     * query parameters alongside type.
     */
    @GET("courses/{courseId}/thread_upload_params")
    Observable<ThreadUploadParams> getThreadUploadParams(@Path("courseId") int courseId, @Query("type") String type,
                                                         @QueryMap Map<String, String> queryMap);

    /**
     * A POST carrying only path and query parameters, with no body or form annotation, so the
     * request body is empty.
     */
    @POST("files/{fileId}/uploaded")
    Observable<ResponseBody> uploadFile(@Path("fileId") int fileId, @Query("type") String type,
                                        @QueryMap Map<String, String> queryMap);

    /**
     * fieldMaps and the repeated fileIds[] fields are combined into one form body for the shared
     * course threads path.
     */
    @FormUrlEncoded
    @POST("courses/{courseId}/threads")
    Observable<ResponseBody> postThread(@Path("courseId") int courseId, @FieldMap Map<String, String> fieldMaps,
                                        @Field("fileIds[]") List<Integer> fileIds);

    /**
     * Reply creation on the course thread posts path; unlike the _v3 reply calls it returns a
     * parsed CourseThreadPost instead of a JsonObject.
     */
    @FormUrlEncoded
    @POST("courses/{courseId}/threads/{threadId}/posts")
    Observable<CourseThreadPost> post(@Path("courseId") int courseId, @Path("threadId") int threadId,
                                      @FieldMap Map<String, String> fieldMaps, @Field("fileIds[]") List<Integer> fileIds);

    /**
     * Posts are addressed under the course, not under their thread.
     */
    @GET("courses/{courseId}/thread_posts/{postId}")
    Observable<CourseThreadPost> getPost(@Path("courseId") int courseId, @Path("postId") int postId);

    /**
     * targetType and targetId select the owner of the attachment; the response is decoded into a
     * HashMap of strings.
     */
    @GET("courses/{courseId}/attachments/{fileId}")
    Observable<HashMap<String, String>> getAttachment(@Path("courseId") int courseId, @Path("fileId") int fileId,
                                                      @Query("targetType") String targetType, @Query("targetId") int targetId);
}
