/*
 * Non-cancelable dialog built through create, which turns off back-key and outside-tap cancelling.
 * It shows an optional message, read from mMessage when onCreate sets the content.
 */
package com.weldemex.zhixiang.core.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.weldemex.zhixiang.core.R;

/**
 * Modal "loading" spinner shown while a request runs.
 */
public class LoadDialog extends Dialog {

    private String mMessage;

    private LoadDialog(@NonNull Context context) {
        super(context);
    }

    public static LoadDialog create(Context context) {
        LoadDialog dialog = new LoadDialog(context);
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature must be requested before any content is set, so it comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_load);
        // A null message leaves the layout's own text in place.
        if (mMessage != null) {
            ((TextView) findViewById(R.id.tv_load_message)).setText(mMessage);
        }
    }

    /**
     * Text shown under the spinner instead of the default; set before show().
     */
    public void setMessage(String message) {
        mMessage = message;
    }
}
