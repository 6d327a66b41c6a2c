/*
 * Turns question-and-discussion thread calls into requests on an IThreadDao, returning RxJava
 * Observables for network work and plain values for search history. Most create, reply, detail and
 * list methods check CompatibleUtils.isSupportVersion(6) and then pick between a "_v3" DAO call
 * and an older one. When a v3 call is used, flatMap copies the response into the same bean types
 * the older call returns (QAReplayResultBean, QuestionDetailBean, QAResultBean, a list of
 * MyQAListBean), so callers get one shape either way. The only per-instance state is the DAO built
 * in the constructor. The course list methods take their token from WeldemexApp.app instead of a
 * parameter.
 */
package com.weldemex.zhixiang.core.module.study.thread.service;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.study.thread.CourseThread;
import com.weldemex.zhixiang.core.bean.study.thread.CourseThreadPost;
import com.weldemex.zhixiang.core.bean.study.thread.MyQAListBean;
import com.weldemex.zhixiang.core.bean.study.thread.QAListBean;
import com.weldemex.zhixiang.core.bean.study.thread.QAReplayListBean;
import com.weldemex.zhixiang.core.bean.study.thread.QAReplayResultBean;
import com.weldemex.zhixiang.core.bean.study.thread.QAResultBean;
import com.weldemex.zhixiang.core.bean.study.thread.QuestionDetailBean;
import com.weldemex.zhixiang.core.bean.study.thread.ThreadSearchKeyword;
import com.weldemex.zhixiang.core.bean.study.thread.ThreadUploadParams;
import com.weldemex.zhixiang.core.module.study.thread.dao.IThreadDao;
import com.weldemex.zhixiang.core.module.study.thread.dao.ThreadDaoImpl;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.study.course.v2.thread.publish.ImageThreadRequestBody;
import com.weldemex.zhixiang.core.util.CompatibleUtils;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import rx.Observable;
import rx.functions.Func1;

public class ThreadServiceImpl implements IThreadService {

    /**
     * Created once in the constructor and never reassigned. Every method in the class delegates to
     * this DAO.
     */
    private final IThreadDao mThreadDao;
    /**
     * Passed as the first argument to both getThreadUploadParams and uploadFile, so the two upload
     * steps share one upload type.
     */
    private static final String THREAD_UPLOAD_TYPE = "attachment";

    /**
     * Builds the concrete ThreadDaoImpl directly, with no injection point, so swapping the data
     * source means changing this line.
     */
    public ThreadServiceImpl() {
        mThreadDao = new ThreadDaoImpl();
    }

