/*
 * View and presenter contract of the VIP market driven by VIPMarketPresenter: the view gets the
 * user's membership, the levels with the one to show, a refreshed user, and the loading states.
 */
package com.weldemex.zhixiang.core.ui.vip.main;

import com.weldemex.zhixiang.core.bean.plugin.SimpleVip;
import com.weldemex.zhixiang.core.bean.plugin.VipLevel;
import com.weldemex.zhixiang.core.bean.user.User;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;

import java.util.List;

public interface VIPMarketContract {

    interface View extends IBaseView {

        void setUserVip(SimpleVip simpleVip);

        void showVipInfo(List<VipLevel> vipLevels, VipLevel vipLevel);

        void updateUserInfo(User user);

        void showLoading();

        void showComplete();

        void showError();
    }

    interface Presenter extends IBasePresenter {
    }
}
