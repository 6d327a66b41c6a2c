/*
 * Declares the legacy second registration step between RegisterConfirmActivity8_2_35 and
 * RegisterConfirmPresenter8_2_35. The presenter resends the code and registers. The view receives
 * the send result, the register result, or an error from either call.
 */
package com.weldemex.zhixiang.core.ui.user.v8_2_35.register;

import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.user.MsgCode;
import com.weldemex.zhixiang.core.bean.user.UserResult;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;

/**
 * 注册第二步（8.2.35 及更早的网校）：填写短信验证码和密码，完成注册
 */
public interface RegisterConfirmContract8_2_35 {

    interface View extends IBaseView {

        void sendSmsSuccess(MsgCode msgCode);

        void registerSuccess(UserResult userResult);

        void setError(ErrorResult.Error error);
    }

    interface Presenter extends IBasePresenter {

        void sendRegisterSMS(String mobile);

        void register(String mobile, String smsCode, String password);
    }
}
