/*
 * Fetches VIP levels and memberships through PluginAPI, adding the token header where one is given
 * and composing RxUtils.switch2Main on each result. getVIPLevelsWithAllItem builds on getVIPLevels
 * by mapping the fetched list, so it makes the same request with the same threading. Only
 * getVipLevel is sent without a token header.
 */
package com.weldemex.zhixiang.core.module.plugin.service;

import com.weldemex.zhixiang.commonlib.utils.GsonUtils;
import com.weldemex.zhixiang.core.bean.plugin.SimpleVip;
import com.weldemex.zhixiang.core.bean.plugin.VipLevel;
import com.weldemex.zhixiang.core.module.plugin.dao.api.PluginAPI;
import com.weldemex.zhixiang.core.util.RxUtils;
import com.weldemex.zhixiang.core.util.http.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 会员等级。getVIPLevelsWithAllItem 在非空列表前加一项"全部"（id 0），供按等级筛选的列表使用。
 */
public class PluginServiceImpl implements IPluginService {
    /**
     * JSON for the synthetic first entry. It is parsed again with GsonUtils on every non-empty
     * result, so each call gets its own VipLevel object.
     */
    private static final String ALL_LEVELS = "{\"id\":0,\"name\":\"全部\"}";

    @Override
    public Observable<List<VipLevel>> getVIPLevels(String token) {
        return HttpUtils.getInstance().addTokenHeader(token).createApi(PluginAPI.class)
                .getVIPLevels()
                .compose(RxUtils.<List<VipLevel>>switch2Main());
    }

    @Override
    public Observable<List<VipLevel>> getVIPLevelsWithAllItem(String token) {
        return getVIPLevels(token).map(levels -> {
            // A null or empty list passes through unchanged, so an empty result never becomes a
            // lone entry with id 0.
            if (levels == null || levels.isEmpty()) {
                return levels;
            }
            // A new list is built and levels is left untouched. For fetched levels [A, B] the
            // result is [all (id 0), A, B], three items.
            List<VipLevel> withAll = new ArrayList<>();
            withAll.add(GsonUtils.parseJson(ALL_LEVELS, VipLevel.class));
            withAll.addAll(levels);
            return withAll;
        });
    }

    @Override
    public Observable<VipLevel> getVipLevel(int levelId) {
        // This call has no addTokenHeader, unlike the other two fetches.
        return HttpUtils.getInstance().createApi(PluginAPI.class)
                .getVipLevel(levelId)
                .compose(RxUtils.<VipLevel>switch2Main());
    }

    @Override
    public Observable<SimpleVip> getVIPByUserId(int userId, String token) {
        return HttpUtils.getInstance().addTokenHeader(token).createApi(PluginAPI.class)
                .getVIPByUserId(userId)
                .compose(RxUtils.<SimpleVip>switch2Main());
    }
}
