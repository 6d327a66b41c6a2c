package com.weldemex.zhixiang.core.ui.study.download.v2;

import com.weldemex.zhixiang.core.ui.study.download.v1.DownloadManagerActivity;

/**
 * 我的缓存: the download manager screen (DownloadManagerActivity) under the name the Mine tab
 * opens.
 */
public class MineCacheActivity extends DownloadManagerActivity {
}
