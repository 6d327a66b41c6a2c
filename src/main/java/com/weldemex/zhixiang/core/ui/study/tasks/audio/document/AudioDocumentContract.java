package com.weldemex.zhixiang.core.ui.study.tasks.audio.document;

import com.weldemex.videoplayer.service.IPlayerService;
import com.weldemex.videoplayer.util.MediaEvent;
import com.weldemex.zhixiang.core.bean.study.common.TaskEvent;
import com.weldemex.zhixiang.core.bean.study.task.CourseItemBean;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;

import java.util.List;

public interface AudioDocumentContract {

    interface View extends IBaseView {

        void onShowAudioDocument(boolean isHasDocument, String document);

        void onSaveLessonItems(List<CourseItemBean> lessonItems);

        void play(String uri);

        void loadPlayer(String source, String token);

        void onShowFinishDialog(TaskEvent event);

        void onMediaEvent(MediaEvent event);

        void onMediaPlayerEvent(MediaEvent event);

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onDisconnected();

        void onConnected(IPlayerService service);
    }

    interface Presenter extends IBasePresenter {
    }
}
