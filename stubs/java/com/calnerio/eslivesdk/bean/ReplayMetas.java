/*
 * Stand-in for the LiveCloud SDK's ReplayMetas (com.calnerio.eslivesdk, absent here): what a
 * replay download or playback reports about its room.
 */
package com.calnerio.eslivesdk.bean;

public class ReplayMetas {

    private final String mRoomName;
    private final String mDataUrl;

    public ReplayMetas(String roomName, String dataUrl) {
        mRoomName = roomName;
        mDataUrl = dataUrl;
    }

    public String getRoomName() {
        return mRoomName;
    }

    public String getDataUrl() {
        return mDataUrl;
    }
}
