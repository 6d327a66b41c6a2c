/*
 * Turns the screen's two actions into IUserService calls and reports the results back.
 * sendRegisterSMS forwards the MsgCode unchanged, leaving its code and error for the view to
 * inspect. register builds the form map and passes the UserResult to the view, even though it may
 * still carry an error. Errors raised through onError go to setError in both cases.
 */
package com.weldemex.zhixiang.core.ui.user.v8_2_35.register;

import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.user.MsgCode;
import com.weldemex.zhixiang.core.bean.user.UserResult;
import com.weldemex.zhixiang.core.module.user.service.IUserService;
import com.weldemex.zhixiang.core.module.user.service.UserServiceImpl;
import com.weldemex.zhixiang.core.ui.base.BaseRecyclePresenter;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

import java.util.HashMap;
import java.util.Map;

public class RegisterConfirmPresenter8_2_35 extends BaseRecyclePresenter<RegisterConfirmContract8_2_35.View> implements RegisterConfirmContract8_2_35.Presenter {

    private final IUserService mUserService = new UserServiceImpl();

    public RegisterConfirmPresenter8_2_35(RegisterConfirmContract8_2_35.View view) {
        super(view);
    }

    @Override
    public void sendRegisterSMS(String mobile) {
        // Errors here skip BaseSubscriber's own handling and go only to the view.
        mUserService.sendSms(mobile).subscribe(new BaseSubscriber<MsgCode>(mSubscriptions) {
            @Override
            public void onNext(MsgCode msgCode) {
                getView().sendSmsSuccess(msgCode);
            }

            @Override
            public void onError(ErrorResult.Error error) {
                getView().setError(error);
            }
        });
    }

    /**
     * The legacy register call (mapi User/regist) takes the number the code was sent to, the code
     * and the password.
     */
    @Override
    public void register(String mobile, String smsCode, String password) {
        // The three keys are fixed, and the values are passed unchanged; the screen has already
        // trimmed the code and the password.
        Map<String, String> fields = new HashMap<>();
        fields.put("phoneNumber", mobile);
        fields.put("smsCode", smsCode);
        fields.put("password", password);
        mUserService.register(fields).subscribe(new BaseSubscriber<UserResult>(mSubscriptions) {
            @Override
            public void onNext(UserResult userResult) {
                getView().registerSuccess(userResult);
            }

            @Override
            public void onError(ErrorResult.Error error) {
                // Unlike the SMS call, the base handler runs before the view is told, so both
                // react to the same error.
                super.onError(error);
                getView().setError(error);
            }
        });
    }
}
