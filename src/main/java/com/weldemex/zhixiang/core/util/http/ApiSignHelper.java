package com.weldemex.zhixiang.core.util.http;

import com.weldemex.zhixiang.core.bean.school.ApiSign;
import com.weldemex.zhixiang.core.bean.school.ApiSignConfig;
import com.weldemex.zhixiang.core.module.school.service.ISchoolService;
import com.weldemex.zhixiang.core.module.school.service.SchoolServiceImpl;
import com.weldemex.zhixiang.core.util.CompatibleUtils;
import com.weldemex.zhixiang.core.util.common.NormalCallback;
import com.weldemex.zhixiang.core.util.http.interceptor.ApiSignInterceptor;

import rx.Subscriber;

/**
 * Loads the school's API signing switch and key into ApiSignInterceptor. Servers before v22 do not
 * sign, so nothing is fetched for them. The callback runs once either way, also when a request
 * fails (signing then keeps its previous state).
 */
public class ApiSignHelper {

    private static final ISchoolService mSchoolService = new SchoolServiceImpl();

    /**
     * Reads the signing switch and, when it is on, the key; then calls back.
     */
    public static void check(final NormalCallback<Boolean> callback) {
        if (!CompatibleUtils.isSupportVersion(22)) {
            ApiSignInterceptor.mApiSignConfig = null;
            ApiSignInterceptor.mApiSign = null;
            deliver(callback, true);
            return;
        }
        mSchoolService.getApiSignConfig().subscribe(new Subscriber<ApiSignConfig>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                deliver(callback, false);
            }

            @Override
            public void onNext(ApiSignConfig apiSignConfig) {
                ApiSignInterceptor.mApiSignConfig = apiSignConfig;
                if (apiSignConfig != null && apiSignConfig.isOpen()) {
                    updateApiSign(callback);
                } else {
                    deliver(callback, true);
                }
            }
        });
    }

    /**
     * Fetches the signing key again (after the server answered 4038001, signature invalid).
     */
    public static void updateApiSign(final NormalCallback<Boolean> callback) {
        mSchoolService.getApiSign().subscribe(new Subscriber<ApiSign>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                deliver(callback, false);
            }

            @Override
            public void onNext(ApiSign apiSign) {
                ApiSignInterceptor.mApiSign = apiSign;
                deliver(callback, true);
            }
        });
    }

    private static void deliver(NormalCallback<Boolean> callback, boolean result) {
        if (callback != null) {
            callback.success(result);
        }
    }
}
