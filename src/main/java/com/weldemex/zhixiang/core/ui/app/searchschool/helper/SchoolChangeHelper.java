/*
 * Carries out a switch to a chosen school. It tears down the IM client, makes the site current,
 * records it in history, clears and resyncs school settings, and replaces the user session. It
 * then registers the device and, once the API sign check calls back, either shows the school's
 * splash the first time or opens the main page, while separately fetching an API token.
 * selectSchool is the single entry point and runs these steps in that order. Apart from the sign
 * check, which drives navigation, the network calls are not waited on.
 */
package com.weldemex.zhixiang.core.ui.app.searchschool.helper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.weldemex.kuozhi.imserver.IMClient;
import com.weldemex.zhixiang.commonlib.utils.SharedPrefsUtils;
import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.school.SchoolToken;
import com.weldemex.zhixiang.core.bean.school.SiteInfo;
import com.weldemex.zhixiang.core.bean.user.UserResult;
import com.weldemex.zhixiang.core.module.school.service.ISchoolService;
import com.weldemex.zhixiang.core.module.school.service.SchoolServiceImpl;
import com.weldemex.zhixiang.core.module.user.dao.helper.UserHelper;
import com.weldemex.zhixiang.core.module.user.service.IUserService;
import com.weldemex.zhixiang.core.module.user.service.UserServiceImpl;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.app.start.SchoolSplashActivity;
import com.weldemex.zhixiang.core.util.BaseLifecycleObserverHelper;
import com.weldemex.zhixiang.core.util.core.CoreEngine;
import com.weldemex.zhixiang.core.util.http.ApiSignHelper;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;
import com.tencent.mmkv.MMKV;

public class SchoolChangeHelper extends BaseLifecycleObserverHelper {

    private final FragmentActivity mActivity;
    private final ISchoolService mSchoolService = new SchoolServiceImpl();
    private final IUserService mUserService = new UserServiceImpl();

    private SchoolChangeHelper(Builder builder) {
        mActivity = builder.activity;
        addLifecycleObserver(mActivity);
    }

    public void selectSchool(UserResult userResult) {
        IMClient.getClient().destory();
        SiteInfo siteInfo = userResult.site;

        // 切换服务器
        WeldemexApp.app.setCurrentSchool(siteInfo);

        // 保存学校历史
        mSchoolService.saveSchoolHistory(siteInfo);

        // 同步当前学校的系统设置
        syncSchoolConfig();

        // An existing session is logged out first. The new session is only logged in when
        // userResult carries a token, as it does after a QR token login.
        if (UserHelper.isLogin()) {
            UserHelper.executeLogoutAction(mUserService.getUserInfo());
        }

        // 用户登录处理
        if (!StringUtils.isEmpty(userResult.token)) {
            UserHelper.executeLoginAction(userResult);
        }
        // The result is ignored; the empty subscriber only triggers the request.
        mSchoolService.registerDevice().subscribe(new BaseSubscriber<Object>());
        // update api sign and then start init school activity
        checkApiSignAndStartSchoolActivity(siteInfo);

        // 绑定 API 令牌
        bindApiToken(siteInfo);
    }

    private void checkApiSignAndStartSchoolActivity(SiteInfo siteInfo) {
        // Navigation waits for ApiSignHelper.check to call back. The value it returns is not used.
        ApiSignHelper.check(result -> startSchoolActivity(siteInfo.name, siteInfo.splashs));
    }

    private void startSchoolActivity(String schoolName, String[] splashs) {
        // 是否显示启动图
        if (splashs != null && splashs.length > 0 && mSchoolService.isSplashExist(schoolName) != true) {
            showSchoolSplash(splashs);
            mSchoolService.saveSplash(schoolName);
        } else {
            toMainPage();
        }
    }

    public void toMainPage() {
        CoreEngine.create(mActivity).runNormalPlugin(
                "DefaultPageActivity", mActivity, startIntent -> {
                    // A stored goods id of 0 means none is pending. A non-zero id is forwarded to
                    // the started page and reset to 0, so it is used only once.
                    int goodsId = MMKV.defaultMMKV().decodeInt("jump_goods_id");
                    startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    if (goodsId != 0) {
                        startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startIntent.putExtra("jump_goods_id", goodsId);
                        MMKV.defaultMMKV().encode("jump_goods_id", 0);
                    }
                });
        // Fades into the new page and finishes the current activity, so back does not return to
        // the school picker.
        mActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        mActivity.finish();
    }

    private void showSchoolSplash(String[] splashs) {
        SchoolSplashActivity.start(mActivity, splashs);
    }

    private void syncSchoolConfig() {
        // Course and classroom settings are wiped before the sync request, so values from the
        // previous school do not remain if the sync fails.
        clearSchoolConfigData();
        mSchoolService.SyncSchoolConfig().subscribe(new BaseSubscriber<Object>());
    }

    private void clearSchoolConfigData() {
        //目前只清除了 1.课程设置 2.班级设置
        SharedPrefsUtils.getInstance("course_setting", Context.MODE_PRIVATE)
                .edit().clear().commit();
        SharedPrefsUtils.getInstance("classroom_setting", Context.MODE_PRIVATE)
                .edit().clear().commit();
        LogUtils.d("清除设置数据成功～ ");
    }

    protected void bindApiToken(final SiteInfo site) {
        // Unlike the QR handler's requests, this subscriber is not given mSubscriptions and
        // ignores errors. A token is saved only when the response is non-null and the token is
        // non-empty.
        mSchoolService.getSchoolToken(site.host).subscribe(new BaseSubscriber<SchoolToken>() {
            @Override
            public void onNext(SchoolToken schoolToken) {
                if (schoolToken != null && !TextUtils.isEmpty(schoolToken.token)) {
                    mSchoolService.saveApiToken(mActivity, schoolToken.token);
                }
            }

            @Override
            public void onError(ErrorResult.Error err) {
            }
        });
    }

    /**
     * The only way to construct the helper, since the constructor is private.
     */
    public static class Builder {
        private final FragmentActivity activity;

        public Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        public SchoolChangeHelper build() {
            return new SchoolChangeHelper(this);
        }
    }
}
