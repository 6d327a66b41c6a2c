/*
 * Sends a code together with the session token and routes the answer to the view: the granted
 * products on success, the error's message otherwise. The loading dialog frames the request in
 * both outcomes.
 */
package com.weldemex.zhixiang.core.ui.plugin.code;

import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.plugin.ProductResult;
import com.weldemex.zhixiang.core.module.plugin.service.IRedeemCodeService;
import com.weldemex.zhixiang.core.module.plugin.service.RedeemCodeServiceImpl;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.base.BaseRecyclePresenter;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

/**
 * Applies a redeem code for the signed-in user; the server's message is shown for a refused code.
 */
public class RedeemCodePresenter extends BaseRecyclePresenter<RedeemCodeContract.View> implements RedeemCodeContract.Presenter {

    private final IRedeemCodeService mRedeemCodeService = new RedeemCodeServiceImpl();

    public RedeemCodePresenter(RedeemCodeContract.View view) {
        super(view);
    }

    public void applyRedeemCode(String code) {
        // Opened before the request is sent. Both onNext and onError close it first, so it never
        // stays over the result or the error text.
        getView().showLoadingDialog();
        mRedeemCodeService.applyRedeemCode(code, WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<ProductResult>(mSubscriptions) {
                    @Override
                    public void onNext(ProductResult result) {
                        getView().dismissLoadingDialog();
                        getView().showResult(result.products);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        getView().dismissLoadingDialog();
                        getView().showCodeError(error.message);
                    }
                });
    }
}
