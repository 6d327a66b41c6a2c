/*
 * Splits the audio document page between a view, which shows the document, keeps the course items
 * and starts either a local or a cloud player, and a presenter that loads these. Player events
 * reach the page directly, not through this contract.
 */
package com.weldemex.zhixiang.core.ui.study.tasks.audio.document;

import com.weldemex.zhixiang.core.bean.study.task.CourseItemBean;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;

import java.util.List;

/**
 * 音频文稿页：文稿、课程任务列表和音频地址由 presenter 取来交给页面；
 * 播放器事件由页面自己接（ICloudPlayCallback / Client.Callback），不在这里。
 */
public interface AudioDocumentContract {

    interface View extends IBaseView {

        void onShowAudioDocument(boolean isHasDocument, String document);

        void onSaveLessonItems(List<CourseItemBean> lessonItems);

        /**
         * 本地播放器播放音频地址
         */
        void play(String uri);

        /**
         * 云播放器按资源号和令牌加载音频
         */
        void loadPlayer(String source, String token);
    }

    /**
     * Every call loads data asynchronously and replies through the matching View method.
     */
    interface Presenter extends IBasePresenter {

        /**
         * 取任务文稿；isPlay 为 true 时接着播放该任务的音频
         */
        void onLoadAudioDocument(int taskId, boolean isPlay, int isPreview);

        void onLoadTasks();

        void getTaskResource(int courseId, int taskId, int isPreview);
    }
}
