package com.weldemex.cloud.core.biz;

import com.weldemex.cloud.core.data.api.CommonApi;
import com.weldemex.cloud.core.http.HttpUtils;

import java.util.Map;

import okhttp3.MultipartBody;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Fetches or posts to full URLs. The answers arrive on the io thread: the download proxy writes
 * files from them.
 */
public class CommonServiceImpl implements CommonService {

    private final HttpUtils mHttpUtils = HttpUtils.newInstance();

    @Override
    public Observable<String> getUrl(String url) {
        return mHttpUtils.createApi(CommonApi.class)
                .getUrl(url)
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Map<String, String>> upload(String url, MultipartBody body) {
        return mHttpUtils.createApi(CommonApi.class)
                .upload(url, body)
                .subscribeOn(Schedulers.io());
    }
}
