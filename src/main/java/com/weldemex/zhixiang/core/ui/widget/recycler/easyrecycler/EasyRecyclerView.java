/*
 * Wraps a RecyclerView created in the constructor and added as a child that fills the frame; the
 * layout manager and adapter setters forward to it. With clipToPadding off, rows scroll through
 * the list's padding instead of being cut at it.
 */
package com.weldemex.zhixiang.core.ui.widget.recycler.easyrecycler;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Frame holding a RecyclerView that fills it; list calls go to that RecyclerView.
 */
public class EasyRecyclerView extends FrameLayout {

    private final RecyclerView mRecyclerView;

    public EasyRecyclerView(Context context) {
        this(context, null);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setClipToPadding(false);
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        mRecyclerView.setAdapter(adapter);
    }
}
