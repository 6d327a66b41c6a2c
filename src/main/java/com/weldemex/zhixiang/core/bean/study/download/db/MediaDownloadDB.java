/*
 * Room row in media_download, one per mediaId, with mediaType stored through MediaTypeConverter.
 * MediaDownloadUrlDB rows point here by mediaId and are removed with this row, and from() fills
 * the progress fields from an old cache record.
 */
package com.weldemex.zhixiang.core.bean.study.download.db;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.weldemex.zhixiang.core.bean.study.download.M3U8DbModel;
import com.weldemex.zhixiang.core.module.database.coursecache.MediaTypeConverter;

/**
 * 一个可下载媒体的下载进度：totalNum 个文件已下载 downNum 个；playList 为本地播放列表
 */
@Entity(tableName = "media_download")
@TypeConverters(MediaTypeConverter.class)
public class MediaDownloadDB {
    @PrimaryKey
    public int mediaId;
    @NonNull
    public MediaType mediaType;
    public int status;
    public int totalNum;
    public int downNum;
    public String playList;
    public String resNo;

    /**
     * status, totalNum, downNum, playList and resNo start as 0 or null until they are set directly
     * or by from().
     */
    public MediaDownloadDB(int mediaId, @NonNull MediaType mediaType) {
        this.mediaId = mediaId;
        this.mediaType = mediaType;
    }

    /**
     * 从旧版（v1）m3u8 缓存记录迁移
     */
    public MediaDownloadDB from(M3U8DbModel model) {
        status = model.finish;
        totalNum = model.totalNum;
        downNum = model.downloadNum;
        playList = model.playList;
        return this;
    }
}
