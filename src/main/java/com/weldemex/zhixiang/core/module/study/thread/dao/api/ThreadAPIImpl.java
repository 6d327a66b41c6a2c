/*
 * Implements IThreadAPI by turning each call into a request on a ThreadAPI service built through
 * HttpUtils, and returns the resulting rx Observable after composing it with
 * RxUtils.switch2Main(). Every method follows the same chain: take HttpUtils.getInstance(), attach
 * a token header, create the ThreadAPI proxy, invoke the matching endpoint with the arguments,
 * then apply the transformer. The question-and-answer methods without a _v3 suffix, except
 * createCourseQA, also call baseOnApi() before creating the service. The _v3 methods and the
 * thread, post, upload and attachment methods leave that step out. The class holds no fields, so
 * calls share no state here.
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
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.util.RxUtils;
import com.weldemex.zhixiang.core.util.http.HttpUtils;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import rx.Observable;

/**
 * Holds no fields; every method starts its own chain from HttpUtils.getInstance() and returns the
 * Observable without subscribing to it.
 */
public class ThreadAPIImpl implements IThreadAPI {

    /**
     * fieldMaps is handed to ThreadAPI.createQA as is, with no check here for null or missing
     * keys, and the token argument becomes the header.
     */
    @Override
    public Observable<JsonObject> createQA(Map<String, String> fieldMaps, String token) {
        return HttpUtils.getInstance()
                .baseOnApi()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .createQA(fieldMaps)
                .compose(RxUtils.<JsonObject>switch2Main());
    }

