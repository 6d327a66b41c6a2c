/*
 * Migrates one user's old m3u8 video cache into the Room download database and new file locations.
 * The old cache is the folder tree videos/userId/host/lessonId/file plus the SQLite tables
 * data_m3u8, data_m3u8_url and data_cache. start runs a fixed sequence of steps. It scans the old
 * folders, wipes the user's new-format downloads and reads the classroom-course links. Then, for
 * each lesson, it fetches lesson, classroom and course data from the server and stages the rows in
 * the preSave lists. Only after that does it write those lists to Room, rename the files, delete
 * the old rows and folder, and prune course-empty markers. All steps share the instance fields,
 * which are reset at the start of each run. Progress goes out through the Rx emitter as rising
 * percentages, and any throwError call aborts the remaining steps.
 */
package com.weldemex.zhixiang.core.ui.study.download.v2.cachedatamigration.helper;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.weldemex.zhixiang.commonlib.utils.CollectionUtils;
import com.weldemex.zhixiang.core.bean.app.http.SimpleError;
import com.weldemex.zhixiang.core.bean.study.classroom.ClassroomBean;
import com.weldemex.zhixiang.core.bean.study.course.Course;
import com.weldemex.zhixiang.core.bean.study.download.Cache;
import com.weldemex.zhixiang.core.bean.study.download.M3U8DbModel;
import com.weldemex.zhixiang.core.bean.study.download.db.ClassRoomCoursesDB;
import com.weldemex.zhixiang.core.bean.study.download.db.ClassRoomDB;
import com.weldemex.zhixiang.core.bean.study.download.db.CourseDB;
import com.weldemex.zhixiang.core.bean.study.download.db.CourseEmptyDB;
import com.weldemex.zhixiang.core.bean.study.download.db.LessonDownloadDB;
import com.weldemex.zhixiang.core.bean.study.download.db.MediaDownloadDB;
import com.weldemex.zhixiang.core.bean.study.download.db.MediaDownloadUrlDB;
import com.weldemex.zhixiang.core.bean.study.download.db.MediaType;
import com.weldemex.zhixiang.core.bean.study.task.CourseItemBean;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.bean.study.task.LessonItemBean;
import com.weldemex.zhixiang.core.bean.user.User;
import com.weldemex.zhixiang.core.module.study.classroom.dao.api.ClassroomAPI;
import com.weldemex.zhixiang.core.module.study.coursecache.service.ILessonDownloadService;
import com.weldemex.zhixiang.core.module.study.coursecache.service.LessonDownloadServiceImpl;
import com.weldemex.zhixiang.core.module.study.task.dao.api.TaskAPI;
import com.weldemex.zhixiang.core.module.user.service.IUserService;
import com.weldemex.zhixiang.core.module.user.service.UserServiceImpl;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.study.download.v1.helper.M3U8Util;
import com.weldemex.zhixiang.core.ui.study.download.v2.helper.DownloadTaskUtil;
import com.weldemex.zhixiang.core.ui.study.download.v2.helper.LessonDownloadManager;
import com.weldemex.zhixiang.core.ui.study.task.catalog.helper.CourseCatalogHelper;
import com.weldemex.zhixiang.core.util.AppUtil;
import com.weldemex.zhixiang.core.util.PathHelper;
import com.weldemex.zhixiang.core.util.database.RoomDatabase;
import com.weldemex.zhixiang.core.util.database.SqliteUtil;
import com.weldemex.zhixiang.core.util.http.HttpUtils;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Emitter;

//缓存数据迁移服务
public class CacheDataMigrationHelper {

    public static final String TAG = "CacheDataMigration";


    /**
     * Used to read the old cached lesson and course data, to save fetched course structures, and
     * to persist the flag raised whenever a 404 is detected.
     */
    private ILessonDownloadService mDownloadService = new LessonDownloadServiceImpl();

    /**
     * 存储老的本地文件列表(lessonId=><文件名称>)
     */
    private SparseArray<List<String>> oldLessonFileListMap = new SparseArray<>();

    /**
     * 存储课程班级id的对应关系(courseId=><classRoomId>)
     */
    private SparseArray<Integer> courseClassRoomIdMap = new SparseArray<>();

    /**
     * 存储所有当前课时mediaId
     */
    private SparseArray<Integer> lessonMediaIdMap = new SparseArray<>();

    /**
     * 课时课程id对象存储
     */
    private SparseArray<Integer> lessonCourseIdMap = new SparseArray<>();


    /**
     * 已经请求过的课程id存储
     */
    private List<Integer> courseFilter = new ArrayList<>();

    /**
     * 已经请求过的班级id存储
     */
    private List<Integer> classRoomFilter = new ArrayList<>();

    /**
     * 预存储的课程信息
     */
    private List<CourseDB> preSaveCourseDBList = new ArrayList<>();

    /**
     * 预存储的班级信息
     */
    private List<ClassRoomDB> preSaveClassRoomDBList = new ArrayList<>();

    /**
     * 预存储的班级id关联课程关系
     */
    private List<ClassRoomCoursesDB> preSaveClassRoomCoursesDBList = new ArrayList<>();

    /**
     * 预存储的媒体信息
     */
    private List<MediaDownloadDB> preSaveMediaDownloadDBList = new ArrayList<>();

    /**
     * 预存储的课时下载信息
     */
    private List<LessonDownloadDB> preSaveLessonDownloadDBList = new ArrayList<>();


    /**
     * 预存储的媒体下载地址模型合集
     */
    private List<MediaDownloadUrlDB> preSaveMediaDownloadUrlDBList = new ArrayList<>();

    /**
     * Ids that returned 404. Lesson entries map to their course id, which is null when no course
     * id was found for the lesson. Course entries map to the course's classroom id.
     */
    private SparseArray<Integer> filterLessonIdMap = new SparseArray<>();
    private SparseArray<Integer> filterCourseIdMap = new SparseArray<>();
    private SparseArray<Integer> filterClassroomIdMap = new SparseArray<>();


