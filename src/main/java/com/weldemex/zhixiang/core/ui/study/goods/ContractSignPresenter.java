/*
 * Runs the two network calls behind the contract-sign screen and reports back to its view. Each
 * call first shows the loading dialog, subscribes to the goods service, and dismisses the dialog
 * in onCompleted. A loaded template goes to showContractTemplate. A sign result reaches
 * signSuccess only when it reports ok.
 */
package com.weldemex.zhixiang.core.ui.study.goods;

import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.ContractResult;
import com.weldemex.zhixiang.core.bean.ContractTemplate;
import com.weldemex.zhixiang.core.module.study.goods.service.GoodsServiceImpl;
import com.weldemex.zhixiang.core.module.study.goods.service.IGoodsService;
import com.weldemex.zhixiang.core.ui.base.BaseRecyclePresenter;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

public class ContractSignPresenter extends BaseRecyclePresenter<ContractSignContract.View> implements ContractSignContract.Presenter {

    /**
     * Created per presenter; both requests go through this one service instance.
     */
    private final IGoodsService mGoodsService = new GoodsServiceImpl();

    public ContractSignPresenter(ContractSignContract.View view) {
        super(view);
    }

    @Override
    public void getContractTemplate(String contractId, String goodsKey) {
        getView().showLoadingDialog();
        mGoodsService.getContractTemplate(contractId, goodsKey)
                .subscribe(new BaseSubscriber<ContractTemplate>(mSubscriptions, true) {

                    @Override
                    public void onCompleted() {
                        getView().dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(ContractTemplate contractTemplate) {
                        getView().showContractTemplate(contractTemplate);
                    }


                });
    }

    @Override
    public void signContract(String contractId, String contractCode, String goodsKey, String truename, String IDNumber, String phoneNumber, String handSignature) {
        getView().showLoadingDialog();
        mGoodsService.signContract(contractId, contractCode, goodsKey, truename, IDNumber, phoneNumber, handSignature)
                .subscribe(new BaseSubscriber<ContractResult>(mSubscriptions, true) {

                    @Override
                    public void onCompleted() {
                        getView().dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(ContractResult contractResult) {
                        // A result whose ok is false triggers no view callback, so the screen
                        // stays open. When the callback runs, the value passed is therefore always
                        // true.
                        if (contractResult.getOk()) {
                            ToastUtils.showShort(R.string.signed_successfully);
                            getView().signSuccess(contractResult.getOk());
                        }
                    }


                });
    }

}
