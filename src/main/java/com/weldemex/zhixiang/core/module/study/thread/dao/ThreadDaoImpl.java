/*
 * Data-access object for course and classroom Q&A threads that splits work between two
 * collaborators, both created in the constructor. Network calls go to an IThreadAPI and
 * search-history storage goes to an IThreadSharedPref. Each network method forwards its arguments
 * in the same order and returns the API's Observable untouched, so any error, threading or paging
 * behaviour comes from the API layer. The search-history methods return plain values instead of
 * Observables. Methods come in legacy and _v3 pairs that differ in where the token sits and in
 * result shape.
 */
package com.weldemex.zhixiang.core.module.study.thread.dao;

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
import com.weldemex.zhixiang.core.module.study.thread.dao.api.IThreadAPI;
import com.weldemex.zhixiang.core.module.study.thread.dao.api.ThreadAPIImpl;
import com.weldemex.zhixiang.core.module.study.thread.dao.file.IThreadSharedPref;
import com.weldemex.zhixiang.core.module.study.thread.dao.file.ThreadSharedPrefImpl;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import rx.Observable;

public class ThreadDaoImpl implements IThreadDao {
    /**
     * Target of every network method below; no method adds logic around its results.
     */
    private IThreadAPI threadAPI;
    /**
     * Used only by the four search-history methods; no network method reads or writes it.
     */
    private IThreadSharedPref threadSharedPref;

    /**
     * The fields are not final, but nothing in this class reassigns them after this point, so each
     * instance keeps the same pair for its lifetime.
     */
    public ThreadDaoImpl() {
        threadAPI = new ThreadAPIImpl();
        threadSharedPref = new ThreadSharedPrefImpl();
    }

    /**
     * 创建问题
     */
    @Override
    public Observable<JsonObject> createQA(Map<String, String> fieldMaps, String token) {
        // Legacy form variant: all question fields travel in fieldMaps and the token comes last,
        // unlike the _v3 methods, which take the token first.
        return threadAPI.createQA(fieldMaps, token);
    }

    @Override
    public Observable<JsonObject> createCourseQA_v3(String token, int courseId, String type, String title, String content) {
        // The _v3 course question moves the token to the first parameter and passes the fields one
        // by one instead of as a map.
        return threadAPI.createCourseQA_v3(token, courseId, type, title, content);
    }

    @Override
    public Observable<JsonObject> createCourseQA(int courseId, RequestBody body) {
        // Unlike its neighbours, this one passes no token; body is forwarded as is.
        return threadAPI.createCourseQA(courseId, body);
    }

    @Override
    public Observable<JsonObject> createClassroomQA_v3(String token, int classroomId, RequestBody body) {
        // Classroom counterpart that, like createCourseQA, sends a prebuilt RequestBody rather
        // than separate fields, but with the token in front.
        return threadAPI.createClassroomQA_v3(token, classroomId, body);
    }

    /**
     * 获取问题回复
     */
    @Override
    public Observable<QAReplayResultBean> getQAReplayList(int threadId, String type, String token) {
        // The legacy reply list is selected by threadId plus a type string and arrives as one
        // QAReplayResultBean, with no offset or limit parameters.
        return threadAPI.getQAReplayList(threadId, type, token);
    }

    @Override
    public Observable<DataPageResult<QAReplayListBean>> getCourseQAReplayList_v3(String token, int id, int threadId) {
        // The _v3 reply lists wrap replies in DataPageResult, yet they take no paging arguments
        // here.
        return threadAPI.getCourseQAReplayList_v3(token, id, threadId);
    }

    @Override
    public Observable<DataPageResult<QAReplayListBean>> getClassroomQAReplay_v3(String token, int id, int threadId) {
        return threadAPI.getClassroomQAReplay_v3(token, id, threadId);
    }

    /**
     * 创建问题回复
     */
    @Override
    public Observable<JsonObject> createQAReplay(Map<String, String> fieldMaps, String token) {
        // Same map-plus-trailing-token shape as createQA.
        return threadAPI.createQAReplay(fieldMaps, token);
    }

