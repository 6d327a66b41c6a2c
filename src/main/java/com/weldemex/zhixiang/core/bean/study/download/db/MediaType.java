package com.weldemex.zhixiang.core.bean.study.download.db;

/**
 * 下载媒体的种类：m3u8 旧版视频缓存，ppt 图片，PaaS 云播放器资源，LiveCloud 直播回放
 */
public enum MediaType {
    m3u8, ppt, PaaS, LiveCloud
}
