/*
 * Pairs a view that receives one page of course or classroom certificates with a presenter that
 * needs only subscribe and unsubscribe.
 */
package com.weldemex.zhixiang.core.ui.certificate;

import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.certificate.Certificate;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;

public interface CourseCertificateContract {

    interface View extends IBaseView {

        void showData(DataPageResult<Certificate> result);
    }

    interface Presenter extends IBasePresenter {
    }
}
