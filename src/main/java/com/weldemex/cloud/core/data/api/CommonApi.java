package com.weldemex.cloud.core.data.api;

import okhttp3.MultipartBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;
import rx.Observable;

import java.util.Map;

/**
 * Requests to full URLs handed out by the resource service (playlists, keys, subtitles, uploads).
 */
public interface CommonApi {

    @GET
    Observable<String> getUrl(@Url String url);

    @POST
    Observable<Map<String, String>> upload(@Url String url, @Body MultipartBody body);
}
