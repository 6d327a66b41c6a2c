/*
 * Loads the signed-in user's notifications from the local database, one page at a time, and passes
 * each page to the view. The type given at construction picks the query: "course" reads course
 * notifications, and any other value reads thread notifications. The school captured in the
 * constructor supplies the site domain that selects which database ESDbManager opens. subscribe
 * loads the first page of 10 and also reports failure, while showNotifications loads later pages
 * at a given offset and limit.
 */
package com.weldemex.zhixiang.core.ui.message.notification.course;

import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.message.im.Notify;
import com.weldemex.zhixiang.core.bean.school.SchoolInfo;
import com.weldemex.zhixiang.core.module.message.im.dao.helper.message.ESDbManager;
import com.weldemex.zhixiang.core.module.message.im.dao.helper.message.NotifyDbHelper;
import com.weldemex.zhixiang.core.module.school.service.ISchoolService;
import com.weldemex.zhixiang.core.module.school.service.SchoolServiceImpl;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.base.BaseRecyclePresenter;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

import java.util.List;

import rx.Observable;

public class CourseNotificationPresenter extends BaseRecyclePresenter implements CourseNotificationContract.Presenter {

    private CourseNotificationContract.View mView;

    private SchoolInfo mSchoolInfo;
    private ISchoolService mSchoolService;
    /**
     * "course" selects course notifications; any other value, including null, selects thread
     * notifications.
     */
    private String mType;

    public CourseNotificationPresenter(CourseNotificationContract.View view, String type) {
        mSchoolService = new SchoolServiceImpl();
        // Read only once, so a school change after construction is not reflected in later queries.
        mSchoolInfo = mSchoolService.getCurrentSchool();
        mView = view;
        mType = type;
    }

    @Override
    public void subscribe() {
        Observable<List<Notify>> observable;
        // The literal is compared against the field, so a null mType falls through to the thread
        // branch instead of throwing.
        if ("course".equals(mType)) {
            observable = getCourseNotifications(0, 10);
        } else {
            observable = getThreadNotifications(0, 10);
        }
        observable.subscribe(new BaseSubscriber<List<Notify>>(mSubscriptions) {
            @Override
            public void onNext(List<Notify> notifies) {
                mView.addNotificationList(notifies);
            }

            @Override
            public void onError(ErrorResult.Error error) {
                super.onError(error);
                mView.showToast(error.message);
                // Null is passed after the toast so that the view still gets a callback on
                // failure.
                mView.addNotificationList(null);
            }
        });
    }

    /**
     * This method has no onError override, so a failure reaches only BaseSubscriber's default
     * handling and the view is never told.
     */
    @Override
    public void showNotifications(int offset, int limit) {
        Observable<List<Notify>> observable;
        if ("course".equals(mType)) {
            observable = getCourseNotifications(offset, limit);
        } else {
            observable = getThreadNotifications(offset, limit);
        }
        observable.subscribe(new BaseSubscriber<List<Notify>>(mSubscriptions) {
            @Override
            public void onNext(List<Notify> notifies) {
                mView.addNotificationList(notifies);
            }
        });
    }

    /**
     * Observable.just takes an already computed value, so the database query runs on the calling
     * thread at the moment this method is called, not at subscription. A new helper and db manager
     * are built on each call.
     */
    private Observable<List<Notify>> getCourseNotifications(int offset, int limit) {
        return Observable.just(new NotifyDbHelper(WeldemexApp.app, new ESDbManager(WeldemexApp.app, mSchoolInfo.getSite().getDomain()))
                .getCourseNotifyListByUserId(ApiTokenUtils.getUserInfo().id, offset, limit));

    }

    private Observable<List<Notify>> getThreadNotifications(int offset, int limit) {
        return Observable.just(new NotifyDbHelper(WeldemexApp.app, new ESDbManager(WeldemexApp.app, mSchoolInfo.getSite().getDomain()))
                .getThreadNotificationsByUserId(ApiTokenUtils.getUserInfo().id, offset, limit));
    }
}
