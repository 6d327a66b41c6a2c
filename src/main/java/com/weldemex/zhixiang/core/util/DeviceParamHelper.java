/*
 * Builds the string maps of device and app details sent to the server, one for the upgrade check
 * and one for device registration with the school. Both are static, hold no state, and read fresh
 * values from the system and app utilities on every call.
 */
package com.weldemex.zhixiang.core.util;

import android.os.Build;
import android.util.DisplayMetrics;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.weldemex.zhixiang.commonlib.utils.Utils;
import com.weldemex.zhixiang.core.bean.school.SchoolInfo;
import com.weldemex.zhixiang.core.module.school.service.SchoolServiceImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * 上报给服务端的设备参数：升级检查的参数与网校的设备登记信息
 */
public class DeviceParamHelper {

    /**
     * 升级检查：当前版本、系统、设备号与当前网校
     */
    public static Map<String, String> getUpgradeParams() {
        Map<String, String> params = new HashMap<>();
        params.put("version", AppUtils.getAppVersionName());
        params.put("versionCode", String.valueOf(AppUtils.getAppVersionCode()));
        params.put("clientOs", "android");
        params.put("clientOsVersion", Build.VERSION.RELEASE);
        params.put("clientUuid", DeviceUtils.getUniqueDeviceId());
        // The current school is looked up through a new service instance on each call; with no
        // school, or no site, the two school keys are left out of the map entirely rather than
        // sent empty.
        SchoolInfo school = new SchoolServiceImpl().getCurrentSchool();
        if (school != null && school.getSite() != null) {
            // A null name or url is sent as an empty string, so the key is present whenever a site
            // exists.
            params.put("schoolName", school.getSite().name == null ? "" : school.getSite().name);
            params.put("schoolUrl", school.getSite().url == null ? "" : school.getSite().url);
        }
        return params;
    }

    /**
     * 网校的设备登记：系统、型号、分辨率、设备号、应用版本
     */
    public static Map<String, String> getRegisterPlatformInfo() {
        DisplayMetrics metrics = Utils.getApp().getResources().getDisplayMetrics();
        Map<String, String> params = new HashMap<>();
        params.put("deviceSn", DeviceUtils.getUniqueDeviceId());
        params.put("platform", "Android");
        params.put("version", Build.VERSION.RELEASE);
        // Width and height come from the current display metrics, so a 1080 by 2340 metric gives
        // "1080x2340".
        params.put("screenresolution", metrics.widthPixels + "x" + metrics.heightPixels);
        // The JVM "os.version" property, or an empty string when it is not set.
        params.put("kernel", System.getProperty("os.version", ""));
        params.put("model", Build.MODEL);
        params.put("appVersion", AppUtils.getAppVersionName());
        return params;
    }
}
