/*
 * Gives layouts a FrameLayout under its own type: all three constructors pass their arguments
 * straight to FrameLayout and nothing is overridden, so measuring and layout are unchanged.
 */
package com.weldemex.itembank.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The card frame around a question's answer area.
 */
public class IBShadowLayout extends FrameLayout {
    public IBShadowLayout(Context context) {
        super(context);
    }

    public IBShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IBShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
