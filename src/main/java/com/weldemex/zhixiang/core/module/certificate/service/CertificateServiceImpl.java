/*
 * Turns CertificateAPI calls into Observables composed with RxUtils.switch2Main. The two calls
 * about the user's own records go through api(token), which adds the token header, while
 * getCertificates builds the API without a token. A new API object is created on every call, so
 * nothing is kept between requests.
 */
package com.weldemex.zhixiang.core.module.certificate.service;

import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.certificate.Certificate;
import com.weldemex.zhixiang.core.bean.certificate.CertificateRecordDetail;
import com.weldemex.zhixiang.core.bean.certificate.MyCertificate;
import com.weldemex.zhixiang.core.module.certificate.dao.api.CertificateAPI;
import com.weldemex.zhixiang.core.util.RxUtils;
import com.weldemex.zhixiang.core.util.http.HttpUtils;

import rx.Observable;

public class CertificateServiceImpl implements ICertificateService {

    /**
     * Shared by the two record methods so both send the same token header.
     */
    private static CertificateAPI api(String token) {
        return HttpUtils.getInstance().addTokenHeader(token).createApi(CertificateAPI.class);
    }

    @Override
    public Observable<DataPageResult<MyCertificate>> getMyCertificates(String token) {
        return api(token).getMyCertificates().compose(RxUtils.<DataPageResult<MyCertificate>>switch2Main());
    }

    @Override
    public Observable<CertificateRecordDetail> getCertificateRecord(int recordId, String token) {
        return api(token).getCertificateRecord(recordId).compose(RxUtils.<CertificateRecordDetail>switch2Main());
    }

    @Override
    public Observable<DataPageResult<Certificate>> getCertificates(String targetType, int targetId) {
        // No token header here, unlike the two record lookups above.
        return HttpUtils.getInstance().createApi(CertificateAPI.class).getCertificates(targetType, targetId)
                .compose(RxUtils.<DataPageResult<Certificate>>switch2Main());
    }
}
