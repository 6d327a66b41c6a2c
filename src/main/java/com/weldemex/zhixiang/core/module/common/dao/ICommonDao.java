/*
 * Contract for fetching any URL as a raw body and uploading an image file with a user token.
 */
package com.weldemex.zhixiang.core.module.common.dao;

import java.io.File;
import java.util.HashMap;

import okhttp3.ResponseBody;
import rx.Observable;

public interface ICommonDao {

    Observable<ResponseBody> requestUrl(String url);

    Observable<HashMap<String, String>> uploadImage(File file, String token);
}
