/*
 * Backs the course cache management screen. subscribe() starts two independent loads. One fetches
 * the course project from the network into mCourseProject. The other reads the course's cached
 * catalog, marks which lessons can be cached, counts per chapter how many are already cached, and
 * hands the map to the view. The presenter also starts lesson downloads, fetches course membership
 * behind a loading dialog, and reports free phone space. mUser is read once in the constructor and
 * its id keys every download-record lookup.
 */
package com.weldemex.zhixiang.core.ui.study.download.v2;

import android.util.SparseArray;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.zhixiang.commonlib.utils.CollectionUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.Member;
import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.download.DownloadTaskDbModel;
import com.weldemex.zhixiang.core.bean.study.download.M3U8DbModel;
import com.weldemex.zhixiang.core.bean.study.download.db.CourseDB;
import com.weldemex.zhixiang.core.bean.study.download.db.MediaType;
import com.weldemex.zhixiang.core.bean.study.task.CourseItemBean;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.bean.user.User;
import com.weldemex.zhixiang.core.module.school.service.ISchoolService;
import com.weldemex.zhixiang.core.module.school.service.SchoolServiceImpl;
import com.weldemex.zhixiang.core.module.study.course.service.CourseServiceImpl;
import com.weldemex.zhixiang.core.module.study.coursecache.dao.helper.LessonDownloadHelper;
import com.weldemex.zhixiang.core.module.study.coursecache.service.ILessonDownloadService;
import com.weldemex.zhixiang.core.module.study.coursecache.service.LessonDownloadServiceImpl;
import com.weldemex.zhixiang.core.module.study.tasks.live.service.ILiveService;
import com.weldemex.zhixiang.core.module.study.tasks.live.service.LiveServiceImpl;
import com.weldemex.zhixiang.core.module.user.service.IUserService;
import com.weldemex.zhixiang.core.module.user.service.UserServiceImpl;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.base.BaseRecyclePresenter;
import com.weldemex.zhixiang.core.ui.study.download.v1.helper.M3U8Util;
import com.weldemex.zhixiang.core.ui.study.download.v2.helper.DownloadTaskUtil;
import com.weldemex.zhixiang.core.ui.study.download.v2.helper.LessonDownloadManager;
import com.weldemex.zhixiang.core.ui.study.download.v2.service.LiveCloudDownloadService;
import com.weldemex.zhixiang.core.ui.study.task.catalog.helper.CourseCatalogHelper;
import com.weldemex.zhixiang.core.util.AppUtil;
import com.weldemex.zhixiang.core.util.PathHelper;
import com.weldemex.zhixiang.core.util.RxUtils;
import com.weldemex.zhixiang.core.util.database.RoomDatabase;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;
import com.weldemex.zhixiang.core.util.http.SimpleSubscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;

public class CourseCacheManagerPresenter extends BaseRecyclePresenter<CourseCacheManagerContract.View> implements CourseCacheManagerContract.Presenter {
    /**
     * Course id used for the catalog query, for the CourseDB row that stores the cache total, and
     * stamped onto every lesson task.
     */
    private final int mCourseProjectId;
    private final User mUser;
    private CourseProject mCourseProject;
    private final IUserService mUserService = new UserServiceImpl();
    private final ISchoolService mSchoolService = new SchoolServiceImpl();
    private final ILessonDownloadService mDownloadService = new LessonDownloadServiceImpl();
    private final ILiveService mLiveService = new LiveServiceImpl();
    /**
     * Running count of lessons that pass filterLesson across all chapters; handleLessons writes it
     * to the course's CourseDB row.
     */
    private int cacheNum = 0;

    /**
     * The user is read here because loadLocalLessonStatus later queries both download stores by
     * mUser.id.
     */
    public CourseCacheManagerPresenter(CourseCacheManagerContract.View view, int courseId) {
        super(view);
        this.mCourseProjectId = courseId;
        this.mUser = mUserService.getUserInfo();
        if (mUser == null) {
            getView().close();
        }
    }

    @Override
    public void subscribe() {
        // The result only fills mCourseProject; the catalog load below does not wait for it, which
        // is why getCourseInfo has a fallback.
        new CourseServiceImpl().getCourse(mCourseProjectId, WeldemexApp.app.token).subscribe(new BaseSubscriber<CourseProject>() {
            @Override
            public void onNext(CourseProject courseProject) {
                mCourseProject = courseProject;
            }
        });
        getCourseItemFromCache();
    }