    @Override
    public Observable<JsonObject> createCourseQAReplay_v3(String token, int id, int threadId, String content) {
        return threadAPI.createCourseQAReplay_v3(token, id, threadId, content);
    }

    @Override
    public Observable<JsonObject> createClassroomQAReplay_v3(String token, int classroomId, int threadId, String content) {
        return threadAPI.createClassroomQAReplay_v3(token, classroomId, threadId, content);
    }

    /**
     * 获取问题详情
     *
     * @param courseId 课程id
     * @param threadId 问题id
     * @param token    验证
     */
    @Override
    public Observable<QuestionDetailBean> getCourseQADetail(int courseId, int threadId, String token) {
        return threadAPI.getCourseQADetail(courseId, threadId, token);
    }

    @Override
    public Observable<QuestionDetailBean_v3> getCourseQADetail_v3(String token, int id, int threadId) {
        return threadAPI.getCourseQADetail_v3(token, id, threadId);
    }

    /**
     * 获取问题详情
     *
     * @param threadId 问题id
     * @param token    验证
     */
    @Override
    public Observable<QuestionDetailBean> getClassroomQADetail(int threadId, String token) {
        // Classroom detail takes only the thread id, while the course variant also needs courseId;
        // the _v3 classroom form adds classroomId.
        return threadAPI.getClassroomQADetail(threadId, token);
    }

    @Override
    public Observable<QuestionDetailBean_v3> getClassroomQADetail_v3(String token, int classroomId, int threadId) {
        return threadAPI.getClassroomQADetail_v3(token, classroomId,threadId);
    }

    @Override
    public Observable<QAResultBean> getCourseQAList(String token, int courseId, int start, int limit) {
        // Legacy paging uses start and limit, while the _v3 lists use offset and limit and return
        // DataPageResult instead of QAResultBean. Neither number is checked here, so a zero or
        // negative limit reaches the API unchanged.
        return threadAPI.getCourseQAList(token, courseId, start, limit);
    }

    @Override
    public Observable<DataPageResult<QAListBean>> getCourseQAList_v3(String token, String type, int id, int offset, int limit) {
        // Only the course _v3 list takes a type filter; the classroom _v3 list has none.
        return threadAPI.getCourseQAList_v3(token, type, id, offset, limit);
    }

    @Override
    public Observable<QAResultBean> getClassroomQAList(String token, int id, int start, int limit) {
        return threadAPI.getClassroomQAList(token, id, start, limit);
    }

    @Override
    public Observable<DataPageResult<QAListBean>> getClassroomQAList_v3(String token, int id, int offset, int limit) {
        return threadAPI.getClassroomQAList_v3(token, id, offset, limit);
    }

    @Override
    public Observable<DataPageResult<CourseThread>> getThreads(
            int courseId, Map<String, String> map, String token) {
        // map holds the query filters and is passed on by reference; this method neither copies
        // nor reads it.
        return threadAPI.getThreads(courseId, map, token);
    }

    @Override
    public Observable<List<ThreadSearchKeyword>> searchKeywords(
            String keyword, String type, int limit, String token) {
        return threadAPI.searchKeywords(keyword, type, limit, token);
    }

    @Override
    public Observable<CourseThread> getThreadDetail(int courseId, int threadId, String token) {
        return threadAPI.getThreadDetail(courseId, threadId, token);
    }

    @Override
    public Observable<DataPageResult<CourseThreadPost>> getThreadPosts(
            int courseId, int threadId, int offset, int limit, String token) {
        // offset and limit page through one thread's posts, and the result comes back wrapped in
        // DataPageResult.
        return threadAPI.getThreadPosts(courseId, threadId, offset, limit, token);
    }

    @Override
    public Observable<ResponseBody> createQuestionThreadByTaskId(
            int courseId, String type, String content, int taskId,
            int videoAskTime, List<Integer> fileIds, String token) {
        // This is the only creation method that carries a taskId and videoAskTime. It returns a
        // raw ResponseBody, so parsing the response is left to the subscriber.
        return threadAPI.createQuestionThreadByTaskId(
                courseId, type, content, taskId, videoAskTime, fileIds, token);
    }

