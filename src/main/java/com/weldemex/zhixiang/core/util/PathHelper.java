/*
 * Builds the app's storage locations for downloaded videos (m3u8) and PPT files, keyed by host and
 * media id. Each directory getter creates any missing folders before returning, so callers can
 * write into the result at once. The file getters only join a name onto those folders. The
 * old-path variants sit under AppUtil's workspace rather than the app base folder, and keep a user
 * id segment.
 */
package com.weldemex.zhixiang.core.util;

import android.text.TextUtils;

import com.blankj.utilcode.util.PathUtils;

import java.io.File;

public class PathHelper {

    /**
     * Returns <app files>/weldemex and creates it on first use. If the external path is empty, the
     * internal data directory is used instead.
     */
    public static File getAppBaseFile() {
        String appPath = PathUtils.getExternalAppFilesPath();
        if (TextUtils.isEmpty(appPath)) {
            // 外部路径不可用时使用内部数据目录
            appPath = PathUtils.getInternalAppDataPath();
        }
        File dirApp = new File(appPath, "weldemex");
        if (!dirApp.exists()) {
            dirApp.mkdirs();
        }
        return dirApp;
    }

    public static File getTempDownloadFile(String fileName) {
        // Unlike the other getters, this creates no folder, so the download path must already
        // exist before anything writes there.
        String relativePath = PathUtils.getExternalAppDownloadPath();
        return new File(relativePath, fileName);
    }

    /**
     * Layout is <base>/videos/<host>/<mediaId>. For example, host "a.com" and mediaId 12 give
     * .../weldemex/videos/a.com/12. A mediaId of 0 or less stops at the host folder, which
     * getM3u8File(host, fileName) relies on.
     */
    public static File getM3u8FilePath(String host, int mediaId) {
        StringBuilder dirPath = new StringBuilder(getAppBaseFile().getAbsolutePath());
        dirPath.append("/videos/").append(host);
        if (mediaId > 0) {
            dirPath.append("/").append(mediaId);
        }
        File file = new File(dirPath.toString());
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getM3u8File(String host, String fileName) {
        // Passing 0 skips the media id segment, so the file sits directly in the host folder, for
        // example .../weldemex/videos/a.com/index.m3u8.
        File filePath = getM3u8FilePath(host, 0);
        return new File(filePath, fileName);
    }

    public static File getM3u8File(String host, int mediaId, String fileName) {
        File filePath = getM3u8FilePath(host, mediaId);
        return new File(filePath, fileName);
    }

    /**
     * Uses the same layout as the video folders, under ppt, so host "a.com" and mediaId 5 give
     * .../weldemex/ppt/a.com/5.
     */
    public static File getPPTFilePath(String host, int mediaId) {
        StringBuilder dirPath = new StringBuilder(getAppBaseFile().getAbsolutePath());
        dirPath.append("/ppt/").append(host);
        if (mediaId > 0) {
            dirPath.append("/").append(mediaId);
        }
        File file = new File(dirPath.toString());
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getPPTFile(String host, int mediaId, String fileName) {
        File filePath = getPPTFilePath(host, mediaId);
        File file = new File(filePath, fileName);
        // Returns null when the file has not been downloaded, so callers must check for null. The
        // folder is still created as a side effect.
        if (!file.exists()) {
            return null;
        }
        return file;
    }

    /**
     * 旧通道，作为兼容处理，保持不变
     */
    public static File getOldM3u8FilePath(String host, int userId, int lessonId) {
        // The user id comes before the host here, so userId 3, host "a.com" and lessonId 9 give
        // <workspace>/videos/3/a.com/9, and a lessonId of 0 or less stops at the host folder.
        StringBuilder dirPath = new StringBuilder(AppUtil.getWorkSpace().getAbsolutePath());
        dirPath.append("/videos/").append(userId)
                .append("/").append(host);
        if (lessonId > 0) {
            dirPath.append("/").append(lessonId);
        }
        File file = new File(dirPath.toString());
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * 旧通道，作为兼容处理，保持不变
     */
    public static File getOldM3u8File(String host, int userId, int lessonId, String fileName) {
        File filePath = getOldM3u8FilePath(host, userId, lessonId);
        return new File(filePath, fileName);
    }

}
