/*
 * Each subscribe asks the certificate service for the certificates of the target type and id and
 * passes the page to the view. On failure the view gets an empty page, so the refresh still
 * finishes. The subscriber registers itself in mSubscriptions, so unsubscribe cancels a request
 * that is still running.
 */
package com.weldemex.zhixiang.core.ui.certificate;

import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.certificate.Certificate;
import com.weldemex.zhixiang.core.module.certificate.service.CertificateServiceImpl;
import com.weldemex.zhixiang.core.module.certificate.service.ICertificateService;
import com.weldemex.zhixiang.core.ui.base.BaseRecyclePresenter;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

/**
 * Loads the certificates of one course or classroom on every subscribe (each refresh).
 */
public class CourseCertificatePresenter extends BaseRecyclePresenter<CourseCertificateContract.View> implements CourseCertificateContract.Presenter {

    /**
     * Each presenter creates its own service.
     */
    private final ICertificateService mCertificateService = new CertificateServiceImpl();
    private final int mTargetId;
    private final String mTargetType;

    public CourseCertificatePresenter(CourseCertificateContract.View view, int targetId, String targetType) {
        super(view);
        mTargetId = targetId;
        mTargetType = targetType;
    }

    @Override
    public void subscribe() {
        // The service takes the type first and then the id, the reverse of the constructor's
        // order.
        mCertificateService.getCertificates(mTargetType, mTargetId)
                .subscribe(new BaseSubscriber<DataPageResult<Certificate>>(mSubscriptions, true) {
                    @Override
                    public void onNext(DataPageResult<Certificate> result) {
                        getView().showData(result);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        // The base error handling runs first, and then the view is answered.
                        super.onError(error);
                        // An empty page lets the view stop refreshing and show its empty state
                        // instead of waiting.
                        getView().showData(new DataPageResult<>());
                    }
                });
    }
}
