/*
 * Presenter of the VIP market. getVIPByUserId stores the user's level id and then calls subscribe,
 * which loads the levels and picks the one to show with findLevel. Called alone, subscribe uses
 * the last stored id, 0 at first. initLoginUser separately refreshes the stored user from the
 * server.
 */
package com.weldemex.zhixiang.core.ui.vip.main;

import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.plugin.SimpleVip;
import com.weldemex.zhixiang.core.bean.plugin.VipLevel;
import com.weldemex.zhixiang.core.bean.user.User;
import com.weldemex.zhixiang.core.module.plugin.service.IPluginService;
import com.weldemex.zhixiang.core.module.plugin.service.PluginServiceImpl;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.module.user.service.IUserService;
import com.weldemex.zhixiang.core.module.user.service.UserServiceImpl;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.base.BaseRecyclePresenter;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

import java.util.List;

/**
 * VIP market: the user's membership first, then the levels on sale (the user's own level is
 * handed over as the one to show).
 */
public class VIPMarketPresenter extends BaseRecyclePresenter<VIPMarketContract.View> implements VIPMarketContract.Presenter {

    private final IPluginService mPluginService = new PluginServiceImpl();
    private final IUserService mUserService = new UserServiceImpl();
    /**
     * Must be set before subscribe runs for the user's level to be chosen.
     */
    private int mUserLevelId;

    public VIPMarketPresenter(VIPMarketContract.View view) {
        super(view);
    }

    @Override
    public void subscribe() {
        getView().showLoading();
        mPluginService.getVIPLevels(WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<List<VipLevel>>(mSubscriptions) {
                    @Override
                    public void onNext(List<VipLevel> vipLevels) {
                        getView().showComplete();
                        getView().showVipInfo(vipLevels, findLevel(vipLevels, mUserLevelId));
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        getView().showError();
                    }
                });
    }

    public void getVIPByUserId(int userId) {
        getView().showLoading();
        mPluginService.getVIPByUserId(userId, WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<SimpleVip>(mSubscriptions) {
                    @Override
                    public void onNext(SimpleVip simpleVip) {
                        // No membership gives 0, so unless a level has id 0, findLevel falls back
                        // to the first level.
                        mUserLevelId = simpleVip == null ? 0 : simpleVip.getLevelId();
                        getView().setUserVip(simpleVip);
                        // Called after the id is stored so the level list shows the user's level;
                        // it shows loading again.
                        subscribe();
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        getView().showError();
                    }
                });
    }

    /**
     * Reloads the signed-in user (after an order, for example) and keeps the fresh copy.
     */
    public void initLoginUser() {
        User user = ApiTokenUtils.getUserInfo();
        // No stored user means nothing to refresh, and the view is not told.
        if (user == null) {
            return;
        }
        mUserService.getUserInfo(user.id).subscribe(new BaseSubscriber<User>(mSubscriptions) {
            @Override
            public void onNext(User freshUser) {
                // Saved before the view gets it, so later reads of the stored user see the fresh
                // copy.
                mUserService.saveUserInfo(freshUser);
                getView().updateUserInfo(freshUser);
            }
        });
    }

    /**
     * Package-private and static so VIPMainPresenter shares it. It returns null for a null or
     * empty list, the level with the given id, or else the first level; ids [3, 5] with 5 give 5,
     * and with 8 give 3.
     */
    static VipLevel findLevel(List<VipLevel> vipLevels, int levelId) {
        if (vipLevels == null || vipLevels.isEmpty()) {
            return null;
        }
        for (VipLevel vipLevel : vipLevels) {
            if (vipLevel.getId() == levelId) {
                return vipLevel;
            }
        }
        return vipLevels.get(0);
    }
}
