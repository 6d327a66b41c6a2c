/*
 * Binds each article to a list row: its title, and its publishing time as the article returns it,
 * with no formatting here.
 */
package com.weldemex.zhixiang.core.ui.school;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.school.Article;

/**
 * Article rows: title and publishing time.
 */
public class ArticleListAdapter extends BaseQuickAdapter<Article, BaseViewHolder> {

    public ArticleListAdapter(Context context) {
        super(R.layout.item_article_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, Article item) {
        helper.setText(R.id.tv_article_title, item.getTitle());
        helper.setText(R.id.tv_article_time, item.getPublishedTime());
    }
}
