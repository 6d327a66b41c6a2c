/*
 * Pairs the settings screen with its presenter: logout runs in the presenter, and it reports back
 * through one success flag on the view's logoutSuccess.
 */
package com.weldemex.zhixiang.core.ui.setting;

import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;

public interface SettingContract {

    interface View extends IBaseView {

        void logoutSuccess(boolean success);
    }

    interface Presenter extends IBasePresenter {

        void logout();
    }
}
