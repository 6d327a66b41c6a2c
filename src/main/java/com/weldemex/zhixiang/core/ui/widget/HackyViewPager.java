package com.weldemex.zhixiang.core.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.weldemex.itembank.view.ItemCardHackyViewPager;

/**
 * View pager for zoomable pages: a zoom gesture's pointer mix-up ("pointerIndex out of range")
 * is ignored instead of crashing, as in the item bank's pager.
 */
public class HackyViewPager extends ItemCardHackyViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
