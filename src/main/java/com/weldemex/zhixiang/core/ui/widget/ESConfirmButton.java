/*
 * Centres its text and ties its alpha to the enabled state, full when enabled and half when
 * disabled. The constructor sets the alpha for the starting state, and every later change goes
 * through setEnabled.
 */
package com.weldemex.zhixiang.core.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text button of the sign-in forms; dimmed while disabled (until the form is filled in).
 */
public class ESConfirmButton extends AppCompatTextView {

    public ESConfirmButton(Context context) {
        this(context, null);
    }

    public ESConfirmButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ESConfirmButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setAlpha(isEnabled() ? 1f : 0.5f);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The alpha is set after the base call, so it always matches the state just stored.
        setAlpha(enabled ? 1f : 0.5f);
    }
}
