/*
 * A plain row holder with public fields for the joined query; for example, downNum 30 of totalNum
 * 120 means a quarter is done.
 */
package com.weldemex.zhixiang.core.bean.study.download;

import com.weldemex.zhixiang.core.bean.study.download.db.MediaType;

/**
 * lesson_download 与 media_download 联查的一行：课时下载记录及其媒体的下载进度
 */
public class DownloadTaskDbModel {
    public int userId;
    public int courseId;
    public int lessonId;
    public int mediaId;
    public String resNo;
    public long createTime;
    public MediaType mediaType;
    public int status;
    public int totalNum;
    public int downNum;
    public String playList;
}
