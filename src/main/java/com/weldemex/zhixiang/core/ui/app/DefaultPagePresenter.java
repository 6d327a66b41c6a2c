/*
 * Presenter for the default page. Each public method either starts one request on the school, app,
 * IM or user service, or returns a value straight from one of those services. For requests, the
 * subscriber's onNext decides whether to call back into the view, for example to show an upgrade
 * dialog, a fraud dialog or the fill-info screen. getIMSetting switches IM on or off in the school
 * service, and when IM is on it also runs reconnectIMServer.
 */
package com.weldemex.zhixiang.core.ui.app;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.commonlib.utils.AppUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.app.AppUpdateInfo;
import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.school.SchoolFraudInfo;
import com.weldemex.zhixiang.core.bean.school.SchoolInfo;
import com.weldemex.zhixiang.core.bean.user.FillUserInfo;
import com.weldemex.zhixiang.core.bean.user.User;
import com.weldemex.zhixiang.core.module.app.service.AppServiceImpl;
import com.weldemex.zhixiang.core.module.app.service.IAppService;
import com.weldemex.zhixiang.core.module.message.im.dao.helper.factory.provider.IMServiceProvider;
import com.weldemex.zhixiang.core.module.message.im.service.IIMService;
import com.weldemex.zhixiang.core.module.message.im.service.IMServiceImpl;
import com.weldemex.zhixiang.core.module.school.service.ISchoolService;
import com.weldemex.zhixiang.core.module.school.service.SchoolServiceImpl;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.module.user.dao.helper.UserHelper;
import com.weldemex.zhixiang.core.module.user.service.IUserService;
import com.weldemex.zhixiang.core.module.user.service.UserServiceImpl;
import com.weldemex.zhixiang.core.ui.base.BaseRecyclePresenter;
import com.weldemex.zhixiang.core.util.DeviceParamHelper;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

import java.util.HashMap;

public class DefaultPagePresenter extends BaseRecyclePresenter<DefaultPageContract.View> implements DefaultPageContract.Presenter {

    private final ISchoolService mSchoolService;

    private final IAppService mAppService;

    private final IIMService mIMService;

    private final IUserService mUserService;

    /**
     * The four services are created here, one set per presenter, and are used for the presenter's
     * whole lifetime.
     */
    public DefaultPagePresenter(DefaultPageContract.View view) {
        super(view);
        mSchoolService = new SchoolServiceImpl();
        mAppService = new AppServiceImpl();
        mIMService = new IMServiceImpl();
        mUserService = new UserServiceImpl();
    }

    @Override
    public void updateApp() {
        // The UPDATE_CODE build-config value is sent with the device upgrade parameters to ask the
        // server for the latest release.
        String updateCode = AppUtils.getBuildConfigValue(getView().getContext(), "UPDATE_CODE").toString();
        // The installed version code is kept as a string and parsed back to an int in onNext for
        // the comparison.
        String versionCode = "" + com.blankj.utilcode.util.AppUtils.getAppVersionCode();
        mAppService.upgrade(updateCode, DeviceParamHelper.getUpgradeParams())
                .subscribe(new BaseSubscriber<AppUpdateInfo>() {
                    @Override
                    public void onNext(AppUpdateInfo o) {
                        // Only a strictly newer server version prompts the user; an equal or lower
                        // version code does nothing.
                        if (Integer.parseInt(versionCode) < o.getVersionCode()) {
                            // The notes get a header of "V", the version, the prompt label and a
                            // newline; for version 2.1 they read "V2.1" + label + "\n" + the old
                            // notes.
                            o.setUpdateInfo("V" + o.getVersion() + StringUtils.getString(R.string.label_update_prompt) + "\n" + o.getUpdateInfo());
                            // A forced update ("1") wins over the beta check: it passes 3 and
                            // returns. Otherwise beta passes 1 and any other type passes 2.
                            if (StringUtils.equals("1", o.getForcedUpdate())) {
                                //强制更新
                                getView().showUpgradeDialog(3, o);
                                return;
                            }

                            if (StringUtils.equals("beta", o.getVersionType())) {
                                //测试版更新
                                getView().showUpgradeDialog(1, o);
                            } else {
                                //默认更新
                                getView().showUpgradeDialog(2, o);
                            }
                        }
                    }
                });

    }

    @Override
    public void getSchoolFraudInfo() {
        mSchoolService.getSchoolFraudInfo().subscribe(new BaseSubscriber<SchoolFraudInfo>() {
            @Override
            public void onNext(SchoolFraudInfo schoolFraudInfo) {

                // The fraud dialog is shown only when the result is false; a true result leaves
                // the view untouched.
                if (!schoolFraudInfo.getResult()) {
                    getView().showFraudDialog(schoolFraudInfo);
                }
            }
        });
    }

    @Override
    public void syncIM(String token) {
        // The plain BaseSubscriber only makes the sync run. Nothing is passed on to the view.
        mIMService.sync(token).subscribe(new BaseSubscriber<>());
    }

    @Override
    public boolean isShowDiscovery() {
        return mSchoolService.isShowDiscovery();
    }

    @Override
    public void reconnectIMServer() {
        // With no stored user there is no id or nickname to reconnect with, so the call does
        // nothing.
        User user = ApiTokenUtils.getUserInfo();
        if (user == null) {
            return;
        }
        new IMServiceProvider(getView().getContext())
                .reConnectServer(user.id, user.nickname);
    }

    @Override
    public boolean isAgreeShowPolicy() {
        return mSchoolService.isAgreeShowPolicy();
    }

    @Override
    public void getIMSetting(String token) {
        mSchoolService.getIMSetting(WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<HashMap<String, String>>() {

                    @Override
                    public void onError(ErrorResult.Error error) {
                        // Any request error switches IM off, the same as a disabled setting.
                        turnOffIM();
                    }

                    @Override
                    public void onNext(HashMap<String, String> imSet) {
                        // IM counts as enabled only when the map has an "enabled" entry equal to
                        // "1". A null map, a missing key or a value such as "0" turns it off.
                        boolean isEnable = false;
                        if (imSet != null && imSet.containsKey("enabled")) {
                            isEnable = StringUtils.equals("1", imSet.get("enabled"));
                        }
                        if (isEnable) {
                            turnOnIM();
                        } else {
                            turnOffIM();
                        }
                        if (isEnable) {
                            // Reconnection runs only after enableIM, so the server connection is
                            // never opened while IM is switched off.
                            reconnectIMServer();
                        }
                    }
                });
    }

    private void turnOffIM() {
        mSchoolService.disableIM();
    }

    private void turnOnIM() {
        mSchoolService.enableIM();
    }

    @Override
    public boolean isShowGuideNews() {
        return mAppService.isShowGuideNews();
    }

    @Override
    public void setShowGuideNews() {
        mAppService.setShowGuideNews();
    }

    @Override
    public void checkFillUserInfo() {
        mUserService.getFillUserInfo().subscribe(new BaseSubscriber<FillUserInfo>() {
            @Override
            public void onNext(FillUserInfo fillUserInfo) {
                // The conditions short-circuit left to right. The current school's site is read
                // only when fields exist and the user is logged in, and the view opens the form
                // only when that site asks for it after login.
                if (fillUserInfo.getUserFields() != null && fillUserInfo.getUserFields().size() > 0 && UserHelper.isLogin() && mSchoolService.getCurrentSchool().getSite().isFillUserInfoAfterLogin()) {
                    getView().launchFillUserInfo();
                }
            }
        });
    }

    @Override
    public SchoolInfo getCurrentSchoolInfo() {
        return mSchoolService.getCurrentSchool();
    }

}
