package com.weldemex.zhixiang.core.ui.order.confirm;

import com.weldemex.zhixiang.core.bean.order.OrderInfo;
import com.weldemex.zhixiang.core.bean.plugin.VipLevel;
import com.weldemex.zhixiang.core.util.CompatibleUtils;

import rx.Observable;

/**
 * Order of a VIP level: the server's order info for the chosen duration or sell mode, with the level's icon.
 */
public class ConfirmVIPOrderPresenter extends ConfirmTargetOrderPresenter {

    private final int mNum;
    private final String mUnit;
    private final VipLevel.SellMode mSellMode;

    public ConfirmVIPOrderPresenter(ConfirmOrderContract.View view, int vipLevelId, int num, String unit, VipLevel.SellMode sellMode, String buyType) {
        super(view, vipLevelId, "vip");
        mNum = num;
        mUnit = unit;
        mSellMode = sellMode;
    }

    @Override
    protected Observable<String> getTargetCover() {
        return getVIPCover(mTargetId);
    }

    @Override
    protected void onOrderInfo(OrderInfo orderInfo) {
        // The chosen duration is what is bought; with a sell mode its price is the total and its
        // term the duration.
        if (mNum > 0) {
            orderInfo.duration = mNum;
        }
        if (mUnit != null) {
            orderInfo.unitType = mUnit;
        }
        if (mSellMode != null && mSellMode.getPrice() != null) {
            orderInfo.totalPrice = mSellMode.getPrice().amount;
        }
        if (mSellMode != null && mSellMode.getUnit() != null) {
            orderInfo.duration = mSellMode.getDuration();
            orderInfo.unitType = mSellMode.getUnit();
        }
        // From v21 the order names no duration: its target is the chosen sell mode.
        if (mSellMode != null && CompatibleUtils.isSupportVersion(21)) {
            orderInfo.targetId = mSellMode.getId();
        }
    }
}
