/*
 * Builds its single centred "save image" row in onCreate, so the content exists only once the
 * dialog is first shown, and pins the window to the bottom at full width. init only stores the
 * listener. The click reads the field at tap time, so the listener can be set or replaced before
 * or after creation. The dialog never dismisses itself; the listener receives it so it can do
 * that.
 */
package com.weldemex.zhixiang.core.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.weldemex.zhixiang.core.R;

/**
 * Bottom dialog offering to save the long-pressed image. The listener given to init runs when
 * "save" is tapped.
 */
public class SaveImageDialog extends Dialog {

    private OnSaveClickListener mListener;

    public SaveImageDialog(@NonNull Context context) {
        super(context);
    }

    public void init(OnSaveClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView saveView = new TextView(getContext());
        saveView.setText(R.string.save_image);
        saveView.setGravity(Gravity.CENTER);
        // 16 dp converted to pixels, e.g. 48 px at density 3; the cast drops fractions.
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        saveView.setPadding(padding, padding, padding, padding);
        saveView.setOnClickListener(v -> {
            // Without a listener a tap does nothing and the dialog stays open.
            if (mListener != null) {
                mListener.onClick(v, this);
            }
        });
        setContentView(saveView);
        Window win = getWindow();
        win.setGravity(Gravity.BOTTOM);
        win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public interface OnSaveClickListener {
        void onClick(View v, Dialog dialog);
    }
}
