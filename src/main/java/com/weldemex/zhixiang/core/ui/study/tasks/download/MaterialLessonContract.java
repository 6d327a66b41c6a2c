package com.weldemex.zhixiang.core.ui.study.tasks.download;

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

        void setMaterialList(List<MaterialLessonBean> bean);

        void setMaterialUrl(String url);
    }

    interface Presenter extends IBasePresenter {

        void getMaterialList(int courseId, int taskId);

        /**
         * Asks the server for the material's url: a link material opens it through
         * downloadByWebView, any other is downloaded in the app through setMaterialUrl.
         */
        void getMaterialUrlAndDownload(int courseId, int taskId, int materialId);
    }
}