    /**
     * One row of the old data_m3u8_url table, built in queryDataM3u8UrlDB and turned into a
     * MediaDownloadUrlDB in preSaveDownloadData; finish holds that row's finish column as read.
     */
    public static class DataM3u8UrlBean {
        public int lessonId;
        public int finish;
        public String url;

        public DataM3u8UrlBean(int lessonId, int finish, String url) {
            this.lessonId = lessonId;
            this.finish = finish;
            this.url = url;
        }
    }

    private IUserService mUserService = new UserServiceImpl();
    /**
     * Stays 0 when getUserInfo returns null; it scopes every old-table query, the old folder path
     * and the migration status.
     */
    public int mUserId;
    /**
     * Taken from app.domain; it filters the old tables by host and is a folder segment of both the
     * old and new file paths.
     */
    public String mTargetHost;


    public SqliteUtil mSqliteUtil;

    /**
     * Set by start; before that it is null, so sendProgressInfo only logs.
     */
    private Emitter<ProgressInfo> progressInfoEmitter;
    /**
     * One instance is mutated and re-emitted for every progress step, so subscribers receive the
     * same object each time rather than a snapshot.
     */
    private ProgressInfo progressInfo = new ProgressInfo();

    /**
     * User id and host are read once here, so a helper built before a user switch keeps the
     * earlier user's values.
     */
    public CacheDataMigrationHelper() {
        User user = mUserService.getUserInfo();
        if (user != null) {
            this.mUserId = user.id;
        }
        mTargetHost = app.domain;
        mSqliteUtil = SqliteUtil.getUtil(app);
    }

    /**
     * Java runs field initializers before the constructor body whatever their position in the
     * class, so app is already set when the constructor reads app.domain.
     */
    public WeldemexApp app = WeldemexApp.app;

    /**
     * Resets every staging list, lookup map and 404 filter so that a second start on the same
     * instance carries nothing over from the previous run.
     */
    private void clearAllList() {
        oldLessonFileListMap.clear();
        courseClassRoomIdMap.clear();
        lessonMediaIdMap.clear();
        lessonCourseIdMap.clear();
        courseFilter.clear();
        classRoomFilter.clear();
        preSaveCourseDBList.clear();
        preSaveClassRoomDBList.clear();
        preSaveClassRoomCoursesDBList.clear();
        preSaveMediaDownloadDBList.clear();
        preSaveLessonDownloadDBList.clear();
        preSaveMediaDownloadUrlDBList.clear();
        filterLessonIdMap.clear();
        filterCourseIdMap.clear();
        filterClassroomIdMap.clear();
    }

    /**
     * 开始数据迁移
     */
    public void start(Emitter<ProgressInfo> progressInfoEmitter) {
        // Stored before the first progress call so that even the 0% message reaches the
        // subscriber.
        this.progressInfoEmitter = progressInfoEmitter;

        sendProgressInfo(0, "开始数据迁移");

        // Status 1 marks a started run, 2 is written once all server lookups are done and 3 after
        // cleanup; if a step throws, the last written value remains.
        CacheDataMigrationManager.saveMigrationStatus(1, mUserId);

        //0.清除所有列表数据
        clearAllList();

        //1.加载旧的本地缓存文件信息
        loadOldLocalSourceMap();

        // The map is empty when every lesson folder is empty or lacks a finished data_m3u8 row;
        // throwing here stops the run before clearNewSource deletes anything.
        if (oldLessonFileListMap.size() == 0) {
            throwError("没有待迁移的本地文件～");
        }

        //2.清掉新的本地缓存数据
        clearNewSource();

        //3.加载课程与班级关联关系
        loadCourseClassRoomMap();

        //4.处理目前已有的本地缓存文件信息
        handleOldLocalSourceMap();

        // Reached only after every lesson has been resolved against the server and before any Room
        // write or file move.
        CacheDataMigrationManager.saveMigrationStatus(2, mUserId);

        //5.整理课程、班级、缓存记录数据=>保存数据库
        saveCacheDataToDB();

        //6.移动旧的文件到新的位置
        moveOldFileToNewPath();

        //7.清掉旧的本地缓存数据
        clearOldSource();

        //8.过滤空课程数据(刷新数据处理~)
        filterEmptyCourse();

        CacheDataMigrationManager.saveMigrationStatus(3, mUserId);

        // Progress 100 also calls onCompleted in sendProgressInfo, ending the stream.
        sendProgressInfo(100, "恭喜小主，数据迁移已顺利完成啦～");
    }

    /**
     * 过滤空课程数据
     */
    private void filterEmptyCourse() {
        // CourseEmptyDB markers are saved in handleLessonSourceList when a lesson returns 404.
        // This pass deletes each marker whose course has no Room row or whose user and course
        // still have lesson downloads, so only markers for stored courses without downloads
        // remain.
        List<CourseEmptyDB> list = RoomDatabase.getInstance().getCourseEmptyDao().getAll();
        Log.d(TAG, "filterEmptyCourse start: " + list.size());
        if (CollectionUtils.isEmpty(list)) {
            return;
        }

        Iterator<CourseEmptyDB> iterator = list.iterator();
        while (iterator.hasNext()) {
            CourseEmptyDB courseEmpty = iterator.next();

            CourseDB courseDB = RoomDatabase.getInstance().getCourseDao().getByCourseId(courseEmpty.courseId);
            if (courseDB == null) {
                // Removing from the local list only affects the count in the final log; the Room
                // delete on the next line is what drops the marker.
                iterator.remove();
                RoomDatabase.getInstance().getCourseEmptyDao().delete(courseEmpty);
                Log.d(TAG, "filterEmptyCourse remove: " + courseEmpty.courseId);
                continue;
            }

            List<LessonDownloadDB> lessonDownloadDBList = RoomDatabase.getInstance()
                    .getLessonDownloadDao()
                    .getByUserIdAndCourseId(courseEmpty.userId, courseEmpty.courseId);
            if (!CollectionUtils.isEmpty(lessonDownloadDBList)) {
                iterator.remove();
                RoomDatabase.getInstance().getCourseEmptyDao().delete(courseEmpty);
                Log.d(TAG, "filterEmptyCourse remove: " + courseEmpty.courseId);
            }
        }
        Log.d(TAG, "filterEmptyCourse end: " + list.size());
    }

