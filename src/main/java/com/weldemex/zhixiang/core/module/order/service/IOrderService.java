/*
 * Order operations at the service level. Each call takes the token explicitly and returns an
 * Observable. postCourseOrderInfo is postOrderInfo with the target type fixed to course.
 */
package com.weldemex.zhixiang.core.module.order.service;

import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.order.OrderInfo;
import com.weldemex.zhixiang.core.bean.order.OrderListItem;
import com.google.gson.JsonObject;

import java.util.Map;

import rx.Observable;

public interface IOrderService {

    Observable<OrderInfo> postCourseOrderInfo(int courseId, String token);

    Observable<OrderInfo> postOrderInfo(int targetId, String targetType, String token);

    Observable<JsonObject> createOrder(Map<String, String> params, String token);

    Observable<JsonObject> goPay(String orderId, String targetType, String payWay, String token);

    /**
     * The password arrives already encrypted. The service adds the payment value itself.
     */
    Observable<JsonObject> payOrderByCoin(String orderId, String price, String encryptedPassword, String token);

    /**
     * payWay comes first, matching the endpoint's field order.
     */
    Observable<JsonObject> payOrderByRMB(String payWay, String orderId, String token);

    Observable<DataPageResult<OrderListItem>> getMyOrders(int offset, int limit, String token);
}
