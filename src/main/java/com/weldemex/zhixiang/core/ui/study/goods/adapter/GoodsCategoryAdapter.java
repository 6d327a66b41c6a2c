/*
 * Adapter for one column of the category filter, drawing each row in the selected or normal
 * colours given at construction.
 */
package com.weldemex.zhixiang.core.ui.study.goods.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.category.GoodsCategory;

/**
 * One column of the category filter. The selected row gets its own text and background colour;
 * no row is selected until setSelected is called.
 */
public class GoodsCategoryAdapter extends BaseQuickAdapter<GoodsCategory, BaseViewHolder> {

    private final int mSelectedTextColor;
    private final int mNormalBgColor;
    private final int mNormalTextColor;
    private final int mSelectedBgColor;
    private int mSelectedPosition = -1;

    public GoodsCategoryAdapter(int selectedTextColor, int normalBgColor, int normalTextColor, int selectedBgColor) {
        super(R.layout.item_goods_category);
        mSelectedTextColor = selectedTextColor;
        mNormalBgColor = normalBgColor;
        mNormalTextColor = normalTextColor;
        mSelectedBgColor = selectedBgColor;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsCategory category) {
        // Compared against the layout position rather than the item, so the highlight stays on a
        // position when the data changes.
        boolean selected = helper.getLayoutPosition() == mSelectedPosition;
        helper.setText(R.id.tv_category_name, category.getName());
        helper.setTextColor(R.id.tv_category_name, selected ? mSelectedTextColor : mNormalTextColor);
        helper.itemView.setBackgroundColor(selected ? mSelectedBgColor : mNormalBgColor);
    }

    public void setSelected(int position) {
        mSelectedPosition = position;
        // Redraws every row, so the old row loses the highlight and the new one gains it.
        notifyDataSetChanged();
    }

    /**
     * @return the row with this category id, or null
     */
    public GoodsCategory findItemById(int id) {
        // Linear scan of this column's rows only, not their children; the first row with the id
        // wins.
        for (GoodsCategory category : getData()) {
            if (category.getId() == id) {
                return category;
            }
        }
        return null;
    }
}
