package com.weldemex.zhixiang.core.ui.study.download.v2.helper;

import com.blankj.utilcode.util.FileUtils;
import com.weldemex.cloud.core.utils.Utils;
import com.weldemex.zhixiang.core.bean.study.download.db.MediaType;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.util.PathHelper;

import java.io.File;

/**
 * Where a downloaded lesson's media lies on disk and how much space it takes: m3u8 videos and
 * LiveCloud replays under videos/<host>/<mediaId>, PPT images under ppt/<host>/<mediaId>, cloud
 * (PaaS) resources in the cloud downloader's folder under their resource number.
 */
public class CacheHelper {

    public File getMediaFilePath(int mediaId, MediaType mediaType, String resNo) {
        switch (mediaType) {
            case ppt:
                return PathHelper.getPPTFilePath(WeldemexApp.app.domain, mediaId);
            case PaaS:
                return new File(Utils.getDownloadDirectory(1), resNo == null ? "" : resNo);
            default:
                return PathHelper.getM3u8FilePath(WeldemexApp.app.domain, mediaId);
        }
    }

    /**
     * @return bytes of the media's files, 0 when nothing is on disk
     */
    public long getDownloadedLessonSize(int mediaId, MediaType mediaType, String resNo) {
        File file = getMediaFilePath(mediaId, mediaType, resNo);
        return file.exists() ? FileUtils.getLength(file) : 0;
    }
}
