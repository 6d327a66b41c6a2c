package com.weldemex.zhixiang.core.ui.school;

import com.weldemex.zhixiang.core.bean.school.Article;
import com.weldemex.zhixiang.core.bean.school.ArticleCategory;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;

import java.util.List;

public interface ArticleContract {

    interface View extends IBaseView {

        void showCategory(List<ArticleCategory> categoryList);

        void showArticleList(List<Article> articles);
    }

    interface Presenter extends IBasePresenter {

        /**
         * The loaded categories under parentId at the given depth, as a new list the caller may
         * change.
         */
        List<ArticleCategory> getCategory(int parentId, int depth);

        void getArticleList(int categoryId, int start, int limit);
    }
}
