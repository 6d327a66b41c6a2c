/*
 * Collects a mobile number and an SMS code, asks for the code, and binds the number to the account
 * whose token arrives in the launching intent. The presenter answers a code request with setSMS or
 * requestSMSError, and a bind with bindMobileSuc. setSMS stores the smsToken that bindPhone later
 * sends along with the typed code, so a code has to be requested before binding can succeed. A
 * 60-second CountDownTimer, together with the isCountDowning flag, keeps the send button locked
 * while it runs, and a text watcher re-evaluates both buttons on every edit.
 */
package com.weldemex.zhixiang.core.ui.user.login.bindphone;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.view.View;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.zhixiang.commonlib.utils.RegexUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.user.User;
import com.weldemex.zhixiang.core.bean.user.UserResult;
import com.weldemex.zhixiang.core.databinding.ActivityBindPhoneBinding;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.ui.user.captcha.widget.dialog.CaptchaValidateDialog;
import com.weldemex.zhixiang.core.ui.widget.dialog.ESAlertDialog;
import com.weldemex.zhixiang.core.util.listener.SimpleTextWatcher;
import com.google.gson.JsonObject;

public class BindPhoneActivity extends BaseActivity<ActivityBindPhoneBinding, BindPhonePresenter> implements BindPhoneContract.View {
    /**
     * Intent extra keys read in initIntentData; a true force value hides the skip link.
     */
    public static final String KEY_FORCE = "force";
    public static final String KEY_USER = "user";

    /**
     * Set both after a successful bind and after tapping skip, so the caller gets the same code
     * either way.
     */
    public static final int RESULT_CODE_OK = 100;

    /**
     * True from the first tick until onFinish; while it is set, setTvSendClickStatus returns
     * early, so typing cannot re-enable sending mid-countdown.
     */
    private boolean isCountDowning;

    private boolean force;

    /**
     * Null until setSMS receives a response with smsToken; it is then passed unchanged to
     * bindMobile.
     */
    private String mSmsToken;

    private UserResult userResult;

    @Override
    protected void initIntentData(Intent intent) {
        // Defaults to false, so without the extra the skip link stays visible.
        force = getBoolean(KEY_FORCE, false);
        userResult = (UserResult) getSerializable(KEY_USER);
    }

    @Override
    protected BindPhonePresenter createPresenter() {
        return new BindPhonePresenter(this);
    }

    @Override
    protected void initView() {
        initToolBar("");
        setToolbarDivider(false);
        getBinding().tvJump.setVisibility(force ? View.GONE : View.VISIBLE);
        getBinding().tvJump.setOnClickListener(v -> {
            setResult(RESULT_CODE_OK);
            finish();
        });
        getBinding().etMobile.addTextChangedListener(simpleTextWatcher);
        getBinding().etCode.addTextChangedListener(simpleTextWatcher);
        getBinding().tvSend.setOnClickListener(this::sendSMS);
        getBinding().tvOk.setOnClickListener(this::bindPhone);
    }

    private void sendSMS(View view) {
        // The first attempt sends an empty captcha token; the captcha dialog later retries through
        // requestSMS with a real one.
        requestSMS("");
    }

    private void requestSMS(String dragCaptchaToken) {
        String mobile = getEtMobile();
        // Only a simple format check; an invalid number shows a toast and no request is sent.
        if (!RegexUtils.isMobileSimple(mobile)) {
            ToastUtils.showShort(getString(R.string.mobile_error));
            return;
        }

        mPresenter.requestSMS(mobile, dragCaptchaToken, userResult.token);
    }

    /**
     * Counts down 60 seconds in 1-second steps; with 59400 ms left the label reads "59 S ",
     * because integer division drops the remainder.
     */
    private CountDownTimer countTask = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            isCountDowning = true;

            getBinding().tvSend.setEnabled(false);
            getBinding().tvSend.setText((millisUntilFinished / 1000) + " S ");
        }

        @Override
        public void onFinish() {
            isCountDowning = false;

            getBinding().tvSend.setText(getString(R.string.send_code));
            // false recomputes the enabled state from the current number without changing the text
            // color.
            setTvSendClickStatus(false);
        }
    };

    private SimpleTextWatcher simpleTextWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            setTvSendClickStatus(true);

            // Binding is enabled once both fields are non-empty; the code's format is not checked
            // here.
            boolean enable = !StringUtils.isEmpty(getEtMobile()) && !StringUtils.isEmpty(getEtCode());
            if (enable) {
                getBinding().tvOk.setEnabled(true);
            } else {
                getBinding().tvOk.setEnabled(false);
            }
        }
    };

    @Override
    public void setSMS(JsonObject response) {
        // A response without smsToken is ignored: no toast, no countdown, and mSmsToken keeps its
        // previous value.
        if (response != null && response.has("smsToken")) {
            mSmsToken = response.get("smsToken").getAsString();
            ToastUtils.showShort(getString(R.string.sms_send_success));
            countTask.start();

            getBinding().etCode.requestFocus();
            getBinding().etCode.setFocusable(true);
        }
    }

    @Override
    public void requestSMSError(ErrorResult.Error error) {
        // Three codes open the drag captcha, one opens the cannot-bind dialog, and every other
        // code only toasts the server message.
        switch (error.code) {
            case 4030301:
            case 4030302:
            case 4030303:
                showValidateDialog();
                break;
            case 4030107:
                showPhoneUnableBindDialog();
                break;
            default:
                ToastUtils.showShort(error.message);
                break;
        }
    }

    private void showValidateDialog() {
        CaptchaValidateDialog dialog = CaptchaValidateDialog
                .newInstance("mobile_register");
        // On dismissal the captcha token re-runs the whole request, including the number check.
        dialog.setDismissListener(captchaToken -> requestSMS(captchaToken));
        dialog.show(getSupportFragmentManager());
    }

    private void showPhoneUnableBindDialog() {
        ESAlertDialog
                .newInstance(
                        getString(R.string.phone_unable_bind_title),
                        getString(R.string.phone_unable_bind_des),
                        getString(R.string.label_me_know),
                        ""
                )
                .setConfirmListener(dialog -> dialog.dismiss())
                .show(getSupportFragmentManager());
    }

    private void bindPhone(View view) {
        // Without the user result from the intent there is no token, so the tap does nothing.
        if (userResult == null) {
            return;
        }
        // If no code was requested yet, mSmsToken is still null and is passed as such.
        mPresenter.bindMobile(getEtMobile(), mSmsToken, getEtCode(), userResult.token);
    }

    @Override
    public void bindMobileSuc(User user) {
        setResult(RESULT_CODE_OK);
        finish();
    }

    private void setTvSendClickStatus(boolean isChangeColor) {
        if (isCountDowning) {
            return;
        }
        // An empty or malformed number disables sending; the color changes only when isChangeColor
        // is true, as it is from the text watcher.
        if (StringUtils.isEmpty(getEtMobile()) || !RegexUtils.isMobileSimple(getEtMobile())) {
            getBinding().tvSend.setEnabled(false);
            if (isChangeColor) {
                getBinding().tvSend.setTextColor(getColor(R.color.alpha_main_color));
            }
        } else {
            getBinding().tvSend.setEnabled(true);
            if (isChangeColor) {
                getBinding().tvSend.setTextColor(getColor(R.color.main_color));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks, which would otherwise keep writing to the binding's
        // views after destruction.
        countTask.cancel();
        super.onDestroy();
    }

    private String getEtMobile() {
        return getBinding().etMobile.getText().toString();
    }

    private String getEtCode(){
        return getBinding().etCode.getText().toString();
    }
}
