/*
 * Sends registration and password-reset codes by SMS or email through the user service, and routes
 * each asynchronous result to the matching view callback. Each send method starts one request per
 * call, and its BaseSubscriber receives the result in onNext or the failure in onError. The two
 * settings getters skip the request path and return the school service's values directly.
 */
package com.weldemex.zhixiang.core.ui.user.register;

import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.school.RegisterSetting;
import com.weldemex.zhixiang.core.bean.user.User;
import com.weldemex.zhixiang.core.module.school.service.ISchoolService;
import com.weldemex.zhixiang.core.module.school.service.SchoolServiceImpl;
import com.weldemex.zhixiang.core.module.user.service.IUserService;
import com.weldemex.zhixiang.core.module.user.service.UserServiceImpl;
import com.weldemex.zhixiang.core.ui.base.BaseRecyclePresenter;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;
import com.google.gson.JsonObject;

public class RegisterPresenter extends BaseRecyclePresenter implements RegisterContract.Presenter {

    private final IUserService mUserService = new UserServiceImpl();
    private final ISchoolService mSchoolService = new SchoolServiceImpl();
    private RegisterContract.View mView;

    public RegisterPresenter(RegisterContract.View view) {
        mView = view;
    }

    @Override
    public void sendRegisterSMS(String mobile, final String dragCaptchaToken) {
        mUserService.requestRegisterSms("register", mobile, dragCaptchaToken)
                .subscribe(new BaseSubscriber<JsonObject>(mSubscriptions) {
                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // On success the view receives the label "register", but on failure it
                        // receives "mobile_register", so view code that branches on smsType must
                        // handle both strings for this one request.
                        mView.sendSmsSuccess("register", dragCaptchaToken, jsonObject);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        mView.sendSmsError("mobile_register", error);
                    }
                });
    }

    @Override
    public void sendResetPasswordBySMS(String mobile, final String dragCaptchaToken) {
        mUserService.requestResetPasswordSms(mobile, dragCaptchaToken)
                .subscribe(new BaseSubscriber<JsonObject>(mSubscriptions) {
                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // This flow pairs "find_password" on success with "mobile_reset_password"
                        // on error, unlike the labels used for registration.
                        mView.sendSmsSuccess("find_password", dragCaptchaToken, jsonObject);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        mView.sendSmsError("mobile_reset_password", error);
                    }

                });
    }

    @Override
    public void sendResetPasswordByMail(String mail, String dragCaptchaToken) {
        // Neither callback needs the captcha token here, so the parameter is not final; on success
        // the returned User goes straight to the view.
        mUserService.resetPasswordByMail(mail, dragCaptchaToken)
                .subscribe(new BaseSubscriber<User>(mSubscriptions) {
                    @Override
                    public void onNext(User user) {
                        mView.sendMailSuccess(user);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        mView.sendMailError(error);
                    }

                });
    }

    @Override
    public void sendRegByMail(String mail, final String dragCaptchaToken) {
        mUserService.sendRegByMail(mail, dragCaptchaToken)
                .subscribe(new BaseSubscriber<JsonObject>() {
                    @Override
                    public void onNext(JsonObject json) {
                        // A null response, or one without emailToken, only shows a short toast. A
                        // response such as {"emailToken":"abc"} instead opens the confirm screen
                        // with "abc" and the original captcha token.
                        if (json != null && json.has("emailToken")) {
                            mView.startRegisterConfirmActivity(json.get("emailToken").getAsString(), dragCaptchaToken);
                        } else {
                            ToastUtils.showShort("无返回数据");
                        }
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        // Registration failures share sendMailError with the email reset flow, so
                        // the view cannot tell the two apart by the callback alone.
                        mView.sendMailError(error);
                    }
                });
    }

    @Override
    public boolean getCloudSMSSetting() {
        // Returns the school service's value synchronously, with no subscription, so the caller
        // gets the answer immediately.
        return mSchoolService.getCloudSMSSetting();
    }

    @Override
    public RegisterSetting getRegisterSetting() {
        return mSchoolService.getRegisterSetting();
    }

}
