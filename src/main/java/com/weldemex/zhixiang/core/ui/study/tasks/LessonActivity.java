/*
 * Opens one lesson task. initIntentData reads the ids, the task, the course and the flags from the
 * intent. initView sets the title and, for a member on a task that is not a preview, starts a task
 * finish helper that onDestroy releases. loadData reads the lesson from the local cache when it
 * was opened from the cache, and otherwise from the task service. showLesson then picks the
 * display by lesson type: text goes into an inflated web view, while documents and videos get a
 * fragment in the lesson container.
 */
package com.weldemex.zhixiang.core.ui.study.tasks;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.bean.study.task.LessonItemBean;
import com.weldemex.zhixiang.core.databinding.LessonLayoutBinding;
import com.weldemex.zhixiang.core.databinding.TextFragmentLayoutBinding;
import com.weldemex.zhixiang.core.module.study.coursecache.service.LessonDownloadServiceImpl;
import com.weldemex.zhixiang.core.module.study.task.service.ITaskService;
import com.weldemex.zhixiang.core.module.study.task.service.TaskServiceImpl;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.ui.study.common.helper.BaseTaskFinishHelper;
import com.weldemex.zhixiang.core.ui.study.common.helper.SimpleTaskFinishActionListener;
import com.weldemex.zhixiang.core.ui.study.common.helper.TaskFinishHelper;
import com.weldemex.zhixiang.core.ui.study.tasks.doc.CloudDocumentLessonFragment;
import com.weldemex.zhixiang.core.ui.study.tasks.video.InnerCloudVideoPlayerFragment;
import com.weldemex.zhixiang.core.util.http.SimpleSubscriber;

/**
 * 课时页（CoreEngine 插件 "LessonActivity"）：图文任务显示其 HTML，文档任务放云文档，缓存的视频从本地播放；
 * 学员学习时由 TaskFinishHelper 上报学习流水。
 */
public class LessonActivity extends BaseActivity<LessonLayoutBinding, IBasePresenter> {

    private final ITaskService mTaskService = new TaskServiceImpl();

    private int mLessonId;
    private int mCourseId;
    private CourseTaskBean mCourseTask;
    private CourseProject mCourseProject;
    private boolean mMemberState;
    private boolean mFromCache;
    private String mTitle;
    private BaseTaskFinishHelper mTaskFinishHelper;

    @Override
    protected void initIntentData(Intent intent) {
        // Defaults to 0 when absent. The same id is used to fetch or read the lesson and is passed
        // on to the fragments.
        mLessonId = intent.getIntExtra("lessonId", 0);
        mCourseId = intent.getIntExtra("courseId", 0);
        mCourseTask = (CourseTaskBean) intent.getSerializableExtra("course_task");
        mCourseProject = (CourseProject) intent.getSerializableExtra("course");
        mMemberState = intent.getBooleanExtra("member_state", false);
        mFromCache = intent.getBooleanExtra("from_cache", false);
        // The task's title wins over the title extra, so the extra only matters when no task was
        // passed.
        mTitle = mCourseTask != null ? mCourseTask.title : intent.getStringExtra("title");
    }

    @Override
    protected void initView() {
        initToolBar(mTitle);
        setTitle(mTitle);
        // Progress is reported only when the student is a member, both a task and a course are
        // present, and the task is not a preview.
        if (mMemberState && mCourseTask != null && mCourseProject != null && !mCourseTask.isPreview()) {
            mTaskFinishHelper = new TaskFinishHelper.Builder()
                    .setCourseId(mCourseProject.id)
                    .setCourseTask(mCourseTask)
                    .setEnableFinish(mCourseProject.enableFinish)
                    .setActionListener(new SimpleTaskFinishActionListener())
                    .build().get();
            mTaskFinishHelper.onInvoke(this);
        }
    }

    @Override
    protected void loadData() {
        // A cached lesson is read locally, with no network request.
        if (mFromCache) {
            showLesson(new LessonDownloadServiceImpl().getLessonCache(mLessonId));
            return;
        }
        mTaskService.getTask(mLessonId, ApiTokenUtils.getToken())
                .subscribe(new SimpleSubscriber<LessonItemBean>(mSubscriptions, true) {
                    @Override
                    public void onSuccess(LessonItemBean lessonItem) {
                        showLesson(lessonItem);
                    }
                });
    }

    private void showLesson(LessonItemBean lessonItem) {
        // A null lesson leaves the content area empty.
        if (lessonItem == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("lessonId", mLessonId);
        bundle.putInt("courseId", mCourseId);
        // Lesson types other than text, doc and video show nothing.
        switch (lessonItem.type) {
            case "text":
                TextFragmentLayoutBinding text = TextFragmentLayoutBinding.inflate(getLayoutInflater(),
                        getBinding().lessonContent, true);
                // The app host is the base URL, so relative links and images in the HTML resolve
                // against it.
                text.lessonWebview.loadDataWithBaseURL(WeldemexApp.app.host, String.valueOf(lessonItem.content),
                        "text/html", "utf-8", null);
                return;
            case "doc":
                bundle.putInt("course_task_id", mLessonId);
                // The document fragment gets the lesson id again under course_task_id, plus 1 for
                // a preview task and 0 otherwise.
                bundle.putInt("is_preview", mCourseTask != null && mCourseTask.isPreview() ? 1 : 0);
                showFragment(new CloudDocumentLessonFragment(), bundle);
                return;
            case "video":
                // The video fragment receives the lesson's cached resource number.
                bundle.putString("resNo", lessonItem.cacheResNo);
                showFragment(new InnerCloudVideoPlayerFragment(), bundle);
                return;
            default:
                break;
        }
    }

    private void showFragment(Fragment fragment, Bundle bundle) {
        fragment.setArguments(bundle);
        // replace swaps out any fragment already in the container. commitAllowingStateLoss lets
        // the commit go through after the activity state has been saved, where a plain commit
        // would throw.
        getSupportFragmentManager().beginTransaction()
                .replace(getBinding().lessonContent.getId(), fragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        // Only a helper started in initView needs releasing.
        if (mTaskFinishHelper != null) {
            mTaskFinishHelper.onUnInvoke();
        }
        super.onDestroy();
    }
}
