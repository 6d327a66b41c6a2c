package com.weldemex.zhixiang.core.ui.setting;

import com.weldemex.tenantsdk.TenantSDK;
import com.weldemex.zhixiang.core.module.user.service.IUserService;
import com.weldemex.zhixiang.core.module.user.service.UserServiceImpl;
import com.weldemex.zhixiang.core.ui.base.BaseRecyclePresenter;
import com.weldemex.zhixiang.core.util.PushUtils;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

public class SettingPresenter extends BaseRecyclePresenter<SettingContract.View> implements SettingContract.Presenter {
    private final IUserService userService = new UserServiceImpl();

    private SettingContract.View mView;

    SettingPresenter(SettingContract.View view) {
        mView = view;
    }

    @Override
    public void logout() {
        // The subscriber is registered with mSubscriptions, the base presenter's collection.
        // The push device is unbound first, while the token still signs the request.
        PushUtils.unbindDevice().flatMap(unbound -> userService.logout()).subscribe(new BaseSubscriber<Boolean>(mSubscriptions) {
            @Override
            public void onNext(Boolean aBoolean) {
                // On success the tenant SDK user is cleared with empty strings before the view is
                // told.
                TenantSDK.setUser("", "");
                mView.logoutSuccess(aBoolean);
            }
        });
    }

}
