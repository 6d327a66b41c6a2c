/*
 * Contract of the SMS step of registration: the presenter requests a code for a mobile number and
 * reports either the returned MsgCode or the error to the view.
 */
package com.weldemex.zhixiang.core.ui.user.v8_2_35.register;

import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.user.MsgCode;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;

/**
 * 注册第一步（8.2.35 及更早的网校）：给手机号发送验证码
 */
public interface RegisterContract8_2_35 {

    interface View extends IBaseView {

        void sendSmsSuccess(MsgCode msgCode);

        void sendSmsError(ErrorResult.Error error);
    }

    interface Presenter extends IBasePresenter {

        void sendRegisterSMS(String mobile);
    }
}
