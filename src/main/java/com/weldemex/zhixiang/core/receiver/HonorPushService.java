/*
 * Receives Honor push callbacks for a new token and for data messages, and hands each straight to
 * the base service with no handling of its own.
 */
package com.weldemex.zhixiang.core.receiver;

import com.hihonor.push.sdk.HonorMessageService;
import com.hihonor.push.sdk.HonorPushDataMsg;

public class HonorPushService extends HonorMessageService {

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
    }

    @Override
    public void onMessageReceived(HonorPushDataMsg honorPushDataMsg) {
        super.onMessageReceived(honorPushDataMsg);
    }

}
