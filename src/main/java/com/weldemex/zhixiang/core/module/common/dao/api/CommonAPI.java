/*
 * Retrofit declarations used by CommonDaoImpl.
 */
package com.weldemex.zhixiang.core.module.common.dao.api;

import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;
import rx.Observable;

/**
 * 通用请求：按完整地址 GET（扫码得到的地址），上传文件
 */
public interface CommonAPI {

    @GET
    Observable<ResponseBody> requestUrl(@Url String url);

    /**
     * 回应含文件的 id、uri、url 等
     */
    @POST("files")
    Observable<HashMap<String, String>> uploadFile(@Body MultipartBody body);
}
