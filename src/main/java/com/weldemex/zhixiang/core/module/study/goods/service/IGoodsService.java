/*
 * Service contract behind goods pages, wider than IGoodsDao. Besides goods detail, components,
 * contracts and bound item banks, it covers paged reviews, favourites, and separate course and
 * classroom category lists.
 */
package com.weldemex.zhixiang.core.module.study.goods.service;

import com.weldemex.zhixiang.core.bean.ContractResult;
import com.weldemex.zhixiang.core.bean.ContractTemplate;
import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.study.category.GoodsCategory;
import com.weldemex.zhixiang.core.bean.study.goods.Goods;
import com.weldemex.zhixiang.core.bean.study.goods.GoodsComponent;
import com.weldemex.zhixiang.core.bean.study.goods.ItemBankBindInfo;
import com.weldemex.zhixiang.core.bean.study.review.Review;
import com.google.gson.JsonObject;
import java.util.List;
import rx.Observable;

public interface IGoodsService {

    Observable<Goods> getGoods(int goodsId, String token);

    Observable<GoodsComponent> getGoodsComponents(int goodsId, String token);

    Observable<DataPageResult<Review>> getReviews(int targetId, int start, int limit);

    /**
     * Takes no target type, unlike IFavoriteService.deleteFavorite, while createFavorite below
     * does take one.
     */
    Observable<Boolean> deleteFavorite(int targetId, String token);

    Observable<JsonObject> createFavorite(String goods, int targetId, String token);

    Observable<List<GoodsCategory>> getCourseCategory();

    Observable<List<GoodsCategory>> getClassroomCategory();

    Observable<ContractTemplate> getContractTemplate(String contractId, String goodsKey);

    /**
     * Takes the signing fields as separate strings, where IGoodsDao and GoodsAPI take a single
     * RequestBody.
     */
    Observable<ContractResult> signContract(String id, String code, String goodsKey, String truename, String IDNumber, String phoneNumber, String handSignature);

    Observable<List<ItemBankBindInfo>> getItemBankInGoods(String bindType, int bindId);
}
