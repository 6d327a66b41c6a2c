/*
 * Redeem code screen: the view shows either the products a code granted or the error text for a
 * refused code. The presenter adds no calls of its own.
 */
package com.weldemex.zhixiang.core.ui.plugin.code;

import com.weldemex.zhixiang.core.bean.plugin.ProductResult;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;

import java.util.List;

public interface RedeemCodeContract {

    interface View extends IBaseView {

        void showResult(List<ProductResult.Product> product);

        void showCodeError(String error);
    }

    interface Presenter extends IBasePresenter {
    }
}
