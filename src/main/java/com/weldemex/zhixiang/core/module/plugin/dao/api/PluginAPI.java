/*
 * Retrofit declarations for the VIP plugin's read-only GET calls. Each returns an rx Observable.
 * PluginServiceImpl adds the token header where needed and applies RxUtils.switch2Main.
 */
package com.weldemex.zhixiang.core.module.plugin.dao.api;

import com.weldemex.zhixiang.core.bean.plugin.SimpleVip;
import com.weldemex.zhixiang.core.bean.plugin.VipLevel;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import rx.Observable;

/**
 * 会员插件：网校出售的会员等级
 */
public interface PluginAPI {

    @GET("plugins/vip/vip_levels")
    Observable<List<VipLevel>> getVIPLevels();

    /**
     * The level id fills the {levelId} path segment.
     */
    @GET("plugins/vip/vip_levels/{levelId}")
    Observable<VipLevel> getVipLevel(@Path("levelId") int levelId);

    @GET("plugins/vip/vip_members/{userId}")
    Observable<SimpleVip> getVIPByUserId(@Path("userId") int userId);
}
