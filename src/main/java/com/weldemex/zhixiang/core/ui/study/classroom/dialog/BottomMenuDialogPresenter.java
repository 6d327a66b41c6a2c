/*
 * Sends a leave request for a classroom and turns the result into effects on the bottom menu view.
 * exitClassroom passes the classroom id, the chosen reason text and the app token to the classroom
 * service and subscribes to the result. A true result shows a success toast, finishes the host
 * activity, opens a follow-up screen and posts two MessageEvents. A false result or an error shows
 * a failure toast.
 */
package com.weldemex.zhixiang.core.ui.study.classroom.dialog;

import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.study.classroom.ClassroomBean;
import com.weldemex.zhixiang.core.module.study.classroom.service.ClassroomServiceImpl;
import com.weldemex.zhixiang.core.module.study.classroom.service.IClassroomService;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.base.BaseRecyclePresenter;
import com.weldemex.zhixiang.core.util.CompatibleUtils;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

import org.greenrobot.eventbus.EventBus;

public class BottomMenuDialogPresenter extends BaseRecyclePresenter<BottomMenuDialogContract.View> implements BottomMenuDialogContract.Presenter {
    private final IClassroomService mClassroomService = new ClassroomServiceImpl();

    public BottomMenuDialogPresenter(BottomMenuDialogContract.View baseView) {
        super(baseView);
    }

    @Override
    public void exitClassroom(ClassroomBean classroom, String reasonContent) {
        mClassroomService.leaveClassroom(classroom.id, reasonContent,
                WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean status) {
                        if (status) {
                            ToastUtils.showShort(R.string.leave_classroom_success);
                            getView().close();
                            // When version 17 is supported, the user is sent to the goods page
                            // using the classroom's goods and specs ids; otherwise the classroom
                            // page is reopened by id.
                            if (CompatibleUtils.isSupportVersion(17)) {
                                getView().launchGoodsActivity(classroom.getGoodsId(), classroom.getSpecsId());
                            } else {
                                getView().launchClassroom(classroom.id);
                            }
                            // Posts two events that share 47 as their second argument and differ
                            // only in the first, 0 and then 2.
                            EventBus.getDefault().post(new MessageEvent<>(0, 47));
                            EventBus.getDefault().post(new MessageEvent<>(2, 47));
                        } else {
                            getView().showToast(R.string.exit_course_failure);
                        }
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        // Errors from the subscriber show the same failure message as a false
                        // status.
                        getView().showToast(R.string.exit_course_failure);
                    }
                });
    }
}
