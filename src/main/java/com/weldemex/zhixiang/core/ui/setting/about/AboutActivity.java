/*
 * Shows the installed version, checks the server for a newer release, and offers an upgrade
 * dialog, a link to the school page and a hidden web debug entry. initView builds the version
 * label from the installed version name and code plus two build-config fields, then calls upgrade.
 * upgrade stores the server reply in mAppUpdateInfo and shows the ivUpdate badge only when the
 * server's version code is higher. The update row's click handler reads that badge to choose
 * between opening UpgradeDialog and reporting that the app is current.
 */
package com.weldemex.zhixiang.core.ui.setting.about;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.app.AppUpdateInfo;
import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.databinding.ActivityAboutBinding;
import com.weldemex.zhixiang.core.module.app.service.AppServiceImpl;
import com.weldemex.zhixiang.core.module.app.service.IAppService;
import com.weldemex.zhixiang.core.ui.app.dialog.UpgradeDialog;
import com.weldemex.zhixiang.core.ui.app.webview.X5WebViewActivity;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.util.DeviceParamHelper;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

public class AboutActivity extends BaseActivity<ActivityAboutBinding, IBasePresenter> {

    private final IAppService mAppService = new AppServiceImpl();

    /**
     * mUpdateCode is sent as the first argument of the upgrade request. mVersionCode is parsed as
     * an int in upgrade.
     */
    String mUpdateCode;
    String mVersionCode;
    /**
     * Used only to add a " - beta" suffix to the label.
     */
    String mVersionType;

    /**
     * This stays null until upgrade's onNext runs. The click handler reads it without a null check
     * only while the badge is visible, and the badge becomes visible only after this field is set.
     */
    private AppUpdateInfo mAppUpdateInfo;

    public static void launch() {
        Context context = ActivityUtils.getTopActivity();
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        initToolBar(getString(R.string.setting_about), true);
        String versionName = AppUtils.getAppVersionName();
        mVersionCode = AppUtils.getAppVersionCode() + "";
        // Both values come from the BuildConfig fields named VERSION_TYPE and UPDATE_CODE.
        mVersionType = com.weldemex.zhixiang.commonlib.utils.AppUtils.getBuildConfigValue(this, "VERSION_TYPE").toString();
        mUpdateCode = com.weldemex.zhixiang.commonlib.utils.AppUtils.getBuildConfigValue(this, "UPDATE_CODE").toString();
        // Each setForegroundColor applies to the text appended just before it. With name 2.1.0 and
        // code 210 the label reads title, then " 2.1.0" in the main color, then " - 210", plus " -
        // beta" on beta builds.
        SpanUtils spanUtils = SpanUtils.with(getBinding().tvCheckUpdate)
                .append(getString(R.string.label_update_version_title))
                .append(" " + versionName).setForegroundColor(ColorUtils.getColor(R.color.main_color))
                .append(" - " + mVersionCode);
        if (!TextUtils.isEmpty(mVersionType) && StringUtils.equals("beta", mVersionType)) {
            spanUtils.append(" - " + mVersionType);
        }
        getBinding().tvCheckUpdate.setText(spanUtils.create());

        // The check runs each time the view is built, so the badge reflects the server before the
        // row is tapped.
        upgrade();
        getBinding().rlAboutSchool.setOnClickListener(v -> startActivity(new Intent(this, AboutSchoolActivity.class)));
        getBinding().rlUpdate.setOnClickListener(v -> {
            if (getBinding().ivUpdate.getVisibility() == View.VISIBLE) {
                // The installed code is compared again, so nothing opens when it is equal or
                // higher. A forced flag of "1" gives type 3. Otherwise a beta release gives type 1
                // and any other release gives type 2.
                if (Integer.parseInt(AppUtils.getAppVersionCode() + "") < mAppUpdateInfo.getVersionCode()) {
                    if (StringUtils.equals("1", mAppUpdateInfo.getForcedUpdate())) {
                        showUpgradeDialog(3, mAppUpdateInfo);
                    } else {
                        if (StringUtils.equals("beta", mAppUpdateInfo.getVersionType())) {
                            showUpgradeDialog(1, mAppUpdateInfo);
                        } else {
                            showUpgradeDialog(2, mAppUpdateInfo);
                        }
                    }
                }
            } else {
                // The badge is hidden either because no reply has arrived, which is reported as an
                // error, or because the server version is not newer.
                if (mAppUpdateInfo == null) {
                    showToast(getString(R.string.label_update_info_error));
                    return;
                }
                ToastUtils.showShort(R.string.version_latest);
            }
        });

        // x5 debug btn 视情况展示 隐藏
        getBinding().rlX5Debug.setOnLongClickListener(v -> {
            if (getBinding().rlX5Debug.getVisibility() == View.VISIBLE) {
                getBinding().rlX5Debug.setVisibility(View.GONE);
            } else {
                getBinding().rlX5Debug.setVisibility(View.VISIBLE);
            }
            // Returning false leaves the long press unconsumed, so the click listener below can
            // also fire on release.
            return false;
        });
        // Opens a fixed external debug page in the in-app web view activity.
        getBinding().rlX5Debug.setOnClickListener(v ->
                X5WebViewActivity.toActivity(this, "https://debugtbs.qq.com",
                        "直播检测工具"));
    }

    public void upgrade() {
        // The request sends the build's update code and the device parameters. onStart and
        // onFinish wrap it in the loading dialog.
        mAppService.upgrade(mUpdateCode, DeviceParamHelper.getUpgradeParams())
                .subscribe(new BaseSubscriber<AppUpdateInfo>(mSubscriptions) {
                    @Override
                    public void onNext(AppUpdateInfo data) {
                        mAppUpdateInfo = data;
                        // The update text is rewritten in place. For version 2.2 it becomes
                        // "V2.2", then the prompt string, a newline and the server notes, and
                        // showUpgradeDialog later shows this text.
                        mAppUpdateInfo.setUpdateInfo("V" + data.getVersion() + getString(R.string.label_update_prompt) + "\n" + mAppUpdateInfo.getUpdateInfo());
                        // With installed code 210, a server code of 211 shows the badge and a
                        // server code of 210 hides it.
                        if (Integer.parseInt(mVersionCode) < data.getVersionCode()) {
                            getBinding().ivUpdate.setVisibility(View.VISIBLE);
                        } else {
                            getBinding().ivUpdate.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        super.onError(error);
                        // The failure toast appends the server's error message after a fixed
                        // prefix.
                        showToast("检查更新失败-" + error.message);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingDialog();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoadingDialog();
                    }
                });
    }

    public void showUpgradeDialog(int type, AppUpdateInfo info) {
        // The dialog receives the rewritten notes, the download URL and the version string from
        // info.
        UpgradeDialog.setData(type, info.getUpdateInfo(), info.getUrl(), info.getVersion()).show(getSupportFragmentManager(), "'showUpgrade'");
    }

}
