package com.weldemex.cloud.core.entity;

/**
 * An error of the resource service or of the player. Code 1025 means the media could not be
 * decrypted (ResourcePlayer then retries once with the other encryption mode).
 */
public class ResourceError {

    private int code;

    private String message;

    /** The service's id of the failed request, for its logs; null when it gave none. */
    private String traceId;

    public ResourceError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public ResourceError(int code, String message, String traceId) {
        this(code, message);
        this.traceId = traceId;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getTraceId() {
        return traceId;
    }

    @Override
    public String toString() {
        return "ResourceError{code=" + code + ", message='" + message + "'}";
    }
}
