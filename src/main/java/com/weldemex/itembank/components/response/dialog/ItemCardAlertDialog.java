/*
 * Shows a dialog with a title, an optional scrollable message and up to two text buttons.
 * newInstance puts the texts into the arguments bundle and onCreate reads them back; the chained
 * setters keep listeners, colours, message gravity and the outside-touch flag only in fields, so
 * they must be set on the instance before it is shown. onCreateView configures the window,
 * onViewCreated binds the texts and click handlers, and onStart sizes the window. show and dismiss
 * wrap the framework calls and fall back to commits that allow state loss when the normal call
 * throws.
 */
package com.weldemex.itembank.components.response.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.weldemex.itembank.R;
import com.weldemex.itembank.utils.ItemCardStringUtils;

import java.lang.reflect.Field;

/**
 * 带标题，提示信息，取消按钮，确定按钮的dialog
 * 统一默认的背景样式
 */
public class ItemCardAlertDialog extends DialogFragment implements DialogInterface.OnKeyListener {
    /**
     * Argument bundle keys written by newInstance and read in onCreate.
     */
    static final String TITLE = "title";
    static final String NEGATIVE_MESSAGE_ID = "negative_message_id";
    static final String POSITIVE_MESSAGE_ID = "positive_message_id";
    static final String MESSAGE = "message";

    protected TextView mTitle;
    protected TextView mConfirm;
    protected TextView mCancel;
    protected TextView mMessage;

    private String mPositiveMessageId;
    private String mNegativeMessageId;
    private String mTitleId;
    /**
     * Holds the message text itself; like the other Id-suffixed fields it carries display text,
     * not a resource id.
     */
    private CharSequence mMessageId;

    private String mTag;

    private DialogButtonClickListener mConfirmListener;
    private DialogButtonClickListener mCancelListener;
    /**
     * Only read in onCreateView, so changing it after the view exists does not affect the current
     * dialog.
     */
    private boolean isCancel;
    private int mPositiveTextColorId;
    private int mNegativeTextColorId;
    private int mMessageGravity;//消息内容对齐方式, 为 0 时保持布局默认

    /**
     * The title may be empty and then falls back to a default, but at least one of the two button
     * texts must be non-empty or onViewCreated throws.
     */
    public static ItemCardAlertDialog newInstance(String title, CharSequence message, String positiveMessageId, String negativeMessageId) {
        Bundle args = new Bundle();
        ItemCardAlertDialog fragment = new ItemCardAlertDialog();
        args.putString(TITLE, title);
        args.putCharSequence(MESSAGE, message);
        args.putString(POSITIVE_MESSAGE_ID, positiveMessageId);
        args.putString(NEGATIVE_MESSAGE_ID, negativeMessageId);

        fragment.setArguments(args);
        return fragment;
    }

    public ItemCardAlertDialog setConfirmListener(DialogButtonClickListener confirmListener) {
        mConfirmListener = confirmListener;
        return this;
    }

    public ItemCardAlertDialog setCancelListener(DialogButtonClickListener cancelListener) {
        mCancelListener = cancelListener;
        return this;
    }

    public ItemCardAlertDialog setMessageGravity(int gravity) {
        mMessageGravity = gravity;
        return this;
    }

    public ItemCardAlertDialog setPositiveTextColor(int positiveTextColorId) {
        this.mPositiveTextColorId = positiveTextColorId;
        return this;
    }

    public ItemCardAlertDialog setNegativeTextColor(int negativeTextColorId) {
        this.mNegativeTextColorId = negativeTextColorId;
        return this;
    }

