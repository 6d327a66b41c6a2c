/*
 * Makes the password change for the screen through the user service and reports the outcome to the
 * view. The new password is encrypted with XXTEA into a Base64 string, keyed by the app's domain,
 * before it is sent. On success the tenant SDK user is cleared, the logout action runs, and the
 * view is told the change succeeded. On error the error's message is passed back to the view.
 */
package com.weldemex.zhixiang.core.ui.user.login;

import com.weldemex.tenantsdk.TenantSDK;
import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.user.User;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.module.user.dao.helper.UserHelper;
import com.weldemex.zhixiang.core.module.user.service.IUserService;
import com.weldemex.zhixiang.core.module.user.service.UserServiceImpl;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.base.BaseRecyclePresenter;
import com.weldemex.zhixiang.core.util.encrypt.XXTEA;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

public class ChangeLoginPasswordPresenter extends BaseRecyclePresenter<ChangeLoginPasswordContract.View>
    implements ChangeLoginPasswordContract.Presenter {

    private final IUserService mUserService;

    public ChangeLoginPasswordPresenter(ChangeLoginPasswordContract.View view) {
        super(view);
        mUserService = new UserServiceImpl();
    }

    @Override
    public void change(String oldPwd, String newPwd) {
        // Read before the request so the logout in onNext acts on the user who was logged in when
        // the change began.
        User loginUser = ApiTokenUtils.getUserInfo();
        mUserService.resetPassword(oldPwd, XXTEA.encryptToBase64String(newPwd, WeldemexApp.app.domain))
            .subscribe(new BaseSubscriber<User>(false, false) {
                @Override
                public void onNext(User user) {
                    // The SDK user is cleared before logout and before the view navigates to
                    // login.
                    TenantSDK.setUser("","");
                    UserHelper.executeLogoutAction(loginUser);
                    ChangeLoginPasswordPresenter.this.getView().showChangePwd(true,"");
                }

                @Override
                public void onError(ErrorResult.Error error) {
                    ChangeLoginPasswordPresenter.this.getView().showChangePwd(false, error.message);
                }
            });
    }

    @Override
    public User getUser() {
        return mUserService.getUserInfo();
    }
}
