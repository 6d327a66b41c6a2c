/*
 * Network calls build a fresh Retrofit service through api() on every call, reading the base host
 * from the same preferences file that stores the settings, and compose the result with
 * RxUtils.switch2Main. Settings are plain key/value pairs: each getter returns a fixed default
 * when its key was never written, and each setter writes with apply(). No state is kept in fields;
 * every read goes back to the preferences.
 */
package com.weldemex.zhixiang.core.module.app.dao;

import android.content.SharedPreferences;

import com.weldemex.zhixiang.commonlib.utils.SharedPrefsUtils;
import com.weldemex.zhixiang.core.bean.app.AppUpdateInfo;
import com.weldemex.zhixiang.core.bean.app.QiqiuyunSearchSiteResultBean;
import com.weldemex.zhixiang.core.bean.app.http.ApiResponse;
import com.weldemex.zhixiang.core.util.RxUtils;
import com.weldemex.zhixiang.core.util.http.HttpUtils;

import java.util.Locale;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import rx.Observable;

/**
 * 应用本身的数据：升级检查与网校搜索走应用服务（地址为 app_setting 里的 update_host），
 * 其余为本机设置（app_setting 偏好文件）。
 */
public class AppDaoImpl implements IAppDao {
    public static final String APP_SETTING = "app_setting";
    public static final String UPDATE_HOST = "update_host";
    /**
     * Used as the base host only when update_host is absent from app_setting.
     */
    public static final String DEFAULT_UPDATE_HOST = "https://update.example/update/";

    private static final String SPLASH = "splash";
    private static final String OFFLINE_TYPE = "offline_type";
    private static final String DEVICE_REGISTER = "device_register";
    private static final String MSG_SOUND = "msg_sound";
    private static final String MSG_VIBRATE = "msg_vibrate";
    private static final String MEDIA_SPEED_PLAYBACK = "media_speed_playback";
    private static final String NET_PROXY_SWITCH = "net_proxy_switch";
    private static final String LOCALE_LANGUAGE = "locale_language";
    private static final String DOWNLOAD_VIDEO_DEFINITION = "download_video_definition";
    private static final String SHOW_GUIDE_NEWS = "show_guide_news";

    /**
     * 应用服务（升级、网校搜索）
     */
    public interface AppAPI {
        /**
         * code fills the path segment and every map entry becomes a query parameter; Retrofit
         * rejects a null key or value in the map.
         */
        @GET("apps/{code}/upgrade")
        Observable<AppUpdateInfo> checkUpdate(@Path("code") String code, @QueryMap Map<String, String> params);

        @GET("sites")
        Observable<ApiResponse<QiqiuyunSearchSiteResultBean>> searchSchools(@Query("keyword") String keyword);
    }

    private static SharedPreferences sp() {
        return SharedPrefsUtils.getInstance(APP_SETTING);
    }

    private static AppAPI api() {
        // Read on each call, so a newly stored update_host applies to the next request. The
        // trailing slash matters because relative paths resolve against the base: a stored host
        // ending in /update becomes /update/, so apps/{code}/upgrade lands beneath it instead of
        // replacing the update segment.
        String host = sp().getString(UPDATE_HOST, DEFAULT_UPDATE_HOST);
        return HttpUtils.getInstance()
                .setUrl(host.endsWith("/") ? host : host + "/")
                .createApi(AppAPI.class);
    }

    @Override
    public Observable<AppUpdateInfo> checkUpdate(String code, Map<String, String> params) {
        // The host is read when this method runs, not when the returned Observable is subscribed.
        return api().checkUpdate(code, params).compose(RxUtils.<AppUpdateInfo>switch2Main());
    }

    @Override
    public Observable<ApiResponse<QiqiuyunSearchSiteResultBean>> searchSchools(String keyword) {
        return api().searchSchools(keyword)
                .compose(RxUtils.<ApiResponse<QiqiuyunSearchSiteResultBean>>switch2Main());
    }

    @Override
    public boolean getSplashValue() {
        return sp().getBoolean(SPLASH, true);
    }

    @Override
    public void setSplashValue(boolean value) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so an immediate getSplashValue already sees the new value.
        sp().edit().putBoolean(SPLASH, value).apply();
    }

    @Override
    public int getOfflineTypeValue() {
        return sp().getInt(OFFLINE_TYPE, 0);
    }

    @Override
    public void setOfflineTypeValue(int value) {
        sp().edit().putInt(OFFLINE_TYPE, value).apply();
    }

    @Override
    public boolean getDeviceRegisterValue() {
        return sp().getBoolean(DEVICE_REGISTER, false);
    }

    @Override
    public void setDeviceRegisterValue(boolean value) {
        sp().edit().putBoolean(DEVICE_REGISTER, value).apply();
    }

    @Override
    public int getMsgSoundValue() {
        // The two message settings use different defaults, 1 for sound and 2 for vibrate, and the
        // setters store any int they are given without range checks.
        return sp().getInt(MSG_SOUND, 1);
    }

    @Override
    public void setMsgSoundValue(int value) {
        sp().edit().putInt(MSG_SOUND, value).apply();
    }

    @Override
    public int getMsgVibrateValue() {
        return sp().getInt(MSG_VIBRATE, 2);
    }

    @Override
    public void setMsgVibrateValue(int value) {
        sp().edit().putInt(MSG_VIBRATE, value).apply();
    }

    @Override
    public int getMediaSpeedPlaybackValue() {
        return sp().getInt(MEDIA_SPEED_PLAYBACK, 0);
    }

    @Override
    public void setMediaSpeedPlaybackValue(int value) {
        sp().edit().putInt(MEDIA_SPEED_PLAYBACK, value).apply();
    }

    @Override
    public void saveNetProxySwitch(boolean isOpen) {
        sp().edit().putBoolean(NET_PROXY_SWITCH, isOpen).apply();
    }

    @Override
    public boolean getNetProxySwitch() {
        return sp().getBoolean(NET_PROXY_SWITCH, true);
    }

    @Override
    public String getLocaleLanguage() {
        // Defaults to the string form of Locale.SIMPLIFIED_CHINESE, zh_CN; the setter stores
        // whatever string it is given.
        return sp().getString(LOCALE_LANGUAGE, Locale.SIMPLIFIED_CHINESE.toString());
    }

    @Override
    public void setLocaleLanguage(String locale) {
        sp().edit().putString(LOCALE_LANGUAGE, locale).apply();
    }

    @Override
    public String getDownloadVideoDefinition() {
        return sp().getString(DOWNLOAD_VIDEO_DEFINITION, "SHD");
    }

    @Override
    public void setDownloadVideoDefinition(String definition) {
        sp().edit().putString(DOWNLOAD_VIDEO_DEFINITION, definition).apply();
    }

    @Override
    public boolean isShowGuideNews() {
        return sp().getBoolean(SHOW_GUIDE_NEWS, true);
    }

    @Override
    public void setShowGuideNews() {
        // Only ever writes false: once called, isShowGuideNews stays false, and nothing here sets
        // it back.
        sp().edit().putBoolean(SHOW_GUIDE_NEWS, false).apply();
    }
}
