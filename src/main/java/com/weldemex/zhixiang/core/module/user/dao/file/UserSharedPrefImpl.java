/*
 * Keeps the session in the private preference file named token. saveToken writes the token, the
 * expiry and, if present, the user in one apply. The getters read them back with an empty or "0"
 * default, and removeToken drops all three keys at once. Some methods open the file through a
 * Context and others through SharedPrefsUtils under the same name.
 */
package com.weldemex.zhixiang.core.module.user.dao.file;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.weldemex.zhixiang.commonlib.utils.GsonUtils;
import com.weldemex.zhixiang.commonlib.utils.SharedPrefsUtils;
import com.weldemex.zhixiang.core.bean.user.User;
import com.weldemex.zhixiang.core.bean.user.UserResult;

/**
 * 登录令牌、过期时间（毫秒数字串，未存为 "0"）与当前用户资料存在偏好文件 token 里；退出登录时一起清掉
 */
public class UserSharedPrefImpl implements IUserSharedPref {
    /**
     * Public so that other code can open the same file; TOKEN has the same value but names a key,
     * not the file.
     */
    public static final String TOKEN_SP = "token";
    private static final String TOKEN = "token";
    private static final String TOKEN_EXPIRE = "tokenExpire";
    private static final String USER_INFO = "userInfo";

    @Override
    public void saveToken(Context context, UserResult result) {
        SharedPreferences.Editor editor = context.getSharedPreferences(TOKEN_SP, Context.MODE_PRIVATE).edit();
        // A null token is stored as an empty string, which is also getToken's default, so a
        // missing token and a null one read the same.
        editor.putString(TOKEN, result.token == null ? "" : result.token);
        // The expiry is stored as its decimal text; for example 3600000 becomes "3600000".
        editor.putString(TOKEN_EXPIRE, String.valueOf(result.tokenExpire));
        // Without a user in the result, the previously saved profile stays as it was.
        if (result.user != null) {
            editor.putString(USER_INFO, GsonUtils.parseString(result.user));
        }
        editor.apply();
    }

    @Override
    public String getToken(Context context) {
        return context.getSharedPreferences(TOKEN_SP, Context.MODE_PRIVATE).getString(TOKEN, "");
    }

    @Override
    public String getTokenExpire() {
        return SharedPrefsUtils.getInstance(TOKEN_SP).getString(TOKEN_EXPIRE, "0");
    }

    @Override
    public void removeToken(Context context) {
        context.getSharedPreferences(TOKEN_SP, Context.MODE_PRIVATE).edit()
                .remove(TOKEN)
                .remove(TOKEN_EXPIRE)
                .remove(USER_INFO)
                .apply();
    }

    @Override
    public User getUserInfo() {
        String json = SharedPrefsUtils.getInstance(TOKEN_SP).getString(USER_INFO, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return GsonUtils.parseJson(json, User.class);
    }

    @Override
    public void saveUserInfo(User user) {
        // A null user stores an empty string, which getUserInfo then reads back as null.
        SharedPrefsUtils.getInstance(TOKEN_SP).edit()
                .putString(USER_INFO, user == null ? "" : GsonUtils.parseString(user))
                .apply();
    }
}
