package com.weldemex.zhixiang.core.ui.user.login.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One tab of the sign-in / register mode switch (account, mobile, mail). The chosen tab is shown
 * bold and in full colour; {@link #isFocused()} reports the chosen state.
 */
public class ESLoginTextSwitch extends AppCompatTextView {

    private boolean mFocus;

    public ESLoginTextSwitch(Context context) {
        this(context, null);
    }

    public ESLoginTextSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ESLoginTextSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setFocus(false);
    }

    public void setFocus(boolean focus) {
        mFocus = focus;
        setTypeface(null, focus ? Typeface.BOLD : Typeface.NORMAL);
        setAlpha(focus ? 1f : 0.6f);
    }

    @Override
    public boolean isFocused() {
        return mFocus;
    }
}
