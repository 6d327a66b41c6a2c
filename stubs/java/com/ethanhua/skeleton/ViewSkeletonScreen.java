/*
 * Stand-in for ethanhua Skeleton (com.ethanhua:skeleton, not served): show() swaps the view for
 * the placeholder layout `load` in its parent, at the same index and with the same layout params;
 * hide() swaps the view back.
 */
package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewSkeletonScreen implements SkeletonScreen {

    private final View mActualView;
    private final int mSkeletonLayout;
    private View mSkeletonView;

    private ViewSkeletonScreen(Builder builder) {
        mActualView = builder.mView;
        mSkeletonLayout = builder.mSkeletonLayout;
    }

    private static void swap(View from, View to) {
        ViewGroup parent = (ViewGroup) from.getParent();
        if (parent == null || to.getParent() != null) {
            return;
        }
        int index = parent.indexOfChild(from);
        parent.removeView(from);
        parent.addView(to, index, from.getLayoutParams());
    }

    @Override
    public void show() {
        if (mSkeletonView == null) {
            ViewGroup parent = (ViewGroup) mActualView.getParent();
            if (parent == null) {
                return;
            }
            // The placeholder is shown as inflated, without the shimmer animation the library adds
            // by default.
            mSkeletonView = LayoutInflater.from(mActualView.getContext()).inflate(mSkeletonLayout, parent, false);
        }
        swap(mActualView, mSkeletonView);
    }

    @Override
    public void hide() {
        if (mSkeletonView != null) {
            swap(mSkeletonView, mActualView);
        }
    }

    public static class Builder {
        private final View mView;
        private int mSkeletonLayout;

        public Builder(View view) {
            mView = view;
        }

        public Builder load(int skeletonLayoutResID) {
            mSkeletonLayout = skeletonLayoutResID;
            return this;
        }

        public ViewSkeletonScreen show() {
            ViewSkeletonScreen screen = new ViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }
}
