/*
 * A password dialog. The confirm button sends the typed text to the user service and passes a yes
 * or no to the result listener, while the cancel button only calls the cancel listener. Both
 * listeners are set through chained setters. Either one may be left null, and then that event is
 * dropped.
 */
package com.weldemex.zhixiang.core.ui.setting.account;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.databinding.DialogAccountValidateBinding;
import com.weldemex.zhixiang.core.module.user.service.IUserService;
import com.weldemex.zhixiang.core.module.user.service.UserServiceImpl;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseDialogFragment;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

/**
 * Asks for the login password and has the server check it (me/password_validation). The result
 * listener hears whether it matched; closing the dialog is left to the listeners.
 */
public class AccountValidateDialog extends BaseDialogFragment<DialogAccountValidateBinding, IBasePresenter> {

    private final IUserService mUserService = new UserServiceImpl();

    private CancelListener mCancelListener;
    private ValidateResultListener mValidateResultListener;

    public static AccountValidateDialog newInstance() {
        return new AccountValidateDialog();
    }

    /**
     * Returns this so the call can chain after newInstance().
     */
    public AccountValidateDialog setCancelListener(CancelListener cancelListener) {
        mCancelListener = cancelListener;
        return this;
    }

    public AccountValidateDialog setValidateResultListener(ValidateResultListener validateResultListener) {
        mValidateResultListener = validateResultListener;
        return this;
    }

    @Override
    protected void initView(View view) {
        // Cancel does not dismiss anything itself; with no cancel listener the button does
        // nothing.
        getBinding().tvCancel.setOnClickListener(v -> {
            if (mCancelListener != null) {
                mCancelListener.onCancel(this);
            }
        });
        getBinding().tvConfirm.setOnClickListener(v -> {
            String password = getBinding().etPassword.getText().toString();
            // An empty password never reaches the server; a toast asks for it instead.
            if (TextUtils.isEmpty(password)) {
                showToast(R.string.label_input_login_password);
                return;
            }
            validate(password);
        });
    }

    @SuppressWarnings("unchecked")
    private void validate(String password) {
        mUserService.accountPasswordValidate(password)
                .subscribe(new BaseSubscriber<JsonObject>() {
                    @Override
                    public void onNext(JsonObject result) {
                        // Counts as a match only when the JSON has a success field that reads
                        // true. A null body, a missing field or false all give false; for example
                        // {"success":true} gives true and {} gives false.
                        boolean success = result != null && result.has("success") && result.get("success").getAsBoolean();
                        onValidateResult(success);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        // Errors are reported to the listener as a failed validation, the same
                        // signal as a wrong password.
                        onValidateResult(false);
                    }
                });
    }

    /**
     * Single exit for both outcomes; the result is dropped when no listener is set.
     */
    private void onValidateResult(boolean success) {
        if (mValidateResultListener != null) {
            mValidateResultListener.onValidateResult(this, success);
        }
    }

    /**
     * Receives the dialog so the listener can dismiss it.
     */
    public interface CancelListener {
        void onCancel(DialogFragment dialog);
    }

    /**
     * Gets the dialog itself so the listener decides whether to close it after a match or a miss.
     */
    public interface ValidateResultListener {
        void onValidateResult(DialogFragment dialog, boolean isValidSuccess);
    }
}
