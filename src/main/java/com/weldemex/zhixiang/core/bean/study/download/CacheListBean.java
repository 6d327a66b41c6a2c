package com.weldemex.zhixiang.core.bean.study.download;

/**
 * One row of 我的缓存: a course with downloaded lessons, how many of them and the bytes they take.
 */
public class CacheListBean {
    public int courseId;
    public String title;
    public String cover;
    public int cacheNum;
    public long cacheSize;
}
