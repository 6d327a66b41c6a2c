/*
 * Declares the view callbacks for binding a mobile number: the SMS response, an SMS failure handed
 * over whole, and the bound User. The presenter interface adds nothing, so callers use
 * BindPhonePresenter's public methods.
 */
package com.weldemex.zhixiang.core.ui.user.login.bindphone;

import com.google.gson.JsonObject;
import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.user.User;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;

public interface BindPhoneContract {

    interface View extends IBaseView {

        void setSMS(JsonObject response);

        void requestSMSError(ErrorResult.Error error);

        void bindMobileSuc(User user);
    }

    interface Presenter extends IBasePresenter {
    }
}
