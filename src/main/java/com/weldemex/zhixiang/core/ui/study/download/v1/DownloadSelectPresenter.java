/*
 * Loads a course's task list, keeps only the lessons that can be downloaded, attaches any local
 * download record to each one, and hands the list to the view. On request it then fetches one task
 * and starts the matching video or PPT download, plus an optional subtitle file. onLoadCourseTask
 * filters the list and then looks up status before calling setListViewEvents, so the view gets a
 * list that is already pruned and annotated. download chains getTask into
 * createDownloadObservable, which writes the lesson and course cache entries, creates a download
 * record, starts a service and asks the view to refresh that row.
 */
package com.weldemex.zhixiang.core.ui.study.download.v1;

import android.database.Cursor;
import android.util.SparseArray;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.zhixiang.commonlib.utils.FileIOUtils;
import com.weldemex.zhixiang.commonlib.utils.GsonUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.course.Course;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.download.DownloadStatus;
import com.weldemex.zhixiang.core.bean.study.download.M3U8DbModel;
import com.weldemex.zhixiang.core.bean.study.task.CourseItemBean;
import com.weldemex.zhixiang.core.bean.study.task.LessonItemBean;
import com.weldemex.zhixiang.core.module.study.coursecache.service.ILessonDownloadService;
import com.weldemex.zhixiang.core.module.study.coursecache.service.LessonDownloadServiceImpl;
import com.weldemex.zhixiang.core.module.study.task.service.ITaskService;
import com.weldemex.zhixiang.core.module.study.task.service.TaskServiceImpl;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.base.BaseRecyclePresenter;
import com.weldemex.zhixiang.core.ui.study.download.v1.helper.M3U8Util;
import com.weldemex.zhixiang.core.ui.study.download.v1.service.M3U8DownService;
import com.weldemex.zhixiang.core.ui.study.download.v1.service.PPTDownloadService;
import com.weldemex.zhixiang.core.ui.study.tasks.testpaper.helper.TestpaperFragmentHelper;
import com.weldemex.zhixiang.core.util.database.SqliteUtil;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener2;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;

public class DownloadSelectPresenter extends BaseRecyclePresenter implements DownloadSelectContract.Presenter {

    private DownloadSelectContract.View mView;
    private ITaskService mTaskService = new TaskServiceImpl();
    private ILessonDownloadService mDownloadService = new LessonDownloadServiceImpl();
    private CourseProject mCourseProject;

    public DownloadSelectPresenter(DownloadSelectContract.View view, CourseProject courseProject) {
        super();
        this.mView = view;
        this.mCourseProject = courseProject;
    }

