/*
 * Contract between the confirm-order screen and its presenters. The View receives order, price,
 * payment, item-bank and payment-result updates. The Presenter supplies cover lookups as
 * Observables, plus order creation and payment. In the presenters shown, subscribe calls
 * showOrderInfo, then showPriceInfo and showPaymentInfo, with loading dialogs around them.
 */
package com.weldemex.zhixiang.core.ui.order.confirm;

import com.weldemex.zhixiang.core.bean.order.OrderInfo;
import com.weldemex.zhixiang.core.bean.study.goods.ItemBankBindInfo;
import com.weldemex.zhixiang.core.bean.user.infocollect.UserInfoCollectEventRes;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;

import java.util.List;

import rx.Observable;

public interface ConfirmOrderContract {
    interface View extends IBaseView {
        void showPriceInfo(OrderInfo orderInfo);

        /**
         * In the typed course path, imageUrl falls back to the order's own cover when the cover
         * lookup yields nothing.
         */
        void showOrderInfo(String imageUrl, String name);

        void showPaymentInfo(OrderInfo orderInfo);

        void updateOrderList(String orderSn);

        void showPasswordError(String errorMessage);

        void onPayFinish();

        void showLoading();

        void hideLoading();

        void onWxPay(String payParams, String orderSsn);

        void onAlipay(String payParams, String orderSsn);

        void showWxPayNotSupportToast();

        void setUserInfoCollectView(UserInfoCollectEventRes userInfoCollectEventRes);

        /**
         * Called only by the goods-spec presenter, and only when its version check passes.
         */
        void showItemBank(List<ItemBankBindInfo> itemBankBindInfo);
    }

    interface Presenter extends IBasePresenter {

        boolean isOpenUserTerms();
        /**
         * The course presenter zips each of these cover streams with order info and uses their
         * single emitted URL as the image.
         */
        Observable<String> getCourseCover(int courseId);

        Observable<String> getVIPCover(int vipId);

        Observable<String> getClassroomCover(int id);

        Observable<String> getItemBankExerciseCover(int exerciseId);

        void createOrderAndPay(final String payType, String targetType, double price, int targetId, String remark);

        void payOrderByRMB(final String orderSn, final String payType);

        void payOrderByCoin(final String orderSn, String amount, String payPassword);

    }
}
