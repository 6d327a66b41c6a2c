/*
 * Builds a profile form from a list of fields and keeps the submit button disabled until every
 * field has a value. loadData asks the presenter for the fields, and loadFillUserInfo creates one
 * widget per field, giving each the shared checkAllFinishCallback. That callback rescans
 * mUserFieldList and restyles the submit button. A mobile field adds an SMS flow: requestSMS, then
 * optionally a captcha dialog that retries with its token, then setSMS stores the SMS token and
 * starts the countdown. Back presses never leave the screen directly; they offer a logout that
 * returns to the login screen.
 */
package com.weldemex.zhixiang.core.ui.user.login;

import android.graphics.drawable.Drawable;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.user.FillUserInfo;
import com.weldemex.zhixiang.core.databinding.ActivityFillUserInfoBinding;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.module.user.dao.helper.UserHelper;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.ui.user.captcha.widget.dialog.CaptchaValidateDialog;
import com.weldemex.zhixiang.core.ui.widget.FieldDateLinearlayout;
import com.weldemex.zhixiang.core.ui.widget.FieldMobileLinearlayout;
import com.weldemex.zhixiang.core.ui.widget.FieldSelectLinearlayout;
import com.weldemex.zhixiang.core.ui.widget.FieldTextLinearlayout;
import com.weldemex.zhixiang.core.ui.widget.FieldVarcharLinearlayout;
import com.weldemex.zhixiang.core.ui.widget.dialog.ESAlertDialog;
import com.weldemex.zhixiang.core.util.common.NormalCallback;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.noober.background.drawable.DrawableCreator;

import java.util.List;

public class FillUserInfoActivity extends BaseActivity<ActivityFillUserInfoBinding, FillUserInfoContract.Presenter> implements FillUserInfoContract.View {
    /**
     * Holds the same list passed to loadFillUserInfo, so the completion check reads the field
     * objects the widgets were given; it must be set before any widget reports a change.
     */
    private List<FillUserInfo.UserField> mUserFieldList;
    private ESAlertDialog esAlertDialog;
    /**
     * Assigned only for a field whose key is mobile and whose type is varchar, and the SMS
     * callbacks below use it. If several such fields arrive, the last one is kept.
     */
    private FieldMobileLinearlayout mobileFieldView;
    /**
     * Created on first need and then reused, so its dismiss listener is registered only once.
     */
    private CaptchaValidateDialog captchaValidateDialog;

    /**
     * Shared by every field widget and built in initView, so initView has to run before
     * loadFillUserInfo or the widgets receive null.
     */
    private NormalCallback<FillUserInfo.UserField> checkAllFinishCallback;

    public static void launch() {
        ActivityUtils.startActivity(FillUserInfoActivity.class);
    }

    @Override
    protected FillUserInfoContract.Presenter createPresenter() {
        return new FillUserInfoPresenter(this);
    }

    @Override
    protected void initStatusBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.fitsSystemWindows(false)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    protected void initView() {
        initToolBar("填写个人资料", true, ColorUtils.getColor(R.color.white));
        setToolbarDivider(false);

        // A tap does nothing until the completion check has enabled the button.
        getBinding().tvSubmit.setOnClickListener(v -> {
            if (getBinding().tvSubmit.isEnabled()) {
                mPresenter.postFileUserInfo(mUserFieldList);
            }
        });

        // 50dp is converted to pixels once and shared by both button styles.
        int radius = ConvertUtils.dp2px(50);
        checkAllFinishCallback = new NormalCallback<FillUserInfo.UserField>() {
            @Override
            public void success(FillUserInfo.UserField obj) {
                // Each pass overwrites isFinished with the current field's state and stops at the
                // first empty value, so the result is true only if all values are non-empty. For
                // example, values a, empty, b stop at the second field with false. An empty list
                // never enters the loop, so the button stays disabled.
                boolean isFinished = false;
                for (FillUserInfo.UserField field : mUserFieldList) {
                    isFinished = !StringUtils.isEmpty(field.getValue());
                    if (isFinished == false) {
                        break;
                    }
                }
                if (isFinished) {
                    Drawable drawable = new DrawableCreator.Builder()
                            .setCornersRadius(radius)
                            .setSolidColor(ColorUtils.getColor(R.color.bg_3DCD7F))
                            .build();
                    getBinding().tvSubmit.setBackground(drawable);
                    getBinding().tvSubmit.setTextColor(ColorUtils.getColor(R.color.white));
                    getBinding().tvSubmit.setEnabled(true);
                } else {
                    Drawable drawable = new DrawableCreator.Builder()
                            .setCornersRadius(radius)
                            .setSolidColor(ColorUtils.getColor(R.color.bg_F2F3F5))
                            .build();
                    getBinding().tvSubmit.setBackground(drawable);
                    getBinding().tvSubmit.setTextColor(ColorUtils.getColor(R.color.bg_B0B0B0));
                    getBinding().tvSubmit.setEnabled(false);
                }
            }
        };
    }

    @Override
    protected void loadData() {
        mPresenter.getFillUserInfo();
    }

    @Override
    protected int getStatusColor() {
        return R.color.transparent;
    }

