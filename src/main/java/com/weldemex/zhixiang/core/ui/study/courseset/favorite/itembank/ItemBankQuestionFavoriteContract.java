/*
 * Contract for the favorite-question pager. The presenter loads all favorite items, and the view
 * receives the total count and the list to page through.
 */
package com.weldemex.zhixiang.core.ui.study.courseset.favorite.itembank;

import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;

import java.util.List;

public interface ItemBankQuestionFavoriteContract {
    interface View extends IBaseView {
        void setTotal(int size);

        void showFavoriteList(List<FavoriteItem> list);
    }

    interface Presenter extends IBasePresenter {
        void getFavoriteItems();
    }
}
