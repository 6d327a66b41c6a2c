/*
 * Frame layout raised by an elevation of 4 dp, converted to pixels with the screen density, e.g.
 * 12 px at density 3.
 */
package com.weldemex.zhixiang.core.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame that lifts its content with a small shadow.
 */
public class ESShadowLayout extends FrameLayout {

    public ESShadowLayout(Context context) {
        this(context, null);
    }

    public ESShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ESShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setElevation(4 * getResources().getDisplayMetrics().density);
    }
}
