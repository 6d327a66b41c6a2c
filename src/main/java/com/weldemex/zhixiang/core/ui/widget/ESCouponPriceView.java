/*
 * Shows a coupon's value as a large value text followed by a small unit text, both in the same
 * colour and aligned at the bottom. setData fills the pair according to the coupon type.
 */
package com.weldemex.zhixiang.core.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.app.DiscoverItemRes;

/**
 * The value of a coupon: "¥" and the amount for a minus coupon, the rate and "折" for a
 * discount coupon.
 */
public class ESCouponPriceView extends LinearLayout {

    private final TextView mTvValue;
    private final TextView mTvUnit;

    public ESCouponPriceView(Context context) {
        this(context, null);
    }

    public ESCouponPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Bottom gravity lines up the 12 sp unit with the base of the 22 sp value.
        setGravity(Gravity.BOTTOM);
        mTvValue = new TextView(context);
        mTvValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        mTvValue.setTextColor(ColorUtils.getColor(R.color.bg_FF900E));
        mTvUnit = new TextView(context);
        mTvUnit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mTvUnit.setTextColor(ColorUtils.getColor(R.color.bg_FF900E));
        addView(mTvValue);
        addView(mTvUnit);
    }

    public void setData(DiscoverItemRes.Coupon.ItemsBean item) {
        // Only the exact type "discount" shows the rate with its unit. Any other type, null
        // included, is shown as a money amount.
        if (StringUtils.equals("discount", item.type)) {
            mTvValue.setText(item.rate);
            mTvUnit.setText(R.string.coupon_discount_unit);
        } else {
            // The unit is emptied, so a view that showed a discount coupon earlier does not keep
            // its unit.
            mTvUnit.setText("");
            mTvValue.setText(getContext().getString(R.string.coupon_minus_value, item.money));
        }
    }
}
