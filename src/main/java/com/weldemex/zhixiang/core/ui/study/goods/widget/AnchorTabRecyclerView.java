package com.weldemex.zhixiang.core.ui.study.goods.widget;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

/**
 * Anchors a tab strip to the sections of a RecyclerView: tapping a tab scrolls its section to the
 * top, and scrolling selects the tab of the first visible section. Tab i stands for item i.
 */
public class AnchorTabRecyclerView {

    private final Context mContext;
    private boolean mScrollingByTab;

    public AnchorTabRecyclerView(Context context) {
        mContext = context;
    }

    /**
     * Height of the last section, one screen, so that it can still be scrolled to the top.
     */
    public int getLastHeight() {
        return mContext.getResources().getDisplayMetrics().heightPixels;
    }

    public void buildConfigure(List<String> tabTitles, TabLayout tabLayout, RecyclerView recyclerView,
                               RecyclerView.Adapter<?> adapter) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        tabLayout.removeAllTabs();
        for (String title : tabTitles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                scrollTo(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                scrollTo(tab);
            }

            private void scrollTo(TabLayout.Tab tab) {
                if (mScrollingByTab || tab.getPosition() >= adapter.getItemCount()) {
                    return;
                }
                layoutManager.scrollToPositionWithOffset(tab.getPosition(), 0);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                int first = layoutManager.findFirstVisibleItemPosition();
                if (first < 0 || first >= tabLayout.getTabCount() || tabLayout.getSelectedTabPosition() == first) {
                    return;
                }
                // Selecting the tab here must not scroll the list back.
                mScrollingByTab = true;
                TabLayout.Tab tab = tabLayout.getTabAt(first);
                if (tab != null) {
                    tab.select();
                }
                mScrollingByTab = false;
            }
        });
    }
}
