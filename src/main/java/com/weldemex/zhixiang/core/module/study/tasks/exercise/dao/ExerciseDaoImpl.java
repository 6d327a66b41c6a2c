/*
 * Implements IExerciseDao over one ExerciseAPI interface built two ways: unsuffixed methods go
 * through api and _v3 methods go through api_v3. Pairing a path with the other builder would send
 * it under the other base. Each method forwards its arguments and composes the Observable with
 * RxUtils.switch2Main; nothing is kept between calls.
 */
package com.weldemex.zhixiang.core.module.study.tasks.exercise.dao;

import com.weldemex.zhixiang.core.bean.study.tasks.homework.HWBean;
import com.weldemex.zhixiang.core.bean.study.tasks.homework.HWBean_v3;
import com.weldemex.zhixiang.core.module.study.tasks.exercise.dao.api.ExerciseAPI;
import com.weldemex.zhixiang.core.util.RxUtils;
import com.weldemex.zhixiang.core.util.http.HttpUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import rx.Observable;

/**
 * 旧接口走 "/mapi_v2/"，令牌放在 "token" 头；_v3 走 "/api/"
 */
public class ExerciseDaoImpl implements IExerciseDao {

    private static ExerciseAPI api(String token) {
        // baseOnMapiV2 is applied before the header, and the header name is given explicitly
        // instead of using the one-argument addTokenHeader that api_v3 uses.
        return HttpUtils.getInstance().baseOnMapiV2().addTokenHeader("token", token).createApi(ExerciseAPI.class);
    }

    private static ExerciseAPI api_v3(String token) {
        return HttpUtils.getInstance().addTokenHeader(token).createApi(ExerciseAPI.class);
    }

    @Override
    public Observable<HWBean> getExercise(int exerciseId, String token) {
        return api(token).getExercise(exerciseId).compose(RxUtils.<HWBean>switch2Main());
    }

    /**
     * Unlike the old calls, the _v3 methods take the token first. targetType and targetId go out
     * as query parameters, and Retrofit leaves a null targetType out of the URL.
     */
    @Override
    public Observable<HWBean_v3> getExercise_v3(String token, int exerciseId, String targetType, int targetId) {
        return api_v3(token).getExercise_v3(exerciseId, targetType, targetId).compose(RxUtils.<HWBean_v3>switch2Main());
    }

    @Override
    public Observable<HWBean> getExerciseInfoResult(int exerciseId, String token) {
        return api(token).getExerciseInfoResult(exerciseId).compose(RxUtils.<HWBean>switch2Main());
    }

    @Override
    public Observable<HWBean_v3> getExerciseInfoResult_v3(String token, int exerciseId, int resultId) {
        return api_v3(token).getExerciseInfoResult_v3(exerciseId, resultId).compose(RxUtils.<HWBean_v3>switch2Main());
    }

    /**
     * fieldMaps is sent as a form-encoded body; Retrofit rejects a null map, key or value before
     * the request goes out.
     */
    @Override
    public Observable<LinkedHashMap<String, String>> postExerciseResult(int exerciseId, Map<String, String> fieldMaps, String token) {
        return api(token).postExerciseResult(exerciseId, fieldMaps).compose(RxUtils.<LinkedHashMap<String, String>>switch2Main());
    }

    @Override
    public Observable<LinkedHashMap<String, String>> postExerciseResult_v3(String token, int exerciseId, int resultId,
                                                                           Map<String, String> fieldMaps) {
        return api_v3(token).postExerciseResult_v3(exerciseId, resultId, fieldMaps)
                .compose(RxUtils.<LinkedHashMap<String, String>>switch2Main());
    }
}
