/*
 * Pairs the login screen's view callbacks with the presenter requests that trigger them. Each
 * network request has a success callback and an error callback on the view, and the enabled
 * methods let the presenter lock a login button while its request is in flight.
 */
package com.weldemex.zhixiang.core.ui.user.login;

import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.user.MobileBind;
import com.weldemex.zhixiang.core.bean.user.UserResult;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;
import com.google.gson.JsonObject;

public interface LoginContract {
    interface View extends IBaseView {

        void login(UserResult bean);

        void loginError(String msg);

        void loginWithToken(UserResult bean);

        void loginWithTokenError(ErrorResult.Error error);

        void enabledMobileLogin(boolean enable);

        void enabledAccountLogin(boolean enable);

        void setSMS(JsonObject json);

        void requestSMSError(ErrorResult.Error error);

        /**
         * Both mobile-bind results carry the UserResult that was checked, so the view can continue
         * with that login.
         */
        void checkMobileBindSuc(MobileBind result, UserResult bean);

        void showCacheDataMigrationDialog();

        void toNext();

        void checkMobileBindFail(ErrorResult.Error error, UserResult bean);
    }

    interface Presenter extends IBasePresenter {

        void login(String username, String password);

        void loginWithToken(String token);

        void quickLogin(String mobile, String smsToken, String smsCode);

        void requestSMS(final String to, final String captchaToken);

        void thirdPartyLogin(String type);

        void checkMobileBind(UserResult bean);

        boolean isAgreeShowPolicy();

        void checkMigration();

        boolean getCloudSMSSetting();
    }

}
