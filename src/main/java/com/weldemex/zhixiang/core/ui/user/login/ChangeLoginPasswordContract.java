/*
 * Pairs the change-password screen with its presenter: the view receives the outcome, and the
 * presenter makes the change and supplies the current user.
 */
package com.weldemex.zhixiang.core.ui.user.login;

import com.weldemex.zhixiang.core.bean.user.User;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;

public interface ChangeLoginPasswordContract {

    interface View extends IBaseView{

        void showChangePwd(boolean isSuccess, String msg);
    }

    interface Presenter extends IBasePresenter{

        void change(String oldPwd, String newPwd);

        User getUser();
    }
}
