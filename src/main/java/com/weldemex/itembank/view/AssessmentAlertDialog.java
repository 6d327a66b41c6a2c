/*
 * Subclasses ItemCardAlertDialog to swap in the assessment layout and to return this type from the
 * listener setters, so calls chain.
 */
package com.weldemex.itembank.view;

import android.os.Bundle;

import com.weldemex.itembank.R;
import com.weldemex.itembank.components.response.dialog.ItemCardAlertDialog;

/**
 * The answer sheet's dialog: ItemCardAlertDialog in the assessment layout.
 */
public class AssessmentAlertDialog extends ItemCardAlertDialog {

    /**
     * Stores the texts under these keys in the fragment arguments, which survive the dialog being
     * recreated; the button texts are plain strings despite the _id key names.
     */
    public static AssessmentAlertDialog newInstance(String title, CharSequence message, String positiveMessage, String negativeMessage) {
        AssessmentAlertDialog dialog = new AssessmentAlertDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putCharSequence("message", message);
        args.putString("positive_message_id", positiveMessage);
        args.putString("negative_message_id", negativeMessage);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public AssessmentAlertDialog setConfirmListener(DialogButtonClickListener confirmListener) {
        super.setConfirmListener(confirmListener);
        return this;
    }

    @Override
    public AssessmentAlertDialog setCancelListener(DialogButtonClickListener cancelListener) {
        super.setCancelListener(cancelListener);
        return this;
    }

    @Override
    public int getLayoutResId() {
        // Used in place of the parent's layout.
        return R.layout.assessment_dialog_alert_fragment;
    }
}
