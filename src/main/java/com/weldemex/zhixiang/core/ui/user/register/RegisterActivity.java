/*
 * Runs one of three account flows, registering, finding a password or resetting it, chosen by the
 * type string passed to launch, and each starts by requesting a code or mail for a typed phone
 * number or email. initView sets the title, hint and register tabs for that type, and the Next
 * button checks the input and calls one of four request methods. Each request method stores the
 * trimmed account in mSentAccount before calling the presenter, whose success callbacks build a
 * parameter map from it and open RegisterConfirmActivity. Error callbacks either show a captcha
 * dialog whose dismiss listener repeats the same request with the drag token, or show a message.
 */
package com.weldemex.zhixiang.core.ui.user.register;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.zhixiang.commonlib.utils.EventUtilsEx;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.school.RegisterSetting;
import com.weldemex.zhixiang.core.bean.user.User;
import com.weldemex.zhixiang.core.databinding.ActivityRegisterBinding;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.ui.user.captcha.widget.dialog.CaptchaValidateDialog;
import com.weldemex.zhixiang.core.ui.user.login.LoginActivity;
import com.weldemex.zhixiang.core.ui.widget.dialog.ESAlertDialog;
import com.weldemex.zhixiang.core.util.CompatibleUtils;
import com.weldemex.zhixiang.core.util.InputUtils;
import com.weldemex.zhixiang.core.util.core.CoreEngine;
import com.google.gson.JsonObject;

import java.util.HashMap;

public class RegisterActivity extends BaseActivity<ActivityRegisterBinding, RegisterPresenter> implements RegisterContract.View {

    /**
     * Intent extra key for the flow type; launch writes it and initView reads it back.
     */
    public static final String ACTIVITY_TYPE = "activity_type";
    /**
     * Expected to be "find_password", "register" or "reset_password"; any other value leaves the
     * title unset, and Next then returns after the input checks without sending anything.
     */
    private String mActivityType;
    // The account the last code or mail was requested for; the confirm params take it.
    private String mSentAccount;

