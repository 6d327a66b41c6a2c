/*
 * Shows an AlertDialog built from chained settings: an error type, a message resource with format
 * arguments, and optional button texts and listeners. show() picks a fragment manager and declines
 * to show twice or after state is saved. getMessage resolves the text, preferring a restored
 * string, and onCreateDialog chooses the buttons by type. Only the type, resolved message and
 * button texts are saved. Listeners, the resource id, parameters and manager live only in fields,
 * so after recreation a type-2 button just dismisses.
 */
package com.weldemex.zhixiang.core.ui.study.course.helper;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.user.login.LoginActivity;

/**
 * 课程学习的门槛提示：页面把它设为当前门槛后，点学习时弹出。
 * 类型 1：只提示原因（知道了）；类型 2：原因 + 两个按钮（购买 / 续费会员、退出）；
 * 类型 3：未登录，去登录。提示文字由资源 id 和参数（会员等级名等）组成。
 */
public class AccessHelpDialog extends DialogFragment {

    public interface OnButtonClickListener {
        void onClick(DialogFragment dialog);
    }

    private static final String TAG = "AccessHelpDialog";
    private static final String KEY_ERROR_TYPE = "error_type";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_POSITIVE_TEXT = "positive_text";
    private static final String KEY_NEGATIVE_TEXT = "negative_text";

    /**
     * Defaults to 1, the single acknowledge button; any value other than 2 or 3 also gets that
     * layout.
     */
    private int mErrorType = 1;
    /**
     * 0 means unset and gives the generic denial text.
     */
    private int mErrorMsgResId;
    /**
     * Empty by default, so a message without placeholders is formatted unchanged.
     */
    private Object[] mParams = new Object[0];
    private String mPositiveText;
    private String mNegativeText;
    private OnButtonClickListener mPositiveListener;
    private OnButtonClickListener mNegativeListener;
    private FragmentManager mFragmentManager;
    /**
     * Set only on restore; holds the already formatted text, since the resource id and parameters
     * are not saved.
     */
    private String mMessage;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mErrorType = savedInstanceState.getInt(KEY_ERROR_TYPE, mErrorType);
            mMessage = savedInstanceState.getString(KEY_MESSAGE);
            mPositiveText = savedInstanceState.getString(KEY_POSITIVE_TEXT);
            mNegativeText = savedInstanceState.getString(KEY_NEGATIVE_TEXT);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_ERROR_TYPE, mErrorType);
        // Saves the resolved text rather than the id and parameters, so a recreated dialog shows
        // the same words.
        outState.putString(KEY_MESSAGE, getMessage());
        outState.putString(KEY_POSITIVE_TEXT, mPositiveText);
        outState.putString(KEY_NEGATIVE_TEXT, mNegativeText);
    }

    public AccessHelpDialog showErrorType(int errorType) {
        mErrorType = errorType;
        return this;
    }

    public AccessHelpDialog showErrorMsgResId(int resId) {
        mErrorMsgResId = resId;
        return this;
    }

    public AccessHelpDialog setParams(Object... params) {
        mParams = params;
        return this;
    }

    public AccessHelpDialog setPositiveText(String text) {
        mPositiveText = text;
        return this;
    }

    public AccessHelpDialog setNegativeText(String text) {
        mNegativeText = text;
        return this;
    }

    public AccessHelpDialog setPositiveListener(OnButtonClickListener listener) {
        mPositiveListener = listener;
        return this;
    }

    public AccessHelpDialog setNegativeListener(OnButtonClickListener listener) {
        mNegativeListener = listener;
        return this;
    }

    public AccessHelpDialog setFragmentManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
        return this;
    }

    /**
     * 没有设置 FragmentManager 时用当前最上层的页面；已在显示时不重复弹出
     */
    public void show() {
        if (isAdded()) {
            return;
        }
        FragmentManager fragmentManager = mFragmentManager;
        if (fragmentManager == null) {
            // With no top activity, or one that is not a FragmentActivity, nothing is shown.
            Activity activity = ActivityUtils.getTopActivity();
            if (!(activity instanceof FragmentActivity)) {
                return;
            }
            fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        }
        // Committing the dialog after state is saved would throw, so the call returns without
        // showing.
        if (fragmentManager.isStateSaved()) {
            return;
        }
        show(fragmentManager, TAG);
    }

    /**
     * Resolution order: restored text first, then the login text for type 3 whatever resource is
     * set, then the generic denial when no resource is set. Otherwise the resource is formatted
     * with mParams; for example, a set resource with params ("A", "B") fills both placeholders.
     */
    String getMessage() {
        if (mMessage != null) {
            return mMessage;
        }
        if (mErrorType == 3) {
            return StringUtils.getString(R.string.access_user_not_login);
        }
        if (mErrorMsgResId == 0) {
            return StringUtils.getString(R.string.access_course_denied);
        }
        return StringUtils.getString(mErrorMsgResId, mParams);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext()).setMessage(getMessage());
        // Type 3 ignores custom texts and listeners; its positive button dismisses and then starts
        // login.
        if (mErrorType == 3) {
            builder.setPositiveButton(R.string.access_go_login, (dialog, which) -> {
                dismiss();
                LoginActivity.startLogin(requireActivity());
            });
            builder.setNegativeButton(R.string.cancel, (dialog, which) -> dismiss());
        } else if (mErrorType == 2) {
            // Without positive text, type 2 shows only the negative button, whose label falls back
            // to cancel.
            if (mPositiveText != null) {
                builder.setPositiveButton(mPositiveText, (dialog, which) -> onButton(mPositiveListener));
            }
            builder.setNegativeButton(mNegativeText != null ? mNegativeText : StringUtils.getString(R.string.cancel),
                    (dialog, which) -> onButton(mNegativeListener));
        } else {
            builder.setPositiveButton(R.string.access_i_know, (dialog, which) -> dismiss());
        }
        return builder.create();
    }

    /**
     * A set listener receives this dialog fragment; without one, the button simply dismisses.
     */
    private void onButton(OnButtonClickListener listener) {
        if (listener != null) {
            listener.onClick(this);
        } else {
            dismiss();
        }
    }
}
