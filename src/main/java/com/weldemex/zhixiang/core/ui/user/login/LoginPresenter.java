/*
 * Runs the login-screen requests through the user and school services and reports the results to
 * the view. Each network call subscribes with a subscriber tied to mSubscriptions and routes
 * success to one view method and failure to another. Password and SMS logins disable their button
 * first, re-enable it on either outcome, and register the user with TenantSDK only after success.
 * checkMigration runs a local cache-data check and then sends the view either to the migration
 * dialog or straight to toNext.
 */
package com.weldemex.zhixiang.core.ui.user.login;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.tenantsdk.TenantSDK;
import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.user.MobileBind;
import com.weldemex.zhixiang.core.bean.user.UserResult;
import com.weldemex.zhixiang.core.module.school.service.ISchoolService;
import com.weldemex.zhixiang.core.module.school.service.SchoolServiceImpl;
import com.weldemex.zhixiang.core.module.user.service.IUserService;
import com.weldemex.zhixiang.core.module.user.service.UserServiceImpl;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.base.BaseRecyclePresenter;
import com.weldemex.zhixiang.core.ui.study.download.v2.cachedatamigration.helper.CacheDataMigrationManager;
import com.weldemex.zhixiang.core.ui.user.register.RegisterActivity;
import com.weldemex.zhixiang.core.util.RxUtils;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;
import com.weldemex.zhixiang.core.util.http.SimpleSubscriber;
import com.google.gson.JsonObject;

import rx.Observable;

public class LoginPresenter extends BaseRecyclePresenter<LoginContract.View> implements LoginContract.Presenter {
    private final IUserService mUserService = new UserServiceImpl();
    private final ISchoolService mSchoolService = new SchoolServiceImpl();
    private final LoginContract.View mView;

    public LoginPresenter(LoginContract.View view) {
        this.mView = view;
    }

    @Override
    public void login(String username, String password) {
        // Disabled here and re-enabled in both onNext and onError, so the button cannot stay
        // locked after a response.
        getView().enabledAccountLogin(false);
        mUserService.login(username, password).subscribe(new BaseSubscriber<UserResult>(mSubscriptions) {
            @Override
            public void onNext(UserResult userResult) {
                getView().enabledAccountLogin(true);
                //若登录错误不能设置临时用户
                TenantSDK.setUser(userResult.user.id + "", userResult.user.nickname);
                getView().login(userResult);
            }

            @Override
            public void onError(ErrorResult.Error error) {
                getView().enabledAccountLogin(true);
                // Error code 4000147 skips loginError: a toast asks for a new password and
                // RegisterActivity opens on the top activity in reset_password mode. Every other
                // error goes to loginError with the server message.
                if (error.code == 4000147) {
                    ToastUtils.showLong("检测到您当前密码等级较低，请重新设置密码");
                    RegisterActivity.launch(ActivityUtils.getTopActivity(), "reset_password");
                } else {
                    getView().loginError(error.message);
                }
            }
        });
    }

    @Override
    public void loginWithToken(String token) {
        // Unlike the other logins, no button is toggled here. Errors go through the default
        // super.onError handling first, then to loginWithTokenError with the full error object.
        mUserService.loginWithToken(token).subscribe(new BaseSubscriber<UserResult>(mSubscriptions) {
            @Override
            public void onNext(UserResult userResult) {
                TenantSDK.setUser(userResult.user.id + "", userResult.user.nickname);
                getView().loginWithToken(userResult);
            }

            @Override
            public void onError(ErrorResult.Error error) {
                super.onError(error);
                getView().loginWithTokenError(error);
            }
        });
    }

    @Override
    public void quickLogin(String targetId, String smsKey, String smsCode) {
        getView().enabledMobileLogin(false);
        // Sends a fixed "sms" login type and "app" source; the interface's mobile and smsToken
        // arrive here as targetId and smsKey.
        mUserService.quickLogin("sms", targetId, smsKey, smsCode, "app")
                .subscribe(new BaseSubscriber<UserResult>(mSubscriptions) {
                    @Override
                    public void onNext(UserResult userResult) {
                        getView().enabledMobileLogin(true);
                        //若登录错误不能设置临时用户
                        TenantSDK.setUser(userResult.user.id + "", userResult.user.nickname);
                        getView().login(userResult);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        getView().enabledMobileLogin(true);
                        super.onError(error);
                        getView().loginError(error.message);
                    }
                });
    }

    @Override
    public void requestSMS(String to, String captchaToken) {
        // Uses the "sms_login" scene and the app-wide token from WeldemexApp. The captchaToken is
        // passed through as given, even when empty, and the JSON reply goes to setSMS as is.
        mUserService.requestSms("sms_login", to, captchaToken, WeldemexApp.app.token).subscribe(new BaseSubscriber<JsonObject>(mSubscriptions) {
            @Override
            public void onNext(JsonObject json) {
                getView().setSMS(json);
            }

            @Override
            public void onError(ErrorResult.Error error) {
                super.onError(error);
                getView().requestSMSError(error);
            }
        });
    }

    @Override
    public void thirdPartyLogin(String type) {
    }

    @Override
    public void checkMobileBind(UserResult bean) {
        // Uses the id and token from the login result, and hands the same bean back to the view on
        // both outcomes. onError does not call super, so only the view handles the failure.
        mUserService.checkMobileBind(bean.user.id, bean.token)
                .subscribe(new SimpleSubscriber<MobileBind>(mSubscriptions) {
                    @Override
                    public void onSuccess(MobileBind value) {
                        getView().checkMobileBindSuc(value, bean);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        getView().checkMobileBindFail(error, bean);
                    }
                });
    }

    @Override
    public boolean isAgreeShowPolicy() {
        // Returns the school service's answer directly, without a subscription.
        return mSchoolService.isAgreeShowPolicy();
    }

    @Override
    public void checkMigration() {
        // The dialog opened here is closed in onFinish below.
        getView().showLoadingDialog("检查数据迁移...");
        // The migration check runs inside the Observable body, and its result passes through
        // RxUtils.switch2Main before the view sees it.
        Observable.create((Observable.OnSubscribe<Boolean>) subscriber -> {
                    CacheDataMigrationManager manager = new CacheDataMigrationManager();
                    subscriber.onNext(manager.checkMigration());
                    subscriber.onCompleted();
                })
                .compose(RxUtils.switch2Main())
                .subscribe(new SimpleSubscriber<Boolean>(mSubscriptions) {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        // true opens the migration dialog; false goes straight to toNext.
                        if (aBoolean) {
                            getView().showCacheDataMigrationDialog();
                        } else {
                            getView().toNext();
                        }
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        // A failed check does not block login: after the default error handling,
                        // the flow continues with toNext.
                        super.onError(error);
                        getView().toNext();
                    }

                    @Override
                    public void onFinish() {
                        getView().dismissLoadingDialog();
                    }
                });
    }

    @Override
    public boolean getCloudSMSSetting() {
        // Like isAgreeShowPolicy, this reads the value directly from the school service.
        return mSchoolService.getCloudSMSSetting();
    }
}
