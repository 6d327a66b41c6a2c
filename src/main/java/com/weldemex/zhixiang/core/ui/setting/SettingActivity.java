package com.weldemex.zhixiang.core.ui.setting;

import android.view.View;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.databinding.IncludeSettingMenuBinding;
import com.weldemex.zhixiang.core.module.user.dao.helper.UserHelper;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.ui.setting.about.AboutActivity;
import com.weldemex.zhixiang.core.ui.user.pay.PayPasswordActivity;

/**
 * 设置与帮助：关于、支付密码、清除缓存和退出登录。退出登录先请服务端结束会话（SettingPresenter），
 * 成功后清除本地会话并关闭本页。
 */
public class SettingActivity extends BaseActivity<IncludeSettingMenuBinding, SettingPresenter> implements SettingContract.View {

    @Override
    protected SettingPresenter createPresenter() {
        return new SettingPresenter(this);
    }

    @Override
    protected void initView() {
        super.initView();
        initToolBar(R.string.setting_title);
        // 未登录时只有关于和清除缓存
        int loginOnly = UserHelper.isLogin() ? View.VISIBLE : View.GONE;
        getBinding().rlPayPassword.setVisibility(loginOnly);
        getBinding().settingLogoutBtn.setVisibility(loginOnly);

        getBinding().rlAbout.setOnClickListener(v -> AboutActivity.launch());
        getBinding().rlPayPassword.setOnClickListener(v -> PayPasswordActivity.launch(this));
        getBinding().rlClearCache.setOnClickListener(v -> getBinding().tvCleanCache.clear());
        getBinding().settingLogoutBtn.setOnClickListener(v -> mPresenter.logout());
    }

    @Override
    public void logoutSuccess(boolean success) {
        if (!success) {
            showToast(R.string.setting_logout_fail);
            return;
        }
        UserHelper.executeLogoutAction(null);
        finish();
    }
}