    @Override
    public void loadFillUserInfo(List<FillUserInfo.UserField> mUserFieldList) {
        // Keeps the reference so the completion check sees the same objects the widgets were
        // given.
        this.mUserFieldList = mUserFieldList;
        for (FillUserInfo.UserField field : mUserFieldList) {
            // A mobile widget needs both the key and the varchar type; a mobile key with type
            // text, select or date goes to those widgets instead. The send-code click requests an
            // SMS with an empty captcha token, and showValidateDialog supplies a real one later.
            if (StringUtils.equals("mobile", field.getKey()) && StringUtils.equals("varchar", field.getType())) {
                mobileFieldView = new FieldMobileLinearlayout(this);
                mobileFieldView.initValue(field, view -> {
                    mPresenter.requestSMS(mobileFieldView.getMobileValue(), "");
                }, checkAllFinishCallback);
                getBinding().llFillForm.addView(mobileFieldView);
            } else if (StringUtils.equals("text", field.getType())) {
                FieldTextLinearlayout fieldTextLinearlayout = new FieldTextLinearlayout(this);
                fieldTextLinearlayout.initValue(field, checkAllFinishCallback);
                getBinding().llFillForm.addView(fieldTextLinearlayout);
            } else if (StringUtils.equals("select", field.getType())) {
                FieldSelectLinearlayout fieldSelectLinearlayout = new FieldSelectLinearlayout(this);
                fieldSelectLinearlayout.initValue(field, checkAllFinishCallback);
                getBinding().llFillForm.addView(fieldSelectLinearlayout);
            } else if (StringUtils.equals("date", field.getType())) {
                FieldDateLinearlayout fieldDateLinearlayout = new FieldDateLinearlayout(this);
                fieldDateLinearlayout.initValue(field, checkAllFinishCallback);
                getBinding().llFillForm.addView(fieldDateLinearlayout);
            } else {
                FieldVarcharLinearlayout fieldVarcharLinearlayout = new FieldVarcharLinearlayout(this);
                fieldVarcharLinearlayout.initValue(field, getErrorText(field.getKey()), checkAllFinishCallback);
                getBinding().llFillForm.addView(fieldVarcharLinearlayout);
            }
        }
    }

    /**
     * Maps a field key to the message given to the varchar widget; unknown keys return an empty
     * string. The mobile entry applies only when a mobile field's type is none of varchar, text,
     * select or date.
     */
    private String getErrorText(String key) {
        if (StringUtils.equals(key, "email")) {
            return "邮箱格式错误";
        } else if (StringUtils.equals(key, "mobile")) {
            return "手机号格式错误";
        } else if (StringUtils.equals(key, "qq")) {
            return "QQ号不能小于5位";
        } else if (StringUtils.equals(key, "idcard")) {
            return "身份证格式不正确";
        } else {
            return "";
        }
    }

    @Override
    public void showValidateDialog() {
        // When the dialog is dismissed, its result is sent as the captcha token in a new SMS
        // request for the number currently in the mobile widget.
        if (captchaValidateDialog == null) {
            captchaValidateDialog = CaptchaValidateDialog.newInstance("sms_login");
            captchaValidateDialog.setDismissListener(result -> {
                mPresenter.requestSMS(mobileFieldView.getMobileValue(), result);
            });
        }
        // isAdded prevents showing the same fragment twice if the presenter asks again while it is
        // open.
        if (!captchaValidateDialog.isAdded()) {
            captchaValidateDialog.show(getSupportFragmentManager(), "CaptchaValidateDialog");
        }
    }

    @Override
    public void setSMS(JsonObject jsonObject) {
        // A null response, or one without smsToken, changes nothing: no toast and no countdown.
        // Otherwise the token is kept on the mobile widget before the countdown starts.
        if (jsonObject != null) {
            if (jsonObject.has("smsToken")) {
                String smsToken = jsonObject.get("smsToken").getAsString();
                mobileFieldView.setSmsToken(smsToken);
                ToastUtils.showShort(getString(R.string.sms_send_success));
                mobileFieldView.startTick();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back only opens this confirmation. Its confirm
        // button asks the presenter to log out, and the activity stays open until logoutSuccess.
        if (esAlertDialog == null) {
            esAlertDialog = ESAlertDialog.newInstance("提醒", "退出填写后将返回到登录页，您可切换账号重新登录", "退出", "取消");
            esAlertDialog.setConfirmListener(dialog -> {
                mPresenter.logout();
            });
            esAlertDialog.setCancelListener(dialog -> {
                dialog.dismiss();
            });
        }
        if (!esAlertDialog.isAdded()) {
            esAlertDialog.show(getSupportFragmentManager());
        }
    }

    @Override
    public void logoutSuccess(Boolean aBoolean) {
        // Runs the local logout on the stored user info, opens the login screen, then finishes
        // this activity; the Boolean argument is not read.
        UserHelper.executeLogoutAction(ApiTokenUtils.getUserInfo());
        LoginActivity.startLogin(this);
        finish();
    }

    public interface onTextFieldListener {
        boolean isFinished();
    }

    @Override
    protected void onDestroy() {
        // Stops the SMS countdown, when a mobile widget exists, before the activity is torn down.
        if (mobileFieldView != null) {
            mobileFieldView.cancelTick();
        }
        super.onDestroy();
    }
}
