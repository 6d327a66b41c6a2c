/*
 * Immutable failure record: a numeric code and a message, both fixed in the constructor and only
 * read back through the getters.
 */
package com.weldemex.cloud.manager.core;

/**
 * Why a resource download failed.
 */
public class DownloadError {

    private final int code;

    private final String message;

    public DownloadError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
