/*
 * Declares the course data operations the app calls: course details and lists, membership,
 * reviews, notes, lesson media, question markers and learning progress. Every method returns an rx
 * Observable of the parsed server reply. CourseDaoImpl implements it by forwarding each call to
 * CourseAPIImpl. Paged methods take offset and limit, which reach the server unchanged as query
 * parameters.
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
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import retrofit2.http.Path;

import rx.Observable;

/**
 * 课程数据管理接口
 */

public interface ICourseDao {

    /**
     * 离开课程
     * @param courseId 课程id
     * @param leavingReason 离开原因
     * @param token 登录 token
     * @return 返回结果
     */
    Observable<JsonObject> leaveCourse(int courseId, String leavingReason, String token);

    /**
     * Takes no token, and the request is built without addTokenHeader.
     */
    Observable<DataPageResult<Review>> getCourseReviews(int courseId, int offset, int limit);

    /**
     * 获取课程信息
     */
    Observable<CourseProject> getCourse(int courseId, String token);

    Observable<Review> createReview(int courseId, String content, int rating, String token);

    /**
     * The last parameter is a captcha token, sent as a form field. A null or empty value leaves
     * that field out.
     */
    Observable<Review> createReview_v3(int courseId, String content, int rating, String captchaToken);

    /**
     * Sends a body-less PATCH on the course's course_view event; the JsonObject is the raw reply.
     */
    Observable<JsonObject> doCourseView(int courseId, String token);

    /**
     * 获取课程成员
     * @param courseId  课程Id
     */
    Observable<Member> getMyCourseMember(int courseId, String token);

    Observable<DataPageResult<Member>> getCourseMembers(int courseId, String role, int offset, int limit);

    /**
     * Sends a POST with no body to the course's members collection; the reply is parsed as a
     * Member.
     */
    Observable<Member> joinFreeOrVipCourse(int courseId, String token);

    Observable<DataPageResult<StudyCourse>> getMyStudyCourse(int offset, int limit, String token);

    /**
     * sort goes out as a query parameter and is dropped when null. levelId and parentId are ints,
     * so they are always sent, 0 included.
     */
    Observable<DataPageResult<CourseProject>> getCourseByLevelId(
            int levelId, int offset, int limit, int parentId, String sort, String token);

    /**
     * 获取课时习题表
     * @param taskId 课时id
     * @param token 登录 token
     */
    Observable<List<QuestionMarker>> getQuestionMarker(int taskId, String token);

    /**
     * itemResponse is turned into a JSON request body with Gson before the POST.
     */
    Observable<ItemReport> saveQuestionMarkerResponse(int taskId, MarkerItemResponse itemResponse, String token);

    /**
     * version (the resource provider, e.g. "escloud") goes out as the "version" query.
     */
    Observable<CloudTaskResourceBean> getTaskResource(int courseId, int taskId,
                String version, int playAudio, int isPreview, String token);

    Observable<CloudTaskResourceBean> getOpenTaskResource(
            int courseId, int lessonId, String version, String token);

    Observable<DataPageResult<Note>> getCourseNotes(int courseId, int offset, int limit);

    Observable<Note> getCourseNoteDetail(int courseId, int noteId);

    Observable<ResultRes> likeNote(int courseId, int noteId);

    Observable<ResultRes> unLikeNote(int courseId, int noteId);

    /**
     * The keys and values of options become query parameters of GET courses, and Retrofit rejects
     * a null key or value.
     */
    Observable<DataPageResult<CourseProject>> getCourseProjects(Map<String, String> options);

    /**
     * Same contract as getCourseProjects, but against GET open_course.
     */
    Observable<DataPageResult<CourseProject>> getOpenCourses(Map<String, String> options);

    /**
     * Fetched without a token, from open_course/{courseId}/lesson.
     */
    Observable<List<CourseTaskBean>> getCourseLessons(@Path("courseId") int courseId);

    /**
     * Reads the progress with a GET; no progress data is sent, only the course id and the token.
     */
    Observable<CourseLearningProgress> updateCourseProgress(int courseId, String token);
}
