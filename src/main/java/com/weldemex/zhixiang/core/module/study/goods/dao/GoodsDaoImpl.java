/*
 * Goods data-access layer that forwards every call unchanged to one IGoodsAPI held in a final
 * field, adding no caching, mapping or error handling. Token-bearing calls pass the caller's token
 * straight through, and signContract takes a prebuilt request body, so shaping that payload is
 * left to the layer above.
 */
package com.weldemex.zhixiang.core.module.study.goods.dao;

import com.weldemex.zhixiang.core.bean.ContractResult;
import com.weldemex.zhixiang.core.bean.ContractTemplate;
import com.weldemex.zhixiang.core.bean.study.category.GoodsCategory;
import com.weldemex.zhixiang.core.bean.study.goods.Goods;
import com.weldemex.zhixiang.core.bean.study.goods.GoodsComponent;
import com.weldemex.zhixiang.core.bean.study.goods.ItemBankBindInfo;
import com.weldemex.zhixiang.core.module.study.goods.dao.api.GoodsAPIImpl;
import com.weldemex.zhixiang.core.module.study.goods.dao.api.IGoodsAPI;

import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

public class GoodsDaoImpl implements IGoodsDao {
    /**
     * Final and created with the DAO, so one GoodsAPIImpl instance serves every call made through
     * this object.
     */
    private final IGoodsAPI mIGoodsAPI = new GoodsAPIImpl();

    @Override
    public Observable<Goods> getGoods(int goodsId, String token) {
        return mIGoodsAPI.getGoods(goodsId,token);
    }

    @Override
    public Observable<GoodsComponent> getGoodsComponents(int goodsId, String token) {
        return mIGoodsAPI.getGoodsComponents(goodsId,token);
    }

    @Override
    public Observable<List<GoodsCategory>> getGoodsCategory(String type) {
        return mIGoodsAPI.getGoodsCategory(type);
    }

    @Override
    public Observable<ContractTemplate> getContractTemplate(String contractId, String goodsKey) {
        return mIGoodsAPI.getContractTemplate(contractId,goodsKey);
    }

    @Override
    public Observable<ContractResult> signContract(String id, RequestBody requestBody) {
        return mIGoodsAPI.signContract(id,requestBody);
    }

    @Override
    public Observable<List<ItemBankBindInfo>> getItemBankInGoods(String bindType, int bindId) {
        return mIGoodsAPI.getItemBankInGoods(bindType,bindId);
    }
}