    @Override
    public Observable<JsonObject> createQA(String token, int id, String title, String content, String type, String threadType, String[] imgs) {
        // On the v3 path the course and classroom endpoints take different shapes: the course call
        // gets separate fields, while the classroom call gets a single JSON body.
        if (CompatibleUtils.isSupportVersion(6)) {
            // StringUtils.equals returns false when threadType is null, so a null or any
            // non-"course" value takes the classroom branch.
            if (StringUtils.equals("course", threadType)) {
                return mThreadDao.createCourseQA_v3(token, id, type, title, content);
            } else {
                ImageThreadRequestBody body = new ImageThreadRequestBody(type, title, content, imgs);
                // Gson serialises the whole ImageThreadRequestBody, including imgs, and sends it
                // as application/json. The string is encoded as UTF-8 because the media type has
                // no charset.
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), GsonUtils.toJson(body));
                return mThreadDao.createClassroomQA_v3(token, id, requestBody);
            }
        } else {
            // The older endpoint takes a flat string map. The target id goes under a different key
            // per thread type: courseId for course, or targetId plus targetType "classroom"
            // otherwise. Concatenating with "" turns the int into its decimal text, so 42 becomes
            // "42".
            Map<String, String> params = new HashMap<>();
            params.put("title", title);
            params.put("content", content);
            params.put("type", type);
            params.put("threadType", threadType);
            if (StringUtils.equals("course", threadType)) {
                params.put("courseId", id + "");
            } else {
                params.put("targetId", id + "");
                params.put("targetType", "classroom");
            }
            return mThreadDao.createQA(params, token);
        }
    }

    @Override
    public Observable<JsonObject> createCourseQA(int courseId, String type, String title, String content, String[] imgs) {
        // Has no version check and always uses the JSON-body course endpoint, unlike createQA,
        // which sends separate fields for course threads on the v3 path.
        ImageThreadRequestBody body = new ImageThreadRequestBody(type, title, content, imgs);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), GsonUtils.toJson(body));
        return mThreadDao.createCourseQA(courseId, requestBody);
    }

    @Override
    public Observable<JsonObject> createQAReplay(String token, int id, int threadId, String content, boolean isCourse) {
        // Unlike createQA, the branch here is chosen by the isCourse flag rather than by comparing
        // a thread-type string.
        if (CompatibleUtils.isSupportVersion(6)) {
            if (isCourse) {
                return mThreadDao.createCourseQAReplay_v3(token, id, threadId, content);
            } else {
                return mThreadDao.createClassroomQAReplay_v3(token, id, threadId, content);
            }
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("threadId", threadId + "");
            params.put("content", content + "");
            if (isCourse) {
                params.put("courseId", id + "");
                params.put("threadType", "course");
            } else {
                // A non-course reply on the older endpoint is sent with parentId "0" and
                // threadType "common". Neither courseId nor any other target id is put in the map
                // on this branch.
                params.put("parentId", "0");
                params.put("threadType", "common");
            }
            return mThreadDao.createQAReplay(params, token);
        }
    }

    @Override
    public Observable<QAReplayResultBean> getQAReplayList(int id, int threadId, String threadType, String token) {
        // On the v3 path the server returns a list of QAReplayListBean. The course and classroom
        // branches both rebuild it as a QAReplayResultBean whose resources keep the server's
        // order. The older path already returns QAReplayResultBean and is passed through
        // unchanged.
        if (CompatibleUtils.isSupportVersion(6)) {
            if (StringUtils.equals("course", threadType)) {
                return mThreadDao.getCourseQAReplayList_v3(token, id, threadId)
                        .flatMap(listBean -> {
                            QAReplayResultBean bean = new QAReplayResultBean();
                            bean.resources = new ArrayList<>();
                            // Each replay's getUser() is dereferenced three times, so every entry
                            // in listBean.data must carry a non-null user, or the mapping throws
                            // inside the Observable.
                            for (QAReplayListBean replay : listBean.data) {
                                QAReplayResultBean.ResourcesBean resourcesBean = new QAReplayResultBean.ResourcesBean();
                                resourcesBean.setContent(replay.getContent());
                                resourcesBean.setCreatedTime(replay.getCreatedTime());
                                resourcesBean.setUser(new QAReplayResultBean.UserBean(replay.getUser().id, replay.getUser().nickname, replay.getUser().getAvatar()));
                                bean.resources.add(resourcesBean);
                            }
                            // Wrapping in Observable.just inside flatMap emits exactly one
                            // converted bean for each upstream response, the same result a map
                            // would give.
                            return Observable.just(bean);
                        });
            } else {
                // Same conversion as the course branch, fed from the classroom replay endpoint.
                return mThreadDao.getClassroomQAReplay_v3(token, id, threadId)
                        .flatMap(listBean -> {
                            QAReplayResultBean bean = new QAReplayResultBean();
                            bean.resources = new ArrayList<>();
                            for (QAReplayListBean replay : listBean.data) {
                                QAReplayResultBean.ResourcesBean resourcesBean = new QAReplayResultBean.ResourcesBean();
                                resourcesBean.setContent(replay.getContent());
                                resourcesBean.setCreatedTime(replay.getCreatedTime());
                                resourcesBean.setUser(new QAReplayResultBean.UserBean(replay.getUser().id, replay.getUser().nickname, replay.getUser().getAvatar()));
                                bean.resources.add(resourcesBean);
                            }
                            return Observable.just(bean);
                        });
            }
        } else {
            return mThreadDao.getQAReplayList(threadId, threadType, token);
        }
    }

    @Override
    public Observable<QuestionDetailBean> getCourseQADetail(int courseId, int threadId, String token) {
        if (CompatibleUtils.isSupportVersion(6)) {
            // Copies the v3 detail into QuestionDetailBean field by field. getUser() and
            // getTarget() are dereferenced without checks, so both must be present in the
            // response.
            return mThreadDao.getCourseQADetail_v3(token, courseId, threadId)
                    .flatMap(courseVBean -> {
                        QuestionDetailBean bean = new QuestionDetailBean();
                        bean.setId(courseVBean.getId());
                        bean.setType(courseVBean.getType());
                        bean.setIsElite(courseVBean.getIsElite());
                        bean.setTitle(courseVBean.getTitle());
                        bean.setContent(courseVBean.getContent());
                        bean.setCreatedTime(courseVBean.getCreatedTime());
                        bean.setNice(courseVBean.getNice());
                        bean.setImgs(courseVBean.getImgs());

                        // Only nickname and avatar are copied into the user bean. The v3 user id
                        // is not carried over here, unlike the replay mapping.
                        QuestionDetailBean.UserBean userBean = new QuestionDetailBean.UserBean();
                        userBean.setNickname(courseVBean.getUser().nickname);
                        userBean.setAvatar(courseVBean.getUser().getAvatar());
                        bean.setUser(userBean);

                        QuestionDetailBean.TargetBean targetBean = new QuestionDetailBean.TargetBean();
                        targetBean.setId(courseVBean.getTarget().getId());
                        targetBean.setTitle(courseVBean.getTarget().getTitle());
                        bean.setTarget(targetBean);
                        bean.setImgs(courseVBean.getImgs());
                        return Observable.just(bean);
                    });
        } else {
            // The older course detail call takes the course id as well as the thread id.
            return mThreadDao.getCourseQADetail(courseId, threadId, token);
        }
    }

    @Override
    public Observable<QuestionDetailBean> getClassroomQADetail(int classroomId, int threadId, String token) {
        if (CompatibleUtils.isSupportVersion(6)) {
            // Mirrors the course detail mapping, but reads from the classroom v3 endpoint, and its
            // user and target must likewise be non-null.
            return mThreadDao.getClassroomQADetail_v3(token, classroomId, threadId)
                    .flatMap(classroomVBean -> {
                        QuestionDetailBean bean = new QuestionDetailBean();
                        bean.setId(classroomVBean.getId());
                        bean.setType(classroomVBean.getType());
                        bean.setIsElite(classroomVBean.getIsElite());
                        bean.setTitle(classroomVBean.getTitle());
                        bean.setContent(classroomVBean.getContent());
                        bean.setCreatedTime(classroomVBean.getCreatedTime());
                        bean.setNice(classroomVBean.getNice());
                        QuestionDetailBean.UserBean userBean = new QuestionDetailBean.UserBean();
                        userBean.setNickname(classroomVBean.getUser().nickname);
                        userBean.setAvatar(classroomVBean.getUser().getAvatar());
                        bean.setUser(userBean);

                        QuestionDetailBean.TargetBean targetBean = new QuestionDetailBean.TargetBean();
                        targetBean.setId(classroomVBean.getTarget().getId());
                        targetBean.setTitle(classroomVBean.getTarget().getTitle());
                        bean.setTarget(targetBean);
                        bean.setImgs(classroomVBean.getImgs());
                        return Observable.just(bean);
                    });
        } else {
            // The older classroom detail call takes only the thread id; classroomId is not passed
            // on this branch.
            return mThreadDao.getClassroomQADetail(threadId, token);
        }
    }

    @Override
    public Observable<QAResultBean> getCourseQAList(int courseId, int start, int limit) {
        if (CompatibleUtils.isSupportVersion(6)) {
            // The token is read from WeldemexApp.app at call time rather than passed in, so it is
            // whatever the app holds when the Observable is built.
            return mThreadDao.getCourseQAList_v3(WeldemexApp.app.token, "", courseId, start, limit)
                    .flatMap(courseQAList_v3 -> {
                        // Each QAListBean is converted by its own toResourcesBean. Paging is not
                        // copied onto the result here, unlike getClassroomQAList.
                        QAResultBean qaResultBean = new QAResultBean();
                        List<QAResultBean.ResourcesBean> resourcesBeans = new ArrayList<>();
                        for (QAListBean qaListBean : courseQAList_v3.data) {
                            resourcesBeans.add(qaListBean.toResourcesBean());
                        }
                        qaResultBean.setResources(resourcesBeans);
                        return Observable.just(qaResultBean);
                    });
        } else {
            // The older path returns a QAResultBean directly, so it needs no conversion.
            return mThreadDao.getCourseQAList(WeldemexApp.app.token, courseId, start, limit);
        }
    }

    @Override
    public Observable<QAResultBean> getCourseThreadList(int courseId, String type, int start, int limit) {
        // Has no version check and always uses the v3 list. The caller's type string is forwarded
        // as the type filter, while getCourseQuestionList and getCourseTopicList fix it.
        return mThreadDao.getCourseQAList_v3(WeldemexApp.app.token, type, courseId, start, limit)
                .flatMap(courseQAList_v3 -> {
                    QAResultBean qaResultBean = new QAResultBean();
                    List<QAResultBean.ResourcesBean> resourcesBeans = new ArrayList<>();
                    for (QAListBean qaListBean : courseQAList_v3.data) {
                        resourcesBeans.add(qaListBean.toResourcesBean());
                    }
                    qaResultBean.setResources(resourcesBeans);
                    return Observable.just(qaResultBean);
                });
    }

    @Override
    public Observable<QAResultBean> getCourseQuestionList(int courseId, int start, int limit) {
        // Same v3 list and conversion as getCourseThreadList, with the type fixed to "question".
        return mThreadDao.getCourseQAList_v3(WeldemexApp.app.token, "question", courseId, start, limit)
                .flatMap(courseQAList_v3 -> {
                    QAResultBean qaResultBean = new QAResultBean();
                    List<QAResultBean.ResourcesBean> resourcesBeans = new ArrayList<>();
                    for (QAListBean qaListBean : courseQAList_v3.data) {
                        resourcesBeans.add(qaListBean.toResourcesBean());
                    }
                    qaResultBean.setResources(resourcesBeans);
                    return Observable.just(qaResultBean);
                });
    }

    @Override
    public Observable<QAResultBean> getCourseTopicList(int courseId, int start, int limit) {
        // Same as getCourseQuestionList, with the type fixed to "discussion".
        return mThreadDao.getCourseQAList_v3(WeldemexApp.app.token, "discussion", courseId, start, limit)
                .flatMap(courseQAList_v3 -> {
                    QAResultBean qaResultBean = new QAResultBean();
                    List<QAResultBean.ResourcesBean> resourcesBeans = new ArrayList<>();
                    for (QAListBean qaListBean : courseQAList_v3.data) {
                        resourcesBeans.add(qaListBean.toResourcesBean());
                    }
                    qaResultBean.setResources(resourcesBeans);
                    return Observable.just(qaResultBean);
                });
    }

    @Override
    public Observable<QAResultBean> getClassroomQAList(int id, int start, int limit) {
        if (CompatibleUtils.isSupportVersion(6)) {
            // Unlike the course lists, this builds each ResourcesBean field by field and copies
            // the server's paging onto the result. Callers of this method can therefore read
            // paging, which the course v3 lists leave unset.
            return mThreadDao.getClassroomQAList_v3(WeldemexApp.app.token, id, start, limit)
                    .flatMap(classroomVList -> {
                        QAResultBean qaResultBean = new QAResultBean();
                        List<QAResultBean.ResourcesBean> resourcesBeans = new ArrayList<>();
                        for (QAListBean qaListBean : classroomVList.data) {
                            QAResultBean.ResourcesBean resourcesBean = new QAResultBean.ResourcesBean();
                            resourcesBean.setId(qaListBean.getId());
                            resourcesBean.setTargetId(qaListBean.getTargetId());
                            resourcesBean.setTitle(qaListBean.getTitle());
                            resourcesBean.setIsElite(qaListBean.getIsElite());
                            resourcesBean.setIsStick(qaListBean.getIsStick());
                            resourcesBean.setLatestPostTime(qaListBean.getLatestPostTime());
                            resourcesBean.setPostNum(qaListBean.getPostNum());
                            resourcesBean.setType(qaListBean.getType());
                            QAResultBean.ResourcesBean.UserBean userBean = new QAResultBean.ResourcesBean.UserBean();
                            userBean.setNickname(qaListBean.getUser().nickname);
                            userBean.setAvatar(qaListBean.getUser().getAvatar());
                            resourcesBean.setUser(userBean);
                            // toResourcesBean is called here only to reuse its image list. The
                            // rest of that converted bean is thrown away.
                            resourcesBean.setImgs(qaListBean.toResourcesBean().getImgs());
                            resourcesBeans.add(resourcesBean);
                        }
                        // Copies the response paging through so the caller can work out whether
                        // more pages exist.
                        qaResultBean.setPaging(classroomVList.paging);
                        qaResultBean.setResources(resourcesBeans);
                        return Observable.just(qaResultBean);
                    });
        } else {
            return mThreadDao.getClassroomQAList(WeldemexApp.app.token, id, start, limit);
        }
    }

    @Override
    public Observable<List<MyQAListBean>> getQAMyAskList(int start, int limit, String token) {
        if (CompatibleUtils.isSupportVersion(6)) {
            // Unwraps the v3 wrapper's data list so both branches emit a plain List<MyQAListBean>,
            // one emission per response.
            return mThreadDao.getQAMyAskList_v3(token, start, limit)
                    .flatMap(myQAListBean ->
                            Observable.just(myQAListBean.data)
                    );
        } else {
            return mThreadDao.getQAMyAskList(start, limit, token);
        }
    }

    @Override
    public Observable<List<MyQAListBean>> getQAMyAnswerList(int start, int limit, String token) {
        if (CompatibleUtils.isSupportVersion(6)) {
            // Same unwrapping as getQAMyAskList, applied to the answers endpoint.
            return mThreadDao.getQAMyAnswerList_v3(token, start, limit)
                    .flatMap(myQAListBean ->
                            Observable.just(myQAListBean.data)
                    );
        } else {
            return mThreadDao.getQAMyAnswerList(start, limit, token);
        }
    }

    @Override
    public Observable<DataPageResult<CourseThread>> getQuestionThreads(int courseId, int start, int limit, String token) {
        // The caller's start is sent under the key "offset". With start 20 and limit 10 the map
        // holds type "question", offset "20" and limit "10", which getThreads receives together
        // with courseId.
        Map<String, String> options = new HashMap<>();
        options.put("type", "question");
        options.put("offset", start + "");
        options.put("limit", limit + "");
        return mThreadDao.getThreads(courseId, options, token);
    }

    @Override
    public Observable<DataPageResult<CourseThread>> getDiscussionThreads(int courseId, int start, int limit, String token) {
        // Identical to getQuestionThreads except that the type is "discussion".
        Map<String, String> options = new HashMap<>();
        options.put("type", "discussion");
        options.put("offset", start + "");
        options.put("limit", limit + "");
        return mThreadDao.getThreads(courseId, options, token);
    }

    @Override
    public Observable<DataPageResult<CourseThread>> searchQuestionThreads(int courseId, String keyword, int start, int limit, String token) {
        // Adds the caller's keyword to the same paging options. HashMap accepts a null value, so a
        // null keyword is stored as-is in the map.
        Map<String, String> options = new HashMap<>();
        options.put("type", "question");
        options.put("keyword", keyword);
        options.put("offset", start + "");
        options.put("limit", limit + "");
        return mThreadDao.getThreads(courseId, options, token);
    }

    @Override
    public Observable<DataPageResult<CourseThread>> searchDiscussionThreads(int courseId, String keyword, int start, int limit, String token) {
        // The discussion counterpart of searchQuestionThreads.
        Map<String, String> options = new HashMap<>();
        options.put("type", "discussion");
        options.put("keyword", keyword);
        options.put("offset", start + "");
        options.put("limit", limit + "");
        return mThreadDao.getThreads(courseId, options, token);
    }

    @Override
    public Observable<DataPageResult<CourseThread>> getWantQuestionThreads(int courseId, int taskId, int postion, int start, int limit, String token) {
        // Limits questions to one task and a video position: postion is sent as "videoAskTime",
        // the same key that postQuestionThread uses for askTime.
        Map<String, String> options = new HashMap<>();
        options.put("type", "question");
        options.put("taskId", taskId + "");
        options.put("videoAskTime", postion + "");
        options.put("offset", start + "");
        options.put("limit", limit + "");
        return mThreadDao.getThreads(courseId, options, token);
    }

    @Override
    public Observable<List<ThreadSearchKeyword>> searchTagsByQuestion(String name, int limit, String token) {
        // Both tag searches share one DAO call and differ only in the thread type passed,
        // "question" or "discussion".
        return mThreadDao.searchKeywords(name, "question", limit, token);
    }

    @Override
    public Observable<List<ThreadSearchKeyword>> searchTagsByDiscussion(String name, int limit, String token) {
        return mThreadDao.searchKeywords(name, "discussion", limit, token);
    }

    @Override
    public Observable<List<ThreadSearchKeyword>> getHotTagsByQuestion(int limit, String token) {
        // Reuses searchKeywords with an empty name and the "question" type. There is no discussion
        // counterpart.
        return mThreadDao.searchKeywords("", "question", limit, token);
    }

    @Override
    public Observable<CourseThread> getThreadDetail(int courseId, int threadId, String token) {
        // This method and those that follow up to getThreadUploadParams hand their arguments to
        // the DAO call of the same purpose unchanged.
        return mThreadDao.getThreadDetail(courseId, threadId, token);
    }

    @Override
    public Observable<DataPageResult<CourseThreadPost>> getThreadPosts(int courseId, int threadId, int start, int limit, String token) {
        return mThreadDao.getThreadPosts(courseId, threadId, start, limit, token);
    }

    @Override
    public Observable<ResponseBody> createQuestionThread(int courseId, String type, String content, List<Integer> fileIds, String token) {
        return mThreadDao.createQuestionThread(courseId, type, content, fileIds, token);
    }

    @Override
    public Observable<ResponseBody> createQuestionThreadByTaskId(int courseId, String type, String content, int taskId, int videoAskTime, List<Integer> fileIds, String token) {
        return mThreadDao.createQuestionThreadByTaskId(courseId, type, content, taskId, videoAskTime, fileIds, token);
    }

    @Override
    public void createSearchHistory(String name) {
        // The search-history methods return their results directly instead of through an
        // Observable, so each call finishes inside the caller's own invocation.
        mThreadDao.createSearchHistory(name);
    }

    @Override
    public List<String> getSearchHistoryList() {
        return mThreadDao.getSearchHistoryList();
    }

    @Override
    public void deleteSearchHistory(String name) {
        mThreadDao.deleteSearchHistory(name);
    }

    @Override
    public void deleteSearchHistories() {
        mThreadDao.deleteSearchHistories();
    }

    @Override
    public Observable<ThreadUploadParams> getThreadUploadParams(int courseId, String fileName, long fileSize, String hash, String token) {
        // First step of an attachment upload: the file's name, size and hash are sent with
        // uploadType "direct" to get a ThreadUploadParams. The long fileSize is converted with
        // String.valueOf, so a size of 2048 becomes "2048".
        Map<String, String> params = new HashMap<>();
        params.put("fileName", fileName);
        params.put("fileSize", String.valueOf(fileSize));
        params.put("hash", hash);
        params.put("uploadType", "direct");
        return mThreadDao.getThreadUploadParams(THREAD_UPLOAD_TYPE, courseId, params, token);
    }

    @Override
    public Observable<ResponseBody> uploadFile(int fileId, String size, String length, String token) {
        // size and length arrive already as strings and are forwarded without parsing or checks.
        Map<String, String> params = new HashMap<>();
        params.put("size", size);
        params.put("length", length);
        return mThreadDao.uploadFile(THREAD_UPLOAD_TYPE, fileId, params, token);
    }

    @Override
    public Observable<ResponseBody> postQuestionThread(int courseId, String content, List<Integer> fileIds, int taskId, int askTime, String token) {
        // Posts a question tied to a task and a video time. The type is fixed to "question", and
        // taskId and askTime are converted to decimal strings. fileIds travel separately from the
        // text fields.
        Map<String, String> bodyMap = new HashMap<>();
        bodyMap.put("type", "question");
        bodyMap.put("content", content);
        bodyMap.put("taskId", taskId + "");
        bodyMap.put("videoAskTime", askTime + "");
        return mThreadDao.postThread(courseId, bodyMap, fileIds, token);
    }

    @Override
    public Observable<CourseThreadPost> post(int courseId, int threadId, Map<String, String> fieldMaps, List<Integer> fileIds, String token) {
        // The caller builds the field map, so this method adds no keys of its own, unlike
        // postQuestionThread.
        return mThreadDao.post(courseId, threadId, fieldMaps, fileIds, token);
    }

    @Override
    public Observable<CourseThreadPost> getPost(int courseId, int postId, String token) {
        return mThreadDao.getPost(courseId, postId, token);
    }

    @Override
    public Observable<String> getAttachmentByThread(int courseId, int fileId, int threadId, String token) {
        // Asks for the attachment under target type "course.thread" with the thread id, then
        // reduces the returned map to its "url" entry. If that key is absent, get returns null,
        // and RxJava 1's just emits that null to the subscriber.
        return mThreadDao.getAttachment(courseId, fileId, "course.thread", threadId, token)
                .flatMap(new Func1<Map<String, String>, Observable<String>>() {
                    @Override
                    public Observable<String> call(Map<String, String> res) {
                        return Observable.just(res.get("url"));
                    }
                });
    }

    @Override
    public Observable<String> getAttachmentByPost(int courseId, int fileId, int postId, String token) {
        // Same as getAttachmentByThread, but the target type is "course.thread.post" and the post
        // id identifies the target.
        return mThreadDao.getAttachment(courseId, fileId, "course.thread.post", postId, token)
                .flatMap(new Func1<Map<String, String>, Observable<String>>() {
                    @Override
                    public Observable<String> call(Map<String, String> res) {
                        return Observable.just(res.get("url"));
                    }
                });
    }
}
