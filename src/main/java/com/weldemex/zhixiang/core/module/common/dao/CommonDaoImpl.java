/*
 * Wraps CommonAPI: a token-free GET of any address and a token-bearing multipart image upload,
 * both composed with RxUtils.switch2Main.
 */
package com.weldemex.zhixiang.core.module.common.dao;

import com.weldemex.zhixiang.core.module.common.dao.api.CommonAPI;
import com.weldemex.zhixiang.core.util.RxUtils;
import com.weldemex.zhixiang.core.util.http.HttpUtils;

import java.io.File;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import rx.Observable;

public class CommonDaoImpl implements ICommonDao {

    @Override
    public Observable<ResponseBody> requestUrl(String url) {
        // The body is handed back unparsed; reading it is left to the subscriber.
        return HttpUtils.getInstance().createApi(CommonAPI.class)
                .requestUrl(url)
                .compose(RxUtils.<ResponseBody>switch2Main());
    }

    /**
     * 以表单上传图片（字段 file，分组 group=course）
     */
    @Override
    public Observable<HashMap<String, String>> uploadImage(File file, String token) {
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("group", "course")
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                .build();
        return HttpUtils.getInstance().addTokenHeader(token).createApi(CommonAPI.class)
                .uploadFile(body)
                .compose(RxUtils.<HashMap<String, String>>switch2Main());
    }
}
