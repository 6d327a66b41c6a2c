/*
 * Thin wrapper over FavoriteAPI. Each call gives the token to addTokenHeader, builds the API from
 * the HttpUtils singleton and composes the Observable with RxUtils.switch2Main, forwarding
 * targetType and targetId unchanged.
 */
package com.weldemex.zhixiang.core.module.study.favorite.service;

import com.weldemex.zhixiang.core.module.study.favorite.dao.api.FavoriteAPI;
import com.weldemex.zhixiang.core.util.RxUtils;
import com.weldemex.zhixiang.core.util.http.HttpUtils;
import com.google.gson.JsonObject;

import rx.Observable;

public class FavoriteServiceImpl implements IFavoriteService {

    @Override
    public Observable<JsonObject> createFavorite(String targetType, int targetId, String token) {
        return HttpUtils.getInstance().addTokenHeader(token).createApi(FavoriteAPI.class)
                .createFavorite(targetType, targetId)
                .compose(RxUtils.<JsonObject>switch2Main());
    }

    @Override
    public Observable<Boolean> deleteFavorite(String targetType, int targetId, String token) {
        // The Boolean comes straight from the DELETE response as parsed by Retrofit.
        return HttpUtils.getInstance().addTokenHeader(token).createApi(FavoriteAPI.class)
                .deleteFavorite(targetType, targetId)
                .compose(RxUtils.<Boolean>switch2Main());
    }
}
