/*
 * Drives the post-login profile form through IUserService. getFillUserInfo hands the server's
 * field list to the view, and the view fills values into those same UserField objects.
 * postFileUserInfo then flattens them into one form map and closes the view once the server
 * answers. requestSMS fetches a code for a mobile row and asks the view for a captcha when the
 * server demands one, so the user can retry. logout passes the server's Boolean straight to the
 * view. Every subscriber is built with the base class's mSubscriptions.
 */
package com.weldemex.zhixiang.core.ui.user.login;

import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.app.http.ResultMessage;
import com.weldemex.zhixiang.core.bean.user.FillUserInfo;
import com.weldemex.zhixiang.core.module.user.service.IUserService;
import com.weldemex.zhixiang.core.module.user.service.UserServiceImpl;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.base.BaseRecyclePresenter;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the profile fields the school asks for after login and posts them back. A mobile field
 * also sends the SMS token and code its row collected.
 */
public class FillUserInfoPresenter extends BaseRecyclePresenter<FillUserInfoContract.View> implements FillUserInfoContract.Presenter {

    private final IUserService mUserService = new UserServiceImpl();

    public FillUserInfoPresenter(FillUserInfoContract.View view) {
        super(view);
    }

    @Override
    public void getFillUserInfo() {
        mUserService.getFillUserInfo().subscribe(new BaseSubscriber<FillUserInfo>(mSubscriptions, true) {
            @Override
            public void onNext(FillUserInfo fillUserInfo) {
                // A null field list is ignored: the view is not called, so the form keeps whatever
                // it already shows.
                if (fillUserInfo.getUserFields() != null) {
                    getView().loadFillUserInfo(fillUserInfo.getUserFields());
                }
            }
        });
    }

    @Override
    public void postFileUserInfo(List<FillUserInfo.UserField> userFields) {
        // Each field's key maps to its value. A repeated key keeps the later field's value,
        // because HashMap.put overwrites the earlier entry.
        Map<String, String> params = new HashMap<>();
        for (FillUserInfo.UserField field : userFields) {
            params.put(field.getKey(), field.getValue());
            // Only rows flagged "1" add the SMS pair. With two such rows, the last one's token and
            // code are sent, because both rows write the same two fixed keys.
            if ("1".equals(field.getMobileSmsValidate())) {
                params.put("smsToken", field.getSmsToken());
                params.put("smsCode", field.getSmsCode());
            }
        }
        // The dialog is shown before subscribing so that both onNext and onError can dismiss it.
        getView().showLoadingDialog();
        mUserService.postFillUserInfo(params).subscribe(new BaseSubscriber<ResultMessage>(mSubscriptions, true) {
            @Override
            public void onNext(ResultMessage resultMessage) {
                getView().dismissLoadingDialog();
                // Success closes the screen; the contents of the ResultMessage are not read.
                getView().close();
            }

            @Override
            public void onError(ErrorResult.Error error) {
                getView().dismissLoadingDialog();
                // The dialog is dismissed first, then BaseSubscriber's own error handling runs.
                super.onError(error);
            }
        });
    }

    @Override
    public void requestSMS(String mobile, String dragCaptchaToken) {
        // Sends the "sms_login" purpose and the app's saved token together with the captcha token
        // passed in by the view.
        mUserService.requestSms("sms_login", mobile, dragCaptchaToken, WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<JsonObject>(mSubscriptions) {
                    @Override
                    public void onNext(JsonObject jsonObject) {
                        getView().setSMS(jsonObject);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        // A captcha has to be solved before the request is retried.
                        if (error.code == 4030301 || error.code == 4030302 || error.code == 4030303) {
                            getView().showValidateDialog();
                        } else {
                            // Any other failure only shows the server message as a toast; the base
                            // onError is not called here.
                            getView().showToast(error.message);
                        }
                    }
                });
    }

    @Override
    public void logout() {
        mUserService.logout().subscribe(new BaseSubscriber<Boolean>(mSubscriptions, true) {
            @Override
            public void onNext(Boolean aBoolean) {
                // The Boolean is forwarded unchanged, so the view decides what a false result
                // means.
                getView().logoutSuccess(aBoolean);
            }
        });
    }
}
