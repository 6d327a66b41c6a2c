package com.weldemex.tenantsdk.bean;

/**
 * Answer of event/push: next is the number of seconds until the next upload.
 */
public class UploadResult {
    private long next;

    public long getNext() {
        return next;
    }
}
