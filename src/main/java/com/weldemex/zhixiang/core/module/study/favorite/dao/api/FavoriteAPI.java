/*
 * Retrofit endpoints that add and remove a favourite on me/favorites.
 */
package com.weldemex.zhixiang.core.module.study.favorite.dao.api;

import com.google.gson.JsonObject;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 收藏：targetType（如 goods）与 targetId 指定收藏对象
 */
public interface FavoriteAPI {

    @FormUrlEncoded
    @POST("me/favorites")
    Observable<JsonObject> createFavorite(@Field("targetType") String targetType, @Field("targetId") int targetId);

    /**
     * DELETE carries targetType and targetId as query parameters, while the POST above sends them
     * as form fields.
     */
    @DELETE("me/favorites")
    Observable<Boolean> deleteFavorite(@Query("targetType") String targetType, @Query("targetId") int targetId);
}
