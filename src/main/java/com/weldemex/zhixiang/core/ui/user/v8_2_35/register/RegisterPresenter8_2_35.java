/*
 * Sends the registration SMS for a mobile number through the user service and passes the outcome
 * to the view: the MsgCode on success, the error otherwise. The subscriber is registered with
 * mSubscriptions, the presenter's inherited subscription set.
 */
package com.weldemex.zhixiang.core.ui.user.v8_2_35.register;

import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.user.MsgCode;
import com.weldemex.zhixiang.core.module.user.service.IUserService;
import com.weldemex.zhixiang.core.module.user.service.UserServiceImpl;
import com.weldemex.zhixiang.core.ui.base.BaseRecyclePresenter;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

public class RegisterPresenter8_2_35 extends BaseRecyclePresenter<RegisterContract8_2_35.View> implements RegisterContract8_2_35.Presenter {

    private final IUserService mUserService = new UserServiceImpl();

    public RegisterPresenter8_2_35(RegisterContract8_2_35.View view) {
        super(view);
    }

    @Override
    public void sendRegisterSMS(String mobile) {
        // Each call starts its own request, so calling twice sends two SMS requests.
        mUserService.sendSms(mobile).subscribe(new BaseSubscriber<MsgCode>(mSubscriptions) {
            @Override
            public void onNext(MsgCode msgCode) {
                getView().sendSmsSuccess(msgCode);
            }

            @Override
            public void onError(ErrorResult.Error error) {
                getView().sendSmsError(error);
            }
        });
    }
}
