/*
 * Contract for adding and removing a favourite for a target type and id on behalf of a token.
 */
package com.weldemex.zhixiang.core.module.study.favorite.service;

import com.google.gson.JsonObject;

import rx.Observable;

public interface IFavoriteService {

    Observable<JsonObject> createFavorite(String targetType, int targetId, String token);

    Observable<Boolean> deleteFavorite(String targetType, int targetId, String token);
}
