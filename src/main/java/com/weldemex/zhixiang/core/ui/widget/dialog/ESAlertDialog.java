/*
 * DialogFragment that shows an alert built from four arguments plus optional settings chained onto
 * the instance before it is shown. newInstance puts the title, message and both button labels in
 * the arguments; the setters store listeners, message gravity and colours, title visibility and
 * cancel behaviour in fields. onCreateView prepares the window and inflates getLayoutResId,
 * onViewCreated fills the views and buttons, and onStart sizes the window. show and dismiss skip
 * or relax the fragment transaction when the manager has already saved its state.
 */
package com.weldemex.zhixiang.core.ui.widget.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.weldemex.zhixiang.core.R;

/**
 * Alert with a title, a message and up to two buttons. The button labels are passed as text
 * (the *_message_id keys hold the labels themselves); an empty label hides its button. A button's
 * listener decides whether the dialog closes.
 */
public class ESAlertDialog extends DialogFragment {

    protected TextView tvTitle;
    protected TextView tvMessage;
    protected TextView tvConfirm;
    protected TextView tvCancel;

    private DialogButtonClickListener mConfirmListener;
    private DialogButtonClickListener mCancelListener;
    private boolean mCanceledOnTouchOutside = true;
    /**
     * 0 means keep the layout's gravity.
     */
    private int mMessageGravity;
    private boolean mShowTitle = true;
    private int mMessageColorResId;
    private int mNegativeColorResId;

    /**
     * Only these four values are kept in the arguments; the listeners and other settings are
     * fields of this instance.
     */
    public static ESAlertDialog newInstance(String title, CharSequence message, String positive, String negative) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putCharSequence("message", message);
        bundle.putString("positive_message_id", positive);
        bundle.putString("negative_message_id", negative);
        ESAlertDialog dialog = new ESAlertDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    public ESAlertDialog setConfirmListener(DialogButtonClickListener confirmListener) {
        mConfirmListener = confirmListener;
        return this;
    }

    public ESAlertDialog setCancelListener(DialogButtonClickListener cancelListener) {
        mCancelListener = cancelListener;
        return this;
    }

    public ESAlertDialog setMessageGravity(int gravity) {
        mMessageGravity = gravity;
        return this;
    }

    /**
     * false hides the title row even when a title was given.
     */
    public ESAlertDialog setShowTitle(boolean showTitle) {
        mShowTitle = showTitle;
        return this;
    }

    /**
     * Message text colour as a colour resource id; 0 keeps the layout's colour.
     */
    public ESAlertDialog setMessageColor(int colorResId) {
        mMessageColorResId = colorResId;
        return this;
    }

    /**
     * Negative button text colour as a colour resource id; 0 keeps the layout's colour.
     */
    public ESAlertDialog setNegativeTextColor(int colorResId) {
        mNegativeColorResId = colorResId;
        return this;
    }

    public ESAlertDialog setDialogCancelable(boolean cancelable) {
        // Passes through to DialogFragment.setCancelable; a non-cancelable dialog ignores the back
        // key and outside touches.
        setCancelable(cancelable);
        return this;
    }

    /**
     * Applied when the view is created, so it must be set before the dialog is shown.
     */
    public ESAlertDialog setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        mCanceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    public int getLayoutResId() {
        // Subclasses may return another layout, but it must contain tv_title, tv_message,
        // tv_confirm and tv_cancel, which onViewCreated looks up by id.
        return R.layout.dialog_alert_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog is null when the fragment is embedded as a plain view, and then the window
        // setup is skipped. The title feature must be requested before content is set.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        }
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = requireArguments();
        tvTitle = view.findViewById(R.id.tv_title);
        tvMessage = view.findViewById(R.id.tv_message);
        tvConfirm = view.findViewById(R.id.tv_confirm);
        tvCancel = view.findViewById(R.id.tv_cancel);

        String title = arguments.getString("title");
        tvTitle.setText(title);
        // Hidden when turned off or when the title argument is null or empty.
        tvTitle.setVisibility(!mShowTitle || TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        CharSequence message = arguments.getCharSequence("message");
        tvMessage.setText(message);
        // Lets a long message scroll inside its text view.
        tvMessage.setMovementMethod(new ScrollingMovementMethod());
        if (mMessageGravity != 0) {
            tvMessage.setGravity(mMessageGravity);
        }
        if (mMessageColorResId != 0) {
            tvMessage.setTextColor(ContextCompat.getColor(view.getContext(), mMessageColorResId));
        }
        initButton(tvConfirm, arguments.getString("positive_message_id"), mConfirmListener);
        initButton(tvCancel, arguments.getString("negative_message_id"), mCancelListener);
        if (mNegativeColorResId != 0) {
            tvCancel.setTextColor(ContextCompat.getColor(view.getContext(), mNegativeColorResId));
        }
    }

    private void initButton(TextView button, String label, DialogButtonClickListener listener) {
        if (TextUtils.isEmpty(label)) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(label);
        button.setVisibility(View.VISIBLE);
        // A null listener falls back to dismiss, so a button set up without one still closes the
        // dialog.
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(ESAlertDialog.this);
            } else {
                dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sized in onStart, when the dialog's window has been created.
        initLayout();
    }

    /**
     * Sizes the window: 4/5 of the screen width by default.
     */
    protected void initLayout() {
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Example: a screen 1080 pixels wide gives a window 864 pixels wide, and the height
            // wraps the content.
            int width = getResources().getDisplayMetrics().widthPixels * 4 / 5;
            getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void show(FragmentManager manager) {
        show(manager, getClass().getSimpleName());
    }

    @Override
    public void show(FragmentManager manager, @Nullable String tag) {
        // A null manager, or one that has already saved its state, makes show do nothing and
        // avoids the exception a commit after state saving throws; the dialog simply does not
        // appear.
        if (manager == null || manager.isStateSaved()) {
            return;
        }
        super.show(manager, tag);
    }

    @Override
    public void dismiss() {
        // After state saving a normal dismiss would throw, so the dismissal is done allowing state
        // loss.
        if (getParentFragmentManager().isStateSaved()) {
            dismissAllowingStateLoss();
        } else {
            super.dismiss();
        }
    }

    public interface DialogButtonClickListener {
        /**
         * Receives the dialog so the handler can dismiss it or keep it open.
         */
        void onClick(DialogFragment dialog);
    }
}
