/*
 * Collects a phone number as the first registration step, asks the presenter to send a
 * registration SMS code, and opens the confirm screen on success. The Next button is enabled only
 * while the field holds text. A click checks the trimmed number with a simple mobile-format test
 * before calling the presenter. The number is kept in mSmsPhone between the request and the
 * sendSmsSuccess callback. That callback then forwards the number, shows a dialog when the server
 * message matches the already-registered text, or toasts the error.
 */
package com.weldemex.zhixiang.core.ui.user.v8_2_35.register;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.zhixiang.commonlib.utils.RegexUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.user.MsgCode;
import com.weldemex.zhixiang.core.databinding.ActivityRegister8235Binding;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.ui.widget.dialog.ESAlertDialog;
import com.weldemex.zhixiang.core.util.InputUtils;

/**
 * 获取验证码
 */

public class RegisterActivity8_2_35 extends BaseActivity<ActivityRegister8235Binding, RegisterContract8_2_35.Presenter> implements RegisterContract8_2_35.View {

    /**
     * Starts this screen with no extras, because the number is typed here rather than passed in.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, RegisterActivity8_2_35.class));
    }

    @Override
    protected RegisterContract8_2_35.Presenter createPresenter() {
        return new RegisterPresenter8_2_35(this);
    }


    @Override
    protected void initView() {
        initToolBar(getString(R.string.reg_account_reg));
        // Puts focus and the soft keyboard on the phone field as soon as the screen is built.
        InputUtils.showKeyBoard(getBinding().layoutCommonNum.etPhoneNum, getContext());
        getBinding().layoutCommonNum.etPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enablement follows the raw length, so a field holding only spaces still enables
                // Next; onViewClick catches that case with its trimmed check.
                if (s.length() > 0) {
                    getBinding().layoutCommonNum.tvNext.setEnabled(true);

                } else {
                    getBinding().layoutCommonNum.tvNext.setEnabled(false);
                }
            }

        });

        getBinding().layoutCommonNum.tvNext.setOnClickListener((view) -> onViewClick(view));

    }



    public void onViewClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tv_next) {
            // Returns silently for an empty field. Input such as "   " passes this test and
            // reaches the trimmed check below, which shows the empty-phone toast.
            if (getBinding().layoutCommonNum.etPhoneNum.length() == 0) {
                return;
            }
            if (TextUtils.isEmpty(getBinding().layoutCommonNum.etPhoneNum.getText().toString().trim())) {
                ToastUtils.showLong(getString(R.string.complete_phone_empty));
                return;
            }
            String phone = getBinding().layoutCommonNum.etPhoneNum.getText().toString().trim();
            // Numbers failing RegexUtils.isMobileSimple get a short toast, and no request is sent.
            if (RegexUtils.isMobileSimple(phone)) {
                apiSendSMS(phone);
            } else {
                ToastUtils.showShort(R.string.register_error);
            }
        }
    }

    /**
     * Shown when the number is already registered. Confirming dismisses the dialog and closes this
     * screen with finish(); cancelling only dismisses it.
     */
    private void showDialog() {
        ESAlertDialog.newInstance(null,
                getString(R.string.register_hint),
                getString(R.string.register_login),
                getString(R.string.register_cancel))
                .setConfirmListener(fragment -> {
                    fragment.dismiss();
                    finish();
                })
                .setCancelListener(fragment -> fragment.dismiss()).show(getSupportFragmentManager(), "ESAlertDialog");
    }

    private String mSmsPhone;

    /**
     * 注册时只发送验证码
     */
    private void apiSendSMS(String sms) {
        // Stored before the request so that sendSmsSuccess can forward the number the code was
        // sent to.
        mSmsPhone = sms;
        mPresenter.sendRegisterSMS(sms);
    }

    @Override
    public void sendSmsSuccess(MsgCode msgCode) {
        // Only code 200 counts as sent. A null msgCode, or one with neither code 200 nor an error,
        // does nothing.
        if (msgCode != null && msgCode.code == 200) {
            Intent intent = new Intent(getContext(), RegisterConfirmActivity8_2_35.class);
            // The number the code was requested for is passed as "num". An edit made while
            // the request was pending is not used.
            intent.putExtra("num", mSmsPhone);
            startActivity(intent);
        } else if (msgCode != null && msgCode.error != null) {
            // The already-registered case is recognised by comparing the server message with a
            // local string resource, so the dialog appears only when the two texts match exactly.
            if (getString(R.string.registered_hint).equals(msgCode.error.message)) {
                showDialog();
            } else {
                ToastUtils.showShort(msgCode.error.message);
            }
        }
    }

    @Override
    public void sendSmsError(ErrorResult.Error error) {
        ToastUtils.showShort(error.message);
    }
}