    /**
     * Unlike createQA, the fields arrive as separate arguments and are forwarded in the same order
     * (courseId, type, title, content), with no baseOnApi() step, matching the other _v3 calls.
     */
    @Override
    public Observable<JsonObject> createCourseQA_v3(String token, int courseId, String type, String title, String content) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .createCourseQA_v3(courseId, type, title, content)
                .compose(RxUtils.<JsonObject>switch2Main());
    }

    /**
     * There is no token parameter: the header is read from WeldemexApp.app.token on each call, so
     * the request carries whatever token the app holds at that moment. Although this name has no
     * _v3 suffix, the chain skips baseOnApi().
     */
    @Override
    public Observable<JsonObject> createCourseQA(int courseId, RequestBody requestBody) {
        return HttpUtils.getInstance()
                .addTokenHeader(WeldemexApp.app.token)
                .createApi(ThreadAPI.class)
                .createCourseQA(courseId, requestBody)
                .compose(RxUtils.<JsonObject>switch2Main());
    }

    /**
     * The classroom variant takes a prebuilt RequestBody rather than separate fields, so the
     * caller supplies its content and media type; classroomId and the body are forwarded in that
     * order.
     */
    @Override
    public Observable<JsonObject> createClassroomQA_v3(String token, int classroomId, RequestBody requestBody) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .createClassroomQA_v3(classroomId, requestBody)
                .compose(RxUtils.<JsonObject>switch2Main());
    }

    /**
     * type is passed straight through with threadId, and the response is typed as
     * QAReplayResultBean rather than the DataPageResult wrapper that the _v3 reply lists use.
     */
    @Override
    public Observable<QAReplayResultBean> getQAReplayList(int threadId, String type, String token) {
        return HttpUtils.getInstance()
                .baseOnApi()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .getQAReplayList(threadId, type)
                .compose(RxUtils.<QAReplayResultBean>switch2Main());
    }

    /**
     * Returns replies as a DataPageResult of QAReplayListBean; unlike the legacy getQAReplayList
     * there is no type argument and no paging parameter, only the course and thread ids.
     */
    @Override
    public Observable<DataPageResult<QAReplayListBean>> getCourseQAReplayList_v3(String token, int courseId, int threadId) {
        return  HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .getCourseQAReplayList_v3(courseId,threadId)
                .compose(RxUtils.<DataPageResult<QAReplayListBean>>switch2Main());
    }

    /**
     * Classroom counterpart of getCourseQAReplayList_v3, with the same result type and classroomId
     * in place of courseId.
     */
    @Override
    public Observable<DataPageResult<QAReplayListBean>> getClassroomQAReplay_v3(String token, int classroomId, int threadId) {
        return  HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .getClassroomQAReplay_v3(classroomId,threadId)
                .compose(RxUtils.<DataPageResult<QAReplayListBean>>switch2Main());
    }

    /**
     * As with createQA, the reply content travels in fieldMaps and the chain includes baseOnApi().
     */
    @Override
    public Observable<JsonObject> createQAReplay(Map<String, String> fieldMaps, String token) {
        return HttpUtils.getInstance()
                .baseOnApi()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .createQAReplay(fieldMaps)
                .compose(RxUtils.<JsonObject>switch2Main());
    }

    /**
     * The reply text is a plain String here; token comes first in the parameter list, as in each
     * _v3 method, and only goes into the header, never to the endpoint.
     */
    @Override
    public Observable<JsonObject> createCourseQAReplay_v3(String token,int courseId, int threadId, String content) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .createCourseQAReplay_v3(courseId, threadId, content)
                .compose(RxUtils.<JsonObject>switch2Main());
    }

    /**
     * Same shape as createCourseQAReplay_v3 with classroomId in place of courseId; arguments are
     * forwarded in declared order.
     */
    @Override
    public Observable<JsonObject> createClassroomQAReplay_v3(String token, int classroomId, int threadId, String content) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .createClassroomQAReplay_v3(classroomId, threadId, content)
                .compose(RxUtils.<JsonObject>switch2Main());
    }

    /**
     * Needs both courseId and threadId and yields QuestionDetailBean, while getCourseQADetail_v3
     * takes the same ids but yields QuestionDetailBean_v3, so switching callers between them also
     * means switching the bean they read.
     */
    @Override
    public Observable<QuestionDetailBean> getCourseQADetail(int courseId, int threadId, String token) {
        return HttpUtils.getInstance()
                .baseOnApi()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .getCourseQADetail(courseId, threadId)
                .compose(RxUtils.<QuestionDetailBean>switch2Main());
    }

    @Override
    public Observable<QuestionDetailBean_v3> getCourseQADetail_v3(String token, int courseId, int threadId) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .getCourseQADetail_v3(courseId, threadId)
                .compose(RxUtils.<QuestionDetailBean_v3>switch2Main());
    }

    /**
     * Unlike the course version, this classroom detail takes only threadId, so no classroom id is
     * sent.
     */
    @Override
    public Observable<QuestionDetailBean> getClassroomQADetail(int threadId, String token) {
        return HttpUtils.getInstance()
                .baseOnApi()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .getClassroomQADetail(threadId)
                .compose(RxUtils.<QuestionDetailBean>switch2Main());
    }

    /**
     * Adds classroomId, which getClassroomQADetail does not send, and returns
     * QuestionDetailBean_v3.
     */
    @Override
    public Observable<QuestionDetailBean_v3> getClassroomQADetail_v3(String token, int classroomId, int threadId) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .getClassroomQADetail_v3(classroomId, threadId)
                .compose(RxUtils.<QuestionDetailBean_v3>switch2Main());
    }

    /**
     * Here addTokenHeader runs before baseOnApi(), the reverse of the order in createQA; courseId,
     * start and limit are forwarded in that order.
     */
    @Override
    public Observable<QAResultBean> getCourseQAList(String token, int courseId, int start, int limit) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .baseOnApi()
                .createApi(ThreadAPI.class)
                .getCourseQAList(courseId, start, limit)
                .compose(RxUtils.<QAResultBean>switch2Main());
    }

    /**
     * The caller passes type before courseId, but the endpoint receives courseId first, then type,
     * start and limit; swapping courseId and type would not compile because one is int and the
     * other String, yet start and limit are both int and would swap silently.
     */
    @Override
    public Observable<DataPageResult<QAListBean>> getCourseQAList_v3(String token, String type, int courseId, int start, int limit) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .getCourseQAList_v3(courseId, type, start, limit)
                .compose(RxUtils.<DataPageResult<QAListBean>>switch2Main());
    }

    /**
     * id is forwarded first, followed by start and limit, through the baseOnApi() chain like the
     * other legacy list calls.
     */
    @Override
    public Observable<QAResultBean> getClassroomQAList(String token, int id, int start, int limit) {
        return HttpUtils.getInstance()
                .baseOnApi()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .getClassroomQAList(id, start, limit)
                .compose(RxUtils.<QAResultBean>switch2Main());
    }

    /**
     * The paging start is named offset here rather than start; offset and limit are both int, so
     * the compiler cannot catch them being passed in the wrong order.
     */
    @Override
    public Observable<DataPageResult<QAListBean>> getClassroomQAList_v3(String token, int id, int offset, int limit) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .getClassroomQAList_v3(id, offset, limit)
                .compose(RxUtils.<DataPageResult<QAListBean>>switch2Main());
    }

    /**
     * Returns a plain List of MyQAListBean, while getQAMyAskList_v3 wraps the same bean in
     * DataPageResult.
     */
    @Override
    public Observable<List<MyQAListBean>> getQAMyAskList(int offset, int limit, String token) {
        return HttpUtils.getInstance()
                .addTokenHeader(WeldemexApp.app.token)
                .baseOnApi()
                .createApi(ThreadAPI.class)
                .getQAMyAskList(offset, limit)
                .compose(RxUtils.<List<MyQAListBean>>switch2Main());
    }

    /**
     * Only offset and limit reach the endpoint; token is used solely for the header.
     */
    @Override
    public Observable<DataPageResult<MyQAListBean>> getQAMyAskList_v3(String token, int offset, int limit) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .getQAMyAskList_v3(offset, limit)
                .compose(RxUtils.<DataPageResult<MyQAListBean>>switch2Main());
    }

    /**
     * Mirrors getQAMyAskList for answers, with the same plain List result and the same baseOnApi()
     * step.
     */
    @Override
    public Observable<List<MyQAListBean>> getQAMyAnswerList(int offset, int limit, String token) {
        return HttpUtils.getInstance()
                .addTokenHeader(WeldemexApp.app.token)
                .baseOnApi()
                .createApi(ThreadAPI.class)
                .getQAMyAnswerList(offset, limit)
                .compose(RxUtils.<List<MyQAListBean>>switch2Main());
    }

    /**
     * Answer counterpart of getQAMyAskList_v3, with the same DataPageResult wrapper around
     * MyQAListBean.
     */
    @Override
    public Observable<DataPageResult<MyQAListBean>> getQAMyAnswerList_v3(String token, int offset, int limit) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .getQAMyAnswerList_v3(offset, limit)
                .compose(RxUtils.<DataPageResult<MyQAListBean>>switch2Main());
    }

    /**
     * Everything beyond courseId travels in queryMap, which is forwarded unchanged, so any filter
     * or paging keys are chosen by the caller and not checked here.
     */
    @Override
    public Observable<DataPageResult<CourseThread>> getThreads(int courseId, Map<String, String> queryMap, String token) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .getThreads(courseId, queryMap)
                .compose(RxUtils.<DataPageResult<CourseThread>>switch2Main());
    }

    /**
     * keyword, type and limit are forwarded as given; nothing here bounds limit or rejects an
     * empty keyword, so any such rule is left to the endpoint.
     */
    @Override
    public Observable<List<ThreadSearchKeyword>> searchKeywords(String keyword, String type, int limit, String token) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .searchKeywords(keyword, type, limit)
                .compose(RxUtils.<List<ThreadSearchKeyword>>switch2Main());
    }

    /**
     * Returns one CourseThread for the pair of courseId and threadId, the same bean type that
     * getThreads returns inside its page.
     */
    @Override
    public Observable<CourseThread> getThreadDetail(int courseId, int threadId, String token) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .getThreadDetail(courseId, threadId)
                .compose(RxUtils.<CourseThread>switch2Main());
    }

    /**
     * offset and limit page the posts of one thread; both are int, so keep their order when
     * calling.
     */
    @Override
    public Observable<DataPageResult<CourseThreadPost>> getThreadPosts(int courseId, int threadId, int offset, int limit, String token) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .getThreadPosts(courseId, threadId, offset, limit)
                .compose(RxUtils.<DataPageResult<CourseThreadPost>>switch2Main());
    }

    /**
     * taskId and videoAskTime join the course, type, content and fileIds, all forwarded in
     * declared order, and the raw ResponseBody is returned for the caller to read.
     */
    @Override
    public Observable<ResponseBody> createQuestionThreadByTaskId(int courseId, String type, String content, int taskId, int videoAskTime, List<Integer> fileIds, String token) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .createQuestionThreadByTaskId(courseId, type, content, taskId, videoAskTime, fileIds)
                .compose(RxUtils.<ResponseBody>switch2Main());
    }

    /**
     * Same as createQuestionThreadByTaskId without the task and video time arguments.
     */
    @Override
    public Observable<ResponseBody> createQuestionThread(int courseId, String type, String content, List<Integer> fileIds, String token) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .createQuestionThread(courseId, type, content, fileIds)
                .compose(RxUtils.<ResponseBody>switch2Main());
    }

    /**
     * As in getCourseQAList_v3, type and courseId are swapped when forwarded: the endpoint
     * receives courseId first, then type and queryMap.
     */
    @Override
    public Observable<ThreadUploadParams> getThreadUploadParams(String type, int courseId, Map<String, String> queryMap, String token) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .getThreadUploadParams(courseId, type, queryMap)
                .compose(RxUtils.<ThreadUploadParams>switch2Main());
    }

    /**
     * fileId and type are likewise swapped on the way to ThreadAPI.uploadFile, and the result is a
     * raw ResponseBody.
     */
    @Override
    public Observable<ResponseBody> uploadFile(String type, int fileId, Map<String, String> queryMap, String token) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .uploadFile(fileId, type, queryMap)
                .compose(RxUtils.<ResponseBody>switch2Main());
    }

    /**
     * Thread fields travel in map and file ids in fileIds, both passed unchanged to
     * ThreadAPI.postThread.
     */
    @Override
    public Observable<ResponseBody> postThread(int courseId, Map<String, String> map, List<Integer> fileIds, String token) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .postThread(courseId, map, fileIds)
                .compose(RxUtils.<ResponseBody>switch2Main());
    }

    /**
     * Takes a threadId on top of courseId and returns a CourseThreadPost, unlike postThread, which
     * yields a raw ResponseBody.
     */
    @Override
    public Observable<CourseThreadPost> post(int courseId, int threadId, Map<String, String> fieldMaps, List<Integer> fileIds, String token) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .post(courseId, threadId, fieldMaps, fileIds)
                .compose(RxUtils.<CourseThreadPost>switch2Main());
    }

    /**
     * Looks up a post by courseId and postId only; no thread id is passed.
     */
    @Override
    public Observable<CourseThreadPost> getPost(int courseId, int postId, String token) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .getPost(courseId, postId)
                .compose(RxUtils.<CourseThreadPost>switch2Main());
    }

    /**
     * The result is a HashMap of strings rather than a bean; targetType and targetId are forwarded
     * after courseId and fileId, in that order.
     */
    @Override
    public Observable<HashMap<String, String>> getAttachment(int courseId, int fileId, String targetType, int targetId, String token) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .getAttachment(courseId, fileId, targetType, targetId)
                .compose(RxUtils.<HashMap<String,String>>switch2Main());
    }

}
