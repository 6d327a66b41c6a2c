/*
 * Pairs a view that receives one page of the signed-in user's certificates with a presenter that
 * needs only subscribe and unsubscribe.
 */
package com.weldemex.zhixiang.core.ui.certificate;

import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.certificate.MyCertificate;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;

public interface MyCertificateContract {

    interface View extends IBaseView {

        void showData(DataPageResult<MyCertificate> result);
    }

    interface Presenter extends IBasePresenter {
    }
}
