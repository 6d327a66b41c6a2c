/*
 * Lists a goods' recommended goods in a two-column grid under a label. onFinishInflate finds the
 * views and attaches the adapter, so setLabel and setData only work after inflation. setData then
 * sets visibility and hands the list to the adapter.
 */
package com.weldemex.zhixiang.core.ui.study.goods.widget.details;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.goods.Goods;
import com.weldemex.zhixiang.core.ui.study.goods.adapter.RecommendGoodsItemAdapter;

import java.util.List;

/**
 * 猜你想学：the goods' recommended goods in two columns; the section hides when there are none.
 */
public class RecommendView extends LinearLayout {

    private TextView tvLabel;
    private RecyclerView rvRecommend;
    private RecommendGoodsItemAdapter mAdapter;

    public RecommendView(Context context) {
        super(context);
    }

    public RecommendView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tvLabel = findViewById(R.id.tv_label);
        rvRecommend = findViewById(R.id.rv_recommend);
        // Two spans per row, so five recommendations fill three rows, with one item in the last
        // row.
        rvRecommend.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mAdapter = new RecommendGoodsItemAdapter(getContext());
        rvRecommend.setAdapter(mAdapter);
    }

    public void setLabel(String label) {
        tvLabel.setText(label);
    }

    public void setData(Goods goods) {
        List<Goods> recommendGoods = goods.getRecommendGoods();
        // The section is hidden for a null or empty list. The list is still passed to the adapter
        // below in every case, so earlier goods are replaced.
        setVisibility(recommendGoods == null || recommendGoods.isEmpty() ? GONE : VISIBLE);
        mAdapter.setData(recommendGoods);
    }
}
