/*
 * Service-level contract for course and classroom threads, replies, tags, uploads and attachments.
 * Its signatures take plain values such as keyword, taskId, file name, size and hash where
 * IThreadDao takes field maps, and the list methods return QAResultBean, a bare List or
 * DataPageResult depending on the kind. Network calls return Observables, while the search-history
 * methods return directly.
 */
package com.weldemex.zhixiang.core.module.study.thread.service;

import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.study.thread.CourseThread;
import com.weldemex.zhixiang.core.bean.study.thread.CourseThreadPost;
import com.weldemex.zhixiang.core.bean.study.thread.MyQAListBean;
import com.weldemex.zhixiang.core.bean.study.thread.QAReplayResultBean;
import com.weldemex.zhixiang.core.bean.study.thread.QAResultBean;
import com.weldemex.zhixiang.core.bean.study.thread.QuestionDetailBean;
import com.weldemex.zhixiang.core.bean.study.thread.ThreadSearchKeyword;
import com.weldemex.zhixiang.core.bean.study.thread.ThreadUploadParams;
import com.google.gson.JsonObject;
import java.util.List;
import java.util.Map;
import okhttp3.ResponseBody;
import rx.Observable;

public interface IThreadService {

    /**
     * threadType and imgs have no counterpart in IThreadDao.createQA, which takes only a field map
     * and a token.
     */
    Observable<JsonObject> createQA(String token, int id, String title, String content, String type, String threadType, String[] imgs);

    Observable<JsonObject> createCourseQA(int courseId, String type, String title, String content, String[] imgs);

    /**
     * A single method with a boolean flag, where IThreadDao has separate course and classroom
     * reply methods.
     */
    Observable<JsonObject> createQAReplay(String token, int id, int threadId, String content, boolean isCourse);

    Observable<QAReplayResultBean> getQAReplayList(int id, int threadId, String threadType, String token);

    Observable<QuestionDetailBean> getCourseQADetail(int courseId, int threadId, String token);

    Observable<QuestionDetailBean> getClassroomQADetail(int classroomId, int threadId, String token);

    /**
     * These course and classroom list methods take no token, unlike the DAO list methods of the
     * same names.
     */
    Observable<QAResultBean> getCourseQAList(int courseId, int start, int limit);

    Observable<QAResultBean> getCourseThreadList(int courseId, String type, int start, int limit);

    Observable<QAResultBean> getCourseQuestionList(int courseId, int start, int limit);

    Observable<QAResultBean> getCourseTopicList(int courseId, int start, int limit);

    Observable<QAResultBean> getClassroomQAList(int id, int start, int limit);

    /**
     * Return bare Lists paged by start, matching the old DAO methods rather than the _v3 ones.
     */
    Observable<List<MyQAListBean>> getQAMyAskList(int start, int limit, String token);

    Observable<List<MyQAListBean>> getQAMyAnswerList(int start, int limit, String token);

    /**
     * The question and discussion lists, their keyword searches and getWantQuestionThreads all
     * return DataPageResult<CourseThread>, the type of IThreadDao.getThreads.
     */
    Observable<DataPageResult<CourseThread>> getQuestionThreads(int courseId, int start, int limit, String token);

    Observable<DataPageResult<CourseThread>> getDiscussionThreads(int courseId, int start, int limit, String token);

    Observable<DataPageResult<CourseThread>> searchQuestionThreads(int courseId, String keyword, int start, int limit, String token);

    Observable<DataPageResult<CourseThread>> searchDiscussionThreads(int courseId, String keyword, int start, int limit, String token);

    Observable<DataPageResult<CourseThread>> getWantQuestionThreads(int courseId, int taskId, int postion, int start, int limit, String token);

    /**
     * Tag search by question or discussion and the hot tags share the ThreadSearchKeyword result
     * of IThreadDao.searchKeywords; the hot tags take no name.
     */
    Observable<List<ThreadSearchKeyword>> searchTagsByQuestion(String name, int limit, String token);

    Observable<List<ThreadSearchKeyword>> searchTagsByDiscussion(String name, int limit, String token);

    Observable<List<ThreadSearchKeyword>> getHotTagsByQuestion(int limit, String token);

    Observable<CourseThread> getThreadDetail(int courseId, int threadId, String token);

    Observable<DataPageResult<CourseThreadPost>> getThreadPosts(int courseId, int threadId, int start, int limit, String token);

    Observable<ResponseBody> createQuestionThread(int courseId, String type, String content, List<Integer> fileIds, String token);

    Observable<ResponseBody> createQuestionThreadByTaskId(int courseId, String type, String content, int taskId, int videoAskTime, List<Integer> fileIds, String token);

    void createSearchHistory(String name);

    List<String> getSearchHistoryList();

    void deleteSearchHistory(String name);

    void deleteSearchHistories();

    /**
     * Takes a file name, a long size and a hash instead of the type and map of the DAO method.
     */
    Observable<ThreadUploadParams> getThreadUploadParams(int courseId, String fileName, long fileSize, String hash, String token);

    /**
     * size and length are Strings here, while the DAO's uploadFile takes a type and a map.
     */
    Observable<ResponseBody> uploadFile(int fileId, String size, String length, String token);

    /**
     * Takes taskId and askTime alongside content and fileIds; the DAO offers
     * createQuestionThreadByTaskId with videoAskTime for this shape.
     */
    Observable<ResponseBody> postQuestionThread(int courseId, String content, List<Integer> fileIds, int taskId, int askTime, String token);

    Observable<CourseThreadPost> post(int courseId, int threadId, Map<String, String> fieldMaps, List<Integer> fileIds, String token);

    Observable<CourseThreadPost> getPost(int courseId, int postId, String token);

    /**
     * Both attachment methods emit a String, whereas the DAO's getAttachment emits a string map
     * and takes an explicit targetType and targetId.
     */
    Observable<String> getAttachmentByThread(int courseId, int fileId, int threadId, String token);

    Observable<String> getAttachmentByPost(int courseId, int fileId, int postId, String token);
}
