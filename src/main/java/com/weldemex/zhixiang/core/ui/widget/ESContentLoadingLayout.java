/*
 * Overlay that shows a centred progress bar, shows a centred error text, or hides itself. Each
 * public call sets the overlay and its two children together, so only one of progress and error is
 * visible while the overlay shows. Tapping the error text switches back to loading and then hands
 * the tap to the reload listener. With no listener set, the tap does nothing.
 */
package com.weldemex.zhixiang.core.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weldemex.zhixiang.core.R;

/**
 * Covers the page while its content loads: a progress bar, or an error text that reloads when
 * tapped. Hidden once the content is there.
 */
public class ESContentLoadingLayout extends FrameLayout {

    private ProgressBar mProgressBar;
    private TextView mErrorView;
    private View.OnClickListener mReloadClickListener;

    public ESContentLoadingLayout(Context context) {
        this(context, null);
    }

    public ESContentLoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ESContentLoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Being clickable lets the overlay absorb taps, so they do not reach the content beneath
        // it.
        setClickable(true);
        mProgressBar = new ProgressBar(context);
        addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mErrorView = new TextView(context);
        mErrorView.setText(R.string.label_status_error);
        mErrorView.setGravity(Gravity.CENTER);
        mErrorView.setOnClickListener(v -> {
            if (mReloadClickListener != null) {
                // Loading is shown first, so the listener may answer at once with hideLoading or
                // showError.
                showLoading();
                mReloadClickListener.onClick(v);
            }
        });
        addView(mErrorView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mErrorView.setVisibility(GONE);
    }

    public void setReloadClickListener(View.OnClickListener listener) {
        mReloadClickListener = listener;
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        mProgressBar.setVisibility(VISIBLE);
        mErrorView.setVisibility(GONE);
    }

    public void hideLoading() {
        // The children keep their states; the next showLoading or showError resets them.
        setVisibility(GONE);
    }

    public void showError() {
        setVisibility(VISIBLE);
        mProgressBar.setVisibility(GONE);
        mErrorView.setVisibility(VISIBLE);
    }
}
