package com.weldemex.zhixiang.core.ui.cloud.player.service;

/**
 * Names the callback a CloudPlayerService connection reports to (see Helper).
 */
public final class Client {

    private Client() {
    }

    public interface Callback {

        void onConnected(ICloudPlayerService service);

        void onDisconnected();
    }
}