    /**
     * The type argument picks the flow. A null or unknown type opens the screen but matches none
     * of the branches.
     */
    public static void launch(Context context, String type) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra(ACTIVITY_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected RegisterPresenter createPresenter() {
        return new RegisterPresenter(this);
    }


    @Override
    protected void initView() {
        initToolBar("");
        mActivityType = getIntent().getStringExtra(ACTIVITY_TYPE);
        InputUtils.showKeyBoard(getBinding().etPhoneNum, mContext);
        getBinding().etPhoneNum.addTextChangedListener(mTextChangeListener);
        // Read once here; only the reset_password hint depends on it, offering phone or mail when
        // true and mail alone when false.
        boolean isCloudSmsSetting = mPresenter.getCloudSMSSetting();
        if (StringUtils.equals("find_password", mActivityType)) {
            setTitle(R.string.find_password);
            getBinding().etPhoneNum.setHint(R.string.input_phone_or_mail);
        } else if (StringUtils.equals("register", mActivityType)) {
            setTitle(R.string.reg_account_reg);
            getBinding().llRegType.setVisibility(View.VISIBLE);
            checkRegisterMode();
        } else if (StringUtils.equals("reset_password", mActivityType)) {
            setTitle(R.string.reset_password);
            if (isCloudSmsSetting) {
                getBinding().etPhoneNum.setHint(R.string.input_phone_or_mail);
            } else {
                getBinding().etPhoneNum.setHint(R.string.input_mail);
            }
        }
        getBinding().tvNext.setOnClickListener(view -> {
            // Checked first, so a click filtered out by the 3000 guard skips validation entirely.
            if (EventUtilsEx.isFastClick(view, 3000)) {
                return;
            }
            // An empty field returns silently, while text of only spaces, e.g. "   " with length
            // 3, passes this check and reaches the toast below after trimming.
            if (getBinding().etPhoneNum.length() == 0) {
                return;
            }
            if (TextUtils.isEmpty(getBinding().etPhoneNum.getText().toString().trim())) {
                ToastUtils.showLong(getString(R.string.complete_phone_empty));
                return;
            }
            String phoneOrEmail = getBinding().etPhoneNum.getText().toString().trim();
            // In both password flows the input format picks the channel: an email goes to the mail
            // request and otherwise a number accepted by isMobileSimple goes to SMS. The empty
            // string is the drag token for a first try with no captcha solved yet.
            if (StringUtils.equals("find_password", mActivityType) || StringUtils.equals("reset_password", mActivityType)) {
                if (RegexUtils.isEmail(phoneOrEmail)) {
                    apiSendResetPasswordByMail("");
                } else if (RegexUtils.isMobileSimple(phoneOrEmail)) {
                    apiSendResetPasswordBySMS("");
                } else {
                    ToastUtils.showShort(getString(R.string.phone_or_mail_format_error));
                }
            } else if (StringUtils.equals("register", mActivityType)) {
                // In register the selected tab decides the channel, not the input, so a valid
                // phone number typed under the mail tab is rejected with a mail error.
                if (getBinding().ltsMailReg.isFocused()) {
                    if (RegexUtils.isEmail(phoneOrEmail)) {
                        apiSendRegByMail("");
                    } else {
                        ToastUtils.showShort(R.string.pls_input_correct_mail);
                    }
                } else {
                    if (RegexUtils.isMobileSimple(phoneOrEmail)) {
                        apiSendRegisterSMS("");
                    } else {
                        ToastUtils.showLong(getString(R.string.register_error));
                    }
                }
            }
        });

        // Switching tabs changes the focus state that registerMail and registerOrReset later read
        // to choose between the "mail" and "num" keys.
        getBinding().ltsPhoneReg.setOnClickListener(view -> {
            getBinding().ltsPhoneReg.setFocus(true);
            getBinding().ltsMailReg.setFocus(false);
            getBinding().etPhoneNum.setHint(R.string.reg_phone_hint);
        });

        getBinding().ltsMailReg.setOnClickListener(view -> {
            getBinding().ltsPhoneReg.setFocus(false);
            getBinding().ltsMailReg.setFocus(true);
            getBinding().etPhoneNum.setHint(R.string.reg_mail_hint);
        });
    }

    /**
     * Called only for register. The three setting checks run in order, so a setting allowing email
     * or mobile shows both tabs and keeps their current focus; if none of the checks holds, the
     * tabs keep their layout state.
     */
    private void checkRegisterMode() {
        RegisterSetting registerSetting = mPresenter.getRegisterSetting();
        if (CompatibleUtils.isSupportVersion(40)) {
            if (registerSetting.isEmailOrMobile()) {
                getBinding().ltsMailReg.setVisibility(View.VISIBLE);
                getBinding().ltsPhoneReg.setVisibility(View.VISIBLE);
            } else if (registerSetting.isEmail()) {
                getBinding().ltsMailReg.setVisibility(View.VISIBLE);
                getBinding().ltsMailReg.setFocus(true);
                getBinding().ltsPhoneReg.setFocus(false);
                getBinding().etPhoneNum.setHint(R.string.reg_mail_hint);
                getBinding().ltsPhoneReg.setVisibility(View.GONE);
            } else if (registerSetting.isMobile()) {
                getBinding().ltsMailReg.setVisibility(View.GONE);
                getBinding().ltsMailReg.setFocus(false);
                getBinding().ltsPhoneReg.setFocus(true);
                getBinding().etPhoneNum.setHint(R.string.reg_phone_hint);
                getBinding().ltsPhoneReg.setVisibility(View.VISIBLE);
            }
        } else {
            // Older servers only support registration by phone
            getBinding().llRegType.setVisibility(View.GONE);
            getBinding().ltsMailReg.setVisibility(View.GONE);
            getBinding().ltsMailReg.setFocus(false);
            getBinding().ltsPhoneReg.setFocus(true);
            getBinding().etPhoneNum.setHint(R.string.reg_phone_hint);
            getBinding().ltsPhoneReg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each of the four request methods stores the account before the call, so the confirm params
     * carry the account that was actually sent even if the field is edited while the request is
     * pending.
     */
    private void apiSendRegisterSMS(String dragToken) {
        mSentAccount = getEtAccount();
        mPresenter.sendRegisterSMS(mSentAccount, dragToken);
    }

    private void apiSendResetPasswordBySMS(String dragToken) {
        mSentAccount = getEtAccount();
        mPresenter.sendResetPasswordBySMS(mSentAccount, dragToken);
    }

    private void apiSendResetPasswordByMail(String dragToken) {
        mSentAccount = getEtAccount();
        mPresenter.sendResetPasswordByMail(mSentAccount, dragToken);
    }

    private void apiSendRegByMail(String dragToken) {
        mSentAccount = getEtAccount();
        mPresenter.sendRegByMail(mSentAccount, dragToken);
    }

    /**
     * A null response or one without smsToken ends here with no toast and no confirm screen.
     */
    @Override
    public void sendSmsSuccess(String registerType, String dragToken, JsonObject response) {
        if (response == null || !response.has("smsToken")) {
            return;
        }
        String smsToken = response.get("smsToken").getAsString();
        ToastUtils.showShort(getString(R.string.sms_send_success));
        registerOrReset(smsToken, registerType, dragToken);
    }

    /**
     * The email token and drag token are passed straight through to build the confirm params.
     */
    @Override
    public void startRegisterConfirmActivity(String emailToken, String dragToken) {
        registerMail(emailToken, dragToken);
    }

    @Override
    public void sendSmsError(String registerType, ErrorResult.Error error) {
        switch (error.code) {
            // a captcha has to be solved before the request is retried
            case 4030301:
            case 4030302:
            case 4030303:
                // The dialog gets the registerType that came back with the error. Its listener
                // repeats only the SMS request: the password flows retry by SMS and register
                // retries the register SMS, each with the solved drag token.
                CaptchaValidateDialog dialog = CaptchaValidateDialog.newInstance(registerType);
                dialog.setDismissListener(dragToken -> {
                    if (StringUtils.equals("find_password", mActivityType) || StringUtils.equals("reset_password", mActivityType)) {
                        apiSendResetPasswordBySMS(dragToken);
                    } else if (StringUtils.equals("register", mActivityType)) {
                        apiSendRegisterSMS(dragToken);
                    }
                });
                dialog.show(getSupportFragmentManager(), "CaptchaValidateDialog");
                break;
            // Handled by showDialog, which offers to open login with the typed account or to keep
            // editing.
            case 4030107:
                showDialog();
                break;
            default:
                ToastUtils.showShort(error.message);
                break;
        }
    }

    /**
     * Nothing is shown when user is null. On confirm, the login plugin starts with the field's
     * current text as find_password_account, with new task and clear top flags.
     */
    @Override
    public void sendMailSuccess(User user) {
        if (user != null) {
            ESAlertDialog
                    .newInstance(null, getString(R.string.label_email_login_hint), getString(R.string.confirm), null)
                    .setConfirmListener(confirmDialog -> {
                        confirmDialog.dismiss();
                        CoreEngine.create(mContext).runNormalPlugin("LoginActivity", getApplicationContext(),
                                startIntent -> startIntent.putExtra("find_password_account", getEtAccount()),
                                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }).show(getSupportFragmentManager(), "ESAlertDialog");
        }
    }

    /**
     * Unlike the SMS path, the captcha type is fixed here by the activity type, and the retry goes
     * back through the mail request for the same flow.
     */
    @Override
    public void sendMailError(ErrorResult.Error error) {
        switch (error.code) {
            // a captcha has to be solved before the request is retried
            case 4030301:
            case 4030302:
            case 4030303:
                if (StringUtils.equals("register", mActivityType)) {
                    CaptchaValidateDialog dialog = CaptchaValidateDialog.newInstance("mobile_register");
                    dialog.setDismissListener(this::apiSendRegByMail);
                    dialog.show(getSupportFragmentManager(), "CaptchaValidateDialog");
                } else {
                    CaptchaValidateDialog dialog = CaptchaValidateDialog.newInstance("mobile_reset_password");
                    dialog.setDismissListener(this::apiSendResetPasswordByMail);
                    dialog.show(getSupportFragmentManager(), "CaptchaValidateDialog");
                }
                break;
            default:
                ToastUtils.showShort(error.message);
                break;
        }
    }

    /**
     * Key choice follows the mail tab's focus state. Outside register this class never sets that
     * state, so the key follows the tab's initial state. drag_captcha_token is the empty string
     * when no captcha was solved.
     */
    private void registerMail(String emailToken, String dragToken) {
        HashMap<String, String> params = new HashMap<>();
        if (getBinding().ltsMailReg.isFocused()) {
            params.put("mail", mSentAccount);
        } else {
            params.put("num", mSentAccount);
        }
        params.put("type", mActivityType);
        params.put("email_token", emailToken);
        params.put("drag_captcha_token", dragToken);
        RegisterConfirmActivity.launch(this, params);
    }

    /**
     * Same map as registerMail, with sms_token in place of email_token; both pass the map to
     * RegisterConfirmActivity.launch.
     */
    private void registerOrReset(String smsToken, String registerType, String dragToken) {
        HashMap<String, String> params = new HashMap<>();
        if (getBinding().ltsMailReg.isFocused()) {
            params.put("mail", mSentAccount);
        } else {
            params.put("num", mSentAccount);
        }
        params.put("type", mActivityType);
        params.put("sms_token", smsToken);
        params.put("drag_captcha_token", dragToken);
        RegisterConfirmActivity.launch(this, params);
    }

    /**
     * Confirm opens LoginActivity directly, with new task and clear top, and pre-fills the
     * account. Cancel only shows a toast asking the user to change the number, leaving them on
     * this screen.
     */
    private void showDialog() {
        ESAlertDialog
                .newInstance(null, getString(R.string.register_hint), getString(R.string.register_login), getString(R.string.cancel))
                .setConfirmListener(esAlertDialog -> {
                    esAlertDialog.dismiss();

                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The account is trimmed here, as in getEtAccount, which the requests use.
                    intent.putExtra("find_password_account", getBinding().etPhoneNum.getText().toString().trim());
                    startActivity(intent);
                })
                .setCancelListener(esAlertDialog -> {
                    ToastUtils.showLong(getString(R.string.register_modify_phone));
                    esAlertDialog.dismiss();
                })
                .show(getSupportFragmentManager(), "ESAlertDialog");
    }

    /**
     * This returns the field text with surrounding whitespace trimmed. Every request takes the
     * account from here, and the confirm params take the one sent.
     */
    private String getEtAccount() {
        return getBinding().etPhoneNum.getText().toString().trim();
    }

    /**
     * Only afterTextChanged acts: Next is enabled while the field holds at least one character,
     * including spaces, which the click handler then rejects after trimming.
     */
    TextWatcher mTextChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            getBinding().tvNext.setEnabled(s.length() > 0);
        }
    };
}
