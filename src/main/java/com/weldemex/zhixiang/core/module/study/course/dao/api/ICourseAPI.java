/*
 * Declares the remote course calls as rx Observables. They cover course lookup and listings,
 * membership actions, lessons and task resources, question markers, reviews, notes and learning
 * progress. Listing calls take either a prebuilt string query map or explicit offset/limit paging,
 * and wrap their results in DataPageResult. Single-item calls return the bean directly, and calls
 * with no typed reply return a raw JsonObject.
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
import com.weldemex.zhixiang.core.bean.study.task.MarkerItemResponse;
import com.weldemex.zhixiang.core.bean.study.task.QuestionMarker;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * Retrofit-style course endpoints. Most calls take the login token as the last argument; calls
 * without one go out with whatever default credentials the client adds.
 */
public interface ICourseAPI {
    Observable<CourseProject> getCourse(int courseId, String token);

    /**
     * The shown service fills this map in insertion order with categoryId, type "all", an optional
     * isReplay, offset and limit, all as strings.
     */
    Observable<DataPageResult<CourseProject>> getOpenCourses(Map<String, String> queryMap);

    /**
     * The shown service fills this map with categoryId, type, vipLevelId (only when non-zero),
     * sort, offset and limit, all as strings.
     */
    Observable<DataPageResult<CourseProject>> getCourseProjects(Map<String, String> queryMap);

    /**
     * The reply is handed back as raw JSON; no field of it is read in the shown service.
     */
    Observable<JsonObject> doCourseView(int courseId, String token);

    /**
     * The reply is a JSON object whose boolean "success" member CourseServiceImpl turns into its
     * Boolean result.
     */
    Observable<JsonObject> leaveCourse(int courseId, String reason, String token);

    Observable<Member> getMyCourseMember(int courseId, String token);

    Observable<Member> joinFreeOrVipCourse(int courseId, String token);

    /**
     * Unlike the map-based listings, paging and filters are separate typed arguments here, with
     * parentId and sort passed through as given.
     */
    Observable<DataPageResult<CourseProject>> getCourseByLevelId(int levelId, int offset, int limit, int parentId,
                                                                 String sort, String token);

    Observable<List<CourseTaskBean>> getCourseLessons(int courseId);

    Observable<DataPageResult<Member>> getCourseMembers(int courseId, String role, int offset, int limit);

    Observable<List<QuestionMarker>> getQuestionMarker(int taskId, String token);

    /**
     * Posts the learner's answer to a marker from getQuestionMarker for the same taskId and
     * returns the graded ItemReport.
     */
    Observable<ItemReport> saveQuestionMarkerResponse(int taskId, MarkerItemResponse itemResponse, String token);

    /**
     * version selects the resource provider. isAudioPlay and isPreview are 0/1 flags; the service
     * passes 0 for both when the caller does not care.
     */
    Observable<CloudTaskResourceBean> getTaskResource(int courseId, int taskId, String version, int isAudioPlay,
                                                      int isPreview, String token);

    /**
     * The open variant has no audio or preview flags, and the caller supplies the version rather
     * than the service fixing it.
     */
    Observable<CloudTaskResourceBean> getOpenTaskResource(int courseId, int taskId, String version, String token);

    Observable<DataPageResult<Review>> getCourseReviews(int courseId, int offset, int limit);

    Observable<Review> createReview(int courseId, String content, int rating, String token);

    /**
     * Takes a captcha token in place of the login token. The service uses this form on servers where
     * CompatibleUtils.isSupportVersion(6) holds.
     */
    Observable<Review> createReview_v3(int courseId, String content, int rating, String captchaToken);

    Observable<DataPageResult<StudyCourse>> getMyStudyCourse(int offset, int limit, String token);

    Observable<DataPageResult<Note>> getCourseNotes(int courseId, int offset, int limit);

    Observable<Note> getCourseNoteDetail(int courseId, int noteId);

    Observable<ResultRes> likeNote(int courseId, int noteId);

    Observable<ResultRes> unLikeNote(int courseId, int noteId);

    /**
     * The progress object is returned directly rather than inside a page or ResultRes wrapper.
     */
    Observable<CourseLearningProgress> updateCourseProgress(int courseId, String token);
}
