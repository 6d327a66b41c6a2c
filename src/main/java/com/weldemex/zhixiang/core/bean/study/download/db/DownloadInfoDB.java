/*
 * Room row in download_info keyed by the url itself, so each url maps to a single lessonId and
 * mediaId. The constructor sets only url and type, and the ids stay 0 until they are assigned.
 */
package com.weldemex.zhixiang.core.bean.study.download.db;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 下载文件记录：一个 url（m3u8、key、ts 等，type 区分）属于哪个课时和媒体
 */
@Entity(tableName = "download_info")
public class DownloadInfoDB {
    public int lessonId;
    public int mediaId;
    @PrimaryKey
    @NonNull
    public String url;
    public String type;

    public DownloadInfoDB(@NonNull String url, String type) {
        this.url = url;
        this.type = type;
    }
}
