/*
 * Each subscribe fetches one certificate record by its id, using the app's current token, and
 * hands the detail to the view. The request registers in mSubscriptions, so unsubscribe cancels
 * it.
 */
package com.weldemex.zhixiang.core.ui.certificate;

import com.weldemex.zhixiang.core.bean.certificate.CertificateRecordDetail;
import com.weldemex.zhixiang.core.module.certificate.service.CertificateServiceImpl;
import com.weldemex.zhixiang.core.module.certificate.service.ICertificateService;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.base.BaseRecyclePresenter;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

public class MyCertificateDetailPresenter extends BaseRecyclePresenter<MyCertificateDetailContract.View> implements MyCertificateDetailContract.Presenter {

    private final ICertificateService mCertificateService = new CertificateServiceImpl();
    private final int mRecordId;

    public MyCertificateDetailPresenter(MyCertificateDetailContract.View view, int recordId) {
        super(view);
        mRecordId = recordId;
    }

    @Override
    public void subscribe() {
        // The token is read when the request is made, so it belongs to whoever is signed in at
        // that moment.
        mCertificateService.getCertificateRecord(mRecordId, WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<CertificateRecordDetail>(mSubscriptions, true) {
                    @Override
                    public void onNext(CertificateRecordDetail detail) {
                        getView().showData(detail);
                    }
                });
    }
}
