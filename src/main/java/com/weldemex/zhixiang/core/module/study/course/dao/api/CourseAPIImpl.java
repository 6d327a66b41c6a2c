/*
 * Implements ICourseAPI by building a Retrofit proxy of CourseAPI for each call and returning that
 * endpoint's Observable composed with RxUtils.switch2Main(). Every public method follows one
 * chain: HttpUtils.getInstance(), then an optional addTokenHeader step (preceded by baseOnApi() in
 * createReview), then createApi(CourseAPI.class), the endpoint call and compose. The review-list,
 * member-list, note, course-list and lesson calls skip the header step, and so does
 * createReview_v3. Two methods shape their payload first: createReview_v3 packs its values into a
 * string form map, and saveQuestionMarkerResponse turns its object into a JSON body with
 * getRequestBody.
 */
package com.weldemex.zhixiang.core.module.study.course.dao.api;

import com.weldemex.itembank.bean.ItemReport;
import com.weldemex.zhixiang.commonlib.utils.StringUtils;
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
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.util.RxUtils;
import com.weldemex.zhixiang.core.util.http.HttpUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;

/**
 * Has no fields, so instances are interchangeable and calls share no state at this level.
 */
public class CourseAPIImpl implements ICourseAPI{

    @Override
    public Observable<JsonObject> leaveCourse(int courseId, String leavingReason,String token) {
        // The chain order is the token header, then createApi, then the endpoint call, then the
        // switch2Main transformer. A null leavingReason drops the note query.
        return HttpUtils.getInstance().addTokenHeader(token)
                .createApi(CourseAPI.class)
                .leaveCourse(courseId, leavingReason)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<DataPageResult<Review>> getCourseReviews(int courseId, int offset, int limit) {
        // No addTokenHeader step here; only offset and limit accompany the course id.
        return HttpUtils.getInstance().createApi(CourseAPI.class)
                .getCourseReviews(courseId, offset, limit)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<CourseProject> getCourse(int courseId, String token) {
        return HttpUtils.getInstance().addTokenHeader(token)
                .createApi(CourseAPI.class)
                .getCourse(courseId)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<Review> createReview(int courseId, String content, int rating, String token) {
        // The only chain that calls baseOnApi(), and it does so before addTokenHeader and
        // createApi.
        return HttpUtils.getInstance().baseOnApi()
                .addTokenHeader(token)
                .createApi(CourseAPI.class)
                .createReview(courseId, content, rating)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<Review> createReview_v3(int courseId, String content, int rating, String captchaToken) {
        // The form map is built by hand so that the captcha entry can be included or left out.
        Map<String,String> reviewForm = new HashMap<>();
        reviewForm.put("content", content);
        // A form map holds only strings, so the rating is turned into its decimal text: 5 becomes
        // the text 5.
        reviewForm.put("rating", "" + rating);
        // content and rating are always put; the captcha entry, under the key _dragCaptchaToken,
        // is the only conditional one.
        if (!StringUtils.isEmpty(captchaToken )) {
            reviewForm.put("_dragCaptchaToken",captchaToken);
        }
        // This chain has no addTokenHeader step; the only header declared for this call is
        // isLogin:1 on CourseAPI.
        return HttpUtils.getInstance()
                .createApi(CourseAPI.class)
                .createReview_v3(courseId, reviewForm)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<JsonObject> doCourseView(int courseId, String token) {
        return HttpUtils.getInstance().addTokenHeader(token)
                .createApi(CourseAPI.class)
                .doCourseView(courseId)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<Member> getMyCourseMember(int courseId, String token) {
        return HttpUtils.getInstance().addTokenHeader(WeldemexApp.app.token)
                .createApi(CourseAPI.class)
                .getMyCourseMember(courseId)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<DataPageResult<Member>> getCourseMembers(int courseId, String role, int offset, int limit) {
        // No token header; role, offset and limit go straight into the query.
        return HttpUtils.getInstance().createApi(CourseAPI.class)
                .getCourseMembers(courseId, role, offset, limit)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<Member> joinFreeOrVipCourse(int courseId, String token) {
        return HttpUtils.getInstance().addTokenHeader(token)
                .createApi(CourseAPI.class)
                .joinFreeOrVipCourse(courseId)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<DataPageResult<StudyCourse>> getMyStudyCourse(int offset, int limit, String token) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(CourseAPI.class)
                .getMyStudyCourse(offset, limit)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<DataPageResult<CourseProject>> getCourseByLevelId(int levelId, int offset, int limit, int parentId, String sort, String token) {
        // parentId and sort pass through unchanged, after the token header step.
        return HttpUtils.getInstance().addTokenHeader(token)
                .createApi(CourseAPI.class)
                .getCourseByLevelId(levelId, offset, limit, parentId, sort)
                .compose(RxUtils.switch2Main());

    }

    @Override
    public Observable<List<QuestionMarker>> getQuestionMarker(int taskId, String token) {
        return HttpUtils.getInstance().addTokenHeader(token)
                .createApi(CourseAPI.class)
                .getQuestionMarker(taskId)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<ItemReport> saveQuestionMarkerResponse(int taskId, MarkerItemResponse itemResponse, String token) {
        // The MarkerItemResponse is encoded to JSON before the request chain is built, so
        // CourseAPI receives finished bytes rather than an object.
        RequestBody requestBody = getRequestBody(itemResponse);
        return HttpUtils.getInstance().addTokenHeader(token)
                .createApi(CourseAPI.class)
                .saveQuestionMarkerResponse(taskId,requestBody)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<CloudTaskResourceBean> getTaskResource(int courseId, int taskId, String version, int playAudio, int isPreview, String token) {
        // isPreview is forwarded as the preview query and playAudio as is, both as whatever int
        // the caller chose.
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(CourseAPI.class)
                .getTaskResource(courseId, taskId, version,playAudio, isPreview)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<CloudTaskResourceBean> getOpenTaskResource(int courseId, int lessonId, String version, String token) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(CourseAPI.class)
                .getOpenTaskResource(courseId, lessonId, version)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<DataPageResult<Note>> getCourseNotes(int courseId, int offset, int limit) {
        // No addTokenHeader here or in the next three note methods, although CourseAPI marks all
        // four with the fixed isLogin:1 header.
        return HttpUtils.getInstance()
                .createApi(CourseAPI.class)
                .getCourseNotes(courseId, offset, limit)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<Note> getCourseNoteDetail(int courseId, int noteId) {
        return HttpUtils.getInstance()
                .createApi(CourseAPI.class)
                .getCourseNoteDetail(courseId, noteId)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<ResultRes> likeNote(int courseId, int noteId) {
        return HttpUtils.getInstance()
                .createApi(CourseAPI.class)
                .likeNote(courseId, noteId)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<ResultRes> unLikeNote(int courseId, int noteId) {
        return HttpUtils.getInstance()
                .createApi(CourseAPI.class)
                .unLikeNote(courseId, noteId)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<DataPageResult<CourseProject>> getCourseProjects(Map<String, String> options) {
        // options is handed to Retrofit unchanged; no default paging or filter is added here.
        return HttpUtils.getInstance()
                .createApi(CourseAPI.class)
                .getCourseProjects(options)
                .compose(RxUtils.switch2Main());
    }

    /**
     * Used only by saveQuestionMarkerResponse. It serializes with a fresh default Gson, so JSON
     * names match the Java field names and null fields are omitted.
     */
    private RequestBody getRequestBody(Object response) {
        String s = new Gson().toJson(response);
        // The media type names no charset, so OkHttp encodes the string as UTF-8.
        return RequestBody.create(MediaType.parse("application/json"), s);
    }

    @Override
    public Observable<DataPageResult<CourseProject>> getOpenCourses(Map<String, String> options) {
        return HttpUtils.getInstance()
                .createApi(CourseAPI.class)
                .getOpenCourses(options)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<List<CourseTaskBean>> getCourseLessons(int courseId) {
        // Reads from the open_course lesson path without a token header.
        return HttpUtils.getInstance()
                .createApi(CourseAPI.class)
                .getCourseLessons(courseId)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<CourseLearningProgress> updateCourseProgress(int courseId, String token) {
        // Maps to CourseAPI.getCourseLearningProgress, a GET of
        // me/courses/{courseId}/learning_progress. Beyond the token header, only the course id in
        // the path is sent.
        return HttpUtils.getInstance().addTokenHeader(token)
                .createApi(CourseAPI.class)
                .getCourseLearningProgress(courseId)
                .compose(RxUtils.switch2Main());
    }
}
