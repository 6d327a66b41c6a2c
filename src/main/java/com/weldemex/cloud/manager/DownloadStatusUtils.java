/*
 * Static pass-throughs to the proxy Downloader creates on first use, so status queries see the
 * downloads it runs.
 */
package com.weldemex.cloud.manager;

import java.util.HashMap;

/**
 * Download state as the proxy reports it.
 */
public class DownloadStatusUtils {

    public static DownloadInfo getStatus(ResourceTask task) {
        return Downloader.proxy().getStatus(task);
    }

    public static HashMap<String, DownloadInfo> getAllM3U8DownloadInfoByResNo(String[] resNos) {
        return Downloader.proxy().getAllM3U8DownloadInfoByResNo(resNos);
    }
}
