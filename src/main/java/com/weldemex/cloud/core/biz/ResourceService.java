/*
 * Declares the resource client: a settable host, saved playback positions per resource and a
 * stored API version (both through a Context), Rx fetches of a playlist and of a play resource,
 * and file upload with parameters along with an upload-finish call.
 */
package com.weldemex.cloud.core.biz;

import android.content.Context;

import com.weldemex.cloud.core.entity.M3U8Item;
import com.weldemex.cloud.core.entity.PlayResource;

import java.io.File;
import java.util.List;
import java.util.Map;

import rx.Observable;

public interface ResourceService {

    void setHost(String host);

    void savePosition(Context context, String resourceNo, int position);

    int getPosition(Context context, String resourceNo);

    void saveApiVersion(Context context, int apiVersion);

    int getApiVersion(Context context);

    Observable<List<M3U8Item>> getPlaylist(String url, boolean isJson);

    Observable<PlayResource> getPlayResource(String no, String token, String schoolId, String extra, String type);

    Observable<String> uploadFinish(String no);

    Observable<Map<String, String>> uploadResource(String url, Map<String, String> params, File file);
}
