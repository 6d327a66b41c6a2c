/*
 * Lists VIP levels by name, colouring the selected row's name with bg_3DCD7F and every other row
 * with font_333333; the first row starts out selected. setSelected stores a new position and
 * rebinds all rows, so both the previously selected row and the new one recolour.
 */
package com.weldemex.zhixiang.core.ui.study.goods.adapter;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.plugin.VipLevel;

public class VIPCategoryAdapter extends BaseQuickAdapter<VipLevel, BaseViewHolder> {
    private int mSelectedPosition = 0;

    public VIPCategoryAdapter() {
        super(R.layout.item_goods_category);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipLevel vipLevel) {
        helper.setText(R.id.tv_category_name, vipLevel.getName());
        if (helper.getLayoutPosition() == mSelectedPosition) {
            helper.setTextColor(R.id.tv_category_name, ColorUtils.getColor(R.color.bg_3DCD7F));
        } else {
            helper.setTextColor(R.id.tv_category_name, ColorUtils.getColor(R.color.font_333333));
        }
    }

    /**
     * A position that matches no row leaves every name in the default colour.
     */
    public void setSelected(int position) {
        mSelectedPosition = position;
        notifyDataSetChanged();
    }
}
