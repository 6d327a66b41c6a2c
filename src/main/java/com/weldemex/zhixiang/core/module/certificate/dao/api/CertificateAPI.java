/*
 * Retrofit endpoints resolved against the base URL of whichever HttpUtils instance creates them;
 * each returns a cold Observable that sends its request only on subscription.
 */
package com.weldemex.zhixiang.core.module.certificate.dao.api;

import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.certificate.Certificate;
import com.weldemex.zhixiang.core.bean.certificate.CertificateRecordDetail;
import com.weldemex.zhixiang.core.bean.certificate.MyCertificate;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 我的证书：按获得年份分组的证书记录，以及一条记录的详情（证书图片、编号、二维码）
 */
public interface CertificateAPI {

    @GET("me/certificate_records")
    Observable<DataPageResult<MyCertificate>> getMyCertificates();

    @GET("certificate_records/{recordId}")
    Observable<CertificateRecordDetail> getCertificateRecord(@Path("recordId") int recordId);

    /**
     * targetId is a primitive int, so it is always sent; a null targetType drops that parameter
     * from the query.
     */
    @GET("certificates")
    Observable<DataPageResult<Certificate>> getCertificates(@Query("targetType") String targetType, @Query("targetId") int targetId);
}
