/*
 * Stand-in for ethanhua Skeleton (com.ethanhua:skeleton, not served): show() puts an adapter of
 * `count` placeholder rows (layout `load`) into the RecyclerView; hide() puts the real adapter
 * back.
 */
package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewSkeletonScreen implements SkeletonScreen {

    private final RecyclerView mRecyclerView;
    private final RecyclerView.Adapter<?> mActualAdapter;
    private final RecyclerView.Adapter<?> mSkeletonAdapter;

    private RecyclerViewSkeletonScreen(Builder builder) {
        mRecyclerView = builder.mRecyclerView;
        mActualAdapter = builder.mActualAdapter;
        final int layout = builder.mItemLayout;
        final int count = builder.mCount;
        mSkeletonAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Each placeholder row is the layout as inflated. The library wraps rows in a
                // shimmer animation by default, and this stub has no shimmer.
                View item = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return count;
            }
        };
    }

    @Override
    public void show() {
        mRecyclerView.setAdapter(mSkeletonAdapter);
    }

    @Override
    public void hide() {
        mRecyclerView.setAdapter(mActualAdapter);
    }

    public static class Builder {
        private final RecyclerView mRecyclerView;
        private RecyclerView.Adapter<?> mActualAdapter;
        private int mCount = 10;
        private int mItemLayout;

        public Builder(RecyclerView recyclerView) {
            mRecyclerView = recyclerView;
        }

        public Builder adapter(RecyclerView.Adapter<?> adapter) {
            mActualAdapter = adapter;
            return this;
        }

        public Builder count(int count) {
            mCount = count;
            return this;
        }

        public Builder load(int skeletonLayoutResID) {
            mItemLayout = skeletonLayoutResID;
            return this;
        }

        public RecyclerViewSkeletonScreen show() {
            RecyclerViewSkeletonScreen screen = new RecyclerViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }
}
