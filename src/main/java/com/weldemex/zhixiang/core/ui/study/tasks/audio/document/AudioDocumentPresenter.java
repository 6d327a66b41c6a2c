/*
 * Loads the data for the audio document page from the task and course services and hands it to the
 * view. onLoadAudioDocument fetches the lesson, shows its text, and when asked to play picks the
 * player: with cloud support it chains into getTaskResource, which hands a resource number and
 * token to loadPlayer; without it, the lesson's mediaUri goes to play. All requests use the
 * current API token and register in mSubscriptions.
 */
package com.weldemex.zhixiang.core.ui.study.tasks.audio.document;

import android.text.TextUtils;

import com.weldemex.zhixiang.core.bean.study.task.CloudTaskResourceBean;
import com.weldemex.zhixiang.core.bean.study.task.CourseItemBean;
import com.weldemex.zhixiang.core.bean.study.task.LessonItemBean;
import com.weldemex.zhixiang.core.module.study.course.service.CourseServiceImpl;
import com.weldemex.zhixiang.core.module.study.course.service.ICourseService;
import com.weldemex.zhixiang.core.module.study.task.service.ITaskService;
import com.weldemex.zhixiang.core.module.study.task.service.TaskServiceImpl;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.ui.base.BaseRecyclePresenter;
import com.weldemex.zhixiang.core.ui.cloud.helper.CloudSupportHelper;
import com.weldemex.zhixiang.core.util.http.SimpleSubscriber;

import java.util.List;

public class AudioDocumentPresenter extends BaseRecyclePresenter<AudioDocumentContract.View> implements AudioDocumentContract.Presenter {

    private final ITaskService mTaskService = new TaskServiceImpl();
    private final ICourseService mCourseService = new CourseServiceImpl();
    /**
     * Fixed at construction and used for both the course item list and the cloud resource request.
     */
    private final int mCourseId;

    public AudioDocumentPresenter(AudioDocumentContract.View view, int courseId) {
        super(view);
        mCourseId = courseId;
    }

    @Override
    public void onLoadAudioDocument(int taskId, boolean isPlay, int isPreview) {
        mTaskService.getTask(taskId, ApiTokenUtils.getToken())
                .subscribe(new SimpleSubscriber<LessonItemBean>(mSubscriptions, true) {
                    @Override
                    public void onSuccess(LessonItemBean lessonItem) {
                        // 音频任务的文稿是课时的 content 文本
                        String document = lessonItem.content instanceof String ? (String) lessonItem.content : null;
                        getView().onShowAudioDocument(!TextUtils.isEmpty(document), document);
                        // The document is always shown before this check, so a load without play
                        // still refreshes the text.
                        if (!isPlay) {
                            return;
                        }
                        // The player choice is made per call from CloudSupportHelper, so the same
                        // task may go to either view method.
                        if (CloudSupportHelper.isSupportPasSCloudPlayer()) {
                            getTaskResource(mCourseId, taskId, isPreview);
                        } else {
                            getView().play(lessonItem.mediaUri);
                        }
                    }
                });
    }

    @Override
    public void onLoadTasks() {
        mTaskService.getCourseItems(mCourseId, ApiTokenUtils.getToken())
                .subscribe(new SimpleSubscriber<List<CourseItemBean>>(mSubscriptions) {
                    @Override
                    public void onSuccess(List<CourseItemBean> courseItems) {
                        getView().onSaveLessonItems(courseItems);
                    }
                });
    }

    @Override
    public void getTaskResource(int courseId, int taskId, int isPreview) {
        // Uses the stored course id only through onLoadAudioDocument; direct callers pass their
        // own courseId.
        mCourseService.getTaskPlayResource(courseId, taskId, 1, isPreview, ApiTokenUtils.getToken())
                .subscribe(new SimpleSubscriber<CloudTaskResourceBean>(mSubscriptions, true) {
                    @Override
                    public void onSuccess(CloudTaskResourceBean resource) {
                        // Only the resource number and token go to the view; the lesson's mediaUri
                        // is not used on this path.
                        getView().loadPlayer(resource.getResNo(), resource.getToken());
                    }
                });
    }
}
