/*
 * Stand-in for the LiveCloud SDK's ReplayError (com.calnerio.eslivesdk, absent here): why a replay
 * download or playback failed.
 */
package com.calnerio.eslivesdk.bean;

public class ReplayError {

    private final int mCode;
    private final String mMessage;

    public ReplayError(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
