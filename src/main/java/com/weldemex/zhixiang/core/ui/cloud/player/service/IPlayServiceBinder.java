/*
 * Binder type whose overridden getService returns ICloudPlayerService, which LocalBinder
 * implements.
 */
package com.weldemex.zhixiang.core.ui.cloud.player.service;

import android.os.IBinder;

import com.weldemex.videoplayer.service.PlayServiceBinder;

public interface IPlayServiceBinder extends IBinder, PlayServiceBinder {

    @Override
    ICloudPlayerService getService();
}