    private void getCourseItemFromCache() {
        // handleLessons mutates the beans in place before they are emitted, so the view receives
        // lessons already flagged, counted and linked to their download records.
        Observable.create((Observable.OnSubscribe<Map<CourseItemBean, List<CourseItemBean>>>) subscriber -> {
            Map<CourseItemBean, List<CourseItemBean>> tasks = CourseCatalogHelper.convert(mDownloadService.getCourseCacheData(mCourseProjectId));
            handleLessons(tasks);
            subscriber.onNext(tasks);
            subscriber.onCompleted();
        }).compose(RxUtils.switch2Main()).subscribe(new BaseSubscriber<Map<CourseItemBean, List<CourseItemBean>>>() {
            @Override
            public void onNext(Map<CourseItemBean, List<CourseItemBean>> courseItemBeanListMap) {
                getView().showCourseTasks(courseItemBeanListMap);
            }
        });
    }

    /**
     * 查询数据库中的缓存状态
     */
    private void handleLessons(Map<CourseItemBean, List<CourseItemBean>> tasks) {
        //过滤出能缓存的课时
        for (Map.Entry<CourseItemBean, List<CourseItemBean>> item : tasks.entrySet()) {
            // Filtering must come first, because loadLocalLessonStatus only looks at lessons whose
            // supportCache was not cleared here.
            filterLesson(item.getValue());
            loadLocalLessonStatus(item.getKey(), item.getValue());
        }
        updateCourseCacheNum(cacheNum);
    }


    /**
     * Persists the total only if a CourseDB row already exists for the course; otherwise nothing
     * is saved and no row is created.
     */
    private void updateCourseCacheNum(int cacheNum) {
        CourseDB dbData = RoomDatabase.getInstance().getCourseDao().getByCourseId(mCourseProjectId);
        if (dbData != null) {
            dbData.cacheNum = cacheNum;
            RoomDatabase.getInstance().getCourseDao().save(dbData);
        }
    }

    /**
     * Clears supportCache on any lesson that has no task or fails the type rules. Otherwise it
     * bumps cacheNum, unless the task's upload file is stored "local", which also clears
     * supportCache.
     */
    private void filterLesson(List<CourseItemBean> lessonItemBeans) {
        //过滤出能缓存的课时
        for (CourseItemBean lesson : lessonItemBeans) {
            CourseTaskBean task = lesson.task;
            if (task == null) {
                lesson.supportCache = false;
                continue;
            }
            String type = task.type;
            // Set on every task that exists, whether or not it qualifies.
            task.courseId = mCourseProjectId;
            // Accepted: published videos with self media source and cloud storage, published ppt,
            // and live tasks whose replay status is videoGenerated or whose replay download status
            // is finished.
            if ((StringUtils.equals(type, "video") && StringUtils.equals("published", task.status) && StringUtils.equals("self", task.mediaSource) && StringUtils.equals("cloud", lesson.task.getMediaStorage()))
                    || ((StringUtils.equals(type, "ppt") && StringUtils.equals("published", task.status)))
                    || (StringUtils.equals(type, "live") && StringUtils.equals("videoGenerated", task.getReplayStatus()))
                    || (StringUtils.equals("live", type) && StringUtils.equals(task.getReplayDownloadStatus(), "finished"))
                    || StringUtils.equals(lesson.type, "chapter") && StringUtils.equals(lesson.type, "unit")) {
                if ((task.uploadFile != null && StringUtils.equals("local", task.uploadFile.storage))) {
                    lesson.supportCache = false;
                    continue;
                }
                // Example: a chapter holding two published self-hosted cloud videos and one
                // published ppt adds 3 here.
                cacheNum++;
            } else {
                lesson.supportCache = false;
            }
        }
    }

