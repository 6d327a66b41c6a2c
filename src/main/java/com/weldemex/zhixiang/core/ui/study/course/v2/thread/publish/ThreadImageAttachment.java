/*
 * Holds one grid entry. The no-argument constructor makes the PHOTO take-photo slot; the
 * two-argument one makes an IMAGE item with a local file path (uri) and an uploaded address (url).
 */
package com.weldemex.zhixiang.core.ui.study.course.v2.thread.publish;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class ThreadImageAttachment implements Serializable, MultiItemEntity {
    private String uri;
    private String url;
    public final static int PHOTO = 0;
    public final static int IMAGE = 1;
    /**
     * Set by the constructor and returned as the adapter's item type.
     */
    private int mType;

    public ThreadImageAttachment() {
        mType = PHOTO;
    }

    public ThreadImageAttachment(String uri, String url) {
        this.uri = uri;
        this.url = url;
        mType = IMAGE;
    }

    public String getUri() {
        return uri;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int getItemType() {
        return mType;
    }
}
