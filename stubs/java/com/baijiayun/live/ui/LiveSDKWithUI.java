/*
 * Stand-in for the Baijiayun live UI SDK (vendor repository, not served). A host that is not
 * rebuilt: entering a room records the request and, like a device that cannot reach Baijiayun,
 * shows that the live room is unavailable.
 */
package com.baijiayun.live.ui;

import android.content.Context;
import android.widget.Toast;

import com.baijiayun.livebase.models.LPSignEnterRoomModel;

public class LiveSDKWithUI {

    public static LPSignEnterRoomModel lastRoom;

    public static void enterRoom(Context context, LPSignEnterRoomModel model) {
        lastRoom = model;
        Toast.makeText(context, "直播服务不可用", Toast.LENGTH_SHORT).show();
    }
}
