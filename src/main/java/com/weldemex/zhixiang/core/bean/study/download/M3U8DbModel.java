/*
 * A row holder with public fields; downloadNum against totalNum gives progress, so 45 of 90 is
 * half.
 */
package com.weldemex.zhixiang.core.bean.study.download;

/**
 * 旧版（v1）课时视频缓存记录，一行对应旧库 data_m3u8 表：finish 1 已完成，0 未完成
 */
public class M3U8DbModel {
    public int id;
    public int userId;
    public int lessonId;
    public String host;
    public String playList;
    public int totalNum;
    public int downloadNum;
    public int finish;
}
