/*
 * This screen is the second step of phone or email registration and of SMS password recovery: the
 * user types the code that was sent, a new password and accepts the protocol, and the screen
 * submits them. Launch extras give the account, the flow type and any tokens already issued. The
 * type picks the title and which presenter call the send and confirm buttons make. The presenter
 * answers through the View methods, which replace stored tokens, restart the two-minute resend
 * countdown, open the drag captcha dialog on some error codes, or log in and move on. The
 * countdown starts on entry and is cancelled in onDestroy.
 */
package com.weldemex.zhixiang.core.ui.user.register;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.zhixiang.commonlib.utils.EventUtilsEx;
import com.weldemex.zhixiang.commonlib.utils.SharedPrefsUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.user.User;
import com.weldemex.zhixiang.core.bean.user.UserResult;
import com.weldemex.zhixiang.core.databinding.ActivityRegisterConfirmBinding;
import com.weldemex.zhixiang.core.module.user.dao.helper.UserHelper;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.ui.user.captcha.widget.dialog.CaptchaValidateDialog;
import com.weldemex.zhixiang.core.ui.user.login.LoginActivity;
import com.weldemex.zhixiang.core.ui.widget.dialog.LoadDialog;
import com.weldemex.zhixiang.core.util.InputUtils;
import com.weldemex.zhixiang.core.util.core.CoreEngine;
import com.weldemex.zhixiang.core.util.encrypt.XXTEA;
import com.google.gson.JsonObject;

import java.util.HashMap;

public class RegisterConfirmActivity extends BaseActivity<ActivityRegisterConfirmBinding, RegisterConfirmPresenter> implements RegisterConfirmContract.View {

    /**
     * Intent extra keys. launch copies each from the params map along with the literal keys "num"
     * and "mail", and a key missing from the map becomes a null extra.
     */
    public static final String TYPE = "type";
    public static final String SMS_TOKEN = "sms_token";
    public static final String EMAIL_TOKEN = "email_token";
    public static final String DRAG_CAPTCHA_TOKEN = "drag_captcha_token";
    private String mMobile;
    private String mMail;
    private String mType;
    /**
     * These tokens go out with the confirm request. mSmsToken is replaced whenever sendSMSSuccess
     * gets a new one, and mEmailToken whenever sendMailSuccess does.
     */
    private String mSmsToken;
    private String mEmailToken;
    private LoadDialog mLoadDialog;
    /**
     * The captcha token is attached to every resend request and is replaced by the token the
     * captcha dialog returns.
     */
    private String mDragCaptchaToken;
    /**
     * Resend countdown of 120000 ms in 1000 ms steps. Each tick keeps tvSend disabled and shows
     * the whole seconds left: 59500 ms left gives 59500 / 1000 = 59 and the text "59 S ". On
     * finish the send label comes back and the button is enabled again.
     */
    private final CountDownTimer countTask = new CountDownTimer(60 * 2 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            getBinding().tvSend.setEnabled(false);
            getBinding().tvSend.setText((millisUntilFinished / 1000) + " S ");
        }

