/*
 * Defines the course operations callers use; each returns an rx Observable that emits the result
 * or an error. It hides some server differences. leaveCourse yields a Boolean instead of raw JSON,
 * while createReview and getCourseReviews take a captcha token and a version name so the
 * implementation can choose an endpoint. Listing methods take typed filters instead of a query
 * map.
 */
package com.weldemex.zhixiang.core.module.study.course.service;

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
import com.google.gson.JsonObject;

import java.util.List;

import rx.Observable;

public interface ICourseService {

    /**
     * Emits TRUE only when the reply's success flag is true; a false flag arrives as FALSE, not as
     * an error.
     */
    Observable<Boolean> leaveCourse(int courseId, String reason, String token);

    /**
     * versionName is used only on servers where the newer review source applies.
     */
    Observable<DataPageResult<Review>> getCourseReviews(String versionName, int courseId, int offset, int limit);

    Observable<CourseProject> getCourse(int courseId, String token);

    /**
     * Takes a captcha token; on older servers the implementation substitutes the stored login
     * token.
     */
    Observable<Review> createReview(int courseId, String content, int rating, String captchaToken);

    Observable<JsonObject> doCourseView(int courseId, String token);

    Observable<Member> getMyCourseMember(int courseId, String token);

    Observable<DataPageResult<Member>> getCourseMembers(int courseId, String role, int offset, int limit);

    Observable<Member> joinFreeOrVipCourse(int courseId, String token);

    Observable<DataPageResult<StudyCourse>> getMyStudyCourse(int offset, int limit, String token);

    Observable<DataPageResult<CourseProject>> getCourseByLevelId(int levelId, int offset, int limit, int parentId, String sort, String token);

    Observable<List<QuestionMarker>> getQuestionMarker(int taskId, String token);

    Observable<ItemReport> saveQuestionMarkerResponse(int taskId, MarkerItemResponse itemResponse, String token);

    /**
     * isAudioPlay and isPreview are passed through; the provider is chosen by the implementation.
     */
    Observable<CloudTaskResourceBean> getTaskPlayResource(int courseId, int taskId, int isAudioPlay, int isPreview, String token);

    /**
     * Same as getTaskPlayResource with both flags 0.
     */
    Observable<CloudTaskResourceBean> getTaskResource(int courseId, int taskId, String token);

    Observable<CloudTaskResourceBean> getOpenTaskResource(int courseId, int taskId, String version, String token);

    Observable<DataPageResult<Note>> getCourseNotes(int courseId, int offset, int limit);

    Observable<Note> getCourseNoteDetail(int courseId, int noteId);

    Observable<ResultRes> likeNote(int courseId, int noteId);

    Observable<ResultRes> unLikeNote(int courseId, int noteId);

    /**
     * vipLevelId 0 means no VIP filter and is omitted from the request.
     */
    Observable<DataPageResult<CourseProject>> getCourseProjects(int categoryId, String type, int vipLevelId, String sort, int offset, int limit);

    /**
     * isReplay 2 means no replay filter; the type is always "all".
     */
    Observable<DataPageResult<CourseProject>> getOpenCourses(int categoryId, int isReplay, int offset, int limit);

    Observable<List<CourseTaskBean>> getCourseLessons(int courseId);

    /**
     * The signed-in user's progress in the course, with the membership (its deadline).
     */
    Observable<CourseLearningProgress> updateCourseProgress(int courseId, String token);
}
