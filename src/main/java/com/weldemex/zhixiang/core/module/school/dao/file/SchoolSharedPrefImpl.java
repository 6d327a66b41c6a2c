/*
 * Keeps the current school and related client state in four named SharedPreferences files opened
 * through SharedPrefsUtils.getInstance. The "defaultSchool" file holds the current site's fields,
 * written by saveCurrentSiteInfo and rebuilt into a SchoolInfo by getCurrentSchool. The
 * "EnterSchool" file holds a JSON list of recently entered schools plus one splash flag per
 * version. The "net_cache" file holds the discover response for each host, and the "config" file
 * holds the IM chat toggle. Every write ends with apply(), which updates the in-memory values at
 * once and writes to disk in the background.
 */
package com.weldemex.zhixiang.core.module.school.dao.file;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.commonlib.utils.GsonUtils;
import com.weldemex.zhixiang.commonlib.utils.SharedPrefsUtils;
import com.weldemex.zhixiang.core.bean.school.SchoolHistory;
import com.weldemex.zhixiang.core.bean.school.SchoolInfo;
import com.weldemex.zhixiang.core.bean.school.SiteInfo;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SchoolSharedPrefImpl implements ISchoolSharedPref {
    /**
     * Used as a preferences file name; SCHOOL_NAME through SCHOOL_STUDY_CENTER are keys inside
     * that file.
     */
    public static final String DEFAULT_SCHOOL = "defaultSchool";
    public static final String SCHOOL_NAME = "name";
    public static final String SCHOOL_URL = "url";
    public static final String SCHOOL_APP_DISCOVERY_VERSION = "appDiscoveryVersion";
    public static final String FILL_USER_INFO_AFTER_LOGIN = "fillUserInfoAfterLogin";
    public static final String ENT_ABLE_ANTI_BRUSH_CAPTCHA = "enableAntiBrushCaptcha";
    public static final String SCHOOL_STUDY_CENTER = "studyCenter";

    /**
     * Names the file that holds both the history list, under ENTER_SCHOOL_KEY, and the splash
     * flags.
     */
    public static final String ENTER_SCHOOL = "EnterSchool";
    public static final String ENTER_SCHOOL_KEY = "enter_school";

    public static final String IS_ENABLE_IM_CHAT = "isEnableIMChat";

    public static final String CONFIG = "config";

    /**
     * A prefix followed by a splash version, so each version gets its own key.
     */
    public static final String SHOW_SCHOOL_SPLASH = "show_school_splash_";


    private static final String DISCOVER_CACHE_KEY = "disCover";
    private static final String DISCOVER_CACHE = "net_cache";

    @Override
    public SchoolInfo getCurrentSchool() {
        // Any missing key reads as "", so a school that was never saved gives empty-string fields
        // instead of null. The stored URL goes through checkSchoolUrl each time it is read, and
        // the upgraded value is not written back.
        SharedPreferences schoolSp = SharedPrefsUtils.getInstance(DEFAULT_SCHOOL);
        SiteInfo siteInfo = new SiteInfo(
                schoolSp.getString(SCHOOL_NAME, ""),
                checkSchoolUrl(schoolSp.getString(SCHOOL_URL, "")),
                schoolSp.getString("host", ""),
                schoolSp.getString("logo", ""),
                schoolSp.getString("version", ""),
                schoolSp.getString(FILL_USER_INFO_AFTER_LOGIN, "")
        );

        SchoolInfo.MobileBean mobileBean = new SchoolInfo.MobileBean(
                schoolSp.getString(SCHOOL_APP_DISCOVERY_VERSION, ""),
                GsonUtils.parseJson(schoolSp.getString(SCHOOL_STUDY_CENTER, ""), SchoolInfo.StudyCenterBean.class));

        SchoolInfo.EnableAntiBrushCaptcha enableAntiBrushCaptcha =
                new SchoolInfo.EnableAntiBrushCaptcha(schoolSp.getString(ENT_ABLE_ANTI_BRUSH_CAPTCHA, ""));

        return new SchoolInfo(siteInfo, mobileBean, enableAntiBrushCaptcha);
    }

    @Override
    public void saveCurrentSiteInfo(SiteInfo siteInfo) {
        SharedPreferences schoolSp = SharedPrefsUtils.getInstance(DEFAULT_SCHOOL);
        SharedPreferences.Editor editor = schoolSp.edit();
        editor.putString(SCHOOL_NAME, siteInfo.name);
        editor.putString(SCHOOL_URL, siteInfo.url);
        editor.putString("host", siteInfo.host);
        editor.putString("logo", siteInfo.logo);
        editor.putString("version", siteInfo.version);
        editor.putString(SCHOOL_APP_DISCOVERY_VERSION, siteInfo.appDiscoveryVersion);
        editor.putString(FILL_USER_INFO_AFTER_LOGIN, siteInfo.getFillUserInfoAfterLogin());
        editor.putString(ENT_ABLE_ANTI_BRUSH_CAPTCHA, siteInfo.enableCaptcha);
        // The study center is written only when it is non-null, so a value saved for an earlier
        // site stays and is returned by getCurrentSchool.
        if (siteInfo.studyCenter != null) {
            editor.putString(SCHOOL_STUDY_CENTER, GsonUtils.parseString(siteInfo.studyCenter));
        }
        editor.apply();
    }

    /**
     * Upgrades a stored "mapi_v1" endpoint to "mapi_v2".
     */
    private static String checkSchoolUrl(String url) {
        // For example, "school/mapi_v1" loses its last character and gains "2", giving
        // "school/mapi_v2". An empty URL does not match and comes back unchanged.
        if (url.endsWith("mapi_v1")) {
            return url.substring(0, url.length() - 1) + "2";
        }
        return url;
    }

    @Override
    public List<SchoolHistory> getSchoolHistories() {
        SharedPreferences schoolSp = SharedPrefsUtils.getInstance(ENTER_SCHOOL);
        TypeToken<List<SchoolHistory>> type = new TypeToken<List<SchoolHistory>>() {
        };
        return GsonUtils.parseJson(schoolSp.getString(ENTER_SCHOOL_KEY, ""), type);
    }

    @Override
    public void saveSchoolHistory(SchoolHistory schoolHistory) {
        SharedPreferences schoolSp = SharedPrefsUtils.getInstance(ENTER_SCHOOL);
        TypeToken<List<SchoolHistory>> type = new TypeToken<List<SchoolHistory>>() {
        };
        List<SchoolHistory> schoolHistories = GsonUtils.parseJson(schoolSp.getString(ENTER_SCHOOL_KEY, ""), type);
        // Replaced with an empty list when the parse returns null, so the code below can rely on a
        // list.
        if (schoolHistories == null) {
            schoolHistories = new ArrayList<>();
        }
        // Removes at most the first entry whose host matches, using the null-safe
        // StringUtils.equals, so re-entering a school moves it to the front instead of adding a
        // duplicate.
        Iterator<SchoolHistory> iterator = schoolHistories.iterator();
        while (iterator.hasNext()) {
            if (StringUtils.equals(schoolHistory.getSchoolhost(), iterator.next().getSchoolhost())) {
                iterator.remove();
                break;
            }
        }
        // Newest entry goes first. For example, with [A,B,C,D], entering E gives [E,A,B,C,D] and
        // then index 4 (D) is dropped. Entering B instead removes B and gives [B,A,C,D], which
        // needs no trim.
        schoolHistories.add(0, schoolHistory);
        if (schoolHistories.size() > 4) {
            schoolHistories.remove(4);
        }
        SharedPreferences.Editor editor = schoolSp.edit();
        editor.putString(ENTER_SCHOOL_KEY, GsonUtils.parseString(schoolHistories));
        editor.apply();
    }

    @Override
    public void saveApiToken(Context context, String apiToken) {
        ApiTokenUtils.saveApiToken(context, apiToken);
    }

    @Override
    public void saveDiscoverDataToCache(String response) {
        // A null or empty response leaves the previously cached value in place.
        if (TextUtils.isEmpty(response)) {
            return;
        }
        // The cache is kept per host, so a host "demo" uses the key "demo_disCover". Reads only
        // match if WeldemexApp.app.host is the same as it was at write time.
        String key = WeldemexApp.app.host + "_" + DISCOVER_CACHE_KEY;
        SharedPreferences sharedPrefs = SharedPrefsUtils.getInstance(DISCOVER_CACHE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(key, response).apply();
    }

    @Override
    public String getDiscoverDataToCache() {
        String disCover_cache_key = WeldemexApp.app.host + "_" + DISCOVER_CACHE_KEY;
        // Gives "" when nothing is cached for the current host.
        return SharedPrefsUtils.getInstance(DISCOVER_CACHE).getString(disCover_cache_key, "");
    }

    public boolean isSplashExist(String version) {
        SharedPreferences sharedPrefs = SharedPrefsUtils.getInstance(ENTER_SCHOOL);
        // saveSplash stores 1 under the versioned key; a missing key reads as 0, so the result is
        // false until that version is saved.
        return sharedPrefs.getInt(SHOW_SCHOOL_SPLASH + version, 0) > 0;
    }

    @Override
    public void saveSplash(String version) {
        SharedPreferences sharedPrefs = SharedPrefsUtils.getInstance(ENTER_SCHOOL);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(SHOW_SCHOOL_SPLASH + version, 1);
        editor.apply();
    }

    @Override
    public boolean getEnableIMValue() {
        SharedPreferences schoolSp = SharedPrefsUtils.getInstance(CONFIG);
        // Reads as true when the value has never been set.
        return schoolSp.getBoolean(IS_ENABLE_IM_CHAT, true);
    }

    @Override
    public void setEnableIMValue(boolean value) {
        SharedPreferences schoolSp = SharedPrefsUtils.getInstance(CONFIG);
        SharedPreferences.Editor editor = schoolSp.edit();
        editor.putBoolean(IS_ENABLE_IM_CHAT, value);
        editor.apply();
    }
}
