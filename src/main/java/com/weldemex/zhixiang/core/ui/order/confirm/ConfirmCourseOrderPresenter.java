/*
 * Loads the details of an order about to be paid and pushes them to the confirm-order view. The
 * constructor used decides the path: the course-id one leaves the target type unset, so subscribe
 * zips course order info with the course cover, while the typed one sets target id, type and
 * price, so subscribe chooses a cover source by type and zips it with generic order info. In both
 * paths the zip function shows cover and title, and then onNext stores the result in mOrderInfo
 * and shows price and payment. A loading dialog brackets each request, and any error closes the
 * screen.
 */
package com.weldemex.zhixiang.core.ui.order.confirm;

import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.order.OrderInfo;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

import rx.Observable;

public class ConfirmCourseOrderPresenter extends BaseOrderPresenter {

    /**
     * Does not set mTargetType, so subscribe takes the course-only branch as long as that
     * inherited field is empty.
     */
    public ConfirmCourseOrderPresenter(ConfirmOrderContract.View view, int courseId) {
        super(view);
        mCourseId = courseId;
    }

    /**
     * The price given here later replaces the server's totalPrice in onNext.
     */
    public ConfirmCourseOrderPresenter(ConfirmOrderContract.View view, int targetId, String targetType, double price) {
        super(view);
        mTargetId = targetId;
        mTargetType = targetType;
        mPrice = price;
    }

    @Override
    public void subscribe() {
        if (TextUtils.isEmpty(mTargetType)) {
            // zip emits only after both the order info and the cover arrive, so the title and
            // image appear together, just before onNext fills in price and payment.
            Observable.zip(mOrderService.postCourseOrderInfo(mCourseId, WeldemexApp.app.token), getCourseCover(mCourseId), (orderInfo, url) -> {
                mView.showOrderInfo(url, orderInfo.title);
                return orderInfo;
            }).subscribe(new BaseSubscriber<OrderInfo>(mSubscriptions) {
                @Override
                public void onStart() {
                    super.onStart();
                    mView.showLoadingDialog("");
                }

                @Override
                public void onError(ErrorResult.Error error) {
                    super.onError(error);
                    // This branch shows a fixed hint string, while the typed branch shows the
                    // server's error message.
                    ToastUtils.showShort(R.string.confirm_class_order_error_hint);
                    mView.close();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    mView.dismissLoadingDialog();
                }

                @Override
                public void onNext(OrderInfo orderInfo) {
                    mOrderInfo = orderInfo;
                    if (mOrderInfo != null) {
                        mView.showPriceInfo(mOrderInfo);
                        mView.showPaymentInfo(mOrderInfo);
                    }
                }
            });
        } else {
            Observable<String> cover;
            // Any type not matched here is treated as a VIP id. "goodsSpecs" emits null on purpose
            // so that the combiner falls back to the server cover.
            if ("course".equals(mTargetType)) {
                cover = getCourseCover(mTargetId);
            } else if ("classroom".equals(mTargetType)) {
                cover = getClassroomCover(mTargetId);
            } else if ("item_bank_exercise".equals(mTargetType)) {
                cover = getItemBankExerciseCover(mTargetId);
            } else if ("goodsSpecs".equals(mTargetType)) {
                cover = Observable.just(null);
            } else {
                cover = getVIPCover(mTargetId);
            }
            Observable.zip(mOrderService.postOrderInfo(mTargetId, mTargetType, WeldemexApp.app.token), cover, (orderInfo, url) -> {
                // A null or empty URL falls back to the order's own middle cover, so "goodsSpecs"
                // always shows the server image.
                String coverUrl = url == null || url.isEmpty() ? orderInfo.cover.middle : url;
                mView.showOrderInfo(coverUrl, orderInfo.title);
                return orderInfo;
            })
            .subscribe(new BaseSubscriber<OrderInfo>(mSubscriptions) {
                @Override
                public void onStart() {
                    super.onStart();
                    mView.showLoadingDialog("");
                }

                @Override
                public void onError(ErrorResult.Error error) {
                    super.onError(error);
                    ToastUtils.showShort(error.message);
                    mView.close();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    mView.dismissLoadingDialog();
                }

                @Override
                public void onNext(OrderInfo orderInfo) {
                    mOrderInfo = orderInfo;
                    // Only item-bank exercises keep the server's priceType; every other type is
                    // forced to "RMB".
                    if(!StringUtils.equals("item_bank_exercise", mTargetType)){
                        mOrderInfo.priceType = "RMB";
                    }
                    // Overwrites the server total with the constructor price, so a caller passing
                    // 0 gets a zero total shown.
                    mOrderInfo.totalPrice = mPrice;
                    mView.showPriceInfo(orderInfo);
                    mView.showPaymentInfo(orderInfo);
                }
            });
        }
    }
}
