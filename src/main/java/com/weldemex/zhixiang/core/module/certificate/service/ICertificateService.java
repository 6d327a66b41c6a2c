/*
 * Certificate operations for callers: the user's own certificate records and one record's detail
 * take a token, while the certificate list for a target does not.
 */
package com.weldemex.zhixiang.core.module.certificate.service;

import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.certificate.Certificate;
import com.weldemex.zhixiang.core.bean.certificate.CertificateRecordDetail;
import com.weldemex.zhixiang.core.bean.certificate.MyCertificate;

import rx.Observable;

public interface ICertificateService {

    Observable<DataPageResult<MyCertificate>> getMyCertificates(String token);

    Observable<CertificateRecordDetail> getCertificateRecord(int recordId, String token);

    Observable<DataPageResult<Certificate>> getCertificates(String targetType, int targetId);
}
