/*
 * Renders category names in one row, colouring the entry at mCurrentItem with the primary colour
 * and all others grey. setData replaces the list and moves the selection back to the first entry.
 * setCurrentItem moves the selection and redraws every row.
 */
package com.weldemex.zhixiang.core.ui.school;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.school.ArticleCategory;

import java.util.List;

/**
 * Second and third rows of article categories; new data selects the first entry again.
 */
public class ArticleChildCategoryAdapter extends BaseQuickAdapter<ArticleCategory, BaseViewHolder> {

    private int mCurrentItem;

    public ArticleChildCategoryAdapter() {
        super(R.layout.item_article_category);
    }

    public void setData(List<ArticleCategory> data) {
        // Reset before setList, so the rows drawn for the new list highlight index 0 rather than
        // an index left over from the previous list.
        mCurrentItem = 0;
        setList(data);
    }

    public void setCurrentItem(int currentItem) {
        mCurrentItem = currentItem;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, ArticleCategory item) {
        helper.setText(R.id.tv_category_name, item.getName());
        helper.setTextColorRes(R.id.tv_category_name, helper.getAdapterPosition() == mCurrentItem
                ? R.color.primary_color : R.color.font_999999);
    }
}
