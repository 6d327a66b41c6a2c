/*
 * A horizontal tab bar bound to a ViewPager. setViewPager builds one equal-width TextView per
 * adapter page, and a page-change listener keeps mCurrentPosition, the tab colours and the
 * indicator in step with the pager. The tabs reflect the adapter's count and titles at the moment
 * setViewPager is called. onDraw paints the indicator under the selected tab, and it jumps between
 * tabs because only onPageSelected is handled.
 */
package com.weldemex.zhixiang.commonlib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * One tab per page title of the ViewPager, with an indicator under the selected one. Tapping a
 * tab selects its page and is reported to the OnTabClickListener. The tab at the freeze position
 * (-1 = none) is reported only: its tap leaves the current page as it is.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    public interface OnTabClickListener {
        void onTabClick(View v, int index);
    }

    private static final int SELECTED_TEXT_COLOR = Color.parseColor("#FF3DCD7F");
    private static final int TEXT_COLOR = Color.parseColor("#FF666666");

    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 2 dp in pixels, truncated: 6 px at density 3.
     */
    private final int mIndicatorHeight;
    private ViewPager mPager;
    private OnTabClickListener mOnTabClickListener;
    /**
     * -1 matches no tab index, so by default no tab is frozen.
     */
    private int mFreezePosition = -1;
    private int mCurrentPosition;
    private ViewPager.OnPageChangeListener mPageListener;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the tab container to the strip's width when the tabs are
        // narrower.
        setFillViewport(true);
        // Makes sure onDraw runs for this view group, since onDraw paints the indicator.
        setWillNotDraw(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
        mIndicatorPaint.setColor(SELECTED_TEXT_COLOR);
    }

    public void setIndicatorColor(int color) {
        mIndicatorPaint.setColor(color);
        invalidate();
    }

    public void setFreezePosition(int position) {
        mFreezePosition = position;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        mOnTabClickListener = listener;
    }

    public void setViewPager(ViewPager pager) {
        if (mPager != null && mPageListener != null) {
            // Detaches from the previous pager so its page changes stop moving this strip.
            mPager.removeOnPageChangeListener(mPageListener);
        }
        mPager = pager;
        mPageListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
                updateTabStyles();
                invalidate();
            }
        };
        pager.addOnPageChangeListener(mPageListener);
        // Seeds the position from the pager, because onPageSelected fires only on later changes.
        mCurrentPosition = pager.getCurrentItem();
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = mPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(v -> {
                // A tap on the frozen tab leaves the page unchanged. Any other tap selects its
                // page, and that page's onPageSelected callback then recolours the tabs. The
                // listener is told about every tap.
                if (index != mFreezePosition) {
                    mPager.setCurrentItem(index);
                }
                if (mOnTabClickListener != null) {
                    mOnTabClickListener.onTabClick(v, index);
                }
            });
            // Zero width with weight 1 shares the width equally: four tabs in 400 px get 100 px
            // each.
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        updateTabStyles();
    }

    private void updateTabStyles() {
        // Every child is a TextView built in notifyDataSetChanged. The selected tab gets the fixed
        // selected colour, which setIndicatorColor does not change.
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            ((TextView) mTabsContainer.getChildAt(i)).setTextColor(i == mCurrentPosition ? SELECTED_TEXT_COLOR : TEXT_COLOR);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getChildAt returns null when there are no tabs or the position is past the last tab, and
        // then no indicator is drawn.
        View tab = mTabsContainer.getChildAt(mCurrentPosition);
        if (tab == null) {
            return;
        }
        // Tab edges are in container coordinates, which match the scrolled canvas, so the bar
        // moves with scrolling. It spans the tab's width along the bottom mIndicatorHeight pixels.
        canvas.drawRect(tab.getLeft(), getHeight() - mIndicatorHeight, tab.getRight(), getHeight(), mIndicatorPaint);
    }
}
