/*
 * Each subscribe fetches the signed-in user's certificates with the app's current token and passes
 * the page to the view. A failure gives the view an empty page. The request registers in
 * mSubscriptions, so unsubscribe cancels it.
 */
package com.weldemex.zhixiang.core.ui.certificate;

import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.certificate.MyCertificate;
import com.weldemex.zhixiang.core.module.certificate.service.CertificateServiceImpl;
import com.weldemex.zhixiang.core.module.certificate.service.ICertificateService;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.base.BaseRecyclePresenter;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

/**
 * Loads the signed-in user's certificates, grouped by year, on every subscribe (each refresh).
 */
public class MyCertificatePresenter extends BaseRecyclePresenter<MyCertificateContract.View> implements MyCertificateContract.Presenter {

    private final ICertificateService mCertificateService = new CertificateServiceImpl();

    public MyCertificatePresenter(MyCertificateContract.View view) {
        super(view);
    }

    @Override
    public void subscribe() {
        // The token is read when each request starts, so a refresh after signing in again uses the
        // new token.
        mCertificateService.getMyCertificates(WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<DataPageResult<MyCertificate>>(mSubscriptions, true) {
                    @Override
                    public void onNext(DataPageResult<MyCertificate> result) {
                        getView().showData(result);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        // The base error handling runs before the view is answered.
                        super.onError(error);
                        // An empty result ends the refresh and shows the empty state.
                        getView().showData(new DataPageResult<>());
                    }
                });
    }
}
