/*
 * Pairs the notification list with its presenter: the presenter fetches a page by offset and
 * limit, and the view appends each page it receives.
 */
package com.weldemex.zhixiang.core.ui.message.notification.course;

import com.weldemex.zhixiang.core.bean.message.im.Notify;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;

import java.util.List;

public interface CourseNotificationContract {

    interface View extends IBaseView {

        void addNotificationList(List<Notify> notifies);
    }

    interface Presenter extends IBasePresenter {

        void showNotifications(int offset, int limit);
    }
}
