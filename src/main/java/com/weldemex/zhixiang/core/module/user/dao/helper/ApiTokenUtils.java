/*
 * Picks the token for API requests. getToken first tries the token held on the application object
 * and otherwise falls back to the school token that saveApiToken wrote into the api_token file.
 * getUserInfo reads the saved profile from the session preference file.
 */
package com.weldemex.zhixiang.core.module.user.dao.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.weldemex.zhixiang.core.bean.user.User;
import com.weldemex.zhixiang.core.module.user.dao.file.IUserSharedPref;
import com.weldemex.zhixiang.core.module.user.dao.file.UserSharedPrefImpl;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;

/**
 * 接口令牌：已登录用登录 token；未登录用切换网校时取得的网校 token（school_token）
 */
public class ApiTokenUtils {
    private static final String API_TOKEN_SP = "api_token";
    private static final String API_TOKEN_KEY = "apiToken";

    /**
     * 保存当前网校的 token
     */
    public static void saveApiToken(Context context, String apiToken) {
        SharedPreferences sp = context.getSharedPreferences(API_TOKEN_SP, Context.MODE_PRIVATE);
        // A null token is saved as an empty string, so getToken later treats it the same as no
        // saved token.
        sp.edit().putString(API_TOKEN_KEY, apiToken == null ? "" : apiToken).apply();
    }

    public static String getToken() {
        WeldemexApp app = WeldemexApp.app;
        // Before the application object exists there is nothing to read from, so the result is an
        // empty token.
        if (app == null) {
            return "";
        }
        // A non-empty app.token always wins over the saved school token; only an empty or null one
        // falls through to it.
        if (!TextUtils.isEmpty(app.token)) {
            return app.token;
        }
        return app.getSharedPreferences(API_TOKEN_SP, Context.MODE_PRIVATE).getString(API_TOKEN_KEY, "");
    }

    /**
     * 当前登录用户，未登录为 null
     */
    public static User getUserInfo() {
        // UserSharedPrefImpl holds no fields, so a fresh instance on each call reads the same
        // stored value.
        IUserSharedPref userSharedPref = new UserSharedPrefImpl();
        return userSharedPref.getUserInfo();
    }
}
