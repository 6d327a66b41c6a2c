/*
 * Second legacy registration screen. On entry it starts the resend cooldown and focuses the code
 * field, and it keeps the confirm button's opacity in step with the inputs. Resend and register
 * requests go to RegisterConfirmPresenter8_2_35, which answers through sendSmsSuccess,
 * registerSuccess or setError. A successful register stores the login through UserHelper and opens
 * the default page with FLAG_ACTIVITY_CLEAR_TOP. mLoadDialog is shown before register and
 * dismissed in both result callbacks, and the countdown is cancelled in onDestroy.
 */
package com.weldemex.zhixiang.core.ui.user.v8_2_35.register;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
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
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.zhixiang.commonlib.utils.EventUtilsEx;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.user.MsgCode;
import com.weldemex.zhixiang.core.bean.user.UserResult;
import com.weldemex.zhixiang.core.databinding.ActivityRegisterConfirmBinding;
import com.weldemex.zhixiang.core.module.user.dao.helper.UserHelper;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.ui.widget.dialog.LoadDialog;
import com.weldemex.zhixiang.core.util.InputUtils;
import com.weldemex.zhixiang.core.util.core.CoreEngine;

/**
 * 注册第二步（8.2.35 及更早的网校）：验证码已发到 extra "num" 的手机号；填写验证码和密码后注册并登录。
 * 与新版注册页同一个布局（只用短信方式）。
 */
public class RegisterConfirmActivity8_2_35 extends BaseActivity<ActivityRegisterConfirmBinding, RegisterConfirmContract8_2_35.Presenter> implements RegisterConfirmContract8_2_35.View {

    private String mMobile;
    private LoadDialog mLoadDialog;
    /**
     * Resend cooldown of two minutes from entry and after each successful send.
     */
    private final CountDownTimer countTask = new CountDownTimer(60 * 2 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            getBinding().tvSend.setEnabled(false);
            // Integer division drops the fraction, so 119500 ms left shows "119 S ".
            getBinding().tvSend.setText((millisUntilFinished / 1000) + " S ");
        }

