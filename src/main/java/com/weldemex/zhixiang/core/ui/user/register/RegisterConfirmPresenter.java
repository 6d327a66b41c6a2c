/*
 * Turns each View request into one IUserService call and forwards the result. Send calls report
 * tokens or send errors, and register and reset calls report the User or a general error. Each
 * call subscribes with a BaseSubscriber whose onNext and onError call straight back into the View.
 * The presenter keeps no state besides the View and the service created with it.
 */
package com.weldemex.zhixiang.core.ui.user.register;

import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.user.User;
import com.weldemex.zhixiang.core.module.user.service.IUserService;
import com.weldemex.zhixiang.core.module.user.service.UserServiceImpl;
import com.weldemex.zhixiang.core.ui.base.BaseRecyclePresenter;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;
import com.google.gson.JsonObject;

public class RegisterConfirmPresenter extends BaseRecyclePresenter implements RegisterConfirmContract.Presenter {

    private RegisterConfirmContract.View mView;
    private final IUserService mUserService = new UserServiceImpl();

    public RegisterConfirmPresenter(RegisterConfirmContract.View view) {
        mView = view;
    }

    @Override
    public void sendRegisterSMS(String mobile, String dragCaptchaToken) {
        // The flow name "register" is fixed here, while the reset SMS uses its own service method
        // instead.
        mUserService.requestRegisterSms("register", mobile, dragCaptchaToken)
                .subscribe(new BaseSubscriber<JsonObject>(mSubscriptions) {
                    @Override
                    public void onNext(JsonObject jsonObject) {
                        mView.sendSMSSuccess(jsonObject);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        mView.sendRegisterSMSError(error);
                    }
                });
    }

    @Override
    public void sendRegByMail(String mail, String dragCaptchaToken) {
        // Only this call checks the response itself. With an emailToken it hands the token to the
        // View; otherwise it shows a toast and the View is not told. Its errors use the register
        // SMS handler, so captcha codes open the dialog with type mobile_register.
        mUserService.sendRegByMail(mail, dragCaptchaToken).subscribe(new BaseSubscriber<JsonObject>() {
            @Override
            public void onNext(JsonObject jsonObject) {
                if (jsonObject != null && jsonObject.has("emailToken")) {
                    mView.sendMailSuccess(jsonObject.get("emailToken").getAsString());
                } else {
                    ToastUtils.showShort("无返回数据");
                }
            }

            @Override
            public void onError(ErrorResult.Error error) {
                mView.sendRegisterSMSError(error);
            }
        });
    }

    @Override
    public void sendResetPasswordSMS(String mobile, String dragCaptchaToken) {
        mUserService.requestResetPasswordSms(mobile, dragCaptchaToken)
                .subscribe(new BaseSubscriber<JsonObject>(mSubscriptions) {
                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // Reuses sendSMSSuccess, so the View reads smsToken the same way as for
                        // registration.
                        mView.sendSMSSuccess(jsonObject);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        mView.sendResetPasswordSMSError(error);
                    }
                });
    }

    @Override
    public void registerByMail(String mail, String emailToken, String emailAuth, String password) {
        // The register and reset calls run super.onError before setError. The base subscriber's
        // error handling therefore runs first, and the View then dismisses its loading dialog and
        // shows the message.
        mUserService.registerByMail(mail, emailToken, emailAuth, password).subscribe(new BaseSubscriber<User>() {
            @Override
            public void onNext(User user) {
                mView.registerSuccess(user);
            }

            @Override
            public void onError(ErrorResult.Error error) {
                super.onError(error);
                mView.setError(error);
            }
        });
    }

    @Override
    public void register(String mobile, String smsToken, String smsCode, String password) {
        // Sends the SMS token from the last successful send together with the typed code and the
        // encrypted password.
        mUserService.register(mobile, smsToken, smsCode, password)
                .subscribe(new BaseSubscriber<User>(mSubscriptions) {
                    @Override
                    public void onNext(User user) {
                        mView.registerSuccess(user);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        super.onError(error);
                        mView.setError(error);
                    }
                });
    }

    @Override
    public void resetPassword(String mobile, String smsToken, String smsCode, String password) {
        // Success goes to resetPasswordSuccess, which opens the login screen with the account
        // prefilled.
        mUserService.resetPasswordBySMS(mobile, smsToken, smsCode, password)
                .subscribe(new BaseSubscriber<User>(mSubscriptions) {
                    @Override
                    public void onNext(User user) {
                        mView.resetPasswordSuccess(user);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        super.onError(error);
                        mView.setError(error);
                    }
                });
    }
}
