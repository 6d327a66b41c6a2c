/*
 * A LinearLayoutManager whose layout pass catches index errors: only IndexOutOfBoundsException is
 * caught and logged, that pass is abandoned, and any other exception still propagates.
 */
package com.weldemex.zhixiang.core.util;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 放在 AppBarLayout 下的列表用的 LinearLayoutManager：数据变动后的布局异常（下标越界）不再让应用崩溃
 */
public class FixedForAppBarLayoutManager extends LinearLayoutManager {

    public FixedForAppBarLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
