/*
 * A horizontally scrolling strip holding one TextView per ViewPager page, built from the adapter's
 * titles when setViewPager is called. A listener on the pager records the selected position,
 * recolours the tabs, scrolls the selected tab into view and redraws the underline. Tab taps go
 * back through the pager, so selection always flows from pager to strip. Tab text colours, the
 * underline and scrolling all read the shared index mCurrentPosition.
 */
package com.weldemex.itembank.extensions;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * One tab per page of a ViewPager, titled by the adapter's page titles. Tapping a tab turns the
 * pager to it; the current tab is coloured and underlined.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * The scroll view's only child. Child i is the tab for page i, and it is always a TextView,
     * which updateTabStyles relies on when casting.
     */
    private final LinearLayout mTabsContainer;
    /**
     * Starts in the selected text colour, but later setSelectedTextColor calls do not change it;
     * only setIndicatorColorResource does.
     */
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Converted from dp once. At density 3.0 this is 6px for the underline and 48px for tab
     * padding; fractions are truncated by the int cast.
     */
    private final int mIndicatorHeight;
    private final int mTabPadding;
    private ViewPager mPager;
    /**
     * Also indexes the tab to underline. An index past the last tab makes getChildAt return null,
     * so nothing is drawn.
     */
    private int mCurrentPosition;
    private int mSelectedTextColor = 0xFF333333;
    private int mTextColor = 0xFF999999;
    /**
     * Kept so that a later setViewPager can detach it from the previous pager.
     */
    private ViewPager.OnPageChangeListener mPageListener;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the container across the strip when the tabs are narrower than
        // it. willNotDraw false makes sure onDraw runs and paints the underline.
        setFillViewport(true);
        setWillNotDraw(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        mTabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        mIndicatorPaint.setColor(mSelectedTextColor);
    }

    /**
     * Takes a colour resource ID, not a colour value.
     */
    public void setIndicatorColorResource(int colorRes) {
        mIndicatorPaint.setColor(ContextCompat.getColor(getContext(), colorRes));
        invalidate();
    }

    public void setSelectedTextColor(int color) {
        mSelectedTextColor = color;
        updateTabStyles();
    }

    /**
     * Builds the tabs from the pager's adapter, which must be set first.
     */
    public void setViewPager(ViewPager pager) {
        // Without this, the old pager would keep moving this strip's selection.
        if (mPager != null && mPageListener != null) {
            mPager.removeOnPageChangeListener(mPageListener);
        }
        mPager = pager;
        PagerAdapter adapter = pager.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // Tabs are built only here. After the adapter's count changes, call this again to rebuild
        // them.
        mTabsContainer.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addTab(i, adapter.getPageTitle(i));
        }
        mCurrentPosition = pager.getCurrentItem();
        mPageListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
                updateTabStyles();
                View tab = mTabsContainer.getChildAt(position);
                if (tab != null) {
                    // Places the tab's left edge one padding width from the strip's edge. For
                    // example, a tab at 300px with 48px padding scrolls to 252; smoothScrollTo
                    // clamps the first tab's negative target to 0.
                    smoothScrollTo(tab.getLeft() - mTabPadding, 0);
                }
                invalidate();
            }
        };
        pager.addOnPageChangeListener(mPageListener);
        updateTabStyles();
    }

    private void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setPadding(mTabPadding, 0, mTabPadding, 0);
        // Only sets the pager's page. The listener's onPageSelected then does the styling,
        // scrolling and redraw.
        tab.setOnClickListener(v -> mPager.setCurrentItem(position));
        mTabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    private void updateTabStyles() {
        // Runs safely before any pager is set: with no children the loop does nothing.
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            tab.setTextColor(i == mCurrentPosition ? mSelectedTextColor : mTextColor);
        }
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        View tab = mTabsContainer.getChildAt(mCurrentPosition);
        if (tab != null) {
            // The canvas follows the scroll, so tab coordinates inside the container line up. With
            // a 144px-tall strip and a 6px indicator, the bar spans y 138 to 144.
            canvas.drawRect(tab.getLeft(), getHeight() - mIndicatorHeight, tab.getRight(), getHeight(), mIndicatorPaint);
        }
    }
}
