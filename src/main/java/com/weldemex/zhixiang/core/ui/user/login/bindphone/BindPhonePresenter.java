/*
 * Runs a two-step bind. requestSMS asks for a code for the number, then bindMobile sends the
 * number with the SMS token and the typed code. Each call takes its token as an argument and never
 * reads the app's stored token.
 */
package com.weldemex.zhixiang.core.ui.user.login.bindphone;

import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.user.User;
import com.weldemex.zhixiang.core.module.user.service.IUserService;
import com.weldemex.zhixiang.core.module.user.service.UserServiceImpl;
import com.weldemex.zhixiang.core.ui.base.BaseRecyclePresenter;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;
import com.google.gson.JsonObject;

/**
 * Binds a mobile number to the account that just logged in: the token is the new login's, not the
 * saved one, because the login is only kept once the number is bound.
 */
public class BindPhonePresenter extends BaseRecyclePresenter<BindPhoneContract.View> implements BindPhoneContract.Presenter {

    private final IUserService mUserService = new UserServiceImpl();

    public BindPhonePresenter(BindPhoneContract.View view) {
        super(view);
    }

    /**
     * Uses the "sms_bind" purpose. Every error goes to the view unfiltered, unlike the login form,
     * so any captcha handling falls to the view.
     */
    public void requestSMS(String mobile, String dragCaptchaToken, String token) {
        mUserService.requestSms("sms_bind", mobile, dragCaptchaToken, token)
                .subscribe(new BaseSubscriber<JsonObject>(mSubscriptions) {
                    @Override
                    public void onNext(JsonObject response) {
                        getView().setSMS(response);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        getView().requestSMSError(error);
                    }
                });
    }

    public void bindMobile(String mobile, String smsToken, String smsCode, String token) {
        // The dialog is shown before the request so that either outcome can dismiss it.
        getView().showLoadingDialog();
        mUserService.bindMobile(mobile, smsToken, smsCode, token)
                .subscribe(new BaseSubscriber<User>(mSubscriptions) {
                    @Override
                    public void onNext(User user) {
                        getView().dismissLoadingDialog();
                        // The view receives the User that the server returned.
                        getView().bindMobileSuc(user);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        getView().dismissLoadingDialog();
                        // A failure only shows the server message as a toast, and the screen stays
                        // open for another try.
                        getView().showToast(error.message);
                    }
                });
    }
}
