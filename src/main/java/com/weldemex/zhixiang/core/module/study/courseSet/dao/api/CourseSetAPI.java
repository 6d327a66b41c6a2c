/*
 * Retrofit declarations for course sets. Title search and the user's favourite and live course
 * sets are paged by offset and limit. One course set and its courses can also be fetched by id.
 */
package com.weldemex.zhixiang.core.module.study.courseSet.dao.api;

import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.courseset.CourseSet;
import com.weldemex.zhixiang.core.bean.study.courseset.Study;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 课程（课程集）列表，按标题搜索；一个课程的详情和它的教学计划
 */
public interface CourseSetAPI {

    @GET("course_sets")
    Observable<DataPageResult<CourseSet>> searchCourseSet(@Query("title") String title, @Query("offset") int offset,
                                                         @Query("limit") int limit);

    /**
     * Scoped to the signed-in user by the me/ path, and wrapped in a DataPageResult page.
     */
    @GET("me/favorite_course_sets")
    Observable<DataPageResult<Study>> getFavoriteCourseSets(@Query("offset") int offset, @Query("limit") int limit);

    /**
     * Although it takes offset and limit, this returns a bare List with no page wrapper, unlike
     * the favourites call.
     */
    @GET("me/live_course_sets")
    Observable<List<Study>> getMyLiveCourseSets(@Query("offset") int offset, @Query("limit") int limit);

    /**
     * isFavorite tells whether the signed-in user has the course set in the favourites.
     */
    @GET("course_sets/{courseSetId}")
    Observable<CourseSet> getCourseSet(@Path("courseSetId") int courseSetId);

    /**
     * The set's courses as CourseProject items, returned as one unpaged list.
     */
    @GET("course_sets/{courseSetId}/courses")
    Observable<List<CourseProject>> getCourseSetCourses(@Path("courseSetId") int courseSetId);
}
