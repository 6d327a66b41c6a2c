/*
 * Retrofit interface that posts a batch of events as a raw body to event/push and emits the
 * server's UploadResult.
 */
package com.weldemex.tenantsdk.http;

import com.weldemex.tenantsdk.bean.UploadResult;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface TenantAPI {
    @POST("event/push")
    Observable<UploadResult> upload(@Body RequestBody requestBody);
}
