package com.weldemex.zhixiang.core.ui.order.confirm;

import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.order.OrderInfo;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

import rx.Observable;

/**
 * Order of an item bank exercise: the server's order info (its price type kept) with the exercise's cover.
 */
public class ConfirmItemBankExerciseOrderPresenter extends BaseOrderPresenter {

    public ConfirmItemBankExerciseOrderPresenter(ConfirmOrderContract.View view, int targetId, String targetType) {
        super(view);
        mTargetId = targetId;
        mTargetType = targetType;
    }

    @Override
    public void subscribe() {
        Observable.zip(mOrderService.postOrderInfo(mTargetId, mTargetType, WeldemexApp.app.token), getItemBankExerciseCover(mTargetId),
                (orderInfo, cover) -> {
                    // An empty cover falls back to the order's own cover.
                    String coverUrl = cover == null || cover.isEmpty()
                            ? (orderInfo.cover == null ? null : orderInfo.cover.middle) : cover;
                    mView.showOrderInfo(coverUrl, orderInfo.title);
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
                mView.showToast(error.message);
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
                mView.showPriceInfo(orderInfo);
                mView.showPaymentInfo(orderInfo);
            }
        });
    }
}
