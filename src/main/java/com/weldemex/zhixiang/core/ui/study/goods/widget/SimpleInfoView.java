/*
 * Fills the top summary of a product page: title, an optional learner count and a price block.
 * setData sets the price label according to whether a discount exists and shows or hides the
 * learner count by isShowNum. It then either hides the price block or passes on to setPriceView,
 * which picks a paid or a free display from the selected spec's display price.
 */
package com.weldemex.zhixiang.core.ui.study.goods.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.goods.Goods;
import com.weldemex.zhixiang.core.ui.widget.ESNewIconView;

public class SimpleInfoView extends LinearLayout {

    TextView mTvGoodsTitle;
    TextView mTvStudentNum;
    TextView mTvDisplayPrice;
    TextView mTvPriceUnit;
    TextView mTvDiscountLabel;
    ESNewIconView ivNum;

    private Context mContext;

    public SimpleInfoView(@NonNull Context context) {
        this(context, null);
    }

    public SimpleInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTvGoodsTitle = findViewById(R.id.tv_goods_title);
        mTvStudentNum = findViewById(R.id.tv_student_num);
        ivNum = findViewById(R.id.esiv_num);
        mTvDisplayPrice = findViewById(R.id.tv_display_price);
        mTvDiscountLabel = findViewById(R.id.tv_discount);
        mTvPriceUnit = findViewById(R.id.tv_price_unit);
    }

    public void setData(Goods goods, boolean isShowNum) {
        // The label depends only on whether a discount object is present, not on its status.
        if (goods.getDiscount() != null) {
            mTvDiscountLabel.setText(getResources().getString(R.string.discounted_prices));
        } else {
            mTvDiscountLabel.setText(getResources().getString(R.string.price));
        }
        mTvGoodsTitle.setText(goods.getTitle());
        if (isShowNum) {
            // The icon and the count are shown and hidden together.
            ivNum.setVisibility(VISIBLE);
            mTvStudentNum.setVisibility(VISIBLE);
            // The people_are_studying string is formatted with the product's student count, given
            // as text.
            mTvStudentNum.setText(String.format(
                    getContext().getString(R.string.people_are_studying),
                    goods.getProduct().getStudentNum() + ""));
        } else {
            ivNum.setVisibility(GONE);
            mTvStudentNum.setVisibility(GONE);
        }
        if (goods.isHidePrice()) {
            // INVISIBLE rather than GONE keeps the space of the price block, so the layout does
            // not shift when prices are hidden. The early return skips setPriceView.
            mTvDisplayPrice.setVisibility(INVISIBLE);
            mTvDiscountLabel.setVisibility(INVISIBLE);
            mTvPriceUnit.setVisibility(INVISIBLE);
            return;
        }
        // Shown again explicitly because an earlier call on this view may have hidden them.
        mTvDisplayPrice.setVisibility(VISIBLE);
        mTvDiscountLabel.setVisibility(VISIBLE);
        mTvPriceUnit.setVisibility(VISIBLE);
        setPriceView(goods);
    }

    private void setPriceView(Goods goods) {
        // A display price of zero or less counts as free.
        if (goods.getSelectedSpecs().getDisplayPriceObj().getPrice() > 0) {
            // Paid: the price text and the unit both use the status_danger color.
            mTvDisplayPrice.setText(goods.getSelectedSpecs().getDisplayPriceObj().getPrice4());
            mTvPriceUnit.setText(goods.getSelectedSpecs().getDisplayPriceObj().getUnit());
            mTvDisplayPrice.setTextColor(mContext.getResources().getColor(R.color.status_danger));
            mTvPriceUnit.setTextColor(mContext.getResources().getColor(R.color.status_danger));
        } else {
            // Free: the free string replaces the price, the unit text is cleared, and only the
            // price text is recolored.
            mTvDisplayPrice.setText(getResources().getString(R.string.price_free));
            mTvPriceUnit.setText("");
            mTvDisplayPrice.setTextColor(mContext.getResources().getColor(R.color.bg_3DCD7F));
        }
    }
}
