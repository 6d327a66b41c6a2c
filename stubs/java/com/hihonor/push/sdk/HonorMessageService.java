/*
 * Stand-in for the Honor push SDK (vendor repository, not served): the service the SDK hands new
 * tokens and data messages to. The stand-in never connects, so nothing is delivered.
 */
package com.hihonor.push.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HonorMessageService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }

    public void onMessageReceived(HonorPushDataMsg msg) {
    }
}
