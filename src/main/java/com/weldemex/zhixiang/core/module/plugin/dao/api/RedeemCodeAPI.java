/*
 * Declares the form-encoded POST that submits a redeem code. RedeemCodeServiceImpl attaches the
 * user's token header.
 */
package com.weldemex.zhixiang.core.module.plugin.dao.api;

import com.weldemex.zhixiang.core.bean.plugin.ProductResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * 兑换码：兑换成功返回得到的商品（课程等）
 */
public interface RedeemCodeAPI {

    /**
     * The code goes in the form field named code, so the body is url-encoded rather than JSON.
     */
    @FormUrlEncoded
    @POST("me/redeem_codes")
    Observable<ProductResult> applyRedeemCode(@Field("code") String code);
}
