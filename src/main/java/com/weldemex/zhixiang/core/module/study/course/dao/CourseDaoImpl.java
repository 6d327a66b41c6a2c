/*
 * Implements ICourseDao as a pure pass-through. Each method forwards its arguments unchanged to
 * the same-named method of one CourseAPIImpl and returns that Observable untouched. It adds no
 * validation, caching, retries or thread switching, so the shape of each request, its token header
 * and its scheduling are all decided in CourseAPIImpl. CourseAPIImpl in turn drives the Retrofit
 * interface CourseAPI. Changing a signature here means changing ICourseDao and CourseAPIImpl with
 * it, since every call relies on an identically named method one layer down.
 */
package com.weldemex.zhixiang.core.module.study.course.dao;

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
import com.weldemex.zhixiang.core.bean.study.task.MarkerItemResponse;
import com.weldemex.zhixiang.core.bean.study.task.QuestionMarker;
import com.weldemex.zhixiang.core.module.study.course.dao.api.CourseAPIImpl;
import com.weldemex.zhixiang.core.module.study.course.dao.api.ICourseAPI;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * ICourseDao实现
 */

public class CourseDaoImpl implements ICourseDao {
    /**
     * Created with the DAO and never reassigned. CourseAPIImpl has no fields, so one instance per
     * DAO serves every call without shared state.
     */
    private final ICourseAPI mCourseAPI = new CourseAPIImpl();

    /**
     * Downstream this becomes a DELETE of me/course_members/{courseId}, with the reason as the
     * note query parameter, sent after addTokenHeader(token).
     */
    @Override
    public Observable<JsonObject> leaveCourse(int courseId, String reason, String token) {
        return mCourseAPI.leaveCourse(courseId, reason, token);
    }

    /**
     * Downstream no token header is added, and offset and limit go out as query parameters exactly
     * as given.
     */
    @Override
    public Observable<DataPageResult<Review>> getCourseReviews(int courseId, int offset, int limit) {
        return mCourseAPI.getCourseReviews(courseId, offset, limit);
    }

    @Override
    public Observable<CourseProject> getCourse(int courseId, String token) {
        return mCourseAPI.getCourse(courseId, token);
    }

    /**
     * Posts the review as form fields, going through baseOnApi() and addTokenHeader(token) in
     * CourseAPIImpl.
     */
    @Override
    public Observable<Review> createReview(int courseId, String content, int rating, String token) {
        return mCourseAPI.createReview(courseId, content, rating, token);
    }

    /**
     * Reaches the same reviews endpoint as createReview, but through a form map built in
     * CourseAPIImpl and without an addTokenHeader step.
     */
    @Override
    public Observable<Review> createReview_v3(int courseId, String content, int rating, String captchaToken) {
        return mCourseAPI.createReview_v3(courseId, content, rating, captchaToken);
    }


    @Override
    public Observable<JsonObject> doCourseView(int courseId, String token) {
        return mCourseAPI.doCourseView(courseId, token);
    }

    @Override
    public Observable<Member> getMyCourseMember(int courseId, String token) {
        return mCourseAPI.getMyCourseMember(courseId, token);
    }

    @Override
    public Observable<DataPageResult<Member>> getCourseMembers(int courseId, String role, int offset, int limit) {
        return mCourseAPI.getCourseMembers(courseId, role, offset, limit);
    }

    @Override
    public Observable<Member> joinFreeOrVipCourse(int courseId, String token) {
        return mCourseAPI.joinFreeOrVipCourse(courseId, token);
    }

    /**
     * The request made downstream also carries the fixed Cache-Control:1 header declared on
     * CourseAPI.getMyStudyCourse.
     */
    @Override
    public Observable<DataPageResult<StudyCourse>> getMyStudyCourse(int offset, int limit, String token) {
        return mCourseAPI.getMyStudyCourse(offset, limit, token);
    }

    /**
     * parentId is passed on as the "parentId" query parameter of the VIP course list.
     */
    @Override
    public Observable<DataPageResult<CourseProject>> getCourseByLevelId(int levelId, int offset, int limit, int parentId, String sort, String token) {
        return mCourseAPI.getCourseByLevelId(levelId, offset, limit, parentId, sort, token);
    }

    @Override
    public Observable<List<QuestionMarker>> getQuestionMarker(int taskId, String token) {
        return mCourseAPI.getQuestionMarker(taskId, token);
    }

    /**
     * itemResponse is not sent as an object: CourseAPIImpl first serializes it with Gson into an
     * application/json body.
     */
    @Override
    public Observable<ItemReport> saveQuestionMarkerResponse(int taskId, MarkerItemResponse itemResponse, String token) {
        return mCourseAPI.saveQuestionMarkerResponse(taskId, itemResponse, token);
    }

    @Override
    public Observable<CloudTaskResourceBean> getTaskResource(int courseId, int taskId, String version, int playAudio, int preview, String token) {
        return mCourseAPI.getTaskResource(courseId, taskId, version, playAudio, preview, token);
    }

    @Override
    public Observable<CloudTaskResourceBean> getOpenTaskResource(int courseId, int lessonId, String version, String token) {
        return mCourseAPI.getOpenTaskResource(courseId, lessonId, version, token);
    }

    @Override
    public Observable<DataPageResult<Note>> getCourseNotes(int courseId, int offset, int limit) {
        return mCourseAPI.getCourseNotes(courseId, offset, limit);
    }

    @Override
    public Observable<Note> getCourseNoteDetail(int courseId, int noteId) {
        return mCourseAPI.getCourseNoteDetail(courseId, noteId);
    }

    @Override
    public Observable<ResultRes> likeNote(int courseId, int noteId) {
        return mCourseAPI.likeNote(courseId, noteId);
    }

    @Override
    public Observable<ResultRes> unLikeNote(int courseId, int noteId) {
        return mCourseAPI.unLikeNote(courseId, noteId);
    }

    /**
     * Each entry of options becomes one query parameter of GET courses, so the caller alone
     * decides filters and paging.
     */
    @Override
    public Observable<DataPageResult<CourseProject>> getCourseProjects(Map<String, String> options) {
        return mCourseAPI.getCourseProjects(options);
    }

    @Override
    public Observable<DataPageResult<CourseProject>> getOpenCourses(Map<String, String> options) {
        return mCourseAPI.getOpenCourses(options);
    }

    /**
     * Downstream this reads the open_course/{courseId}/lesson path without a token header.
     */
    @Override
    public Observable<List<CourseTaskBean>> getCourseLessons(int courseId) {
        return mCourseAPI.getCourseLessons(courseId);
    }

    /**
     * Downstream this is a GET of me/courses/{courseId}/learning_progress, sent after
     * addTokenHeader(token). Only the course id and the token go out.
     */
    @Override
    public Observable<CourseLearningProgress> updateCourseProgress(int courseId, String token) {
        return mCourseAPI.updateCourseProgress(courseId, token);
    }
}