    /**
     * 清除新的缓存资源=>遍历其中的课时信息,清除关联资源信息即可
     */
    public void clearNewSource() {
        // Any exception is caught and logged, so a failure here does not stop the migration.
        try {
            Log.d(TAG, "清除新的缓存资源...");

            List<LessonDownloadDB> lessonDownloadDBList = RoomDatabase.getInstance().getLessonDownloadDao().getByUserId(mUserId);
            if (CollectionUtils.isEmpty(lessonDownloadDBList)) {
                return;
            }

            for (LessonDownloadDB lessonDownloadDB : lessonDownloadDBList) {
                // Lessons without a media row are skipped because deleteDownloadLesson needs the
                // media id and type from it.
                MediaDownloadDB mediaDownloadDB = RoomDatabase.getInstance().getMediaDownloadDao().getByMediaId(lessonDownloadDB.mediaId);
                if (mediaDownloadDB == null) {
                    continue;
                }
                DownloadTaskUtil.deleteDownloadLesson(mUserId, lessonDownloadDB.lessonId, mediaDownloadDB.mediaId, mediaDownloadDB.mediaType, lessonDownloadDB.resNo);
            }
            Log.d(TAG, "清除新的缓存资源成功~");
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "清除新的缓存资源失败~");
        }
    }

    /**
     * 清除旧的缓存资源
     */
    public void clearOldSource() {
        try {
            sendProgressInfo(98, "清除旧的缓存资源...");
            // Each of the user's old rows under this host is deleted. The url table is keyed only
            // by lessonId, so its rows are removed only when no data_m3u8 row for that lesson
            // remains under this host, for example none left by another user.
            List<M3U8DbModel> m3U8DbModels = queryM3U8ModelByUserId();
            for (M3U8DbModel m3U8DbModel : m3U8DbModels) {
                mSqliteUtil.delete("data_m3u8", "host=? and userId=? and lessonId=?", new String[]{
                        mTargetHost,
                        String.valueOf(mUserId),
                        String.valueOf(m3U8DbModel.lessonId)
                });
                List<M3U8DbModel> remainingModels = queryM3U8ModelByLessonId(m3U8DbModel.lessonId);
                if (CollectionUtils.isEmpty(remainingModels)) {
                    mSqliteUtil.delete("data_m3u8_url", "lessonId=?", new String[]{
                            String.valueOf(m3U8DbModel.lessonId)
                    });
                }
            }
            // Deletes the whole userId/host folder, which runs after moveOldFileToNewPath has
            // renamed the kept files out of it.
            FileUtils.delete(getOldM3u8FilePath(0));
            sendProgressInfo(99, "清除旧的缓存资源成功~");
        } catch (Exception e) {
            // On failure the 99% message is never sent; the caller still goes on to
            // filterEmptyCourse and the 100% message.
            e.printStackTrace();
            Log.d(TAG, "清除旧的缓存资源失败~");
        }
    }

    /**
     * 移动旧文件到新的位置
     */
    private void moveOldFileToNewPath() {
        Log.d(TAG, "移动旧文件到新路径: " + preSaveMediaDownloadUrlDBList.size());
        int index = 0;
        int preP = 0;
        int p;
        for (MediaDownloadUrlDB mediaDownloadUrlDB : preSaveMediaDownloadUrlDBList) {
            String url = mediaDownloadUrlDB.url;
            // The old file sits in a per-lesson folder under its url name, which is why lessonId
            // was stored on the staged row; the new location is keyed by mediaId instead.
            File oldFile = getOldM3u8File(url, mediaDownloadUrlDB.lessonId);
            File file = PathHelper.getM3u8File(mTargetHost, mediaDownloadUrlDB.mediaId, url);
            Log.d(TAG, "移动旧文件到新路径：" + url);
            // Any file already at the target is deleted first, since File.renameTo onto an
            // existing file can fail on some platforms.
            if (file.exists()) {
                file.delete();
            }
            boolean moveResult = oldFile.renameTo(file);
            Log.d(TAG, moveResult + ": " + oldFile.getAbsolutePath() + " => " + file.getAbsolutePath());
            if (!moveResult) {
                // A failed rename aborts the run after the Room rows have been saved;
                // clearOldSource and the status 3 write are then skipped.
                throwError("文件移动失败：" + url);
            }
            //发送进度消息
            p = (int) ((index / (preSaveMediaDownloadUrlDBList.size() * 1f)) * 3);
            if (p > 0 && p > preP) {
                sendProgressInfo(p + 95, "");
            }
            index++;
            preP = p;
        }

        sendProgressInfo(98, "移动旧文件到新路径完成：" + preSaveMediaDownloadUrlDBList.size());
    }

    /**
     * 保存缓存信息
     */
    private void saveCacheDataToDB() {
        Log.d(TAG, "保存下载记录");

        // Runs in this order so that the progress values it sends (81–83, 84–87, 88–94) rise
        // steadily.
        saveCourseDataToDB();

        saveClassRoomDataToDB();

        saveDownloadDataToDB();

        sendProgressInfo(95, "保存下载记录完成");
    }


    /**
     * 加载课程与班级关联关系
     */
    private void loadCourseClassRoomMap() {
        sendProgressInfo(11, "加载课程班级关系=================");
        Map<String, String> classRoomCourseIdsMap = queryClassRoomCourseIds();
        Log.d(TAG, "查询课程班级关系记录完成: " + classRoomCourseIdsMap.size());
        for (Map.Entry<String, String> entry : classRoomCourseIdsMap.entrySet()) {
            String key = entry.getKey();//xxx-班级id
            String value = entry.getValue();//1,2,3
            // Rows with an empty key or value are skipped before the split, which would otherwise
            // fail on them.
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                continue;
            }
            // The key must contain a '-': for key "x-12" with value "3,4", courses 3 and 4 both
            // map to classroom 12. A key without '-' throws ArrayIndexOutOfBoundsException, and a
            // non-numeric id throws NumberFormatException.
            String classRoomId = key.split("-")[1];//班级id
            String[] courseIds = value.split(",");
            //遍历班级课程关系
            for (String courseId : courseIds) {
                // A course listed under several classrooms keeps whichever entry is visited last,
                // and HashMap iteration order is unspecified.
                courseClassRoomIdMap.put(Integer.parseInt(courseId), Integer.parseInt(classRoomId));
                Log.d(TAG, "遍历课程班级关系: " + courseId + "=>" + classRoomId);
            }
        }
        sendProgressInfo(20, "加载课程班级关系结束: " + courseClassRoomIdMap.size() + "=================");
    }

    private Map<String, String> queryClassRoomCourseIds() {
        Log.d(TAG, "查询课程班级关系记录：data_cache");
        final Map<String, String> classRoomCourseIdsMap = new HashMap<>();
        // The parser is used only for its side effect of filling the map and returns null; a
        // repeated key keeps the last row read.
        SqliteUtil.QueryParser<Cache> parser = new SqliteUtil.QueryParser<Cache>() {
            @Override
            public Cache parse(Cursor cursor) {
                String key = cursor.getString(cursor.getColumnIndex("key"));
                String value = cursor.getString(cursor.getColumnIndex("value"));
                classRoomCourseIdsMap.put(key, value);
                return null;
            }
        };
        mSqliteUtil.query(parser, "select * from data_cache where type=?", "classroom_course_ids");
        return classRoomCourseIdsMap;
    }


    /**
     * 处理缓存文件关联的信息
     */
    private void handleOldLocalSourceMap() {
        Log.d(TAG, "处理缓存文件关联的信息:" + oldLessonFileListMap.size());
        //遍历缓存信息
        int preP = 0;
        int p = 0;
        for (int i = 0; i < oldLessonFileListMap.size(); i++) {
            int lessonId = oldLessonFileListMap.keyAt(i);
            List<String> fileNames = oldLessonFileListMap.valueAt(i);

            //一、查询模型信息===读本地文件表data_m3u8
            M3U8DbModel m3U8DbModel = queryM3U8Model(lessonId, 1);
            if (m3U8DbModel == null) {
                continue;
            }

            //二、处理课时关联的数据
            boolean needBreak = handleLessonSourceList(lessonId, fileNames, m3U8DbModel);

            //发送进度消息
            p = (int) ((i / (oldLessonFileListMap.size() * 1f)) * 60);
            if (p > 0 && p > preP) {
                sendProgressInfo(p + 21, "");
            }
            preP = p;

            //已停止状态~
            if (needBreak) {
                //向无效LessonIds添加lessonId
                Integer courseId = lessonCourseIdMap.get(lessonId);
                filterLessonIdMap.put(lessonId, courseId);
            }
        }
        sendProgressInfo(80, "处理缓存文件关联的信息完成=================" + oldLessonFileListMap.size());
    }

    /**
     * When the body is null, only the HTTP status code decides the result.
     */
    private boolean isNotFoudHttpError(Response<? extends SimpleError> response) {
        SimpleError.Error error = null;
        if (response.body() != null) {
            error = response.body().error;
        }
        return isNotFoudHttpError(response.code(), error);
    }


    /**
     * Uses a string prefix test, so the HTTP code 404 or any error code beginning with "404"
     * matches. Each match also persists the user's 404 flag through the download service, so this
     * is not a pure check.
     */
    public boolean isNotFoudHttpError(int code, SimpleError.Error error) {
        String code1 = String.valueOf(code);
        String codeStr = null;
        if (error != null) {
            codeStr = error.code;
        }
        boolean isNotFoudHttpError = code1.startsWith("404") || (codeStr != null && codeStr.startsWith("404"));
        if (isNotFoudHttpError) {
            mDownloadService.saveMigrationNotFoudHttpErrorStatus(mUserId, 1);
        }
        return isNotFoudHttpError;
    }

    /**
     * 处理课时关联的数据
     */
    private boolean handleLessonSourceList(int lessonId, List<String> fileNames, M3U8DbModel m3U8DbModel) {
        Log.d(TAG, "处理课时关联的数据: " + lessonId);
        //一、查询本地课时数据
        LessonItemBean localLessonItemBean = queryLessonData(lessonId);//==>此处是本地的

        //二、请求课时数据
        Response<LessonItemBean> response = requestLessonItemBean(lessonId);
        // A course-empty marker needs the course id, so it is written only when the old local
        // lesson cache exists as well as a 404 response.
        if (localLessonItemBean != null && response != null && isNotFoudHttpError(response)) {
            CourseEmptyDB courseEmptyDB = new CourseEmptyDB(mUserId, localLessonItemBean.courseId);
            RoomDatabase.getInstance().getCourseEmptyDao().save(courseEmptyDB);
        }
        LessonItemBean lessonItemBean = response != null ? response.body() : null;
        Log.d(TAG, "lessonItemBean: " + lessonItemBean);

        // Stays 0 when the request failed, the body was empty or the lesson has no positive media
        // id. Classroom and course are still staged in that case, but no download rows (see
        // below).
        int mediaId = 0;
        if (lessonItemBean != null && lessonItemBean.mediaId > 0) {
            mediaId = lessonItemBean.mediaId;
            Log.d(TAG, "请求课时数据成功：" + lessonItemBean.title + lessonId + "=>" + mediaId);

            LessonDownloadManager.saveLessonData(lessonItemBean);

            lessonMediaIdMap.put(lessonId, mediaId);
        }

        // courseId comes from the local lesson cache, else from the server lesson. It stays 0 when
        // neither is available, and the classroom and course checks below then run with 0.
        int courseId = 0;
        if (localLessonItemBean != null) {
            Log.d(TAG, "localLessonItem: " + localLessonItemBean);
            if (localLessonItemBean == null) {
                throwError("查询本地课时数据失败");
            }
            courseId = localLessonItemBean.courseId;
            lessonCourseIdMap.put(lessonId, courseId);
        } else if (lessonItemBean != null) {
            courseId = lessonItemBean.courseId;
            lessonCourseIdMap.put(lessonId, courseId);
        }
        //三、判断班级是否需要保存===当前方法返回值=true
        if (preSaveClassRoomData(courseId)) {
            return true;
        }

        //四、判断课程是否需要保存===当前方法返回值=true
        if (preSaveCourseData(courseId)) {
            return true;
        }

        if (mediaId <= 0) {
            return false;
        }

        //五、保存下载记录相关
        preSaveDownloadData(courseId, lessonId, mediaId, fileNames, m3U8DbModel);

        //返回false
        return false;
    }

    private void preSaveDownloadData(int courseId,
                                     int lessonId,
                                     int mediaId,
                                     List<String> newFileNames,
                                     M3U8DbModel m3U8DbModel) {
        Log.d(TAG, "保存课时下载数据相关记录到预保存列表：" + lessonId);
        //保存下载资源主信息
        MediaDownloadDB mediaDownloadDB = RoomDatabase.getInstance()
                .getMediaDownloadDao()
                .getByMediaId(mediaId);//==>此处是新库里面的

        Log.d(TAG, "localMediaDownloadDB: " + mediaDownloadDB);
        if (mediaDownloadDB == null) {
            //保存资源文件地址记录
            List<MediaDownloadUrlDB> mediaDownloadUrlDBList = new ArrayList<>();
            Map<String, DataM3u8UrlBean> dataM3u8UrlDBMap = queryDataM3u8UrlDB(lessonId);
            for (Map.Entry<String, DataM3u8UrlBean> entry : dataM3u8UrlDBMap.entrySet()) {
                DataM3u8UrlBean bean = entry.getValue();
                // Only url rows whose name matches a file found on disk are kept. For example, 100
                // url rows with 98 files on disk gives 98 staged urls and a totalNum of 98.
                int index = newFileNames.indexOf(bean.url);
                if (index < 0) {
                    continue;
                }
                MediaDownloadUrlDB mediaDownloadUrlDB = new MediaDownloadUrlDB(mediaId).from(bean);
                mediaDownloadUrlDB.lessonId = lessonId;//用于后面移动文件路径使用
                mediaDownloadUrlDBList.add(mediaDownloadUrlDB);
            }
            preSaveMediaDownloadUrlDBList.addAll(mediaDownloadUrlDBList);

            // Mutates the model passed in from handleOldLocalSourceMap so that the new media row
            // records the count of files actually present.
            m3U8DbModel.totalNum = mediaDownloadUrlDBList.size();
            MediaDownloadDB mediaDownloadDBNew = new MediaDownloadDB(mediaId, MediaType.m3u8).from(m3U8DbModel);
            preSaveMediaDownloadDBList.add(mediaDownloadDBNew);
        }

        //保存课时下载资源主信息
        LessonDownloadDB lessonDownloadDB = new LessonDownloadDB().from(mUserId, courseId, lessonId);
        lessonDownloadDB.mediaId = mediaId;
        preSaveLessonDownloadDBList.add(lessonDownloadDB);

    }


    /**
     * Media rows, then url rows, then lesson rows, each saved in one batch and skipped when empty.
     */
    private void saveDownloadDataToDB() {
        //保存预存储的媒体信息
        if (!CollectionUtils.isEmpty(preSaveMediaDownloadDBList)) {
            sendProgressInfo(88, "保存资源下载信息");
            RoomDatabase.getInstance().getMediaDownloadDao().save(preSaveMediaDownloadDBList);
            sendProgressInfo(89, "保存资源下载信息成功：" + preSaveMediaDownloadDBList.size());
        }

        //保存预存储的媒体下载地址模型合集
        if (!CollectionUtils.isEmpty(preSaveMediaDownloadUrlDBList)) {
            sendProgressInfo(90, "保存m3u8片段下载信息");
            RoomDatabase.getInstance().getMediaDownloadUrlDao().save(preSaveMediaDownloadUrlDBList);
            sendProgressInfo(92, "保存m3u8片段下载信息成功：" + preSaveMediaDownloadUrlDBList.size());
        }

        //保存预存储的课时下载信息
        if (!CollectionUtils.isEmpty(preSaveLessonDownloadDBList)) {
            sendProgressInfo(93, "保存课时下载信息");
            RoomDatabase.getInstance().getLessonDownloadDao().save(preSaveLessonDownloadDBList);
            sendProgressInfo(94, "保存课时下载信息成功: " + preSaveLessonDownloadDBList.size());
        }
    }

    /**
     * 预保存班级数据
     *
     * @return true:表示需要终止下载操作
     */
    private boolean preSaveClassRoomData(int courseId) {
        //从key/value mapping中获取classroom/多个courseId关联关系==》（课程所属班级id）
        Integer classRoomId = courseClassRoomIdMap.get(courseId);
        Log.d(TAG, "classRoomId: " + classRoomId);
        if (classRoomId != null) {

            //无效班级id
            if (filterClassroomIdMap.get(classRoomId) != null) {
                return true;
            }

            //保存班级信息
            if (!classRoomFilter.contains(classRoomId)) {
                Response<ClassroomBean> response = requestClassRoomData(classRoomId);

                if (response != null && isNotFoudHttpError(response)) {
                    filterClassroomIdMap.put(classRoomId, classRoomId);
                    return true;
                }

                ClassroomBean classroomBean = response != null ? response.body() : null;

                // Any failure other than a 404 (exception, null response or empty body) aborts the
                // whole migration.
                if (classroomBean == null) {
                    throwError("请求班级信息失败~");
                }

                Log.d(TAG, "请求班级信息成功：" + classroomBean.title + classRoomId);

                ClassRoomDB classRoomDB = new ClassRoomDB().from(classroomBean);
                preSaveClassRoomDBList.add(classRoomDB);

                classRoomFilter.add(classRoomId);
            }

            //保存班级关联课程信息
            ClassRoomCoursesDB classRoomCoursesDB = new ClassRoomCoursesDB();
            classRoomCoursesDB.classroomId = classRoomId;
            classRoomCoursesDB.courseId = courseId;
            preSaveClassRoomCoursesDBList.add(classRoomCoursesDB);
        }

        return false;
    }

    private void saveClassRoomDataToDB() {
        Log.d(TAG, "preSaveClassRoomDBList: " + preSaveClassRoomDBList.size());
        if (!CollectionUtils.isEmpty(preSaveClassRoomDBList)) {
            sendProgressInfo(84, "保存班级信息");
            RoomDatabase.getInstance().getClassRoomDao().save(preSaveClassRoomDBList);
            sendProgressInfo(85, "保存班级信息成功：" + preSaveClassRoomDBList.size());
        }

        Log.d(TAG, "preSaveClassRoomCoursesDBList: " + preSaveClassRoomCoursesDBList.size());
        //保存预存储的班级id关联课程关系
        if (!CollectionUtils.isEmpty(preSaveClassRoomCoursesDBList)) {
            sendProgressInfo(86, "保存班级课程关系信息");
            RoomDatabase.getInstance().getClassRoomCoursesDao().save(preSaveClassRoomCoursesDBList);
            sendProgressInfo(87, "保存班级课程关系信息成功：" + preSaveClassRoomCoursesDBList.size());
        }
    }

    /**
     * 请求班级信息
     */
    private Response<ClassroomBean> requestClassRoomData(int classroomId) {
        // The request runs synchronously on the caller's thread; any exception becomes null, which
        // the caller treats as a failed request.
        try {
            Log.d(TAG, "请求班级信息：" + classroomId);
            Response<ClassroomBean> response = HttpUtils.getInstance()
                    .addTokenHeader(app.token)
                    .createApi(ClassroomAPI.class)
                    .getClassroomSync(classroomId)
                    .execute();
            Log.d(TAG, "response code: " + response.code() + "==>classroomId: " + classroomId);
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private boolean preSaveCourseData(int courseId) {

        // A course that returned 404 earlier keeps stopping its lessons, and a course already
        // staged needs no second request.
        if (filterCourseIdMap.get(courseId) != null) {
            return true;
        }

        if (courseFilter.contains(courseId)) {
            return false;
        }

        //请求课程结构信息
        Response<ResponseBody> responseBodyResponse = requestCourseItemWithLessons(courseId);
        SimpleError simpleError = new SimpleError();
        String body = null;
        try {
            body = responseBodyResponse.body().string();
            simpleError = GsonUtils.fromJson(body, SimpleError.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (responseBodyResponse != null && simpleError != null && isNotFoudHttpError(responseBodyResponse.code(), simpleError.error)) {
            // Records the course's classroom id, or null when it has none, as the existing field
            // comment describes.
            filterCourseIdMap.put(courseId, courseClassRoomIdMap.get(courseId));
            return true;
        }

        List<CourseItemBean> list = null;
        // The body is parsed as the course item list only when no error object was found in it.
        if (body != null && (simpleError == null || simpleError.error == null)) {
            list = GsonUtils.fromJson(body, new TypeToken<List<CourseItemBean>>() {
            }.getType());
        }
        if (list == null) {
            throwError("请求课程结构信息失败~");
        }

        //保存请求结构数据到DB
        if (list.size() > 0) {
            Log.d(TAG, "请求课程结构信息成功：" + list.size());
            mDownloadService.saveCourseCacheData(courseId, list);
            Log.d(TAG, "保存课程结构信息到本地成功：" + courseId);
        }

        //保存本地课程信息
        Course localCourse = queryCourseData(courseId);
        Log.d(TAG, "localCourse: " + localCourse);
        if (localCourse == null) {
            // The old cached course supplies the title and cover, so a course missing there aborts
            // the run.
            throwError("未查询到本地旧的课程信息~");
        }

        Log.d(TAG, "保存课程信息到预保存列表：" + courseId);
        CourseDB courseDB = new CourseDB();
        courseDB.courseId = courseId;
        courseDB.title = localCourse.title;
        courseDB.courseSet_title = localCourse.courseSetTitle;
        courseDB.courseSet_cover = localCourse.largePicture;

        //计算缓存课时数量
        calculationCourseCacheNum(list, courseDB);

        preSaveCourseDBList.add(courseDB);

        // Marked only after staging succeeds, so later lessons of the same course skip both the
        // request and the staging.
        courseFilter.add(courseId);

        //返回false
        return false;
    }

    private void saveCourseDataToDB() {
        Log.d(TAG, "preSaveCourseDBList: " + preSaveCourseDBList.size());
        //保存课程信息
        if (!CollectionUtils.isEmpty(preSaveCourseDBList)) {
            sendProgressInfo(81, "保存课程信息");
            RoomDatabase.getInstance().getCourseDao().save(preSaveCourseDBList);
            sendProgressInfo(83, "保存课程信息成功：" + preSaveCourseDBList.size());
        }
    }

    /**
     * 查询旧的课时多个media地址url信息
     */
    private Map<String, DataM3u8UrlBean> queryDataM3u8UrlDB(int lessonId) {
        // Keyed by url, so rows repeating a url collapse into the last one read.
        Map<String, DataM3u8UrlBean> dataM3u8UrlDBMap = new HashMap<>();
        SqliteUtil.QueryParser<DataM3u8UrlBean> parser = new SqliteUtil.QueryParser<DataM3u8UrlBean>() {
            @Override
            public DataM3u8UrlBean parse(Cursor cursor) {
                int lessonId = cursor.getInt(cursor.getColumnIndex("lessonId"));
                int finish = cursor.getInt(cursor.getColumnIndex("finish"));
                String url = cursor.getString(cursor.getColumnIndex("url"));
                DataM3u8UrlBean dataM3u8UrlBean = new DataM3u8UrlBean(lessonId, finish, url);
                dataM3u8UrlDBMap.put(url, dataM3u8UrlBean);
                return null;
            }
        };
        mSqliteUtil.query(parser, "select * from data_m3u8_url where lessonId=?", String.valueOf(lessonId));
        return dataM3u8UrlDBMap;
    }

    /**
     * 查询本地旧的课程信息
     */
    private Course queryCourseData(int courseId) {
        Log.d(TAG, "queryCourseData: " + courseId);
        return mDownloadService.getCourseCache(courseId);
    }


    private void calculationCourseCacheNum(List<CourseItemBean> list, CourseDB courseDB) {
        Log.d(TAG, "计算课程下可缓存的课时数量：" + courseDB.courseId);
        // CourseCatalogHelper.convert groups the items, and every group's items are counted into
        // courseDB.cacheNum.
        Map<CourseItemBean, List<CourseItemBean>> convert = CourseCatalogHelper.convert(list);
        for (Map.Entry<CourseItemBean, List<CourseItemBean>> listEntry : convert.entrySet()) {
            filterLesson(listEntry.getValue(), courseDB);
        }
        Log.d(TAG, "计算课程下可缓存的课时数量完成：" + courseDB.cacheNum);
    }

    /**
     * Counts cacheable tasks and flags the others with supportCache = false, mutating the list
     * items in place. Because && binds tighter than ||, the video branch needs all four video
     * conditions at once. Example: a group with a published self-hosted cloud video and a draft
     * ppt adds 1 and flags the ppt.
     */
    private void filterLesson(List<CourseItemBean> value, CourseDB courseDB) {
        Iterator<CourseItemBean> iterator = value.iterator();

        while (iterator.hasNext()) {
            CourseItemBean courseItemBean = iterator.next();

            CourseTaskBean courseTaskBean = courseItemBean.task;

            Log.d("filterLesson", courseItemBean.title + "==>" + courseItemBean.type + "==>" + (courseTaskBean != null ? courseTaskBean.type : ""));

            if (courseTaskBean == null) {
                courseItemBean.supportCache = false;
                continue;
            }

            String targetData = courseTaskBean.type;

            //（资格课时）视频  课时为已发布
            //（资格课时）ppt  课时为已发布

            if (targetData.equals("video") && "published".equals(courseTaskBean.status) && "self".equals(courseTaskBean.mediaSource) && "cloud".equals(courseItemBean.task.getMediaStorage()) ||
                    targetData.equals("ppt") && "published".equals(courseTaskBean.status) ||
                    (targetData.equals("live") && "videoGenerated".equals(courseTaskBean.getReplayStatus())) ||
                    (courseItemBean.type.equals("chapter") && courseItemBean.type.equals("unit"))) {
                //必须是本地视频，才能不支持缓存
                if (courseTaskBean.uploadFile != null && "local".equals(courseTaskBean.uploadFile.storage)) {
                    courseItemBean.supportCache = false;
                } else {
                    courseDB.cacheNum += 1;
                }
                continue;
            }
            courseItemBean.supportCache = false;
        }
    }

    /**
     * 请求课程+课时详细数据
     */
    private Response<ResponseBody> requestCourseItemWithLessons(int courseId) {
        Log.d(TAG, "请求课程结构信息：" + courseId);
        // The body is returned raw so that preSaveCourseData can parse it either as an error
        // object or as the item list.
        try {
            Response<ResponseBody> response = HttpUtils.getInstance()
                    .addTokenHeader(app.token)
                    .createApi(TaskAPI.class).getCourseItemWithLessonsSync(courseId, 1, "tree")
                    .execute();
            Log.d(TAG, "response code: " + response.code() + "==>courseId: " + courseId);
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 查询本地课时数据
     */
    private LessonItemBean queryLessonData(int lessonId) {
        return mDownloadService.getLessonCache(lessonId);
    }

    /**
     * 请求课时数据
     */
    private Response<LessonItemBean> requestLessonItemBean(int lessonId) {
        try {
            Log.d(TAG, "请求课时数据：" + lessonId);
            Response<LessonItemBean> response = HttpUtils.getInstance()
                    .baseOnApi()
                    .addTokenHeader(app.token)
                    .createApi(TaskAPI.class)
                    .getTaskSync(lessonId)
                    .execute();
            Log.d(TAG, "response code: " + response.code() + "==>lessonId: " + lessonId);
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Every caller here passes finish 1, so only finished downloads of this user under this host
     * qualify.
     */
    private M3U8DbModel queryM3U8Model(int lessonId, int finish) {
        return M3U8Util.queryM3U8Model(app, mUserId, lessonId, mTargetHost, finish);
    }


    private List<M3U8DbModel> queryM3U8ModelByUserId() {
        final List<M3U8DbModel> list = new ArrayList<>();
        SqliteUtil.QueryParser<M3U8DbModel> parser = new SqliteUtil.QueryParser<M3U8DbModel>() {
            @Override
            public M3U8DbModel parse(Cursor cursor) {
                M3U8DbModel model = M3U8Util.parseM3U8Model(cursor);
                list.add(model);
                return null;
            }
        };
        SqliteUtil.getUtil(app).query(parser, "select * from data_m3u8 where userId=? and host=?", String.valueOf(mUserId), mTargetHost);
        return list;
    }

    /**
     * Unlike the query above, this has no userId filter, so rows of other users under the same
     * host still count; clearOldSource relies on that to keep shared url rows.
     */
    private List<M3U8DbModel> queryM3U8ModelByLessonId(int lessonId) {
        final List<M3U8DbModel> list = new ArrayList<>();
        SqliteUtil.QueryParser<M3U8DbModel> parser = new SqliteUtil.QueryParser<M3U8DbModel>() {
            @Override
            public M3U8DbModel parse(Cursor cursor) {
                M3U8DbModel model = M3U8Util.parseM3U8Model(cursor);
                list.add(model);
                return null;
            }
        };
        SqliteUtil.getUtil(app).query(parser, "select * from data_m3u8 where host=? and lessonId=?", mTargetHost, String.valueOf(lessonId));
        return list;
    }

    /**
     * 加载多个本地的缓存文件信息
     */
    private void loadOldLocalSourceMap() {

        sendProgressInfo(1, "开始加载旧的本地文件");

        // Throws straight away when haveMigrationData reports nothing to migrate, before any
        // folder is scanned.
        if (!haveMigrationData()) {
            throwError("没有待迁移的文件");
        }

        //获取老的缓存路径
        // <应用存储目录>/videos/userId/host/lessonId/fileName
        File oldLocalSourcePath = getOldM3u8FilePath(0);
        // getOldM3u8FilePath creates the folder when missing, so this check fails only when the
        // path exists as something other than a folder.
        if (!FileUtils.isDir(oldLocalSourcePath)) {
            throwError("oldLocalSourcePath is not dir");
        }

        //遍历旧的缓存文件目录
        listFiles(oldLocalSourcePath);

        sendProgressInfo(10, "加载旧的本地文件结束：" + oldLessonFileListMap.size());
    }

    /**
     * Recurses once: the first level lists lesson folders, which register a lessonId key; the
     * second level lists files, which are appended under their parent folder's id. For example,
     * videos/7/host/15/a.ts adds "a.ts" under lesson 15. A folder name that is not numeric throws
     * NumberFormatException.
     */
    private void listFiles(File rootFile) {
        Log.d(TAG, "listFiles=>dir: " + rootFile.getAbsolutePath());
        File[] files = rootFile.listFiles();
        Log.d(TAG, "files size: " + (files != null ? files.length : 0));
        if (files == null || files.length == 0) {
            throwError("没有可迁移的文件～");
        }

        for (File file : files) {
            Log.d(TAG, "遍历本地文件：" + file.getAbsolutePath());
            if (file.isDirectory()) {//课时id的目录===>/videos/userId/host/lessonId
                File[] files2 = file.listFiles();
                if (files2 == null) {
                    continue;
                }
                if (files2.length == 0) {
                    continue;
                }
                // Only non-empty lesson folders with a finished data_m3u8 row get an entry, so
                // files in other folders are never collected.
                int lessonId = Integer.parseInt(file.getName());
                M3U8DbModel m3U8DbModel = queryM3U8Model(lessonId, 1);
                if (m3U8DbModel == null) {
                    continue;
                }
                oldLessonFileListMap.put(lessonId, new ArrayList<>());
                listFiles(file);
            } else {//课时下的文件==> /videos/userId/host/lessonId/fileName
                int lessonId = Integer.parseInt(file.getParentFile().getName());
                oldLessonFileListMap.get(lessonId).add(file.getName());
            }
        }
    }

    /**
     * Returns true only when the old user/host folder is non-empty, the user has at least one
     * finished row under this host, and the stored status is not 2.
     */
    public boolean haveMigrationData() {
        Log.d(TAG, "check haveMigrationData ");

        final boolean havingFinishData;

        // Only the first row is needed, so moveToNext acts as an existence test; the cursor is
        // closed afterwards in both branches.
        Cursor finishCursor = mSqliteUtil.queryCursor("select * from data_m3u8 where userId=? and host=? and finish =?", String.valueOf(mUserId), mTargetHost, String.valueOf(1));
        if (finishCursor != null && finishCursor.moveToNext()) {
            havingFinishData = true;
        } else {
            havingFinishData = false;
        }
        if (finishCursor != null) {
            finishCursor.close();
        }

        final boolean havingOldCacheFiles;
        // getOldM3u8FilePath creates the folder when it is missing, so this check itself can leave
        // an empty folder behind.
        File[] oldCacheFilesDir = getOldM3u8FilePath(0).listFiles();
        if (oldCacheFilesDir != null && oldCacheFilesDir.length > 0) {//有缓存文件＝》当前用户对应的域名
            havingOldCacheFiles = true;
        } else {
            havingOldCacheFiles = false;
        }

        int status = CacheDataMigrationManager.getMigrationStatus(mUserId);

        //0.旧的本地不存在有效缓存
        if (!havingOldCacheFiles) {
            return false;
        }

        //1.库里不存在已完成的
        if (!havingFinishData) {
            return false;
        }

        //2.当前用户已计算完成
        if (status == 2) {
            return false;
        }

        return true;
    }

    /**
     * Builds <app storage>/videos/userId/host, with /lessonId appended only for positive ids, so 0
     * yields the user/host root; the folder is created if missing.
     */
    private File getOldM3u8FilePath(int lessonId) {
        StringBuilder sb = new StringBuilder(AppUtil.getAppStorage().getAbsolutePath());
        sb.append("/videos");
        sb.append("/").append(mUserId);//userId
        sb.append("/").append(mTargetHost);//域名

        if (lessonId > 0) {
            sb.append("/").append(lessonId);//课时id
        }

        File file = new File(sb.toString());
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    private File getOldM3u8File(String fileName, int lessonId) {
        File oldFilePath = getOldM3u8FilePath(lessonId);
        return new File(oldFilePath, fileName);
    }


    /**
     * An empty message is not logged but the progress is still emitted; this is how the loops send
     * bare percentages.
     */
    private void sendProgressInfo(int progress, String info) {
        if (!TextUtils.isEmpty(info)) {
            Log.d(TAG, info);
        }
        if (progressInfoEmitter != null) {
            progressInfo.progress = progress;
            progressInfo.info = info;
            progressInfoEmitter.onNext(progressInfo);
            if (progress >= 100) {
                progressInfoEmitter.onCompleted();
            }
        }
    }

    /**
     * The unchecked exception propagates out of start and skips every remaining step.
     */
    private void throwError(String message) {
        Log.d(TAG, message);
        throw new IllegalArgumentException(message);
    }

    /**
     * The progress field carries the 0–100 percentage sent by each step, and info carries the
     * message, which may be empty.
     */
    public static class ProgressInfo {
        public int progress;
        public String info;
    }
}