        @Override
        public void onFinish() {
            getBinding().tvSend.setText(getResources().getString(R.string.reg_send_code));
            getBinding().tvSend.setEnabled(true);
        }
    };

    @Override
    protected void initIntentData(Intent intent) {
        super.initIntentData(intent);
        mMobile = intent.getStringExtra("num");
    }

    @Override
    protected RegisterConfirmContract8_2_35.Presenter createPresenter() {
        return new RegisterConfirmPresenter8_2_35(this);
    }

    @Override
    protected void initView() {
        super.initView();
        initToolBar(getString(R.string.reg_account_reg));
        mLoadDialog = LoadDialog.create(this);
        // The keyboard opens on the code field and the cooldown starts at once, because the code
        // was sent before this screen opened.
        InputUtils.showKeyBoard(getBinding().etAuth, mContext);
        countTask.start();
        getBinding().etAuth.setHint(R.string.phone_sms_code_hint);
        getBinding().tvShow.setText(getString(R.string.phone_code_input_hint) + mMobile);
        // The shared layout's mail warning is hidden.
        getBinding().tvRegMailWarn.setVisibility(View.GONE);
        initProtocolView();

        getBinding().cbPwdSwitch.setOnCheckedChangeListener((cbView, isCheck) -> {
            getBinding().etPwd.setTransformationMethod(isCheck
                    ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
            // Puts the cursor back at the end of the text after the transformation changes.
            getBinding().etPwd.setSelection(getBinding().etPwd.getText().length());
        });
        // Full opacity only when code and password are filled in and the protocol is ticked; the
        // click handler checks the same.
        getBinding().cbProtocol.setOnCheckedChangeListener((buttonView, isChecked) -> updateConfirmAlpha());
        InputUtils.addTextChangedListener(getBinding().etAuth, editable -> updateConfirmAlpha());
        InputUtils.addTextChangedListener(getBinding().etPwd, editable -> updateConfirmAlpha());
        // Resend goes through the presenter. The cooldown restarts only in sendSmsSuccess, when
        // the server answers 200.
        getBinding().tvSend.setOnClickListener(v -> mPresenter.sendRegisterSMS(mMobile));
        getBinding().tvConfirm.setOnClickListener(v -> {
            // The tap is dropped when EventUtilsEx.isFastClick reports a repeat on this view
            // within the 3000 window it is given.
            if (EventUtilsEx.isFastClick(getBinding().tvConfirm, 3000)) {
                return;
            }
            KeyboardUtils.hideSoftInput(getWindow());
            // Incomplete input returns without a message; the dimmed button is the only cue.
            if (!isInputComplete()) {
                return;
            }
            // The code is trimmed after the length check, so a code of only spaces passes
            // isInputComplete but fails here with a toast; the password below is handled the same
            // way.
            String smsCode = getBinding().etAuth.getText().toString().trim();
            if (TextUtils.isEmpty(smsCode)) {
                ToastUtils.showLong(getString(R.string.reg_code_hint));
                return;
            }
            String password = getBinding().etPwd.getText().toString().trim();
            if (TextUtils.isEmpty(password)) {
                ToastUtils.showLong(getString(R.string.register_password_hint));
                return;
            }
            // The dialog is shown only after every check passes; registerSuccess or setError
            // dismisses it.
            mLoadDialog.show();
            mPresenter.register(mMobile, smsCode, password);
        });
    }

    private boolean isInputComplete() {
        // The lengths are checked on the raw text, so whitespace counts as filled in.
        return getBinding().etAuth.length() != 0 && getBinding().etPwd.length() != 0 && getBinding().cbProtocol.isChecked();
    }

    private void updateConfirmAlpha() {
        // The button is dimmed to 0.6, not disabled, so it can still be tapped.
        getBinding().tvConfirm.setAlpha(isInputComplete() ? 1 : 0.6f);
    }

    /**
     * "请阅读并同意隐私政策", the policy name opening the privacy policy.
     */
    private void initProtocolView() {
        // The policy name is formatted into check_privacy and then found again, so only that part
        // becomes clickable. For example, a 4-character name at index 6 spans 6 to 10.
        String privacyPolicy = getString(R.string.privacy_policy);
        String text = String.format(getString(R.string.check_privacy), privacyPolicy);
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int privacyIndex = text.indexOf(privacyPolicy);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.status_warning));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                CoreEngine.create(mContext).runNormalPlugin("PrivacyPolicyActivity", getContext(), null);
            }
        }, privacyIndex, privacyIndex + privacyPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod routes taps to the ClickableSpan, and the transparent highlight hides
        // the tap flash.
        getBinding().tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        getBinding().tvProtocol.setHighlightColor(Color.TRANSPARENT);
        getBinding().tvProtocol.setText(builder);
    }

    @Override
    public void sendSmsSuccess(MsgCode msgCode) {
        // A non-200 code that carries an error shows the server message. A null MsgCode, or a
        // non-200 code without an error, does nothing and leaves the cooldown idle.
        if (msgCode != null && msgCode.code == 200) {
            ToastUtils.showShort(getString(R.string.sms_send_success));
            // The send button can only be tapped after the previous count has finished, so this
            // starts a fresh cooldown.
            countTask.start();
            getBinding().etAuth.requestFocus();
        } else if (msgCode != null && msgCode.error != null) {
            ToastUtils.showShort(msgCode.error.message);
        }
    }

    @Override
    public void registerSuccess(UserResult userResult) {
        mLoadDialog.dismiss();
        // The legacy call answers with the new user and a token, which signs the user in, or with
        // the server's error in the body.
        if (userResult == null || userResult.user == null) {
            if (userResult != null && userResult.error != null) {
                ToastUtils.showShort(userResult.error.message);
            } else {
                ToastUtils.showShort(R.string.operate_fail);
            }
            return;
        }
        // Stores the login from the result. FLAG_ACTIVITY_CLEAR_TOP then removes the screens above
        // the default page when that page is already in the task.
        UserHelper.executeLoginAction(userResult);
        CoreEngine.create(mContext).runNormalPlugin("DefaultPageActivity", mContext, null, Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ToastUtils.showShort(R.string.register_success);
    }

    @Override
    public void setError(ErrorResult.Error error) {
        // Also reached from a failed resend, when the dialog may not be showing.
        mLoadDialog.dismiss();
        ToastUtils.showShort(error.message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from touching the binding after the activity is
        // destroyed.
        countTask.cancel();
    }
}
