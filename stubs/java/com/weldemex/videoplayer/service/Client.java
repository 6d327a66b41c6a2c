/*
 * Stand-in for the maker's video player SDK com.weldemex.videoplayer (no file of it here): told
 * when a player service connects (see Helper) and disconnects.
 */
package com.weldemex.videoplayer.service;

public final class Client {

    private Client() {
    }

    public interface Callback {

        void onConnected(IPlayerService service);

        void onDisconnected();
    }
}