    /**
     * Gathers the task ids of supported lessons, looks up their download records, and sets
     * chapter.cacheNum to the supported count and chapter.cachedNum to how many have a usable
     * record. With no supported lessons it returns before touching either chapter count.
     */
    public void loadLocalLessonStatus(CourseItemBean chapter, List<CourseItemBean> childrenLessons) {
        if (childrenLessons == null) return;
        List<CourseItemBean> supportLessons = new ArrayList<>();
        int[] localIds = new int[childrenLessons.size()];
        int index = 0;
        for (CourseItemBean lesson : childrenLessons) {
            if (lesson.supportCache) {
                supportLessons.add(lesson);
                localIds[index] = lesson.task.id;
                // Reset so a lesson with no record ends with null m3u8Model and liveTask rather
                // than an earlier value.
                lesson.task.m3u8Model = null;
                lesson.task.liveTask = null;
                index++;
            }
        }
        if (CollectionUtils.isEmpty(supportLessons)) {
            return;
        }
        chapter.cacheNum = supportLessons.size();
        // Records come back keyed by lesson id, which the loops below use with get(task.id).
        SparseArray<DownloadTaskDbModel> m3u8ModelList = DownloadTaskUtil.getM3U8ModelList(localIds, mUser.id, DownloadTaskUtil.ALL);
        // A school whose downloads are v1 (DownloadSelectActivity) keeps them in the v1 store: its
        // finished lessons are cached too.
        if (!LessonDownloadHelper.isSupportNewLessonDownload()) {
            // Each v1 hit becomes a synthetic FINISH m3u8 record put into the same array,
            // replacing any v2 record for that id. Its fileSize is taken from the old m3u8 file on
            // disk.
            SparseArray<M3U8DbModel> v1Models = M3U8Util.getM3U8ModelList(WeldemexApp.app, localIds, mUser.id, WeldemexApp.app.domain, 1);
            for (CourseItemBean lesson : supportLessons) {
                if (v1Models.get(lesson.task.id) != null) {
                    DownloadTaskDbModel model = new DownloadTaskDbModel();
                    model.lessonId = lesson.task.id;
                    model.mediaType = MediaType.m3u8;
                    model.status = DownloadTaskUtil.FINISH;
                    m3u8ModelList.put(model.lessonId, model);
                    lesson.task.fileSize = FileUtils.getLength(PathHelper.getOldM3u8FilePath(WeldemexApp.app.domain, mUser.id, lesson.task.id));
                }
            }
        }
        // Reset before counting so the value reflects only this pass.
        chapter.cachedNum = 0;
        for (CourseItemBean lesson : supportLessons) {
            DownloadTaskDbModel doneModel = m3u8ModelList.get(lesson.task.id);
            if (doneModel != null) {
                lesson.task.m3u8Model = doneModel;
                // live cloud replays only count as cached once their local task exists and is not empty
                if (doneModel.mediaType == MediaType.LiveCloud) {
                    // Example: three supported lessons with records for two, one being LiveCloud
                    // whose liveTask isNone, gives cachedNum 1.
                    lesson.task.liveTask = mLiveService.getLiveCloud(lesson.task.id);
                    if (lesson.task.liveTask != null && !lesson.task.liveTask.isNone()) {
                        chapter.cachedNum++;
                    }
                } else {
                    chapter.cachedNum++;
                }
            }
        }
    }

    @Override
    public void download(CourseItemBean lesson, int videoDefinition) {
        // A null lesson only shows a toast; no download starts.
        if (lesson == null) {
            ToastUtils.showShort(R.string.task_is_not_exist);
            return;
        }
        // Live cloud replays go to LiveCloudDownloadService with the live id parsed as an int.
        // Every other lesson goes to LessonDownloadManager with the chosen definition.
        if (lesson.task.isLiveCloudTaskCanBeDownload()) {
            LiveCloudDownloadService.start(mCourseProjectId, lesson.task.id, Integer.parseInt(lesson.task.getLiveId()));
            return;
        }
        LessonDownloadManager.downloadLesson(lesson.task, videoDefinition);
    }

    @Override
    public boolean isVideoProtect() {
        return mSchoolService.isVideoProtectOn();
    }

    @Override
    public void getCourseMember(int courseId, int lessonId) {
        // The subscriber is tracked in mSubscriptions. The loading dialog is shown in onStart and
        // dismissed in onFinish. lessonId is passed back in both the success and error callbacks
        // so the view knows which lesson asked.
        mUserService.getCourseMember(courseId).subscribe(new BaseSubscriber<Member>(mSubscriptions) {
            @Override
            public void onStart() {
                super.onStart();
                getView().showLoadingDialog("");
            }

            @Override
            public void onError(ErrorResult.Error error) {
                getView().setCourseMemberError(lessonId, error.message);
            }

            @Override
            public void onNext(final Member member) {
                getView().setCourseMember(lessonId, member);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                getView().dismissLoadingDialog();
            }
        });
    }

    @Override
    public void getFreeSpaceInfo() {
        // The space string is computed inside the emitter. BackpressureMode.LATEST keeps only the
        // newest value if the subscriber lags.
        Observable.create(
                (Action1<Emitter<String>>) emitter -> {
                    emitter.onNext(AppUtil.getPhoneSpace());
                    emitter.onCompleted();
                },
                Emitter.BackpressureMode.LATEST
        )
                .compose(RxUtils.switch2Main())
                .subscribe(new SimpleSubscriber<String>(mSubscriptions) {
                    @Override
                    public void onSuccess(String date) {
                        getView().updateFreeSpaceInfo(date);
                    }
                });

    }

    public CourseProject getCourseInfo() {
        // Never returns null; callers get an empty CourseProject until the network fetch in
        // subscribe() has delivered.
        return mCourseProject == null ? new CourseProject() : mCourseProject;
    }
}
