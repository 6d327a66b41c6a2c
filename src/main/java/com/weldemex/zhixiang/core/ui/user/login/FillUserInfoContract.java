/*
 * Declares the two sides of the post-login profile form. The presenter fetches the fields, posts
 * them back, requests SMS codes for a mobile field and logs out, and the view shows each of those
 * results.
 */
package com.weldemex.zhixiang.core.ui.user.login;

import com.google.gson.JsonObject;
import com.weldemex.zhixiang.core.bean.user.FillUserInfo;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;

import java.util.List;

public interface FillUserInfoContract {

    interface View extends IBaseView {

        void loadFillUserInfo(List<FillUserInfo.UserField> mUserFieldList);

        void showValidateDialog();

        void setSMS(JsonObject jsonObject);

        void logoutSuccess(Boolean aBoolean);
    }

    interface Presenter extends IBasePresenter {

        void getFillUserInfo();

        void postFileUserInfo(List<FillUserInfo.UserField> userFields);

        void requestSMS(String mobile, String dragCaptchaToken);

        void logout();
    }
}
