package com.weldemex.zhixiang.core.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Content frame of a fragment page. When the frame's aggregated visibility changes (it or a parent
 * is shown or hidden), the fragment that owns it is told if it implements OnViewStatusListener.
 */
public class MyFrameLayout extends FrameLayout {

    public MyFrameLayout(Context context) {
        super(context);
    }

    public MyFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        Fragment fragment;
        try {
            fragment = FragmentManager.findFragment(this);
        } catch (IllegalStateException e) {
            // The frame is not inside a fragment's view.
            return;
        }
        if (fragment instanceof OnViewStatusListener) {
            ((OnViewStatusListener) fragment).onViewVisibilityAggregated(isVisible);
        }
    }

    /**
     * A page told when its content frame becomes visible or hidden.
     */
    public interface OnViewStatusListener {
        void onViewVisibilityAggregated(boolean isVisible);
    }
}
