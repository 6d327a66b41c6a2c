/*
 * Pairs the registration confirm screen with its presenter: the View starts calls on Presenter,
 * and the Presenter reports each outcome back through the View. Send calls take the drag captcha
 * token. The register and reset calls take the token returned by the matching send, the code the
 * user typed and the already encrypted password.
 */
package com.weldemex.zhixiang.core.ui.user.register;

import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.user.User;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;
import com.google.gson.JsonObject;

public interface RegisterConfirmContract {

    interface View extends IBaseView {

        /**
         * Receives the raw send response, from which the implementation reads smsToken.
         */
        void sendSMSSuccess(JsonObject resultJson);

        void sendMailSuccess(String emailToken);

        void sendRegisterSMSError(ErrorResult.Error error);

        void sendResetPasswordSMSError(ErrorResult.Error error);

        void registerSuccess(User user);

        void resetPasswordSuccess(User user);

        void setError(ErrorResult.Error error);

    }

    interface Presenter extends IBasePresenter {

        void sendRegisterSMS(String mobile, String dragCaptchaToken);

        void sendRegByMail(String mail, String dragCaptchaToken);

        void sendResetPasswordSMS(String mobile, String dragCaptchaToken);

        void registerByMail(String mail, String emailToken, String emailAuth, String password);

        void register(String mobile, String smsToken, String smsCode, String password);

        void resetPassword(String mobile, String smsToken, String smsCode, String password);

    }
}
