/*
 * Defines how the PPT lesson screen talks to its presenter. The presenter fetches a task's
 * resource or its PPT list. The view shows slides from a URL list, loads a player by resource
 * number and token, and toggles its tools.
 */
package com.weldemex.zhixiang.core.ui.study.tasks.ppt;

import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;

import java.util.List;

public interface PPTLessonContract {

    interface View extends IBaseView {

        void showPTT(List<String> pptUrls);

        void loadPlayer(String resNo, String token);

        void setToolsVisible(boolean visible);
    }

    interface Presenter extends IBasePresenter {

        void getTaskResource(int courseId, int taskId, int preview);

        void getPPTList(int courseId, int taskId);
    }
}
