/*
 * Implements IOrderService by building OrderAPI through HttpUtils with the token header set for
 * each call. Every result is composed with RxUtils.switch2Main, and the methods add only fixed
 * values.
 */
package com.weldemex.zhixiang.core.module.order.service;

import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.order.OrderInfo;
import com.weldemex.zhixiang.core.bean.order.OrderListItem;
import com.weldemex.zhixiang.core.module.order.dao.api.OrderAPI;
import com.weldemex.zhixiang.core.util.RxUtils;
import com.weldemex.zhixiang.core.util.http.HttpUtils;
import com.google.gson.JsonObject;

import java.util.Map;

import rx.Observable;

public class OrderServiceImpl implements IOrderService {

    private static OrderAPI api(String token) {
        // The token header is added before createApi, and this happens on every call, so each
        // request carries the token it was given.
        return HttpUtils.getInstance().addTokenHeader(token).createApi(OrderAPI.class);
    }

    @Override
    public Observable<OrderInfo> postCourseOrderInfo(int courseId, String token) {
        // For example, courseId 12 becomes postOrderInfo(12, "course", token).
        return postOrderInfo(courseId, "course", token);
    }

    @Override
    public Observable<OrderInfo> postOrderInfo(int targetId, String targetType, String token) {
        return api(token).postOrderInfo(targetId, targetType).compose(RxUtils.<OrderInfo>switch2Main());
    }

    @Override
    public Observable<JsonObject> createOrder(Map<String, String> params, String token) {
        return api(token).createOrder(params).compose(RxUtils.<JsonObject>switch2Main());
    }

    @Override
    public Observable<JsonObject> goPay(String orderId, String targetType, String payWay, String token) {
        return api(token).goPay(orderId, targetType, payWay).compose(RxUtils.<JsonObject>switch2Main());
    }

    @Override
    public Observable<JsonObject> payOrderByCoin(String orderId, String price, String encryptedPassword, String token) {
        // price is sent as the coinAmount field, and the payment field is always "coin".
        return api(token).payOrderByCoin(orderId, price, encryptedPassword, "coin").compose(RxUtils.<JsonObject>switch2Main());
    }

    @Override
    public Observable<JsonObject> payOrderByRMB(String payWay, String orderId, String token) {
        // The arguments pass straight through in the same order, with payWay first.
        return api(token).payOrderByRMB(payWay, orderId).compose(RxUtils.<JsonObject>switch2Main());
    }

    @Override
    public Observable<DataPageResult<OrderListItem>> getMyOrders(int offset, int limit, String token) {
        return api(token).getMyOrders(offset, limit).compose(RxUtils.<DataPageResult<OrderListItem>>switch2Main());
    }
}
