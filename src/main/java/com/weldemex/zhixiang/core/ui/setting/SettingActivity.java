/*
 * Builds the settings menu: rows that need a signed-in user are hidden when nobody is signed in,
 * and each row opens a screen, a plugin by name, or a dialog. The message sound and vibration
 * switches and the video cache definition are read from the app service when a dialog opens and
 * written back on each tap. Logout goes through the presenter, which answers in logoutSuccess. The
 * sync row calls the school service directly and shows a toast on success.
 */
package com.weldemex.zhixiang.core.ui.setting;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.databinding.IncludeSettingMenuBinding;
import com.weldemex.zhixiang.core.module.app.service.AppServiceImpl;
import com.weldemex.zhixiang.core.module.app.service.IAppService;
import com.weldemex.zhixiang.core.module.school.service.ISchoolService;
import com.weldemex.zhixiang.core.module.school.service.SchoolServiceImpl;
import com.weldemex.zhixiang.core.module.user.dao.helper.UserHelper;
import com.weldemex.zhixiang.core.ui.app.qrcode.CaptureActivity;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.ui.setting.about.AboutActivity;
import com.weldemex.zhixiang.core.ui.setting.language.LanguageActivity;
import com.weldemex.zhixiang.core.ui.user.pay.PayPasswordActivity;
import com.weldemex.zhixiang.core.util.core.CoreEngine;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;
import com.weldemex.zhixiang.core.util.i18n.I18NHelper;

import java.util.Arrays;
import java.util.Locale;

/**
 * 设置与帮助：扫一扫、账号权益、登录/支付密码、消息通知（声音、振动）、视频缓存清晰度、硬件解码、
 * 语言、清除缓存、同步网校设置、关于和退出登录。硬件解码的开关没有存取（播放器不读它）。退出登录先请服务端结束会话（SettingPresenter），
 * 成功后清除本地会话并关闭本页。
 */
public class SettingActivity extends BaseActivity<IncludeSettingMenuBinding, SettingPresenter> implements SettingContract.View {

    /** 视频缓存清晰度，与 CloudSupportHelper.convertDefinition 的取值对应 */
    private static final String[] DEFINITIONS = {"SD", "HD", "SHD"};

    /**
     * Used directly by the dialogs and the sync row rather than through the presenter.
     */
    private final IAppService mAppService = new AppServiceImpl();
    private final ISchoolService mSchoolService = new SchoolServiceImpl();

    @Override
    protected SettingPresenter createPresenter() {
        return new SettingPresenter(this);
    }

    @Override
    protected void initView() {
        super.initView();
        initToolBar(R.string.setting_title);
        // 未登录时没有账号、密码和退出登录
        int loginOnly = UserHelper.isLogin() ? View.VISIBLE : View.GONE;
        getBinding().rlAccountEquity.setVisibility(loginOnly);
        getBinding().rlLoginPassword.setVisibility(loginOnly);
        getBinding().vChangePasswordDivider.setVisibility(loginOnly);
        getBinding().rlPayPassword.setVisibility(loginOnly);
        getBinding().settingLogoutBtn.setVisibility(loginOnly);

        // Locale.equals needs both language and country to match zh_CN. Any other locale,
        // including plain "zh" or Traditional Chinese, shows the English label.
        getBinding().tvLang.setText(I18NHelper.getCurrentAppLocale().equals(Locale.SIMPLIFIED_CHINESE)
                ? R.string.lang_zh_cn : R.string.lang_en);

        getBinding().linearScan.setOnClickListener(v -> CaptureActivity.launch(this));
        getBinding().rlAccountEquity.setOnClickListener(v -> CoreEngine.create(this).runNormalPlugin("DestroyAccountActivity", this, null));
        getBinding().rlLoginPassword.setOnClickListener(v -> CoreEngine.create(this).runNormalPlugin("ChangeLoginPasswordActivity", this, null));
        getBinding().rlPayPassword.setOnClickListener(v -> PayPasswordActivity.launch(this));
        getBinding().rlMsgNotify.setOnClickListener(v -> showMsgNotifyDialog());
        getBinding().rlVideoCacheSetting.setOnClickListener(v -> showVideoCacheDialog());
        getBinding().rlLang.setOnClickListener(v -> LanguageActivity.launch(this));
        getBinding().rlClearCache.setOnClickListener(v -> getBinding().tvCleanCache.clear());
        getBinding().rlSyncSetting.setOnClickListener(v -> syncSchoolConfig());
        getBinding().rlAbout.setOnClickListener(v -> AboutActivity.launch());
        getBinding().settingLogoutBtn.setOnClickListener(v -> mPresenter.logout());
    }

    private void showMsgNotifyDialog() {
        // The initial ticks come from the stored settings, in the order of the items array: sound
        // first, vibration second.
        boolean[] checked = {mAppService.isMsgSoundEnabled(), mAppService.isMsgVibrateEnabled()};
        new AlertDialog.Builder(this)
                .setTitle(R.string.setting_msg_notify)
                .setMultiChoiceItems(R.array.setting_msg_notify_items, checked, (dialog, which, isChecked) -> {
                    // Each tick is applied at once and there is no OK button, so closing the
                    // dialog keeps whatever was toggled. Index 0 is sound, and every other index
                    // is vibration.
                    if (which == 0) {
                        if (isChecked) {
                            mAppService.enableMsgSound();
                        } else {
                            mAppService.disableMsgSound();
                        }
                    } else if (isChecked) {
                        mAppService.enableMsgVibrate();
                    } else {
                        mAppService.disableMsgVibrate();
                    }
                })
                .show();
    }

    private void showVideoCacheDialog() {
        // The stored code's position in DEFINITIONS marks the checked item, so "HD" gives 1. A
        // value not in the array gives -1, which checks no item. The resource array must list its
        // entries in the same order, because which indexes DEFINITIONS directly.
        int current = Arrays.asList(DEFINITIONS).indexOf(mAppService.getDownloadVideoDefinition());
        new AlertDialog.Builder(this)
                .setTitle(R.string.setting_video_cache)
                .setSingleChoiceItems(R.array.setting_video_definitions, current, (dialog, which) -> {
                    // Stores the code rather than the label shown, then closes; tapping the third
                    // item stores "SHD".
                    mAppService.setDownloadVideoDefinition(DEFINITIONS[which]);
                    dialog.dismiss();
                })
                .show();
    }

    @Override
    public void logoutSuccess(boolean success) {
        // On failure nothing local changes and the page stays open.
        if (!success) {
            showToast(R.string.setting_logout_fail);
            return;
        }
        // Runs before finish, so the local logout happens while this page is still open.
        UserHelper.executeLogoutAction(null);
        finish();
    }

    /**
     * 重新拉取网校的各项设置（与进入网校时相同）
     */
    private void syncSchoolConfig() {
        // Only onNext is handled here, so a toast appears for each item the sync emits.
        mSchoolService.SyncSchoolConfig().subscribe(new BaseSubscriber<Object>() {
            @Override
            public void onNext(Object o) {
                showToast(R.string.setting_sync_success);
            }
        });
    }
}
