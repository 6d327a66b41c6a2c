/*
 * Contract for the v1 download selection screen. The presenter loads a course's lessons for the
 * list and starts a lesson download at a chosen definition. The view refreshes one row from that
 * lesson's data_m3u8 record.
 */
package com.weldemex.zhixiang.core.ui.study.download.v1;

import com.weldemex.zhixiang.core.bean.study.download.M3U8DbModel;
import com.weldemex.zhixiang.core.bean.study.task.LessonItemBean;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;

import java.util.List;

public interface DownloadSelectContract {

    interface View extends IBaseView {

        void setListViewEvents(List<LessonItemBean> lessonList);

        void updateListViewItemStatus(int lessonId, M3U8DbModel m3u8DbModel);
    }

    interface Presenter extends IBasePresenter {

        void onLoadCourseTask(int courseId);

        void download(LessonItemBean lessonItemBean, int videoDefinition);
    }
}
