/*
 * Wraps the resource network API and the per-resource preference storage. Playback positions are
 * stored in one preference table keyed by resource number, and the API version under a fixed key
 * in another table. Network calls go through an HttpUtils instance made in the instance
 * initializer and are composed with RxUtils.switch2Main(), except uploads, which are handed to
 * CommonService.
 */
package com.weldemex.cloud.core.biz;

import android.content.Context;

import com.weldemex.cloud.core.data.api.CommonApi;
import com.weldemex.cloud.core.data.api.ResourceApi;
import com.weldemex.cloud.core.entity.M3U8Item;
import com.weldemex.cloud.core.entity.PlayResource;
import com.weldemex.cloud.core.http.HttpUtils;
import com.weldemex.cloud.core.utils.RxUtils;
import com.weldemex.cloud.core.utils.SharePrefUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;

public class ResourceServiceImpl implements ResourceService {

    public HttpUtils httpUtils;
    public String TABLE_NAME = "RESOURCE_POSITION";
    public String VERSION_TABLE_NAME = "RESOURCE_VERSION";
    public CommonService mCommonService;
    {
        mCommonService = new CommonServiceImpl();
        httpUtils = HttpUtils.newInstance();
    }

    @Override
    public void setHost(String host) {
        httpUtils.setHost(host);
    }

    @Override
    public void savePosition(Context context, String resourceNo, int position) {
        SharePrefUtils.getInstance(context)
                .open(TABLE_NAME)
                .putInt(resourceNo, position);
    }

    @Override
    public int getPosition(Context context, String resourceNo) {
        return SharePrefUtils.getInstance(context)
                .open(TABLE_NAME)
                .getInt(resourceNo);
    }

    @Override
    public void saveApiVersion(Context context, int apiVersion) {
        SharePrefUtils.getInstance(context)
                .open(VERSION_TABLE_NAME)
                .putInt("version", apiVersion);
    }

    @Override
    public int getApiVersion(Context context) {
        return SharePrefUtils.getInstance(context)
                .open(VERSION_TABLE_NAME)
                .getInt("version");
    }

    @Override
    public Observable<List<M3U8Item>> getPlaylist(String url, boolean isJson) {
        String json = "&json=" + (isJson ? 1 : 0);
        return httpUtils.createApi(CommonApi.class)
                .getUrl(url + json)
                .flatMap(value ->
                        Observable.just((List<M3U8Item>) (new Gson())
                                .fromJson(value, new TypeToken<List<M3U8Item>>() {
                                }.getType())
                        ))
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<PlayResource> getPlayResource(String no, String token, String schoolId,
                                                    String extra, String type) {
        // The school id goes first in the API call, and the version "1.1.1" and platform "android"
        // are always sent as fixed values.
        return httpUtils.createApi(ResourceApi.class)
                .getPlayResource(schoolId, no, "1.1.1", "android",
                        extra, token, type)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<String> uploadFinish(String no) {
        return httpUtils.createApi(ResourceApi.class)
                .uploadFinish(no)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<Map<String, String>> uploadResource(String url,
                                                          Map<String, String> params,
                                                          File file) {
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("video/*"), file));

        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }

        return mCommonService.upload(url, builder.build());
    }
}
