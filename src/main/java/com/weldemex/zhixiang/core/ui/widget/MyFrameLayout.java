package com.weldemex.zhixiang.core.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Content frame of a fragment page. Pages that show loading / empty / error states implement
 * OnViewStatusListener; the states themselves are shown through the page's status methods.
 */
public class MyFrameLayout extends FrameLayout {

    public MyFrameLayout(Context context) {
        super(context);
    }

    public MyFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Marks a page whose content frame shows view states.
     */
    public interface OnViewStatusListener {
    }
}
