/*
 * Service contract for VIP levels and a user's membership, returning Observables. In
 * PluginServiceImpl the token arguments become a request header, and getVipLevel sends none.
 */
package com.weldemex.zhixiang.core.module.plugin.service;

import com.weldemex.zhixiang.core.bean.plugin.SimpleVip;
import com.weldemex.zhixiang.core.bean.plugin.VipLevel;

import java.util.List;

import rx.Observable;

public interface IPluginService {

    Observable<List<VipLevel>> getVIPLevels(String token);

    Observable<List<VipLevel>> getVIPLevelsWithAllItem(String token);

    Observable<VipLevel> getVipLevel(int levelId);

    /**
     * The user's membership; a level id of 0 means none.
     */
    Observable<SimpleVip> getVIPByUserId(int userId, String token);
}
