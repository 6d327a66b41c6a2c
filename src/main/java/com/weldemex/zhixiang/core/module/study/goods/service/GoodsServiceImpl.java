/*
 * Goods service built on three collaborators held in final fields. The goods DAO covers goods,
 * components, categories, contracts and bound item banks, and the review and favorite services
 * cover reviews and favorites, which this class scopes to goods by always passing TARGET_TYPE.
 * Most methods delegate directly. signContract is the exception: it assembles a map of contract
 * fields, leaves out optional ones that are null or zero-length, and serializes the map to JSON
 * through getRequestBody before the DAO sends it.
 */
package com.weldemex.zhixiang.core.module.study.goods.service;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.core.bean.ContractResult;
import com.weldemex.zhixiang.core.bean.ContractTemplate;
import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.study.category.GoodsCategory;
import com.weldemex.zhixiang.core.bean.study.goods.Goods;
import com.weldemex.zhixiang.core.bean.study.goods.GoodsComponent;
import com.weldemex.zhixiang.core.bean.study.goods.ItemBankBindInfo;
import com.weldemex.zhixiang.core.bean.study.review.Review;
import com.weldemex.zhixiang.core.module.study.favorite.service.FavoriteServiceImpl;
import com.weldemex.zhixiang.core.module.study.favorite.service.IFavoriteService;
import com.weldemex.zhixiang.core.module.study.goods.dao.GoodsDaoImpl;
import com.weldemex.zhixiang.core.module.study.goods.dao.IGoodsDao;
import com.weldemex.zhixiang.core.module.study.review.service.IReviewService;
import com.weldemex.zhixiang.core.module.study.review.service.ReviewServiceImpl;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;

public class GoodsServiceImpl implements IGoodsService {
    private final IGoodsDao mGoodsDao = new GoodsDaoImpl();
    private final IReviewService mIReviewService = new ReviewServiceImpl();
    private final IFavoriteService mIFavoriteService = new FavoriteServiceImpl();
    /**
     * Single target type that ties every review and favorite call made here to goods.
     */
    private static final String TARGET_TYPE = "goods";
    @Override
    public Observable<Goods> getGoods(int goodsId, String token) {
        return mGoodsDao.getGoods(goodsId,token);
    }

    @Override
    public Observable<GoodsComponent> getGoodsComponents(int goodsId, String token) {
        return mGoodsDao.getGoodsComponents(goodsId,token);
    }

    @Override
    public Observable<DataPageResult<Review>> getReviews(int targetId, int start, int limit) {
        // The review service always receives TARGET_TYPE and false here, so only start and limit
        // vary between calls.
        return mIReviewService.getReviews(TARGET_TYPE,targetId,false,start,limit);
    }

    @Override
    public Observable<Boolean> deleteFavorite(int targetId, String token) {
        // Removal is keyed by TARGET_TYPE and targetId, and the caller's token is forwarded
        // unchanged.
        return mIFavoriteService.deleteFavorite(TARGET_TYPE,targetId,token);
    }

    @Override
    public Observable<JsonObject> createFavorite(String goods, int targetId, String token) {
        return mIFavoriteService.createFavorite(TARGET_TYPE,targetId,token);
    }

    @Override
    public Observable<List<GoodsCategory>> getCourseCategory() {
        // The literal type string picks course categories; getClassroomCategory makes the same DAO
        // call with "classroom".
        return mGoodsDao.getGoodsCategory("course");
    }

    @Override
    public Observable<List<GoodsCategory>> getClassroomCategory() {
        return mGoodsDao.getGoodsCategory("classroom");
    }

    @Override
    public Observable<ContractTemplate> getContractTemplate(String contractId, String goodsKey) {
        return mGoodsDao.getContractTemplate(contractId,goodsKey);
    }

    @Override
    public Observable<ContractResult> signContract(String id, String code, String goodsKey, String truename, String IDNumber,
                                                   String phoneNumber, String handSignature) {
        // The map keys become the JSON field names of the request body, for example contractCode
        // and truename.
        Map<String,String> map = new HashMap<>();
        // contractCode, goodsKey and truename are put unconditionally, even when null or empty,
        // unlike the three optional fields below.
        map.put("contractCode",code);
        map.put("goodsKey",goodsKey);
        map.put("truename",truename);
        // StringUtils.isEmpty is true for null or zero-length text, so an empty IDNumber leaves
        // its key out of the map and therefore out of the JSON.
        if(!StringUtils.isEmpty(IDNumber)){
            map.put("IDNumber",IDNumber);
        }
        if(!StringUtils.isEmpty(phoneNumber)){
            map.put("phoneNumber",phoneNumber);
        }
        if(!StringUtils.isEmpty(handSignature)){
            map.put("handSignature",handSignature);
        }
        // The assembled map is serialized and sent by the DAO under the contract id.
        return mGoodsDao.signContract(id,getRequestBody(map));
    }

    @Override
    public Observable<List<ItemBankBindInfo>> getItemBankInGoods(String bindType, int bindId) {
        return mGoodsDao.getItemBankInGoods(bindType, bindId);
    }
    /*将对象序列化为JSON请求体*/
    private RequestBody getRequestBody(Object object) {
        Gson gson = new Gson();
        String content = gson.toJson(object);
        return RequestBody.create(MediaType.parse("application/json"), content);
    }
}
