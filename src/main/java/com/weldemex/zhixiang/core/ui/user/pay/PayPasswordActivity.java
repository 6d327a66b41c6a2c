/*
 * Sets a payment password. Three text fields are checked locally, then IUserService is called with
 * the login password, the new password, its confirmation and the app's saved token. A local check
 * that fails shows a toast and stops there. On server success the screen shows a toast and closes;
 * on failure it shows the server message and stays open.
 */
package com.weldemex.zhixiang.core.ui.user.pay;

import android.app.Activity;
import android.content.Intent;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonObject;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.databinding.ActivityPayPasswordBinding;
import com.weldemex.zhixiang.core.module.user.service.IUserService;
import com.weldemex.zhixiang.core.module.user.service.UserServiceImpl;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

/**
 * 设置支付密码（虚拟币支付用）：验证登录密码后保存新的支付密码
 */
public class PayPasswordActivity extends BaseActivity<ActivityPayPasswordBinding, IBasePresenter> {

    private final IUserService mUserService = new UserServiceImpl();

    /**
     * Takes an Activity, so the new screen starts in the caller's task without extra flags.
     */
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, PayPasswordActivity.class));
    }

    @Override
    protected void initView() {
        super.initView();
        initToolBar(R.string.pay_password_title);
        getBinding().tvSubmit.setOnClickListener(v -> submit());
    }

    private void submit() {
        String loginPassword = getBinding().etLoginPassword.getText().toString();
        String payPassword = getBinding().etPayPassword.getText().toString();
        String confirmPassword = getBinding().etConfirmPassword.getText().toString();
        // The checks run in a fixed order: login password, then new password, then match. An empty
        // login password is the one reported even when the other checks would also fail.
        if (StringUtils.isEmpty(loginPassword)) {
            ToastUtils.showShort(R.string.pay_password_login_hint);
            return;
        }
        if (StringUtils.isEmpty(payPassword)) {
            ToastUtils.showShort(R.string.pay_password_hint);
            return;
        }
        // The comparison is exact, with no trimming, so a trailing space makes the two differ. An
        // empty confirmation cannot pass here, because the pay password is already known to be
        // non-empty.
        if (!payPassword.equals(confirmPassword)) {
            ToastUtils.showShort(R.string.pay_password_not_same);
            return;
        }
        showLoadingDialog();
        // The confirmation is sent as well, so the server receives both copies.
        mUserService.settingPayPassword(loginPassword, payPassword, confirmPassword, WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<JsonObject>(mSubscriptions) {
                    @Override
                    public void onNext(JsonObject result) {
                        dismissLoadingDialog();
                        ToastUtils.showShort(R.string.pay_password_success);
                        finish();
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        dismissLoadingDialog();
                        // Both branches dismiss the loading dialog before showing any toast.
                        ToastUtils.showShort(error.message);
                    }
                });
    }
}