    @Override
    public Observable<ResponseBody> createQuestionThread(
            int courseId, String type, String content,
            List<Integer> fileIds, String token) {
        // Same as the task-based variant minus taskId and videoAskTime; fileIds is forwarded
        // without checks.
        return threadAPI.createQuestionThread(courseId, type, content, fileIds, token);
    }

    @Override
    public void createSearchHistory(String content) {
        // Called directly and returns nothing, with no Observable involved; how duplicates or
        // blank content are treated is up to the preference implementation.
        threadSharedPref.createSearchHistory(content);
    }

    @Override
    public void deleteSearchHistory(String content) {
        threadSharedPref.deleteSearchHistory(content);
    }

    @Override
    public void deleteSearchHistories() {
        // Clears the whole history, unlike deleteSearchHistory, which takes a single content
        // string.
        threadSharedPref.deleteSearchHistories();
    }

    @Override
    public List<String> getSearchHistoryList() {
        // Returns the list the preference layer builds; this class adds no ordering, filtering or
        // copying.
        return threadSharedPref.getSearchHistoryList();
    }

    @Override
    public Observable<ThreadUploadParams> getThreadUploadParams(
            String type, int courseId, Map<String, String> fieldMaps, String token) {
        // Upload parameters come back as a ThreadUploadParams bean. uploadFile, postThread and
        // post take the fileId or fileIds separately, and this class does not chain these calls.
        return threadAPI.getThreadUploadParams(type, courseId, fieldMaps, token);
    }

    @Override
    public Observable<ResponseBody> uploadFile(String type, int fileId, Map<String, String> fieldMaps, String token) {
        return threadAPI.uploadFile(type, fileId, fieldMaps, token);
    }

    @Override
    public Observable<ResponseBody> postThread(int courseId, Map<String, String> fieldMaps,
                                               List<Integer> fileIds, String token) {
        // postThread returns a raw ResponseBody, whereas post also takes a threadId and returns a
        // parsed CourseThreadPost.
        return threadAPI.postThread(courseId, fieldMaps, fileIds, token);
    }

    @Override
    public Observable<CourseThreadPost> post(int courseId, int threadId, Map<String, String> fieldMaps,
                                             List<Integer> fileIds, String token) {
        return threadAPI.post(courseId, threadId, fieldMaps, fileIds, token);
    }

    @Override
    public Observable<List<MyQAListBean>> getQAMyAskList(int start, int limit, String token) {
        // The legacy my-questions list returns a bare List paged by start and limit; the _v3 form
        // returns DataPageResult and takes the token first.
        return threadAPI.getQAMyAskList(start, limit, token);
    }

    @Override
    public Observable<DataPageResult<MyQAListBean>> getQAMyAskList_v3(String token, int offset, int limit) {
        return threadAPI.getQAMyAskList_v3(token, offset, limit);
    }

    @Override
    public Observable<List<MyQAListBean>> getQAMyAnswerList(int start, int limit, String token) {
        // Mirrors getQAMyAskList for answers, with the same legacy and _v3 differences.
        return threadAPI.getQAMyAnswerList(start, limit, token);
    }

    @Override
    public Observable<DataPageResult<MyQAListBean>> getQAMyAnswerList_v3(String token, int offset, int limit) {
        return threadAPI.getQAMyAnswerList_v3(token, offset, limit);
    }

    @Override
    public Observable<CourseThreadPost> getPost(int courseId, int postId, String token) {
        return threadAPI.getPost(courseId, postId, token);
    }

    @Override
    public Observable<HashMap<String, String>> getAttachment(int courseId, int fileId, String targetType, int targetId, String token) {
        // Attachment data arrives as a HashMap of strings rather than a bean. fileId, targetType
        // and targetId follow courseId in the order given.
        return threadAPI.getAttachment(courseId, fileId, targetType, targetId, token);
    }
}
