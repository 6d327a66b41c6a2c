/*
 * Contract for signing a goods contract: the presenter loads a template by contract id and goods
 * key and submits the signer's details and hand signature; the view shows the template and the
 * sign result.
 */
package com.weldemex.zhixiang.core.ui.study.goods;

import com.weldemex.zhixiang.core.bean.ContractTemplate;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;

public interface ContractSignContract {

    interface View extends IBaseView {

        void showContractTemplate(ContractTemplate contractTemplate);

        void signSuccess(boolean ok);
    }

    interface Presenter extends IBasePresenter {

        void getContractTemplate(String contractId, String goodsKey);

        void signContract(String contractId, String contractCode, String goodsKey, String truename, String IDNumber, String phoneNumber, String handSignature);
    }
}
