package com.weldemex.zhixiang.core.ui.order.confirm;

import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.order.OrderInfo;
import com.weldemex.zhixiang.core.bean.plugin.VipLevel;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

import rx.Observable;

/**
 * Order of a VIP level: the server's order info for the chosen duration or sell mode, with the level's icon.
 */
public class ConfirmVIPOrderPresenter extends BaseOrderPresenter {

    private final int mNum;
    private final String mUnit;
    private final VipLevel.SellMode mSellMode;

    public ConfirmVIPOrderPresenter(ConfirmOrderContract.View view, int vipLevelId, int num, String unit, VipLevel.SellMode sellMode, String buyType) {
        super(view);
        mTargetId = vipLevelId;
        mTargetType = "vip";
        mNum = num;
        mUnit = unit;
        mSellMode = sellMode;
    }

    @Override
    public void subscribe() {
        Observable.zip(mOrderService.postOrderInfo(mTargetId, mTargetType, WeldemexApp.app.token), getVIPCover(mTargetId),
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
                // The chosen duration is what is bought; with a sell mode its price is the total.
                if (mNum > 0) {
                    mOrderInfo.duration = mNum;
                }
                if (mUnit != null) {
                    mOrderInfo.unitType = mUnit;
                }
                if (mSellMode != null && mSellMode.getPrice() != null) {
                    mOrderInfo.totalPrice = mSellMode.getPrice().amount;
                }
                mView.showPriceInfo(orderInfo);
                mView.showPaymentInfo(orderInfo);
            }
        });
    }
}
