/*
 * Full black cover built in code: a centred message with a continue text below it, and a back text
 * pinned to the top start corner. It starts hidden. show, optionally with new layout params, and
 * hide switch the whole cover. showBack and showContinueButton toggle the two texts separately.
 * Clicks on the continue and back texts are forwarded to listeners set from outside.
 */
package com.weldemex.zhixiang.core.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldemex.zhixiang.core.R;

/**
 * Covers the task player when learning here is paused because the account learns on another
 * device: a message, an optional "continue learning here" button and an optional back button.
 */
public class ESStudyStatusView extends FrameLayout {

    private final TextView mBackView;
    private final TextView mContinueView;

    public ESStudyStatusView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        // Being clickable makes touches stop here, so they do not reach the views underneath.
        setClickable(true);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        TextView message = new TextView(context);
        message.setTextColor(Color.WHITE);
        message.setText(R.string.study_status_other_device);
        content.addView(message);
        mContinueView = new TextView(context);
        mContinueView.setTextColor(Color.WHITE);
        mContinueView.setText(R.string.study_status_continue);
        mContinueView.setGravity(Gravity.CENTER);
        content.addView(mContinueView);
        // The content fills the frame, so its centre gravity centres the message in the whole
        // view.
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mBackView = new TextView(context);
        mBackView.setTextColor(Color.WHITE);
        mBackView.setText(R.string.study_status_back);
        // Added after the content, so it is drawn on top and gets taps first in its corner.
        addView(mBackView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        setVisibility(GONE);
    }

    public void setOnContinueClick(View.OnClickListener listener) {
        mContinueView.setOnClickListener(listener);
    }

    public void setOnBackClick(View.OnClickListener listener) {
        mBackView.setOnClickListener(listener);
    }

    public void showBack(boolean show) {
        mBackView.setVisibility(show ? VISIBLE : GONE);
    }

    public void showContinueButton(boolean show) {
        mContinueView.setVisibility(show ? VISIBLE : GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * The given params replace the current ones and have to suit the parent this view sits in.
     */
    public void show(ViewGroup.LayoutParams layoutParams) {
        setLayoutParams(layoutParams);
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
