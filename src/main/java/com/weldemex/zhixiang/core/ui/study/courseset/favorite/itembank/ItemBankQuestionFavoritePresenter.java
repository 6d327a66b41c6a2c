/*
 * Fetches the user's question favorites in one request of up to FAVORITE_LIMIT, then loads each
 * favorite's item one after another and wraps it with FavoriteItem.of. The view receives the whole
 * list at once. The loading dialog is opened before the request and dismissed in onFinish. The
 * subscriber is built with mSubscriptions, which is inherited from BaseRecyclePresenter.
 */
package com.weldemex.zhixiang.core.ui.study.courseset.favorite.itembank;

import com.weldemex.itembank.bean.ItemQuestionFavorite;
import com.weldemex.zhixiang.core.module.study.assessment.service.AssessmentServiceImpl;
import com.weldemex.zhixiang.core.module.study.assessment.service.IAssessmentService;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.ui.base.BaseRecyclePresenter;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 题目收藏逐题查看：取出全部收藏（与收藏列表同序，列表里的位置即页码），再逐条取出收藏所在的题。
 */
public class ItemBankQuestionFavoritePresenter extends BaseRecyclePresenter<ItemBankQuestionFavoriteContract.View>
        implements ItemBankQuestionFavoriteContract.Presenter {

    /**
     * One request for the whole list; the favorites list pages through the same order.
     */
    private static final int FAVORITE_LIMIT = 1000;

    /**
     * Both requests go through this one service: the favorites list, then one item request per
     * favorite.
     */
    private final IAssessmentService mAssessmentService = new AssessmentServiceImpl();

    ItemBankQuestionFavoritePresenter(ItemBankQuestionFavoriteContract.View view) {
        super(view);
    }

    @Override
    public void getFavoriteItems() {
        getView().showLoadingDialog();
        String token = ApiTokenUtils.getToken();
        mAssessmentService.findMyQuestionFavorites(0, FAVORITE_LIMIT, token)
                .flatMap(result -> {
                    // A null result or null data gives an empty list, so concatMap emits nothing
                    // and toList hands the view an empty list.
                    List<ItemQuestionFavorite> favorites = result == null || result.data == null
                            ? new ArrayList<>() : result.data;
                    // The total comes from paging when it is present, else from the count fetched.
                    // For example, a paging total of 1500 reports 1500 even though only 1000
                    // favorites, and so 1000 pages, are loaded.
                    getView().setTotal(result == null || result.paging == null ? favorites.size() : result.paging.getTotal());
                    // concatMap keeps the pages in the order of the favorites.
                    return Observable.from(favorites)
                            .concatMap(favorite -> mAssessmentService.getItemsByItemId(favorite.getItemId(), token)
                                    .map(item -> FavoriteItem.of(item, favorite)))
                            .toList();
                })
                .subscribe(new BaseSubscriber<List<FavoriteItem>>(mSubscriptions) {
                    @Override
                    public void onNext(List<FavoriteItem> favoriteItems) {
                        // Runs once with the full list, only after every item request has
                        // completed. In RxJava an error in any one request ends the whole stream,
                        // so this is then never called.
                        getView().showFavoriteList(favoriteItems);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        getView().dismissLoadingDialog();
                    }
                });
    }
}
