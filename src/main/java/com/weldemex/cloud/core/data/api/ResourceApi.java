package com.weldemex.cloud.core.data.api;

import com.weldemex.cloud.core.entity.PlayResource;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The cloud resource service, relative to the player's host. The school goes in a header (none
 * when null).
 */
public interface ResourceApi {

    @GET("resources/{no}/player")
    Observable<PlayResource> getPlayResource(@Header("schoolId") String schoolId, @Path("no") String no,
                                             @Query("sdkVersion") String sdkVersion, @Query("sdkType") String sdkType,
                                             @Query("extra") String extra, @Query("token") String token,
                                             @Query("type") String type);

    @POST("resources/{no}/upload_finish")
    Observable<String> uploadFinish(@Path("no") String no);
}
