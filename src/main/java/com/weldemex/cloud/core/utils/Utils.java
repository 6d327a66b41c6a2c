package com.weldemex.cloud.core.utils;

import android.content.Context;

import java.io.File;

/**
 * Where the cloud SDK keeps its downloads: one folder per download type under the app's external
 * files directory (its internal files directory when there is no external storage).
 */
public class Utils {

    /**
     * @param type 1 for HLS (m3u8) resources
     */
    public static File getDownloadDirectory(int type) {
        Context context = com.blankj.utilcode.util.Utils.getApp();
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        return new File(base, "cloud_download/" + type);
    }
}
