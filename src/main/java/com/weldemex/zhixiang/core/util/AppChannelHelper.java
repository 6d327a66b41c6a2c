/*
 * Reads this package's manifest meta-data and returns the CHANNEL entry as text, so a numeric
 * value is converted through String.valueOf. The fallback "official" covers a missing meta-data
 * bundle, a missing key and a failed package lookup.
 */
package com.weldemex.zhixiang.core.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.weldemex.zhixiang.commonlib.utils.Utils;

/**
 * 安装包的渠道名：清单 meta-data "CHANNEL"，没有时为 "official"
 */
public class AppChannelHelper {

    public static String getChannelName() {
        try {
            ApplicationInfo info = Utils.getApp().getPackageManager()
                    .getApplicationInfo(Utils.getApp().getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object channel = metaData == null ? null : metaData.get("CHANNEL");
            return channel == null ? "official" : String.valueOf(channel);
        } catch (PackageManager.NameNotFoundException e) {
            return "official";
        }
    }
}
