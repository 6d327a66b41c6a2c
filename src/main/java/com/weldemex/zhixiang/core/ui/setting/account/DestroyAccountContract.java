/*
 * Pairs the account-deletion screen with its presenter. getDestroyInfo fills the screen through
 * initAccountDestroyView, while applyDestroy and cancelDestroy each report a success flag through
 * their own view callback.
 */
package com.weldemex.zhixiang.core.ui.setting.account;

import com.weldemex.zhixiang.core.bean.user.AccountDestroyInfo;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;

public interface DestroyAccountContract {

    interface View extends IBaseView {

        void applyDestroySuccess(boolean success);

        void cancelDestroySuccess(boolean success);

        void initAccountDestroyView(AccountDestroyInfo accountDestroyInfo);
    }

    interface Presenter extends IBasePresenter {

        void getDestroyInfo();

        void applyDestroy(String reason);

        void cancelDestroy();
    }
}
