/*
 * Holds one course row of the old cache list, filled entirely by its constructor. Only cachedSize
 * has a setter, so the size can be updated after construction while the other fields stay fixed.
 */
package com.weldemex.zhixiang.core.bean.study.download;

/**
 * 旧版（v1）缓存列表的一行：一门课程、它已缓存课时的 id 与这些课时在磁盘上所占字节数。
 */
public class DownloadCourseBean {
    private int id;
    private String title;
    private String picture;
    private int[] cachedLessonIds;
    private long cachedSize;

    public DownloadCourseBean(int id, String title, String picture, int[] cachedLessonIds, long cachedSize) {
        this.id = id;
        this.title = title;
        this.picture = picture;
        this.cachedLessonIds = cachedLessonIds;
        this.cachedSize = cachedSize;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPicture() {
        return picture;
    }

    /**
     * Returns the array reference held here, so changes a caller makes to it show up in this bean.
     */
    public int[] getCachedLessonIds() {
        return cachedLessonIds;
    }

    public long getCachedSize() {
        return cachedSize;
    }

    public void setCachedSize(long cachedSize) {
        this.cachedSize = cachedSize;
    }
}
