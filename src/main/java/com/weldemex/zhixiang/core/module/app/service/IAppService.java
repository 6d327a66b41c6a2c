/*
 * Service-level view of the app data: update checks in several argument forms, school search, and
 * settings exposed mostly as boolean queries with enable and disable calls, while a few raw int
 * values are also readable.
 */
package com.weldemex.zhixiang.core.module.app.service;

import com.weldemex.zhixiang.core.bean.app.AppUpdateInfo;
import com.weldemex.zhixiang.core.bean.app.QiqiuyunSearchSiteResultBean;
import com.weldemex.zhixiang.core.bean.app.http.ApiResponse;
import java.util.Map;
import rx.Observable;

public interface IAppService {

    Observable<AppUpdateInfo> checkUpdate(String code, String schoolUrl, String os, String osVersion, String model);

    /**
     * Two upgrade forms: this one takes each field separately, and the next takes a ready-made map
     * of query values, the same shape IAppDao.checkUpdate accepts.
     */
    Observable<AppUpdateInfo> upgrade(String code, String version, String versionCode, String downloadSource, String clientOS, String clientOSVersion, String clientUUID, String schoolName, String schoolUrl);

    Observable<AppUpdateInfo> upgrade(String code, Map<String, String> params);

    Observable<ApiResponse<QiqiuyunSearchSiteResultBean>> searchSchools(String keyword);

    boolean isSplashed();

    void setSplashed();

    boolean isWatchVideoByGPRSEnabled();

    void enableWatchVideoByGPRS();

    void disableWatchVideoByGPRS();

    boolean isDeviceRegistered();

    void setDeviceRegistered();

    boolean isMsgSoundEnabled();

    void enableMsgSound();

    void disableMsgSound();

    /**
     * Beside the boolean query, the stored int itself is exposed for callers that need the exact
     * value.
     */
    int getMsgSoundValue();

    boolean isMsgVibrateEnabled();

    void enableMsgVibrate();

    int getMsgVibrateValue();

    void disableMsgVibrate();

    int getSupportMediaSpeedPlaybackValue();

    boolean isSupportMediaSpeedPlayback();

    void enableMediaSpeedPlayback();

    void disableMediaSpeedPlayback();

    void saveNetProxySwitch(boolean isOpen);

    boolean getNetProxySwitch();

    boolean isOpenNetProxyCheck();

    String getLocaleLanguage();

    void saveLocaleLanguage(String locale);

    String getDownloadVideoDefinition();

    void setDownloadVideoDefinition(String definition);

    boolean isShowGuideNews();

    void setShowGuideNews();
}
