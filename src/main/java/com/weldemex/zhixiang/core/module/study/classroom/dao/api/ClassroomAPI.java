/*
 * Retrofit endpoint declarations for classrooms: listings, details, members, joining and leaving,
 * reviews, status and VIP-level lists. Each path is resolved against the Retrofit instance's base
 * URL; @Path values replace the braced segment, and @Query or @QueryMap values become query
 * parameters. Some paths are declared more than once with different return types, so one response
 * is parsed into whichever bean the chosen method names.
 */
package com.weldemex.zhixiang.core.module.study.classroom.dao.api;

import com.weldemex.zhixiang.core.bean.Member;
import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.study.classroom.ClassroomBean;
import com.weldemex.zhixiang.core.bean.study.classroom.ClassroomMemberBean;
import com.weldemex.zhixiang.core.bean.study.classroom.ClassroomMemberResult;
import com.weldemex.zhixiang.core.bean.study.classroom.ClassroomReviewDetail;
import com.weldemex.zhixiang.core.bean.study.classroom.IMClassroomDetailBean;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface ClassroomAPI {

    /**
     * Each entry of the map becomes one query parameter, so callers choose filters and paging
     * through its keys.
     */
    @GET("classroom")
    Observable<DataPageResult<ClassroomBean>> getClassrooms(@QueryMap Map<String, String> date);

    /**
     * Same path as the two methods below; they differ only in the type the response body is
     * converted to.
     */
    @GET("classrooms/{classroomId}")
    Observable<ClassroomBean> getClassroom(@Path("classroomId") int classroomId);

    @GET("classrooms/{classroomId}")
    Observable<IMClassroomDetailBean> getClassroomWithConvNo(@Path("classroomId") int classroomId);

    /**
     * Returns a Retrofit Call rather than an Observable, so the caller can run it with execute()
     * on the current thread or with enqueue().
     */
    @GET("classrooms/{classroomId}")
    Call<ClassroomBean> getClassroomSync(@Path("classroomId") int classroomId);

    /**
     * Adds the fixed header isLogin with value 1 to every request made through this method.
     */
    @GET("classrooms/{classroomId}/courses")
    @Headers({"isLogin:1"})
    Observable<List<CourseProject>> getCourseProjects(@Path("classroomId") int classroomId);

    /**
     * Same path as getMembers_v3, which reads the response as a page of ClassroomMemberBean
     * instead.
     */
    @GET("classrooms/{classroomId}/members")
    Observable<ClassroomMemberResult> getMembers(@Path("classroomId") int classroomId);

    /**
     * A POST with no body; only the classroom id in the path identifies what to join.
     */
    @POST("classrooms/{classroomId}/members")
    Observable<JsonObject> joinClassroom(@Path("classroomId") int classroomId);

    /**
     * Sends the fixed header Cache-Control:1 and pages with offset and limit query parameters.
     */
    @GET("me/classrooms")
    @Headers({"Cache-Control:1"})
    Observable<List<ClassroomBean>> getMyClassrooms(@Query("offset") int offset, @Query("limit") int limit);

    /**
     * Sends targetType and classRoomId as query parameters and reads the body as a Boolean.
     * leaveClassroom_v3 uses a DELETE on a member path instead.
     */
    @GET("ClassRoom/unlearn")
    Observable<Boolean> leaveClassroom(@Query("targetType") String targetType, @Query("classRoomId") int classRoomId);

    /*
    get members_v3 new api
    @return pageResult<ClassroomMemberBean>
     */
    @GET("classrooms/{classroomId}/members")
    Observable<DataPageResult<ClassroomMemberBean>> getMembers_v3(@Path("classroomId") int classroomId);

    /*
    退出班级
     */
    @DELETE("me/classroom_members/{classroomId}")
    Observable<JsonObject> leaveClassroom_v3(@Path("classroomId") int classroomId, @Query("note") String reason);

    /**
     * 获取班课评价
     */
    @GET("ClassRoom/getReviews")
    Observable<ClassroomReviewDetail> getReviews(@Query("classRoomId") int classRoomId,
                                                 @Query("start") int start,
                                                 @Query("limit") int limit);

    /**
     * Path-based reviews paged by offset and limit, whereas getReviews pages the same kind of
     * result with start and limit query parameters.
     */
    @GET("classrooms/{classRoomId}/reviews")
    Observable<ClassroomReviewDetail> getClassroomReviews(@Path("classRoomId") int classRoomId,
                                                          @Query("offset") int offset,
                                                          @Query("limit") int limit);
    /**
     * 获取班课状态
     */
    @GET("me/classroom_members/{classroomId}")
    Observable<Member> getClassroomStatus(@Path("classroomId") int classroomId);

    /*
    获取对应levelId的班课列表
    @return pageResult<ClassroomBean>
     */
    @GET("plugins/vip/vip_classrooms")
    Observable<DataPageResult<ClassroomBean>> getClassroomByLevelId(@Query("levelId") int levelId,
                                                                    @Query("offset") int offset,
                                                                    @Query("limit") int limit,
                                                                    @Query("sort") String sortBy);

}
