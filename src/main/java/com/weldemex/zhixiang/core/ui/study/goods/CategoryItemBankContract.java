/*
 * Contract for the item bank list: the view gets only the category tree, with no VIP levels, plus
 * pages of exercise projects; requests filter by category and sort.
 */
package com.weldemex.zhixiang.core.ui.study.goods;

import com.weldemex.zhixiang.core.bean.study.category.GoodsCategory;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;

import java.util.List;

public interface CategoryItemBankContract {

    interface View extends IBaseView {

        void init(List<GoodsCategory> goodsCategories);

        void setGoodsItem(List<ItemBankExercisesProject> courseProjects, int offset, int total);
    }

    interface Presenter extends IBasePresenter {

        void getGoodsCategoryItems(int categoryId, String sort, int offset, int limit);
    }
}
