package com.weldemex.zhixiang.core.util;

import android.text.TextUtils;

import com.weldemex.zhixiang.core.module.school.dao.file.SchoolSharedPrefImpl;
import com.weldemex.zhixiang.commonlib.utils.SharedPrefsUtils;

/**
 * Feature gates against the school server's API version. The version is the one systeminfo
 * reports ("mobile API version", e.g. "22" or "22.1"); only its leading number is compared.
 * isSupportVersion(n) holds when that number is at least n. Without a known version nothing
 * newer than the legacy API is supported.
 */
public class CompatibleUtils {

    /**
     * Checks the saved current school's version.
     */
    public static boolean isSupportVersion(int version) {
        return isSupportVersion(version, getCurrentVersion());
    }

    /**
     * Checks a given server version, e.g. the one of a school being switched to.
     */
    public static boolean isSupportVersion(int version, String serverVersion) {
        return parseMajor(serverVersion) >= version;
    }

    private static String getCurrentVersion() {
        try {
            return SharedPrefsUtils.getInstance(SchoolSharedPrefImpl.DEFAULT_SCHOOL).getString("version", "");
        } catch (Exception e) {
            return "";
        }
    }

    static int parseMajor(String serverVersion) {
        if (TextUtils.isEmpty(serverVersion)) {
            return 0;
        }
        String trimmed = serverVersion.trim();
        int end = 0;
        while (end < trimmed.length() && Character.isDigit(trimmed.charAt(end))) {
            end++;
        }
        if (end == 0) {
            return 0;
        }
        try {
            return Integer.parseInt(trimmed.substring(0, end));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
