package com.weldemex.zhixiang.core.ui.order.confirm;

import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.order.OrderInfo;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

import rx.Observable;

/**
 * Order of one target: the server's order info (its prices kept) with the target's cover. Unlike
 * BaseOrderPresenter's subscribe, no price is forced on the order and an empty cover falls back to
 * the order's own cover.
 */
public abstract class ConfirmTargetOrderPresenter extends BaseOrderPresenter {

    protected ConfirmTargetOrderPresenter(ConfirmOrderContract.View view, int targetId, String targetType) {
        super(view, targetId, targetType, 0);
    }

    protected abstract Observable<String> getTargetCover();

    /**
     * Changes the server's order info before it is shown; by default it is shown as sent.
     */
    protected void onOrderInfo(OrderInfo orderInfo) {
    }

    @Override
    public void subscribe() {
        Observable.zip(mOrderService.postOrderInfo(mTargetId, mTargetType, WeldemexApp.app.token), getTargetCover(),
                (orderInfo, cover) -> {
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
                onOrderInfo(orderInfo);
                mView.showPriceInfo(orderInfo);
                mView.showPaymentInfo(orderInfo);
            }
        });
    }
}
