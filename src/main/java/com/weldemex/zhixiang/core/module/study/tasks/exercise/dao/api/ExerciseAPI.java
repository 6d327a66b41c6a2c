/*
 * Retrofit declarations shared by both ExerciseDaoImpl builders. Paths have no leading slash, so
 * each resolves against whatever base URL its builder set. Old calls use CamelCase paths with ids
 * as query or path values; new ones nest results under exercises/{exerciseId}/results.
 */
package com.weldemex.zhixiang.core.module.study.tasks.exercise.dao.api;

import com.weldemex.zhixiang.core.bean.study.tasks.homework.HWBean;
import com.weldemex.zhixiang.core.bean.study.tasks.homework.HWBean_v3;

import java.util.LinkedHashMap;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 练习：旧接口（CamelCase，"/mapi_v2/"）与新接口（"/api/"）
 */
public interface ExerciseAPI {

    @GET("Exercise/getExercise")
    Observable<HWBean> getExercise(@Query("exerciseId") int exerciseId);

    @GET("exercises/{exerciseId}")
    Observable<HWBean_v3> getExercise_v3(@Path("exerciseId") int exerciseId, @Query("targetType") String targetType,
                                         @Query("targetId") int targetId);

    /**
     * Identifies the result only by exerciseId, whereas the _v3 form also needs a resultId.
     */
    @GET("Exercise/getExerciseResult")
    Observable<HWBean> getExerciseInfoResult(@Query("exerciseId") int exerciseId);

    @GET("exercises/{exerciseId}/results/{resultId}")
    Observable<HWBean_v3> getExerciseInfoResult_v3(@Path("exerciseId") int exerciseId, @Path("resultId") int resultId);

    @FormUrlEncoded
    @POST("Exercise/submitExercise/{exerciseId}")
    Observable<LinkedHashMap<String, String>> postExerciseResult(@Path("exerciseId") int exerciseId,
                                                                 @FieldMap Map<String, String> fieldMaps);

    /**
     * Same path as getExerciseInfoResult_v3 but sent as a POST with a form body built from
     * fieldMaps. The reply is read into a LinkedHashMap, which keeps the server's key order.
     */
    @FormUrlEncoded
    @POST("exercises/{exerciseId}/results/{resultId}")
    Observable<LinkedHashMap<String, String>> postExerciseResult_v3(@Path("exerciseId") int exerciseId,
                                                                    @Path("resultId") int resultId,
                                                                    @FieldMap Map<String, String> fieldMaps);
}
