/*
 * Pairs the "more results" screen with its presenter. There is one search per goods kind, each
 * taking the keywords and an offset, and all of them answer through the single paged show
 * callback.
 */
package com.weldemex.zhixiang.core.ui.study;

import com.weldemex.zhixiang.core.bean.GoodsSearchResult;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;

import java.util.List;

public interface SearchGoodsMoreContract {

    interface View extends IBaseView {

        /**
         * One page of results; offset and total are the server's paging.
         */
        void show(List<GoodsSearchResult> data, int offset, int total);
    }

    interface Presenter extends IBasePresenter {

        void searchCourseSets(String keywords, int offset);

        void searchClassrooms(String keywords, int offset);

        void searchItemBanks(String keywords, int offset);
    }
}
