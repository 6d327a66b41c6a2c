/*
 * Each save replaces a stored JSON string through one SharedPreferences edit committed with
 * apply(). deleteUser removes both keys that saveUser writes and leaves the school entry in place.
 */
package com.weldemex.zhixiang.core.module.study.flutter.service;

import android.content.SharedPreferences;

import com.weldemex.zhixiang.commonlib.utils.GsonUtils;
import com.weldemex.zhixiang.commonlib.utils.SharedPrefsUtils;
import com.weldemex.zhixiang.core.bean.school.SiteInfo;
import com.weldemex.zhixiang.core.bean.user.UserResult;

/**
 * Flutter 页面读取的网校与登录信息：写入 Flutter shared_preferences 插件的偏好文件
 * （FlutterSharedPreferences，键带 "flutter." 前缀），值为 JSON。
 */
public class FlutterServiceImpl implements IFlutterService {
    public static final String FLUTTER_SP = "FlutterSharedPreferences";
    private static final String KEY_SCHOOL = "flutter.schoolInfo";
    private static final String KEY_USER = "flutter.user";
    private static final String KEY_TOKEN = "flutter.token";

    private static SharedPreferences sp() {
        return SharedPrefsUtils.getInstance(FLUTTER_SP);
    }

    @Override
    public void saveSchoolInfo(SiteInfo siteInfo) {
        sp().edit().putString(KEY_SCHOOL, GsonUtils.parseString(siteInfo)).apply();
    }

    @Override
    public void saveUser(UserResult userResult) {
        // A null user or token is stored as an empty string rather than removing the key, so after
        // saveUser both keys exist until deleteUser. Both puts go in one apply(), so they are
        // committed together.
        sp().edit()
                .putString(KEY_USER, userResult.user == null ? "" : GsonUtils.parseString(userResult.user))
                .putString(KEY_TOKEN, userResult.token == null ? "" : userResult.token)
                .apply();
    }

    @Override
    public void deleteUser() {
        sp().edit().remove(KEY_USER).remove(KEY_TOKEN).apply();
    }
}
