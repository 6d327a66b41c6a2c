package com.weldemex.zhixiang.core.ui.study.tasks.download;

import com.weldemex.zhixiang.core.bean.study.common.TaskEvent;
import com.weldemex.zhixiang.core.bean.study.tasks.download.MaterialLessonBean;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;

import java.util.List;

public interface MaterialLessonContract {

    interface View extends IBaseView {

        void downloadByWebView(String url);

        void downloadStart(int fileId);

        void downloadProgress(int fileId, long currentOffset);

        void downloadEnd(int fileId, boolean success);

        void onShowFinishDialog(TaskEvent taskEvent);

        void onFinish(TaskEvent taskEvent);

        void setMaterialList(List<MaterialLessonBean> bean);

        void setMaterialUrl(String url);
    }

    interface Presenter extends IBasePresenter {
    }
}
