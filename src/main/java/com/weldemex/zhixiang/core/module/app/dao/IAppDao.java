/*
 * Contract for AppDaoImpl's two network lookups, returned as RxJava Observables, and its getters
 * and setters over stored app settings.
 */
package com.weldemex.zhixiang.core.module.app.dao;

import com.weldemex.zhixiang.core.bean.app.AppUpdateInfo;
import com.weldemex.zhixiang.core.bean.app.QiqiuyunSearchSiteResultBean;
import com.weldemex.zhixiang.core.bean.app.http.ApiResponse;

import java.util.Map;

import rx.Observable;

public interface IAppDao {

    Observable<AppUpdateInfo> checkUpdate(String code, Map<String, String> params);

    Observable<ApiResponse<QiqiuyunSearchSiteResultBean>> searchSchools(String keyword);

    /**
     * Each getter is paired with a setter over one stored key and returns a default when that key
     * was never set.
     */
    boolean getSplashValue();

    void setSplashValue(boolean value);

    int getOfflineTypeValue();

    void setOfflineTypeValue(int value);

    boolean getDeviceRegisterValue();

    void setDeviceRegisterValue(boolean value);

    int getMsgSoundValue();

    void setMsgSoundValue(int value);

    int getMsgVibrateValue();

    void setMsgVibrateValue(int value);

    int getMediaSpeedPlaybackValue();

    void setMediaSpeedPlaybackValue(int value);

    void saveNetProxySwitch(boolean isOpen);

    boolean getNetProxySwitch();

    String getLocaleLanguage();

    void setLocaleLanguage(String locale);

    String getDownloadVideoDefinition();

    void setDownloadVideoDefinition(String definition);

    boolean isShowGuideNews();

    /**
     * Takes no value: calling it can only switch the news guide off.
     */
    void setShowGuideNews();
}
