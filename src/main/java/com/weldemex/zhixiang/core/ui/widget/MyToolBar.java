package com.weldemex.zhixiang.core.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

/**
 * Toolbar whose whole content is one custom view (title, back button...) filling its width.
 */
public class MyToolBar extends Toolbar {

    private View mCustomView;

    public MyToolBar(Context context) {
        super(context);
    }

    public MyToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces the previous custom view, if any.
     */
    public void setCustomView(View customView) {
        if (mCustomView != null) {
            removeView(mCustomView);
        }
        mCustomView = customView;
        setContentInsetsAbsolute(0, 0);
        addView(customView, new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
