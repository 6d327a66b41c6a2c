/*
 * Stand-in for the Baijiayun playback UI SDK (vendor repository, not served). A host that is not
 * rebuilt: entering a playback room records the request and, like a device that cannot reach
 * Baijiayun, reports the failure through the error callback.
 */
package com.baijiayun.videoplayer.ui;

import android.content.Context;

import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig;

public class PBRoomUI {

    public static String lastRoomId;
    public static String lastToken;

    public interface OnEnterPBRoomFailedListener {
        void onEnterPBRoomFailed(String msg);
    }

    public static void enterPBRoom(Context context, String roomId, String roomToken, String sessionId,
                                   VideoPlayerConfig config, OnEnterPBRoomFailedListener listener) {
        lastRoomId = roomId;
        lastToken = roomToken;
        if (listener != null) {
            listener.onEnterPBRoomFailed("回放服务不可用");
        }
    }
}
