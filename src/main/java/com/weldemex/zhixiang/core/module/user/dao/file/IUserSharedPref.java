/*
 * Contract for keeping the login session on the device: saving and reading the token and its
 * expiry, removing them, and the stored current user.
 */
package com.weldemex.zhixiang.core.module.user.dao.file;

import android.content.Context;

import com.weldemex.zhixiang.core.bean.user.User;
import com.weldemex.zhixiang.core.bean.user.UserResult;

public interface IUserSharedPref {

    void saveToken(Context context, UserResult result);

    String getToken(Context context);

    String getTokenExpire();

    void removeToken(Context context);

    User getUserInfo();

    void saveUserInfo(User user);
}
