/*
 * Pairs a presenter that adds nothing to the base one with a view that receives the whole list of
 * favorite course sets at once.
 */
package com.weldemex.zhixiang.core.ui.study.courseset.favorite.courseset;

import com.weldemex.zhixiang.core.bean.study.courseset.Study;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;

import java.util.List;

public interface MyFavoriteContract {

    interface View extends IBaseView {

        /**
         * Never receives null; the presenter passes an empty list instead.
         */
        void showComplete(List<Study> courseSets);
    }

    interface Presenter extends IBasePresenter {
    }
}
