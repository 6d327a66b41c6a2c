package com.weldemex.zhixiang.core.bean.study.download;

/**
 * The download state of one cached lesson, as the old lesson cache kept it.
 */
public class DownloadStatus {
}
