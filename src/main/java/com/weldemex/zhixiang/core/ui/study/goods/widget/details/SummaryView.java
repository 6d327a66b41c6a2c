/*
 * Shows a goods summary as HTML in a web view under a label, and switches to an empty note when
 * the summary is null or empty. The binding is made in onFinishInflate, so setLabel and setSummary
 * need the view to be inflated first.
 */
package com.weldemex.zhixiang.core.ui.study.goods.widget.details;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.weldemex.zhixiang.core.databinding.ViewGoodsSummaryBinding;

/**
 * 商品简介：the HTML summary in a web view, or an empty note when there is none.
 */
public class SummaryView extends LinearLayout {

    private ViewGoodsSummaryBinding mBinding;

    public SummaryView(Context context) {
        super(context);
    }

    public SummaryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binds to this view's own inflated children instead of inflating a new layout.
        mBinding = ViewGoodsSummaryBinding.bind(this);
    }

    public void setLabel(String label) {
        mBinding.tvLabel.setText(label);
    }

    public void setSummary(String summary) {
        if (TextUtils.isEmpty(summary)) {
            mBinding.tvEmpty.setVisibility(VISIBLE);
            mBinding.webView.setVisibility(GONE);
        } else {
            mBinding.tvEmpty.setVisibility(GONE);
            mBinding.webView.setVisibility(VISIBLE);
            // Passes null for both the base URL and the history URL. The content is given directly
            // as HTML text in UTF-8.
            mBinding.webView.loadDataWithBaseURL(null, summary, "text/html", "utf-8", null);
        }
    }
}
