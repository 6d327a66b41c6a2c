package com.weldemex.zhixiang.core.ui.cloud.player.listener;

/**
 * Hooks a player fragment runs as the player is prepared, the video first plays, playback runs
 * and ends.
 */
public interface IPlayerStateListener {

    void onPlayerPrepare();

    void onPlayerVideoPrepare();

    void onPlayerPlaying();

    void onPlayerFinish();
}
