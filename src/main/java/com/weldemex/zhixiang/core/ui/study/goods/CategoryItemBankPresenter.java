/*
 * Supplies the item-bank category screen with data through one service. subscribe fetches the
 * item-bank category tree and passes it to the view's init. getGoodsCategoryItems fetches one page
 * of exercise sets for a category id, sort key, offset and limit, and hands the items, the server
 * offset and the total to setGoodsItem. CategoryItemBankActivity calls subscribe from loadData and
 * begins paging only after init runs.
 */
package com.weldemex.zhixiang.core.ui.study.goods;

import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.study.category.GoodsCategory;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.zhixiang.core.module.study.itembank.exercises.study.service.IItemBankExerciseStudyService;
import com.weldemex.zhixiang.core.module.study.itembank.exercises.study.service.ItemBankExerciseStudyServiceImpl;
import com.weldemex.zhixiang.core.ui.base.BaseRecyclePresenter;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

import java.util.List;

public class CategoryItemBankPresenter extends BaseRecyclePresenter<CategoryItemBankContract.View> implements CategoryItemBankContract.Presenter {
    private final IItemBankExerciseStudyService mItemService;

    public CategoryItemBankPresenter(CategoryItemBankContract.View view) {
        super(view);
        mItemService = new ItemBankExerciseStudyServiceImpl();
    }

    @Override
    public void subscribe() {
        // The list is passed on as received; the activity modifies it in place when it adds its
        // "all" entries.
        mItemService.getItemBankCategory()
                .subscribe(new BaseSubscriber<List<GoodsCategory>>() {
                    @Override
                    public void onNext(List<GoodsCategory> goodsCategories) {
                        getView().init(goodsCategories);
                    }
                });
    }

    @Override
    public void getGoodsCategoryItems(int categoryId, String sort, int offset, int limit) {
        // Each call is one independent request. The view decides from the returned offset and
        // total whether to replace or extend its list and whether more pages remain.
        mItemService.getItemBanks(categoryId, sort, offset, limit)
                .subscribe(new BaseSubscriber<DataPageResult<ItemBankExercisesProject>>() {
                    @Override
                    public void onNext(DataPageResult<ItemBankExercisesProject> itemBankExercisesProjectDataPageResult) {
                        getView().setGoodsItem(itemBankExercisesProjectDataPageResult.data, itemBankExercisesProjectDataPageResult.paging.getOffset(), itemBankExercisesProjectDataPageResult.paging.getTotal());
                    }
                });
    }

}
