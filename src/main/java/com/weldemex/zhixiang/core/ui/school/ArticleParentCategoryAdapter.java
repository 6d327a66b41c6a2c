/*
 * Draws the top category row, colouring the name at mCurrentItem in the primary colour and the
 * rest dark grey. New data does not reset mCurrentItem here: it starts at 0 and moves only through
 * setCurrentItem.
 */
package com.weldemex.zhixiang.core.ui.school;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.school.ArticleCategory;

/**
 * Top row of article categories; the chosen one is shown in the primary colour.
 */
public class ArticleParentCategoryAdapter extends BaseQuickAdapter<ArticleCategory, BaseViewHolder> {

    private int mCurrentItem;

    public ArticleParentCategoryAdapter() {
        super(R.layout.item_article_category);
    }

    public void setCurrentItem(int currentItem) {
        mCurrentItem = currentItem;
        // Redraws every row, since both the old and the new selected rows need recolouring.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, ArticleCategory item) {
        helper.setText(R.id.tv_category_name, item.getName());
        helper.setTextColorRes(R.id.tv_category_name, helper.getAdapterPosition() == mCurrentItem
                ? R.color.primary_color : R.color.font_333333);
    }
}
