/*
 * Defines the two roles of the registration and password-recovery screen. The view asks the
 * presenter to send a code by SMS or by email, and the presenter reports each outcome back through
 * the view's success, error or confirm-screen callbacks. The presenter also exposes school
 * settings that the view reads synchronously.
 */
package com.weldemex.zhixiang.core.ui.user.register;

import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.school.RegisterSetting;
import com.weldemex.zhixiang.core.bean.user.User;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;
import com.google.gson.JsonObject;

public interface RegisterContract {

    interface Presenter extends IBasePresenter {
        void sendRegisterSMS(String mobile, String dragCaptchaToken);

        void sendResetPasswordBySMS(String mobile, String dragCaptchaToken);

        void sendResetPasswordByMail(String mail, String dragCaptchaToken);

        void sendRegByMail(String mail, String dragCaptchaToken);

        boolean getCloudSMSSetting();

        RegisterSetting getRegisterSetting();
    }

    interface View extends IBaseView {
        /**
         * smsType labels which flow produced the SMS, and the captcha token is handed back so a
         * later step can reuse it.
         */
        void sendSmsSuccess(String smsType, String dragCaptchaToken, JsonObject jsonObject);

        void sendSmsError(String smsType, ErrorResult.Error error);

        void sendMailSuccess(User user);

        void sendMailError(ErrorResult.Error error);

        void startRegisterConfirmActivity(String token, String dragCaptchaToken);

    }
}
