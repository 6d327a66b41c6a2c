/*
 * Adapts the course DAO to the service interface. Most methods forward their arguments unchanged,
 * and a few add logic. leaveCourse turns the JSON reply into a Boolean. getCourseReviews and
 * createReview pick an endpoint by asking CompatibleUtils whether the server supports a given
 * version. The task-resource methods fix the provider to "escloud", and the two listing methods
 * build an ordered query map from typed filters. Both DAOs are created once in the constructor and
 * reused for every call.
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
import com.weldemex.zhixiang.core.module.study.course.dao.CourseDaoImpl;
import com.weldemex.zhixiang.core.module.study.course.dao.ICourseDao;
import com.weldemex.zhixiang.core.module.study.review.dao.IReviewDao;
import com.weldemex.zhixiang.core.module.study.review.dao.ReviewDaoImpl;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.util.CompatibleUtils;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class CourseServiceImpl implements ICourseService {
    /**
     * Serves every course call except the newer review listing; final, so it is never replaced
     * after construction.
     */
    private final ICourseDao mCourseDao;
    /**
     * Used only by getCourseReviews, and only when isSupportVersion(17) holds.
     */
    private final IReviewDao mReviewDao;

    /**
     * The concrete DAOs are built here rather than passed in, so changing the data source means
     * editing this constructor.
     */
    public CourseServiceImpl() {
        mCourseDao = new CourseDaoImpl();
        mReviewDao = new ReviewDaoImpl();
    }

    @Override
    public Observable<Boolean> leaveCourse(int courseId, String reason, String token) {
        return mCourseDao.leaveCourse(courseId, reason, token)
                .flatMap(jsonObject -> {
                    // If the reply has no "success" member, Gson's get returns null and
                    // getAsBoolean throws, which reaches the subscriber as an error. A false value
                    // emits FALSE rather than an error, so callers must check the value.
                    if (jsonObject.get("success").getAsBoolean()) {
                        return Observable.just(Boolean.TRUE);
                    }
                    return Observable.just(Boolean.FALSE);
                });
    }

    @Override
    public Observable<DataPageResult<Review>> getCourseReviews(String versionName, int courseId, int offset, int limit) {
        // Servers supporting version 17 get reviews through the review DAO, which also takes
        // versionName and a false flag. Older servers use the course endpoint, which is not given
        // versionName.
        if (CompatibleUtils.isSupportVersion(17)) {
            return mReviewDao.getReviews(versionName, courseId, false, offset, limit);
        }

        return mCourseDao.getCourseReviews(courseId, offset, limit);
    }

    @Override
    public Observable<CourseProject> getCourse(int courseId, String token) {
        return mCourseDao.getCourse(courseId, token);
    }

    @Override
    public Observable<Review> createReview(int courseId, String content, int rating, String captchaToken) {
        // captchaToken is used only on the v3 path. Older servers receive the login token from
        // ApiTokenUtils.getToken() instead, and the captcha token is dropped.
        if (CompatibleUtils.isSupportVersion(6)) {
            return mCourseDao.createReview_v3(courseId, content, rating, captchaToken);
        }

        return mCourseDao.createReview(courseId, content, rating, ApiTokenUtils.getToken());
    }

    @Override
    public Observable<JsonObject> doCourseView(int courseId, String token) {
        return mCourseDao.doCourseView(courseId, token);
    }

    @Override
    public Observable<Member> getMyCourseMember(int courseId, String token) {
        return mCourseDao.getMyCourseMember(courseId, token);
    }

    @Override
    public Observable<DataPageResult<Member>> getCourseMembers(int courseId, String role, int offset, int limit) {
        return mCourseDao.getCourseMembers(courseId, role, offset, limit);
    }

    @Override
    public Observable<Member> joinFreeOrVipCourse(int courseId, String token) {
        return mCourseDao.joinFreeOrVipCourse(courseId, token);
    }

    @Override
    public Observable<DataPageResult<StudyCourse>> getMyStudyCourse(int offset, int limit, String token) {
        return mCourseDao.getMyStudyCourse(offset, limit, token);
    }

    @Override
    public Observable<DataPageResult<CourseProject>> getCourseByLevelId(int levelId, int offset, int limit,
                                                                        int parentId, String sort, String token) {
        return mCourseDao.getCourseByLevelId(levelId, offset, limit, parentId, sort, token);
    }

    @Override
    public Observable<List<QuestionMarker>> getQuestionMarker(int taskId, String token) {
        return mCourseDao.getQuestionMarker(taskId, token);
    }

    @Override
    public Observable<ItemReport> saveQuestionMarkerResponse(int taskId, MarkerItemResponse itemResponse, String token) {
        return mCourseDao.saveQuestionMarkerResponse(taskId, itemResponse, token);
    }

    @Override
    public Observable<CloudTaskResourceBean> getTaskPlayResource(int courseId, int taskId, int isAudioPlay, int isPreview, String token) {
        // Same endpoint as getTaskResource below, but with caller-chosen audio and preview flags;
        // the provider is always "escloud".
        return mCourseDao.getTaskResource(courseId, taskId, "escloud", isAudioPlay, isPreview, token);
    }

    @Override
    public Observable<CloudTaskResourceBean> getTaskResource(int courseId, int taskId, String token) {
        // Equivalent to getTaskPlayResource(courseId, taskId, 0, 0, token).
        return mCourseDao.getTaskResource(courseId, taskId, "escloud", 0, 0, token);
    }

    @Override
    public Observable<CloudTaskResourceBean> getOpenTaskResource(int courseId, int taskId, String version, String token) {
        // Here the caller picks the version, unlike the two methods above that fix it to
        // "escloud".
        return mCourseDao.getOpenTaskResource(courseId, taskId, version, token);
    }

    @Override
    public Observable<DataPageResult<Note>> getCourseNotes(int courseId, int offset, int limit) {
        return mCourseDao.getCourseNotes(courseId, offset, limit);
    }

    @Override
    public Observable<Note> getCourseNoteDetail(int courseId, int noteId) {
        return mCourseDao.getCourseNoteDetail(courseId, noteId);
    }

    @Override
    public Observable<ResultRes> likeNote(int courseId, int noteId) {
        return mCourseDao.likeNote(courseId, noteId);
    }

    @Override
    public Observable<ResultRes> unLikeNote(int courseId, int noteId) {
        return mCourseDao.unLikeNote(courseId, noteId);
    }

    @Override
    public Observable<DataPageResult<CourseProject>> getCourseProjects(int categoryId, String type, int vipLevelId, String sort, int offset, int limit) {
        // LinkedHashMap keeps insertion order, so parameters go out as put below. For example,
        // categoryId=3, type, vipLevelId=5, sort, offset=0, limit=20.
        Map<String, String> queryMap = new LinkedHashMap<>();
        queryMap.put("categoryId", String.valueOf(categoryId));
        // type and sort are put as given, without any check for null or empty values.
        queryMap.put("type", type);
        // Zero means no VIP filter, so the key is left out entirely rather than sent as 0.
        if (vipLevelId != 0) {
            queryMap.put("vipLevelId", String.valueOf(vipLevelId));
        }
        queryMap.put("sort", sort);
        queryMap.put("offset", String.valueOf(offset));
        queryMap.put("limit", String.valueOf(limit));

        return mCourseDao.getCourseProjects(queryMap);
    }

    @Override
    public Observable<DataPageResult<CourseProject>> getOpenCourses(int categoryId, int isReplay, int offset, int limit) {
        Map<String, String> queryMap = new LinkedHashMap<>();
        queryMap.put("categoryId", String.valueOf(categoryId));
        // Open courses are always queried with type "all"; callers cannot narrow it.
        queryMap.put("type", "all");
        // 2 means no replay filter
        if (isReplay != 2) {
            // Any value other than 2 is sent. For example, isReplay=1 adds "isReplay"="1" between
            // type and offset.
            queryMap.put("isReplay", String.valueOf(isReplay));
        }
        queryMap.put("offset", String.valueOf(offset));
        queryMap.put("limit", String.valueOf(limit));

        return mCourseDao.getOpenCourses(queryMap);
    }

    @Override
    public Observable<List<CourseTaskBean>> getCourseLessons(int courseId) {
        return mCourseDao.getCourseLessons(courseId);
    }

    @Override
    public Observable<CourseLearningProgress> updateCourseProgress(int courseId, String token) {
        // Forwarded unchanged with the caller's token, unlike createReview's older path, which
        // fetches its own token.
        return mCourseDao.updateCourseProgress(courseId, token);
    }
}