    @Override
    public void onLoadCourseTask(int courseId) {
        // The request uses the app-wide token; the subscriber shows the loading dialog in onStart
        // and dismisses it in onFinish, and it is registered with mSubscriptions.
        mTaskService.getCourseItems(courseId, WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<List<CourseItemBean>>(mSubscriptions) {

                    @Override
                    public void onStart() {
                        super.onStart();
                        mView.showLoadingDialog("");
                    }

                    @Override
                    public void onFinish() {
                        mView.dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(List<CourseItemBean> courseItemBeans) {
                        List<LessonItemBean> lessonList = new ArrayList<>();
                        for (CourseItemBean itemBean : courseItemBeans) {
                            lessonList.add(new LessonItemBean().parse(itemBean, courseId));
                        }
                        // If the server returns no items the view is never given a list, so
                        // whatever it showed before stays. Filtering runs before the status lookup
                        // so that only rows that are kept are queried.
                        if (lessonList.size() > 0) {
                            filterLesson(lessonList);
                            loadLocalLessonStatus(lessonList);
                            mView.setListViewEvents(lessonList);
                        }
                    }
                });
    }

    // 把界面不存在与需求的lesson项过滤掉
    private void filterLesson(List<LessonItemBean> lessonList) {
        // Four kinds of item are kept: published self-hosted cloud videos, published PPTs, live
        // lessons whose replay is "videoGenerated", and chapter items. Any kept item whose
        // uploadFile storage is "local" is still removed. For example, a cloud video whose
        // uploadFile.storage is "local" is dropped.
        Iterator<LessonItemBean> iterator = lessonList.iterator();
        while (iterator.hasNext()) {
            LessonItemBean bean = iterator.next();
            String type = bean.type;
            if ((type.equals("video") && "published".equals(bean.status) && "self".equals(bean.mediaSource) && "cloud".equals(bean.mediaStorage))
                    || (type.equals("ppt") && "published".equals(bean.status))
            || (type.equals("live")&&"videoGenerated".equals(bean.replayStatus))||bean.itemType.equals("chapter")) {
                if(bean.uploadFile!=null&&"local".equals(bean.uploadFile.storage)){
                    iterator.remove();
                }
            } else {
                iterator.remove();
            }
        }
    }

    // 更改本地每项任务的下载状态
    private void loadLocalLessonStatus(final List<LessonItemBean> lessonList) {
        // Builds the SQL IN clause from the lesson ids; ids 3 and 7 give ('lesson-3','lesson-7').
        // keyArray collects the same ids for the download-record lookup.
        int[] keyArray = new int[lessonList.size()];
        int index = 0;
        final StringBuilder inIds = new StringBuilder("(");
        for (LessonItemBean bean : lessonList) {
            keyArray[index++] = bean.id;
            inIds.append("'").append("lesson-").
                    append(bean.id).
                    append("',");
        }

        // Strips the trailing comma. With an empty list nothing is appended, so the clause becomes
        // "()".
        if (inIds.length() > 1) {
            inIds.deleteCharAt(inIds.length() - 1);
        }
        inIds.append(")");
        SqliteUtil mSqliteUtil = SqliteUtil.getUtil(mView.getContext());
        // Fetches the download records for every listed lesson in one call, for the current user
        // and domain, keyed by lesson id.
        final SparseArray<M3U8DbModel> m3U8DbModels = M3U8Util.getM3U8ModelList(mView.getContext(), keyArray,
                ApiTokenUtils.getUserInfo().id, WeldemexApp.app.domain, M3U8Util.ALL);
        // The parser always returns null and works only by side effect. A lesson gets m3u8ModelOld
        // only when a cached "lesson" row's JSON id matches it, so a download record with no cache
        // row is not shown.
        mSqliteUtil.query(new SqliteUtil.QueryParser<SparseArray<DownloadStatus>>() {
            @Override
            public SparseArray<DownloadStatus> parse(Cursor cursor) {
                LessonItemBean lessonItemBean = GsonUtils.parseJson(cursor.getString(cursor.getColumnIndex("value")), LessonItemBean.class);
                for (LessonItemBean lessonBean : lessonList) {
                    if (lessonBean.id == lessonItemBean.id) {
                        lessonBean.m3u8ModelOld = m3U8DbModels.get(lessonItemBean.id);
                    }
                }
                return null;
            }
        }, "select * from data_cache where type=? and key in " + inIds.toString(), "lesson");
    }

    @Override
    public void download(LessonItemBean lessonItemBean, int videoDefinition) {
        // Guards run in order: a missing lesson shows a toast, non-lesson items such as chapters
        // are ignored silently, and locked lessons show a toast.
        if (lessonItemBean == null) {
            ToastUtils.showShort(R.string.task_is_not_exist);
            return;
        }
        if (!"lesson".equals(lessonItemBean.itemType)) {
            return;
        }
        if (lessonItemBean.lock) {
            ToastUtils.showShort(R.string.lesson_task_lock);
            return;
        }
        LogUtils.dTag("download", "download: " + lessonItemBean.id);
        // The fetched task's head length is copied onto the bean before the download observable
        // runs, so the lesson cache saved there includes it.
        mTaskService.getTask(lessonItemBean.id, WeldemexApp.app.token).flatMap(task -> {
            lessonItemBean.setHeadLength(task.getHeadLength());
            return createDownloadObservable(lessonItemBean, videoDefinition);
        }).subscribe(new BaseSubscriber<Boolean>(mSubscriptions) {
            @Override
            public void onNext(Boolean aBoolean) {
                if (!aBoolean) {
                    ToastUtils.showShort("下载出错");
                }
            }
        });
    }

    private Observable<Boolean> createDownloadObservable(LessonItemBean lessonItemBean, int videoDefinition) {
        // All work runs only when the observable is subscribed, which is inside the flatMap after
        // getTask emits.
        return Observable.create(subscriber -> {
            // The definition name is set before saveLessonCache so that the cached lesson records
            // the chosen quality.
            lessonItemBean.videoDefinitionName = M3U8Util.getVideoDefinitionName(videoDefinition);
            mDownloadService.saveLessonCache(lessonItemBean);
            mDownloadService.saveCourseCache(new Course().parse(mCourseProject));
            String type = lessonItemBean.type;
            if (type.equals("video") || (type.equals("live")&&lessonItemBean.replayStatus.equals("videoGenerated"))) {
                M3U8DbModel model = M3U8Util.queryM3U8Model(mView.getContext(), ApiTokenUtils.getUserInfo().id, lessonItemBean.id, WeldemexApp.app.domain, M3U8Util.ALL);
                // An existing record of any status means the lesson was already queued. The stream
                // completes without emitting, so there is no toast, no new service start and no
                // subtitle download.
                if (model != null) {
                    subscriber.onCompleted();
                    return;
                }
                // The record is created before the service starts and is passed to the view, so
                // the row switches from the selectable icon to a status text straight away.
                model = M3U8Util.saveM3U8Model(mView.getContext(), lessonItemBean.id, WeldemexApp.app.domain, ApiTokenUtils.getUserInfo().id);
                LogUtils.dTag("download", "createDownloadObservable: " + lessonItemBean.id);
                M3U8DownService.startDown(mView.getContext(), lessonItemBean.id, lessonItemBean.courseId, lessonItemBean.title, videoDefinition);
                mView.updateListViewItemStatus(lessonItemBean.id, model);
            } else if (type.equals("ppt")) {
                // Unlike the video branch, PPT does not check for an existing record before saving
                // a new one and starting the service.
                M3U8DbModel model = M3U8Util.saveM3U8Model(mView.getContext(), lessonItemBean.id, WeldemexApp.app.domain, ApiTokenUtils.getUserInfo().id);
                PPTDownloadService.start(mView.getContext(), lessonItemBean.id);
                mView.updateListViewItemStatus(lessonItemBean.id, model);
            }

            // 字幕下载
            if (lessonItemBean.subtitlesUrls != null && lessonItemBean.subtitlesUrls.size() > 0) {
                String subtitleFileName = TestpaperFragmentHelper.
                        getSubtitleFileName(WeldemexApp.app.domain, lessonItemBean.courseId + "", lessonItemBean.id + "", lessonItemBean.title);
                if (FileIOUtils.isFileExist(subtitleFileName)) {
                    FileIOUtils.deleteFile(subtitleFileName);
                }
                File file = new File(subtitleFileName);
                DownloadTask.Builder builder = new DownloadTask.Builder(lessonItemBean.subtitlesUrls.get(0).toString(), file)
                        .setMinIntervalMillisCallbackProcess(30)
                        .setPassIfAlreadyCompleted(false);
                builder.build().enqueue(new DownloadListener2() {
                    @Override
                    public void taskStart(DownloadTask task) {

                    }

                    @Override
                    public void taskEnd(DownloadTask task, EndCause cause, Exception realCause) {
                    }
                });
            }
            // Emits true for every lesson that gets here, including types that matched neither
            // branch and so started no download.
            subscriber.onNext(true);
            subscriber.onCompleted();
        });
    }
}
