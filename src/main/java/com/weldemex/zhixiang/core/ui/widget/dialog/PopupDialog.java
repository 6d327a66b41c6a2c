/*
 * Wraps an AlertDialog with a title, a message and two buttons. The constructor gives both buttons
 * default texts, and either setter replaces that button's text while keeping its routing to the
 * listener: OK for the positive button, CANCEL for the negative one. Instances come only from
 * createMuilt, and show displays the wrapped dialog.
 */
package com.weldemex.zhixiang.core.ui.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.weldemex.zhixiang.core.R;

/**
 * Two-button notice dialog. The listener gets {@link #CANCEL} or {@link #OK}.
 */
public class PopupDialog {

    public static final int CANCEL = 1;
    public static final int OK = 2;

    private final AlertDialog mDialog;
    private final PopupClickListener mListener;

    private PopupDialog(Context context, String title, String message, PopupClickListener listener) {
        mListener = listener;
        mDialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message).create();
        setOkText(context.getString(R.string.popup_dialog_ok));
        setCancelText(context.getString(R.string.cancel));
    }

    public static PopupDialog createMuilt(Context context, String title, String message, PopupClickListener listener) {
        return new PopupDialog(context, title, message, listener);
    }

    public void setOkText(String text) {
        // Calling this again replaces the earlier text and click handler for the positive slot.
        mDialog.setButton(AlertDialog.BUTTON_POSITIVE, text, (d, w) -> onClick(OK));
    }

    public void setCancelText(String text) {
        mDialog.setButton(AlertDialog.BUTTON_NEGATIVE, text, (d, w) -> onClick(CANCEL));
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
    }

    public void show() {
        mDialog.show();
    }

    /**
     * With a null listener a click does nothing more than the button's own dismissal of the
     * AlertDialog.
     */
    private void onClick(int type) {
        if (mListener != null) {
            mListener.onClick(type);
        }
    }

    public interface PopupClickListener {
        void onClick(int type);
    }
}
