/*
 * Implements IAppService by forwarding each call to an AppDaoImpl that the constructor creates, so
 * every instance works through its own DAO. checkUpdate and both upgrade overloads go to the same
 * DAO checkUpdate call and differ only in the parameter map they send. searchSchools records a
 * click event through TenantSDK before it asks the DAO to search. The settings methods turn stored
 * integers into flags: 1 means on for GPRS video, message sound and speed playback, while vibrate
 * uses 2 for on. Speed playback is switched off by storing 2, not 0.
 */
package com.weldemex.zhixiang.core.module.app.service;

import com.blankj.utilcode.util.AppUtils;
import com.weldemex.tenantsdk.TenantConfig;
import com.weldemex.tenantsdk.TenantSDK;
import com.weldemex.zhixiang.core.bean.app.AppUpdateInfo;
import com.weldemex.zhixiang.core.bean.app.QiqiuyunSearchSiteResultBean;
import com.weldemex.zhixiang.core.bean.app.http.ApiResponse;
import com.weldemex.zhixiang.core.module.app.dao.AppDaoImpl;
import com.weldemex.zhixiang.core.module.app.dao.IAppDao;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import rx.Observable;

public class AppServiceImpl implements IAppService {
    private final IAppDao mAppDao;

    public AppServiceImpl() {
        mAppDao = new AppDaoImpl();
    }

    @Override
    public Observable<AppUpdateInfo> checkUpdate(String code, String schoolUrl, String os, String osVersion, String model) {
        // These parameter keys are snake_case (school_url, os_version). The upgrade overload below
        // sends camelCase keys to the same DAO method.
        Map<String, String> map = new HashMap<>();
        map.put("school_url", schoolUrl);
        map.put("os", os);
        map.put("os_version", osVersion);
        map.put("model", model);
        return mAppDao.checkUpdate(code, map);
    }

    /**
     * Builds an eight-entry map and passes code to the DAO separately. HashMap accepts null
     * values, so a null argument is sent as a null entry and is not left out.
     */
    @Override
    public Observable<AppUpdateInfo> upgrade(String code, String version,
                                             String versionCode, String downloadSource,
                                             String clientOS, String clientOSVersion,
                                             String clientUUID, String schoolName,
                                             String schoolUrl) {
        Map<String, String> map = new HashMap<>();
        map.put("version", version);
        map.put("versionCode", versionCode);
        map.put("downloadSource", downloadSource);
        map.put("clientOs", clientOS);
        map.put("clientOsVersion", clientOSVersion);
        map.put("clientUuid", clientUUID);
        map.put("schoolName", schoolName);
        map.put("schoolUrl", schoolUrl);
        return mAppDao.checkUpdate(code, map);
    }

    @Override
    public Observable<AppUpdateInfo> upgrade(String code, Map<String, String> params) {
        // The caller's map goes through unchanged, so the caller decides every key and value.
        return mAppDao.checkUpdate(code, params);
    }

    @Override
    public Observable<ApiResponse<QiqiuyunSearchSiteResultBean>> searchSchools(String keyword) {
        // The record call runs synchronously before the Observable is returned, so the event is
        // logged even if nobody subscribes to the search. The keyword is stored in the event's url
        // field.
        TenantSDK.record(new TenantConfig.Builder()
                .withType("Click")
                .withEvent("SearchSchool")
                .withUrl(keyword)
                .build());
        return mAppDao.searchSchools(keyword);
    }

    @Override
    public boolean isSplashed() {
        return mAppDao.getSplashValue();
    }

    @Override
    public void setSplashed() {
        mAppDao.setSplashValue(false);
    }

    @Override
    public boolean isWatchVideoByGPRSEnabled() {
        // Only a stored 1 counts as enabled. A 0 or any other value reads as disabled.
        return mAppDao.getOfflineTypeValue() == 1;
    }

    @Override
    public void enableWatchVideoByGPRS() {
        mAppDao.setOfflineTypeValue(1);
    }

    @Override
    public void disableWatchVideoByGPRS() {
        mAppDao.setOfflineTypeValue(0);
    }

    @Override
    public boolean isDeviceRegistered() {
        return mAppDao.getDeviceRegisterValue();
    }

    @Override
    public void setDeviceRegistered() {
        mAppDao.setDeviceRegisterValue(true);
    }

    @Override
    public boolean isMsgSoundEnabled() {
        return mAppDao.getMsgSoundValue() == 1;
    }

    @Override
    public void enableMsgSound() {
        mAppDao.setMsgSoundValue(1);
    }

    @Override
    public void disableMsgSound() {
        mAppDao.setMsgSoundValue(0);
    }

    @Override
    public int getMsgSoundValue() {
        return mAppDao.getMsgSoundValue();
    }

    @Override
    public boolean isMsgVibrateEnabled() {
        // Vibrate uses 2 for on. A stored 1, which means on for sound, reads as off here.
        return mAppDao.getMsgVibrateValue() == 2;
    }

    @Override
    public void enableMsgVibrate() {
        mAppDao.setMsgVibrateValue(2);
    }

    @Override
    public int getMsgVibrateValue() {
        return mAppDao.getMsgVibrateValue();
    }

    @Override
    public void disableMsgVibrate() {
        mAppDao.setMsgVibrateValue(0);
    }

    @Override
    public int getSupportMediaSpeedPlaybackValue() {
        // Returns the raw stored value: 1 means supported and 2 means disabled. Any other value
        // makes isSupportMediaSpeedPlayback return false.
        return mAppDao.getMediaSpeedPlaybackValue();
    }

    @Override
    public boolean isSupportMediaSpeedPlayback() {
        return mAppDao.getMediaSpeedPlaybackValue() == 1;
    }

    @Override
    public void enableMediaSpeedPlayback() {
        mAppDao.setMediaSpeedPlaybackValue(1);
    }

    @Override
    public void disableMediaSpeedPlayback() {
        mAppDao.setMediaSpeedPlaybackValue(2);
    }

    @Override
    public void saveNetProxySwitch(boolean isOpen) {
        mAppDao.saveNetProxySwitch(isOpen);
    }

    @Override
    public boolean getNetProxySwitch() {
        return mAppDao.getNetProxySwitch();
    }

    @Override
    public boolean isOpenNetProxyCheck() {
        // Debug builds always return false. Because of short-circuit evaluation, the stored switch
        // is read only in a non-debug build, where a saved true gives true.
        return !AppUtils.isAppDebug() && getNetProxySwitch();
    }

    @Override
    public String getLocaleLanguage() {
        return mAppDao.getLocaleLanguage();
    }

    @Override
    public void saveLocaleLanguage(String locale) {
        // A null locale becomes the language code of Locale.SIMPLIFIED_CHINESE, which is "zh". An
        // empty string is not replaced and is stored as given.
        if (locale == null) {
            locale = Locale.SIMPLIFIED_CHINESE.getLanguage();
        }
        mAppDao.setLocaleLanguage(locale);
    }

    @Override
    public String getDownloadVideoDefinition() {
        return mAppDao.getDownloadVideoDefinition();
    }

    @Override
    public void setDownloadVideoDefinition(String definition) {
        mAppDao.setDownloadVideoDefinition(definition);
    }

    @Override
    public boolean isShowGuideNews() {
        return mAppDao.isShowGuideNews();
    }

    @Override
    public void setShowGuideNews() {
        mAppDao.setShowGuideNews();
    }
}
