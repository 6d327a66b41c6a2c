/*
 * Room row in media_download_url, keyed by url and tied to a MediaDownloadDB row by mediaId. The
 * foreign key cascades deletes from the media row, and the mediaId index serves both that key and
 * lookups by media.
 */
package com.weldemex.zhixiang.core.bean.study.download.db;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.weldemex.zhixiang.core.ui.study.download.v2.cachedatamigration.helper.CacheDataMigrationHelper;

/**
 * 媒体下的一个文件地址及其下载状态；删除媒体时一并删除
 */
@Entity(tableName = "media_download_url",
        foreignKeys = @ForeignKey(entity = MediaDownloadDB.class, parentColumns = "mediaId",
                childColumns = "mediaId", onDelete = ForeignKey.CASCADE),
        indices = @Index("mediaId"))
public class MediaDownloadUrlDB {
    public int mediaId;
    @PrimaryKey
    @NonNull
    public String url = "";
    public int status;

    /**
     * 不入库，迁移旧缓存时记录文件所属课时
     */
    @Ignore
    public int lessonId;

    public MediaDownloadUrlDB(int mediaId) {
        this.mediaId = mediaId;
    }

    /**
     * Copies the url and takes the bean's finish value as status. lessonId is set separately and
     * is not stored, so it is lost once the row is saved and read back.
     */
    public MediaDownloadUrlDB from(CacheDataMigrationHelper.DataM3u8UrlBean bean) {
        url = bean.url;
        status = bean.finish;
        return this;
    }
}
