/*
 * Pairs a view that shows one certificate record's details with a presenter that loads them.
 */
package com.weldemex.zhixiang.core.ui.certificate;

import com.weldemex.zhixiang.core.bean.certificate.CertificateRecordDetail;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;

public interface MyCertificateDetailContract {

    interface View extends IBaseView {

        void showData(CertificateRecordDetail result);
    }

    interface Presenter extends IBasePresenter {
    }
}
