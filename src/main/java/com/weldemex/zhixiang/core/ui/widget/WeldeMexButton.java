package com.weldemex.zhixiang.core.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The app's plain button (the answer card's submit button).
 */
public class WeldeMexButton extends AppCompatButton {

    public WeldeMexButton(Context context) {
        super(context);
    }

    public WeldeMexButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
