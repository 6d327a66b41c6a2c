/*
 * Retrofit interface for the order flow. It fetches confirmation info for a target, creates an
 * order from form fields, pays, and pages through the user's orders. The three payment methods all
 * post to pay_center and differ only in the form fields they send.
 */
package com.weldemex.zhixiang.core.module.order.dao.api;

import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.order.OrderInfo;
import com.weldemex.zhixiang.core.bean.order.OrderListItem;
import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 下单与支付：订单确认信息、创建订单、支付（支付中心回应支付状态或第三方支付页面）
 */
public interface OrderAPI {

    @FormUrlEncoded
    @POST("order_infos")
    Observable<OrderInfo> postOrderInfo(@Field("targetId") int targetId, @Field("targetType") String targetType);

    @FormUrlEncoded
    @POST("orders")
    Observable<JsonObject> createOrder(@FieldMap Map<String, String> params);

    /**
     * payment names the channel chosen for this order.
     */
    @FormUrlEncoded
    @POST("pay_center")
    Observable<JsonObject> goPay(@Field("orderId") String orderId, @Field("targetType") String targetType,
                                 @Field("payment") String payment);

    /**
     * payPassword 为 XXTEA 加密后的支付密码
     */
    @FormUrlEncoded
    @POST("pay_center")
    Observable<JsonObject> payOrderByCoin(@Field("orderId") String orderId, @Field("coinAmount") String coinAmount,
                                          @Field("payPassword") String payPassword, @Field("payment") String payment);

    @FormUrlEncoded
    @POST("pay_center")
    Observable<JsonObject> payOrderByRMB(@Field("payment") String payment, @Field("orderId") String orderId);

    /**
     * Offset-based paging over the current user's orders.
     */
    @GET("me/orders")
    Observable<DataPageResult<OrderListItem>> getMyOrders(@Query("offset") int offset, @Query("limit") int limit);
}
