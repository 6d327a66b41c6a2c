/*
 * Opens a Baijiayun room from the values in a Bundle. When "replayState" is true it plays a
 * recording through PBRoomUI; otherwise it enters a live room through LiveSDKWithUI. Before
 * either, a non-empty "privateDomainPrefix" sets up the player SDK and the live SDK's environment
 * prefix. That setup runs once per process, guarded by a static flag that all instances share.
 */
package com.weldemex.zhixiang.core.ui.study.tasks.live.helper.action;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.baijiayun.BJYPlayerSDK;
import com.baijiayun.live.ui.LiveSDKWithUI;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.LPSignEnterRoomModel;
import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.videoplayer.ui.PBRoomUI;
import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig;
import com.blankj.utilcode.util.ToastUtils;

public class BaijiayunPlayerAction {

    private Activity mActivity;

    /**
     * This flag is static, so SDK setup runs at most once across all instances. It is set only
     * after a non-empty prefix has been applied, so calls without a prefix leave it false and a
     * later call with one still does the setup.
     */
    static boolean isInit = false;

    public BaijiayunPlayerAction(Activity activity) {
        mActivity = activity;
    }

    public void invoke(final Bundle bundle) {
        boolean replayState = bundle.getBoolean("replayState", false);
        String privateDomainPrefix = bundle.getString("privateDomainPrefix");
        // A missing or empty prefix skips setup. Once the flag is set, the first prefix stays in
        // effect and any later, different prefix is ignored.
        if (!TextUtils.isEmpty(privateDomainPrefix) && !isInit) {
            new BJYPlayerSDK.Builder(mActivity.getApplication())
                    .setDevelopMode(false)
                    .setCustomDomain(privateDomainPrefix)
                    .setEncrypt(true)
                    .build();
            // The player SDK and the live SDK get the same prefix, so playback and live rooms use
            // one domain.
            LiveSDK.customEnvironmentPrefix = privateDomainPrefix;
            isInit = true;
        }
        if (replayState) {
            String classId = bundle.getString("classId");
            String token = bundle.getString("token");

            // Playback reads only "classId" and "token" from the bundle. If entering the room
            // fails, the message passed back is shown as a short toast.
            VideoPlayerConfig config = new VideoPlayerConfig();
            //是否循环播放 true循环
            config.supportLooping = false;
            //设置是否支持断点播放 true支持 false不支持
            config.supportBreakPointPlay = true;
            //播放回放
            PBRoomUI.enterPBRoom(mActivity, classId, token, "-1", config, (message) -> ToastUtils.showShort(message));
        } else {
            String roomId = bundle.getString("roomId");
            String userName = bundle.getString("userName");
            String userNumber = bundle.getString("userNumber");
            String userType = bundle.getString("userType");
            String userAvatar = bundle.getString("userAvatar");
            String sign = bundle.getString("sign");

            // Long.parseLong and Integer.parseInt throw NumberFormatException if "roomId" or
            // "userType" is missing or not numeric, and nothing in this method catches it.
            LPSignEnterRoomModel roomModel = new LPSignEnterRoomModel(
                    Long.parseLong(roomId),
                    userName,
                    userNumber,
                    userAvatar,
                    0,
                    LPConstants.LPUserType.from(Integer.parseInt(userType)),
                    sign
            );
            LiveSDKWithUI.enterRoom(mActivity, roomModel);
        }
    }
}
