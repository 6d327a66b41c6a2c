/*
 * Horizontal bar built in code: a message takes the spare width and a close icon sits at the end.
 * Tapping close hides the bar first and then calls the listener, if one is set. No code here shows
 * the bar again.
 */
package com.weldemex.zhixiang.core.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.weldemex.zhixiang.core.R;

/**
 * Guide bar pointing the user to the news tab, with a close button. Closing hides the panel and
 * tells the listener, which stores that the guide was seen.
 */
public class EduGuideNewsPanel extends LinearLayout {

    private OnCloseClickListener mOnCloseClickListener;

    public EduGuideNewsPanel(Context context) {
        this(context, null);
    }

    public EduGuideNewsPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(ColorUtils.getColor(R.color.guide_news_bg));
        TextView message = new TextView(context);
        message.setText(R.string.label_guide_news);
        message.setTextColor(ColorUtils.getColor(R.color.white));
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // Zero width with weight 1 lets the message take whatever the icon leaves.
        addView(message, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        ESNewIconView close = new ESNewIconView(context);
        close.setText(R.string.new_font_close);
        close.setTextColor(ColorUtils.getColor(R.color.white));
        close.setOnClickListener(v -> {
            setVisibility(GONE);
            // The bar hides whether or not a listener is set.
            if (mOnCloseClickListener != null) {
                mOnCloseClickListener.onClose();
            }
        });
        addView(close);
    }

    public void setOnCloseClickListener(OnCloseClickListener onCloseClickListener) {
        mOnCloseClickListener = onCloseClickListener;
    }

    public interface OnCloseClickListener {
        void onClose();
    }
}
