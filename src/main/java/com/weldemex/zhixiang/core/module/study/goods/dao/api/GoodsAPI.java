/*
 * Retrofit endpoints for goods pages, each returning an RxJava 1 Observable. The two contract
 * calls carry a fixed isLogin header through @Headers.
 */
package com.weldemex.zhixiang.core.module.study.goods.dao.api;

import com.weldemex.zhixiang.core.bean.ContractResult;
import com.weldemex.zhixiang.core.bean.ContractTemplate;
import com.weldemex.zhixiang.core.bean.study.category.GoodsCategory;
import com.weldemex.zhixiang.core.bean.study.goods.Goods;
import com.weldemex.zhixiang.core.bean.study.goods.GoodsComponent;
import com.weldemex.zhixiang.core.bean.study.goods.ItemBankBindInfo;

import java.util.List;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 商品（课程、班级、题库的售卖页）：详情、组件（目录、老师等）、分类、电子合同（以当前用户签署）、绑定的题库
 */
public interface GoodsAPI {

    /**
     * goodsId fills the path, so goodsId 15 requests goods/15. The components call below appends
     * /components to the same path.
     */
    @GET("goods/{goodsId}")
    Observable<Goods> getGoods(@Path("goodsId") int goodsId);

    @GET("goods/{goodsId}/components")
    Observable<GoodsComponent> getGoodsComponents(@Path("goodsId") int goodsId);

    /**
     * type is sent as a query parameter; Retrofit leaves the parameter out when type is null.
     */
    @GET("goods_categories")
    Observable<List<GoodsCategory>> getGoodsCategory(@Query("type") String type);

    /**
     * 合同模板：version 为模板版本，format 为内容格式（html）
     */
    @Headers({"isLogin:1"})
    @GET("contracts/{contractId}")
    Observable<ContractTemplate> getContractTemplate(@Path("contractId") String contractId, @Query("goodsKey") String goodsKey,
                                                    @Query("version") int version, @Query("format") String format);

    /**
     * requestBody is sent exactly as given, so its content type and encoding are set by whoever
     * builds it.
     */
    @Headers({"isLogin:1"})
    @POST("contracts/{contractId}/sign")
    Observable<ContractResult> signContract(@Path("contractId") String contractId, @Body RequestBody requestBody);

    /**
     * Both parts are path segments, and Retrofit throws if bindType is null, so callers must
     * supply one.
     */
    @GET("item_bank_exercises/bind/{bindType}/{bindId}")
    Observable<List<ItemBankBindInfo>> getItemBankInGoods(@Path("bindType") String bindType, @Path("bindId") int bindId);
}
