package com.weldemex.itembank.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager for zoomable images: a pinch can hand the pager pointer ids it no longer knows, which it
 * would throw on, so such events are dropped.
 */
public class ItemCardHackyViewPager extends ViewPager {
    public ItemCardHackyViewPager(Context context) {
        super(context);
    }

    public ItemCardHackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
