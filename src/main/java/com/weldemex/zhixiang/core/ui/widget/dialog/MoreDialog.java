/*
 * Builds a bottom sheet in code: init makes a white vertical column of three centred text rows
 * (the given move text, share, cancel), each wired to one MoreCallBack method with this dialog
 * passed along. It then drops the title bar, sets the column as content and pins the window to the
 * bottom at full width. init must run before show, because the title feature has to be requested
 * before setContentView, and it returns this so the two calls can be chained.
 */
package com.weldemex.zhixiang.core.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldemex.zhixiang.core.R;

/**
 * Bottom sheet with three rows: the move action (its text given to init), share and cancel. Each
 * row hands its view and this dialog to the callback, which decides whether to dismiss.
 */
public class MoreDialog extends Dialog {

    public interface MoreCallBack {
        void onMoveClick(View view, Dialog dialog);

        void onShareClick(View view, Dialog dialog);

        void onCancelClick(View view, Dialog dialog);
    }

    public MoreDialog(Context context) {
        super(context);
    }

    public MoreDialog init(String moveText, MoreCallBack callBack) {
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        content.addView(row(moveText, v -> callBack.onMoveClick(v, this)));
        content.addView(row(getContext().getString(R.string.hmine_share), v -> callBack.onShareClick(v, this)));
        content.addView(row(getContext().getString(R.string.cancel), v -> callBack.onCancelClick(v, this)));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(content);
        Window window = getWindow();
        // getWindow can return null, so the bottom gravity and the full-width, wrap-height layout
        // are applied only when a window exists.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    /**
     * The padding is 14 dp converted to pixels through the screen density, e.g. 14 × 2.0 = 28 px
     * on a density-2 screen; the cast drops any fraction.
     */
    private TextView row(String text, View.OnClickListener listener) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        int padding = (int) (14 * getContext().getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setOnClickListener(listener);
        return row;
    }
}
