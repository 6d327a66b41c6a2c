/*
 * Stand-in for StatusLayoutManager (me.bakumon.statuslayoutmanager, JitPack only). Swaps the
 * content view, in its parent, at the same index and with the same layout params, for the
 * loading, empty or error layout and back (showSuccessLayout). Layouts not given get a plain
 * default (a spinner, "暂无数据", "加载失败，点击重试"). Tapping the error layout, or the empty
 * layout when its click view is visible, calls the OnStatusChildClickListener.
 */
package me.bakumon.statuslayoutmanager.library;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Unlike the library, which inflates its own default layouts with a retry click view and can also
 * show custom layouts, this stub builds plain centred views in code and has no custom layout, so
 * onCustomerChildClick is never called.
 */
public class StatusLayoutManager {

    private final View mContentLayout;
    private final int mLoadingLayoutId;
    private final int mEmptyLayoutId;
    private final int mErrorLayoutId;
    private final boolean mEmptyClickViewVisible;
    private final OnStatusChildClickListener mListener;
    private View mLoadingLayout;
    private View mEmptyLayout;
    private View mErrorLayout;
    private View mCurrentLayout;

    private StatusLayoutManager(Builder builder) {
        mContentLayout = builder.mContentLayout;
        mLoadingLayoutId = builder.mLoadingLayoutId;
        mEmptyLayoutId = builder.mEmptyLayoutId;
        mErrorLayoutId = builder.mErrorLayoutId;
        mEmptyClickViewVisible = builder.mEmptyClickViewVisible;
        mListener = builder.mListener;
        mCurrentLayout = mContentLayout;
    }

    public void showLoadingLayout() {
        if (mLoadingLayout == null) {
            mLoadingLayout = mLoadingLayoutId != 0 ? inflate(mLoadingLayoutId)
                    : centered(new ProgressBar(mContentLayout.getContext()));
        }
        replace(mLoadingLayout);
    }

    public void showEmptyLayout() {
        if (mEmptyLayout == null) {
            mEmptyLayout = mEmptyLayoutId != 0 ? inflate(mEmptyLayoutId) : centered(text("暂无数据"));
            // This flag only decides whether a tap anywhere on the empty layout reaches the
            // listener, whether that layout is the default or one given by id, while in the
            // library it shows or hides the click view inside its default empty layout.
            if (mEmptyClickViewVisible) {
                mEmptyLayout.setOnClickListener(v -> {
                    if (mListener != null) {
                        mListener.onEmptyChildClick(v);
                    }
                });
            }
        }
        replace(mEmptyLayout);
    }

    public void showErrorLayout() {
        if (mErrorLayout == null) {
            mErrorLayout = mErrorLayoutId != 0 ? inflate(mErrorLayoutId) : centered(text("加载失败，点击重试"));
            mErrorLayout.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onErrorChildClick(v);
                }
            });
        }
        replace(mErrorLayout);
    }

    public void showSuccessLayout() {
        replace(mContentLayout);
    }

    private void replace(View layout) {
        if (layout == mCurrentLayout) {
            return;
        }
        ViewGroup parent = (ViewGroup) mCurrentLayout.getParent();
        if (parent == null) {
            return;
        }
        int index = parent.indexOfChild(mCurrentLayout);
        ViewGroup.LayoutParams params = mContentLayout.getLayoutParams();
        parent.removeViewAt(index);
        if (layout.getParent() != null) {
            ((ViewGroup) layout.getParent()).removeView(layout);
        }
        parent.addView(layout, index, params);
        mCurrentLayout = layout;
    }

    private View inflate(int layoutId) {
        return LayoutInflater.from(mContentLayout.getContext()).inflate(layoutId, null);
    }

    private TextView text(String text) {
        TextView view = new TextView(mContentLayout.getContext());
        view.setText(text);
        return view;
    }

    private View centered(View child) {
        Context context = mContentLayout.getContext();
        FrameLayout frame = new FrameLayout(context);
        frame.addView(child, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return frame;
    }

    public static class Builder {
        private final View mContentLayout;
        private int mLoadingLayoutId;
        private int mEmptyLayoutId;
        private int mErrorLayoutId;
        private boolean mEmptyClickViewVisible = true;
        private OnStatusChildClickListener mListener;

        public Builder(View contentLayout) {
            mContentLayout = contentLayout;
        }

        public Builder setDefaultEmptyClickViewVisible(boolean visible) {
            mEmptyClickViewVisible = visible;
            return this;
        }

        public Builder setLoadingLayout(int layoutId) {
            mLoadingLayoutId = layoutId;
            return this;
        }

        public Builder setEmptyLayout(int layoutId) {
            mEmptyLayoutId = layoutId;
            return this;
        }

        public Builder setErrorLayout(int layoutId) {
            mErrorLayoutId = layoutId;
            return this;
        }

        public Builder setOnStatusChildClickListener(OnStatusChildClickListener listener) {
            mListener = listener;
            return this;
        }

        public StatusLayoutManager build() {
            return new StatusLayoutManager(this);
        }
    }
}
