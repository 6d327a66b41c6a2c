/*
 * Contract between the favorites list view and its presenter. The presenter loads a page from an
 * offset. The view receives that page along with the offset and total it uses for paging.
 */
package com.weldemex.zhixiang.core.ui.study.courseset.favorite.itembank;

import com.weldemex.itembank.bean.ItemQuestionFavorite;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;

import java.util.List;

interface ItemBankFavoriteContract {
    interface View extends IBaseView {

        void showComplete(List<ItemQuestionFavorite> data, int offset, int total);
    }

    interface Presenter extends IBasePresenter {
        void getFavorite(int offset);
    }
}
