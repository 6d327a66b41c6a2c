/*
 * Stand-in for FlycoTabLayout's SlidingTabLayout (com.flyco.tablayout, not served). A horizontal
 * strip whose child 0 is the LinearLayout of tabs; each tab holds a TextView with id
 * R.id.tv_tab_title. setViewPager fills the pager with the fragments and one tab per title;
 * tapping a tab moves the pager and calls OnTabSelectListener (onTabReselect for the current tab);
 * paging moves the current tab.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class SlidingTabLayout extends HorizontalScrollView {

    private final LinearLayout mTabsContainer;
    private ViewPager mViewPager;
    private OnTabSelectListener mListener;
    private int mCurrentTab;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * None of the library's tl_ styling attributes are read from attrs. So no indicator, underline
     * or divider is drawn, unlike FlycoTabLayout.
     */
    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager vp, String[] titles, FragmentActivity fa, final ArrayList<Fragment> fragments) {
        if (vp == null || titles == null || fragments == null || titles.length != fragments.size()) {
            throw new IllegalStateException("ViewPager, titles and fragments must be given, one title per fragment");
        }
        mViewPager = vp;
        vp.setAdapter(new FragmentPagerAdapter(fa.getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        bindTabs(titles);
    }

    /** Tabs for a pager whose adapter is already set; titles come from the adapter's page titles. */
    public void setViewPager(ViewPager vp) {
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager with an adapter must be given");
        }
        mViewPager = vp;
        String[] titles = new String[vp.getAdapter().getCount()];
        for (int i = 0; i < titles.length; i++) {
            CharSequence title = vp.getAdapter().getPageTitle(i);
            titles[i] = title == null ? "" : title.toString();
        }
        bindTabs(titles);
    }

    private void bindTabs(String[] titles) {
        // Only page selection is followed. The strip is never scrolled to keep the current tab in
        // view, which the library does as pages scroll.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrentTab(position);
            }
        });
        mTabsContainer.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            // Each tab gets an equal share of the width. The library does that only with
            // tl_tab_space_equal; by default it sizes each tab to its title plus padding.
            mTabsContainer.addView(createTab(i, titles[i]),
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        setCurrentTab(mViewPager.getCurrentItem());
    }

    private View createTab(final int position, String title) {
        FrameLayout tab = new FrameLayout(getContext());
        TextView titleView = new TextView(getContext());
        titleView.setId(R.id.tv_tab_title);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        tab.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        tab.setOnClickListener(v -> {
            if (mCurrentTab == position) {
                if (mListener != null) {
                    mListener.onTabReselect(position);
                }
                return;
            }
            mViewPager.setCurrentItem(position);
            setCurrentTab(position);
            if (mListener != null) {
                mListener.onTabSelect(position);
            }
        });
        return tab;
    }

    /** Selects a tab and moves the pager to it. */
    public void setCurrentTab(int position, boolean smoothScroll) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(position, smoothScroll);
        }
        setCurrentTab(position);
    }

    private void setCurrentTab(int position) {
        mCurrentTab = position;
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            mTabsContainer.getChildAt(i).setSelected(i == position);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }
}
