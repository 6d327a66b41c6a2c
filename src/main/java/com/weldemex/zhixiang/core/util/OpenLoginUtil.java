/*
 * Drives a third-party login. bindByPlatform turns a platform's user-info map into a five-slot
 * array, then bindingValidation or bindOpenUser turn that array into request parameters, and both
 * send them through the same login call. On success the user is logged in locally and the optional
 * handler is told; a null result, a null user or an error posts the same sticky event instead.
 */
package com.weldemex.zhixiang.core.util;

import android.app.Activity;

import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.user.UserResult;
import com.weldemex.zhixiang.core.module.user.dao.helper.UserHelper;
import com.weldemex.zhixiang.core.module.user.service.IUserService;
import com.weldemex.zhixiang.core.module.user.service.UserServiceImpl;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方登录：把平台返回的用户信息交给网校登录（loginWithThirdParty），成功后按普通登录处理。
 * 失败时发 sticky 事件 47，登录页据此允许再次点击。
 */
public class OpenLoginUtil {
    private final Activity mActivity;
    private final boolean mIsNewVersion;
    /**
     * Each instance creates its own user service.
     */
    private final IUserService mUserService = new UserServiceImpl();
    /**
     * Optional; when it is unset, a successful login still runs the local login step.
     */
    private LoginHandler mLoginHandler;

    private OpenLoginUtil(Activity activity, boolean isNewVersion) {
        mActivity = activity;
        mIsNewVersion = isNewVersion;
    }

    public static OpenLoginUtil getUtil(Activity activity, boolean isNewVersion) {
        // Each call returns a new instance, so a handler set on one instance does not carry over
        // to another.
        return new OpenLoginUtil(activity, isNewVersion);
    }

    public void setLoginHandler(LoginHandler loginHandler) {
        mLoginHandler = loginHandler;
    }

    /**
     * 平台用户信息整理为 {id, 昵称, 头像, 平台类型, access_token / openId}
     */
    public String[] bindByPlatform(String platformName, HashMap<String, Object> info) {
        String type;
        String nickname;
        String avatar;
        String token;
        // A null platformName throws here; any name other than the first two cases falls to the
        // default branch.
        switch (platformName) {
            case "QQ":
                type = "qq";
                nickname = str(info.get("nickname"));
                avatar = str(info.get("figureurl_qq_2"));
                token = str(info.get("openId"));
                break;
            case "SinaWeibo":
                type = "weibo";
                nickname = str(info.get("name"));
                avatar = str(info.get("avatar_large"));
                token = str(info.get("access_token"));
                break;
            default:
                type = "weixinmob";
                nickname = str(info.get("nickname"));
                avatar = str(info.get("headimgurl"));
                token = str(info.get("unionid"));
                break;
        }
        // Slot order is id, nickname, avatar, type, token, and both bind methods index the array
        // by this order; values absent from the map become "".
        return new String[]{str(info.get("id")), nickname, avatar, type, token};
    }

    public void bindingValidation(Activity activity, String[] userInfo) {
        Map<String, String> params = new HashMap<>();
        params.put("type", userInfo[3]);
        params.put("id", userInfo[0]);
        params.put("name", userInfo[1]);
        params.put("avatar", userInfo[2]);
        // This path sends the token under "access_token" and adds client=app.
        params.put("access_token", userInfo[4]);
        params.put("client", "app");
        login(params);
    }

    public void bindOpenUser(Activity activity, String[] userInfo) {
        Map<String, String> params = new HashMap<>();
        params.put("type", userInfo[3]);
        params.put("id", userInfo[0]);
        params.put("name", userInfo[1]);
        params.put("avatar", userInfo[2]);
        // This path sends the token under "token" and sends no client key.
        params.put("token", userInfo[4]);
        login(params);
    }

    private void login(Map<String, String> params) {
        mUserService.loginWithThirdParty(params).subscribe(new BaseSubscriber<UserResult>(true) {
            @Override
            public void onNext(UserResult result) {
                // A response without a user is handled the same way as an error: the sticky event
                // is posted and nothing is logged in.
                if (result == null || result.user == null) {
                    EventBus.getDefault().postSticky(new MessageEvent<>(47));
                    return;
                }
                // The local login step runs before the handler, so the handler sees the user
                // already logged in.
                UserHelper.executeLoginAction(result);
                if (mLoginHandler != null) {
                    mLoginHandler.onLogin(result);
                }
            }

            @Override
            public void onError(ErrorResult.Error error) {
                // The base handling runs first; the sticky event then remains in EventBus for
                // subscribers that register later, until it is removed.
                super.onError(error);
                EventBus.getDefault().postSticky(new MessageEvent<>(47));
            }
        });
    }

    private static String str(Object value) {
        // A null value becomes "", and any other object becomes its String.valueOf, so a Long 123
        // gives "123".
        return value == null ? "" : String.valueOf(value);
    }

    public interface LoginHandler {
        void onLogin(UserResult result);
    }
}