        @Override
        public void onFinish() {
            getBinding().tvSend.setText(getResources().getString(R.string.reg_send_code));
            getBinding().tvSend.setEnabled(true);
        }
    };

    /**
     * Builds the intent straight from the params map. Callers supply "num" for a phone flow or
     * "mail" for an email flow, plus TYPE and whichever tokens they hold.
     */
    public static void launch(Context context, HashMap<String, String> params) {
        Intent intent = new Intent(context, RegisterConfirmActivity.class);
        intent.putExtra(TYPE, params.get(TYPE));
        intent.putExtra(SMS_TOKEN, params.get(SMS_TOKEN));
        intent.putExtra(DRAG_CAPTCHA_TOKEN, params.get(DRAG_CAPTCHA_TOKEN));
        intent.putExtra("num", params.get("num"));
        intent.putExtra("mail", params.get("mail"));
        intent.putExtra(EMAIL_TOKEN, params.get(EMAIL_TOKEN));
        context.startActivity(intent);
    }


    @Override
    protected RegisterConfirmPresenter createPresenter() {
        return new RegisterConfirmPresenter(this);
    }

    @Override
    protected void initView() {
        super.initView();
        initToolBar("");
        init();
        initEvent();
        initProtocolView();
    }

    @Override
    protected void initIntentData(Intent intent) {
        super.initIntentData(intent);
        // The keys match the constants and the literals written by launch. The drag captcha token
        // is read separately in init.
        mMobile = intent.getStringExtra("num");
        mMail = intent.getStringExtra("mail");
        mSmsToken = intent.getStringExtra("sms_token");
        mEmailToken = intent.getStringExtra("email_token");
        mType = intent.getStringExtra("type");
    }

    private void init() {
        mDragCaptchaToken = getIntent().getStringExtra(DRAG_CAPTCHA_TOKEN);
        mLoadDialog = LoadDialog.create(this);
        InputUtils.showKeyBoard(getBinding().etAuth, mContext);
        // Starting the countdown here disables tvSend for the first two minutes, so no resend is
        // possible until onFinish.
        countTask.start();
        // A non-empty mobile selects the SMS hint and hides the mail warning. Otherwise the screen
        // treats the flow as email and shows mMail in the prompt.
        if (!StringUtils.isEmpty(mMobile)) {
            getBinding().etAuth.setHint(R.string.phone_sms_code_hint);
            getBinding().tvShow.setText(getString(R.string.phone_code_input_hint) + mMobile);
            getBinding().tvRegMailWarn.setVisibility(View.GONE);
        } else {
            getBinding().etAuth.setHint(R.string.phone_mail_code_hint);
            getBinding().tvShow.setText(getString(R.string.phone_code_input_hint) + mMail);
            getBinding().tvRegMailWarn.setVisibility(View.VISIBLE);
        }
        // Any other type, including null, keeps the empty title passed to initToolBar.
        if (StringUtils.equals("find_password", mType)) {
            setTitle(R.string.find_password);
        } else if (StringUtils.equals("register", mType)) {
            setTitle(R.string.reg_account_reg);
        } else if (StringUtils.equals("reset_password", mType)) {
            setTitle(R.string.reset_password);
        }
    }

    private void initEvent() {
        // Checked shows the password as plain text and unchecked masks it. Each branch moves the
        // cursor to the end of the text after switching.
        getBinding().cbPwdSwitch.setOnCheckedChangeListener((cbView, isCheck) -> {
            if (isCheck) {
                getBinding().etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                getBinding().etPwd.postInvalidate();
                Editable etable = getBinding().etPwd.getText();
                if (etable != null) {
                    Selection.setSelection(etable, etable.length());
                }
            } else {
                getBinding().etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                getBinding().etPwd.postInvalidate();
                getBinding().etPwd.setSelection(getBinding().etPwd.getText().length());
            }
        });

        // The three listeners share one rule: full opacity only when both fields have text and the
        // protocol box is checked, otherwise 0.6. The alpha is only a visual hint; the click
        // handler repeats the same check.
        getBinding().cbProtocol.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (getBinding().etAuth.length() != 0 && getBinding().etPwd.length() != 0 && getBinding().cbProtocol.isChecked()) {
                getBinding().tvConfirm.setAlpha(1);
            } else {
                getBinding().tvConfirm.setAlpha(0.6f);
            }
        });

        InputUtils.addTextChangedListener(getBinding().etAuth, editable -> {
            if (getBinding().etAuth.length() != 0 && getBinding().etPwd.length() != 0 && getBinding().cbProtocol.isChecked()) {
                getBinding().tvConfirm.setAlpha(1);
            } else {
                getBinding().tvConfirm.setAlpha(0.6f);
            }
        });

        InputUtils.addTextChangedListener(getBinding().etPwd, editable -> {
            if (getBinding().etAuth.length() != 0 && getBinding().etPwd.length() != 0 && getBinding().cbProtocol.isChecked()) {
                getBinding().tvConfirm.setAlpha(1);
            } else {
                getBinding().tvConfirm.setAlpha(0.6f);
            }
        });

        getBinding().tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores another click on tvConfirm within 3000 ms of the last one.
                if (EventUtilsEx.isFastClick(getBinding().tvConfirm, 3000)) {
                    return;
                }

                KeyboardUtils.hideSoftInput(getWindow());
                // Returns silently when a field is empty or the protocol is unchecked, matching
                // the dimmed button. Text of only spaces passes this check, for example "   " has
                // length 3, but it trims to empty below and gets a toast.
                if (getBinding().etAuth.length() == 0 || getBinding().etPwd.length() == 0 || !getBinding().cbProtocol.isChecked()) {
                    return;
                }
                String mAuth = getBinding().etAuth.getText().toString().trim();
                if (TextUtils.isEmpty(mAuth)) {
                    ToastUtils.showLong(getString(R.string.reg_code_hint));
                    return;
                }
                String pwd = getBinding().etPwd.getText().toString().trim();
                if (TextUtils.isEmpty(pwd)) {
                    ToastUtils.showLong(getString(R.string.register_password_hint));
                    return;
                }

                // Only the XXTEA-encrypted, Base64 form of the trimmed password goes to the
                // presenter, keyed by WeldemexApp.app.domain. The plain text is not passed on.
                String mEtPwdScreat = XXTEA.encryptToBase64String(pwd, WeldemexApp.app.domain);
                // Routing: type "register" with a mail address registers by mail, and "register"
                // without one registers by phone. Every other type, such as "find_password" or
                // "reset_password", resets the password by SMS using mMobile.
                if (StringUtils.equals(RegisterConfirmActivity.this.mType, "register")) {
                    if (!StringUtils.isEmpty(mMail)) {
                        RegisterConfirmActivity.this.registerByMail(mMail, mAuth, mEtPwdScreat);
                    } else {
                        RegisterConfirmActivity.this.apiRegister(mMobile, mAuth, mEtPwdScreat);
                    }
                } else {
                    RegisterConfirmActivity.this.apiResetPassword(mMobile, mAuth, mEtPwdScreat);
                }
            }
        });
    }

    private void initProtocolView() {
        // The "user_protocol_setting" flag in the "School_Setting" preferences decides whether the
        // service agreement link appears beside the privacy link. When the flag is missing it
        // defaults to false.
        boolean isShowProtocol = SharedPrefsUtils.getInstance("School_Setting").getBoolean("user_protocol_setting", false);
        // Both spans draw in the warning colour without underline and open their page by name
        // through CoreEngine plugins.
        ClickableSpan serviceAgreementSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.status_warning));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                //服务协议
                CoreEngine.create(mContext).runNormalPlugin("ServiceAgreementActivity", RegisterConfirmActivity.this.getContext(), null);
            }
        };
        ClickableSpan privacyPolicySpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.status_warning));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                //隐私协议
                CoreEngine.create(mContext).runNormalPlugin("PrivacyPolicyActivity", RegisterConfirmActivity.this.getContext(), null);
            }
        };
        String privacyPolicy = getString(R.string.privacy_policy);
        String serviceAgreement = getString(R.string.service_agreement);
        SpannableStringBuilder builder;
        if (isShowProtocol) {
            String text = String.format(getString(R.string.check_service_and_privacy), serviceAgreement, privacyPolicy);
            // 处理`服务协议`、`隐私政策`文本点击
            builder = new SpannableStringBuilder(text);
            // Each span covers the first occurrence of its label in the formatted text, found with
            // indexOf. Start plus label length gives the exclusive end.
            int startIndex = text.indexOf(serviceAgreement);
            builder.setSpan(serviceAgreementSpan, startIndex, startIndex + serviceAgreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            int privacyIndex = text.indexOf(privacyPolicy);
            builder.setSpan(privacyPolicySpan, privacyIndex, privacyIndex + privacyPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            String text = String.format(getString(R.string.check_privacy), privacyPolicy);
            // 处理`隐私政策`文本点击
            builder = new SpannableStringBuilder(text);
            int privacyIndex = text.indexOf(privacyPolicy);
            builder.setSpan(privacyPolicySpan, privacyIndex, privacyIndex + privacyPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // LinkMovementMethod lets the ClickableSpans receive taps, and the transparent highlight
        // hides the press colour.
        getBinding().tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        getBinding().tvProtocol.setHighlightColor(Color.TRANSPARENT);
        getBinding().tvProtocol.setText(builder);

        // Resend routes like the confirm button, except that for "register" a non-empty mobile
        // takes priority over mail. It can only be clicked once the countdown has ended.
        getBinding().tvSend.setOnClickListener(v -> {
            if (StringUtils.equals("register", mType)) {
                if (!StringUtils.isEmpty(mMobile)) {
                    apiSendRegisterSMS(mMobile, mDragCaptchaToken);
                } else {
                    apiSendRegByMail(mMail, mDragCaptchaToken);
                }
            } else {
                apiSendResetPasswordSMS(mMobile, mDragCaptchaToken);
            }
        });
    }

    /**
     * These six wrappers pass straight to the presenter. The register and reset wrappers add the
     * token stored on this screen.
     */
    private void apiSendRegisterSMS(String mobile, String dragCaptchaToken) {
        mPresenter.sendRegisterSMS(mobile, dragCaptchaToken);
    }

    private void apiSendResetPasswordSMS(String mobile, String dragCaptchaToken) {
        mPresenter.sendResetPasswordSMS(mobile, dragCaptchaToken);
    }

    private void apiSendRegByMail(String mail, String dragCaptchaToken) {
        mPresenter.sendRegByMail(mail, dragCaptchaToken);
    }

    private void registerByMail(String mail, String emailAuth, String password) {
        mPresenter.registerByMail(mail, mEmailToken, emailAuth, password);
    }

    private void apiRegister(String mobile, String smsCode, String password) {
        mPresenter.register(mobile, mSmsToken, smsCode, password);
    }

    private void apiResetPassword(String mobile, String smsCode, String password) {
        mPresenter.resetPassword(mobile, mSmsToken, smsCode, password);
    }

    /**
     * Acts only when the response carries smsToken. The new token replaces the stored one for the
     * confirm request, the countdown restarts and focus moves to the code field. Without that key
     * nothing happens.
     */
    @Override
    public void sendSMSSuccess(JsonObject resultJson) {
        if (resultJson != null && resultJson.has("smsToken")) {
            this.mSmsToken = resultJson.get("smsToken").getAsString();
            ToastUtils.showShort(getString(R.string.mail_send_success));
            countTask.start();
            this.getBinding().etAuth.requestFocus();
            this.getBinding().etAuth.setFocusable(true);
        }
    }

    /**
     * Stores the token for registerByMail. Unlike the SMS path, it does not restart the countdown.
     */
    @Override
    public void sendMailSuccess(String emailToken) {
        this.mEmailToken = emailToken;
        ToastUtils.showShort(getString(R.string.mail_send_success));
    }

    @Override
    public void sendRegisterSMSError(ErrorResult.Error error) {
        // These three codes open the drag captcha dialog, whose result retries the send. Code
        // 4030602 shows the message and closes the screen, and any other code only shows the
        // message. Failures of the mail send also arrive here.
        if (error.code == 4030303 || error.code == 4030301 || error.code == 4030302) {
            showValidateDialog("mobile_register");
        } else if (error.code == 4030602) {
            ToastUtils.showShort(error.message);
            finish();
        } else {
            ToastUtils.showShort(error.message);
        }
    }

    @Override
    public void sendResetPasswordSMSError(ErrorResult.Error error) {
        if (error.code == 4030303 || error.code == 4030301 || error.code == 4030302) {
            showValidateDialog("mobile_reset_password");
        } else if (error.code == 4030602 || error.code == 7) {
            ToastUtils.showShort(error.message);
            finish();
        } else {
            ToastUtils.showShort(error.message);
        }
    }

    @Override
    public void registerSuccess(User user) {
        // Logs in with the returned user and its token. After 500 ms it opens the default page
        // with FLAG_ACTIVITY_CLEAR_TOP and shows the success toast.
        mLoadDialog.dismiss();
        UserHelper.executeLoginAction(new UserResult(user, user.token, null));
        postDelayed(() -> {
            CoreEngine.create(mContext).runNormalPlugin("DefaultPageActivity", mContext, null, Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ToastUtils.showShort(R.string.register_success);
        }, 500);
    }

    @Override
    public void resetPasswordSuccess(User user) {
        mLoadDialog.dismiss();
        ToastUtils.showShort(getString(R.string.reset_password_success));
        // Returns to login with NEW_TASK and CLEAR_TOP. The prefilled account is the user's
        // nickname for "reset_password" and the entered mobile for any other type, such as
        // "find_password".
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (StringUtils.equals("reset_password", mType)) {
            intent.putExtra("find_password_account", user.nickname);
        } else {
            intent.putExtra("find_password_account", mMobile);
        }
        startActivity(intent);
    }

    @Override
    public void setError(ErrorResult.Error error) {
        // Failure path for the register and reset calls: it closes the loading dialog and shows
        // the server message.
        mLoadDialog.dismiss();
        ToastUtils.showShort(error.message);
    }

    private void showValidateDialog(String type) {
        CaptchaValidateDialog dialog = CaptchaValidateDialog.newInstance(type);
        // When the dialog closes with a token, the token is stored and the send is retried with
        // the same routing as the tvSend listener.
        dialog.setDismissListener(dragCaptchaToken -> {
            mDragCaptchaToken = dragCaptchaToken;
            if (StringUtils.equals("register", mType)) {
                if (!StringUtils.isEmpty(mMobile)) {
                    apiSendRegisterSMS(mMobile, mDragCaptchaToken);
                } else {
                    apiSendRegByMail(mMail, mDragCaptchaToken);
                }
            } else {
                apiSendResetPasswordSMS(mMobile, mDragCaptchaToken);
            }
        });
        dialog.show(getSupportFragmentManager(), "CaptchaValidateDialog");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so that onTick and onFinish no longer touch the binding after the
        // screen is gone.
        countTask.cancel();
    }
}
