/*
 * Implements ITestpaperService by building a TestpaperAPI with the caller's token per call, and
 * results are composed through RxUtils.switch2Main. Reads forward their arguments unchanged.
 * postTestpaper first wraps the answers, together with the time used, into one JSON request body.
 */
package com.weldemex.zhixiang.core.module.study.tasks.testpaper.service;

import com.weldemex.zhixiang.commonlib.utils.GsonUtils;
import com.weldemex.zhixiang.core.bean.study.tasks.testpaper.TestpaperFull;
import com.weldemex.zhixiang.core.bean.study.tasks.testpaper.TestpaperInfo;
import com.weldemex.zhixiang.core.bean.study.tasks.testpaper.TestpaperResult;
import com.weldemex.zhixiang.core.module.study.tasks.testpaper.dao.api.TestpaperAPI;
import com.weldemex.zhixiang.core.util.RxUtils;
import com.weldemex.zhixiang.core.util.http.HttpUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.Observable;

/**
 * 考试：doType 为 do（开始 / 继续答题）或 redo（重考）
 */
public class TestpaperServiceImpl implements ITestpaperService {

    private static TestpaperAPI api(String token) {
        return HttpUtils.getInstance().addTokenHeader(token).createApi(TestpaperAPI.class);
    }

    @Override
    public Observable<TestpaperInfo> getTestpaperInfo(int testId, String targetType, int targetId, String token) {
        return api(token).getTestpaperInfo(testId, targetType, targetId).compose(RxUtils.<TestpaperInfo>switch2Main());
    }

    @Override
    public Observable<TestpaperFull> getTestpaper(int testId, String doType, String targetType, int targetId, String token) {
        return api(token).getTestpaper(testId, doType, targetType, targetId).compose(RxUtils.<TestpaperFull>switch2Main());
    }

    @Override
    public Observable<TestpaperResult> getTestpaperResult(int resultId, String token) {
        return api(token).getTestpaperResult(resultId).compose(RxUtils.<TestpaperResult>switch2Main());
    }

    @Override
    public Observable<TestpaperResult> postTestpaper(String usedTime, String resultId, Map<String, Object> answers, String token) {
        // LinkedHashMap iterates in insertion order, so usedTime comes before data when the map is
        // written out. usedTime stays a String, so "125" is passed as text, not as a number.
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("usedTime", usedTime);
        body.put("data", answers);
        // The string GsonUtils.parseString returns becomes the raw body with a JSON media type,
        // and OkHttp encodes it as UTF-8 per the charset given.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                GsonUtils.parseString(body));
        return api(token).postTestpaper(resultId, requestBody).compose(RxUtils.<TestpaperResult>switch2Main());
    }
}