    public ItemCardAlertDialog setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        isCancel = canceledOnTouchOutside;
        return this;
    }

    public ItemCardAlertDialog setDialogCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() is only non-null when the instance came from newInstance; creating it any
        // other way fails here.
        mTitleId = getArguments().getString(TITLE);
        mMessageId = getArguments().getCharSequence(MESSAGE);
        mPositiveMessageId = getArguments().getString(POSITIVE_MESSAGE_ID);
        mNegativeMessageId = getArguments().getString(NEGATIVE_MESSAGE_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must happen before the dialog's content is set, which DialogFragment does after
        // onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(isCancel);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.white);
        getDialog().setOnKeyListener(this);
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizing happens after super.onStart(), once the dialog is showing, so the layout set in
        // initLayout is applied to the shown window.
        initLayout();
    }

    /**
     * 屏蔽 Back 键
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // The down and up events of a single press both have repeat count 0, so both are consumed
        // and Back never closes the dialog; auto-repeat events are not consumed.
        return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTitle = (TextView) view.findViewById(R.id.tv_title);
        mMessage = (TextView) view.findViewById(R.id.tv_message);
        mConfirm = (TextView) view.findViewById(R.id.btn_confirm);
        mCancel = (TextView) view.findViewById(R.id.btn_cancel);

        // Lets a long message scroll inside its TextView.
        mMessage.setMovementMethod(new ScrollingMovementMethod());

        // Thrown only when both button texts are empty; one non-empty text is enough.
        if (ItemCardStringUtils.isEmpty(mPositiveMessageId) && ItemCardStringUtils.isEmpty(mNegativeMessageId)) {
            throw new RuntimeException("PositiveMessageId or NegativeMessageId can be null!");
        }
        if (!ItemCardStringUtils.isEmpty(mTitleId)) {
            mTitle.setText(mTitleId);
        } else {
            mTitle.setText("提示");
        }
        // The message view is made visible only when there is text; otherwise it keeps the
        // layout's visibility.
        if (!ItemCardStringUtils.isEmpty(mMessageId)) {
            mMessage.setText(mMessageId);
            mMessage.setVisibility(View.VISIBLE);
        }
        if (!ItemCardStringUtils.isEmpty(mPositiveMessageId)) {
            mConfirm.setText(mPositiveMessageId);
            mConfirm.setVisibility(View.VISIBLE);
            // This code does not dismiss on click; the listener receives the dialog and must
            // dismiss it itself, and without a listener the button does nothing.
            if (mConfirmListener != null) {
                mConfirm.setOnClickListener(v -> {
                    mConfirmListener.onClick(ItemCardAlertDialog.this);
                });
            }
        }
        if (!ItemCardStringUtils.isEmpty(mNegativeMessageId)) {
            mCancel.setText(mNegativeMessageId);
            mCancel.setVisibility(View.VISIBLE);
            if (mCancelListener != null) {
                mCancel.setOnClickListener(v -> {
                    mCancelListener.onClick(ItemCardAlertDialog.this);
                });
            }
        }
        //设置修改后的确认颜色
        if (mPositiveTextColorId != 0) {
            mConfirm.setTextColor(getResources().getColor(mPositiveTextColorId));
        }
        //设置修改后的取消颜色
        if (mNegativeTextColorId != 0) {
            mCancel.setTextColor(getResources().getColor(mNegativeTextColorId));
        }

        if (mMessageGravity != 0) {
            mMessage.setGravity(mMessageGravity);
        }
    }

    /**
     * 继承实现不同的需求的布局
     */
    public int getLayoutResId() {
        return R.layout.item_card_dialog_alert_fragment;
    }

    /**
     * The width is the smaller of three quarters of the screen and common_dialog_width, and the
     * height wraps content. For example, a 1080 px wide screen gives 810 px; if the dimension is
     * 600 px, the dialog is 600 px wide.
     */
    private void initLayout() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int maxWidth = 3 * dm.widthPixels / 4; //屏幕宽度的3/4
        //dialog的最大宽度
        int dialogMaxWidth = getResources().getDimensionPixelSize(R.dimen.common_dialog_width);

        if (maxWidth > dialogMaxWidth) {
            getDialog().getWindow().setLayout(dialogMaxWidth, ViewGroup.LayoutParams.WRAP_CONTENT); //使用最大宽度
        } else {
            getDialog().getWindow().setLayout(maxWidth, ViewGroup.LayoutParams.WRAP_CONTENT); //使用默认的 3/4 宽度的
        }
    }

    public void show(FragmentManager fragmentManager) {
        // Uses the simple class name as the fragment tag.
        show(fragmentManager, this.getClass().getSimpleName());
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A null manager is silently ignored.
        if (manager == null) {
            return;
        }
        safeShow(manager, tag);
    }

    /**
     * super.show commits normally and can throw, for example after the host state is saved; the
     * fallback then adds the fragment anyway.
     */
    private void safeShow(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
            showAllowingLoss(manager, tag);
        }
    }

    /**
     * Sets the private DialogFragment flags mDismissed to false and mShownByMe to true, the same
     * flags show() sets, then adds this fragment with commitAllowingStateLoss. If either field
     * cannot be found, the exception is caught and the dialog is not shown.
     */
    private void showAllowingLoss(FragmentManager manager, String tag) {
        try {
            Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
            Field shown = DialogFragment.class.getDeclaredField("mShownByMe");
            shown.setAccessible(true);
            shown.set(this, true);

            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        // Does nothing when the fragment is not attached to a manager.
        if (getFragmentManager() == null) {
            return;
        }
        safeDismiss();
    }

    /**
     * Tries a normal dismiss first and, if that throws, falls back to dismissAllowingStateLoss.
     */
    private void safeDismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            dismissAllowingLoss();
        }
    }

    private void dismissAllowingLoss() {
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The callback receives the dialog so the caller can dismiss it.
     */
    public interface DialogButtonClickListener {
        void onClick(DialogFragment dialog);
    }
}
