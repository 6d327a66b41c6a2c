/*
 * Extends the video player service with the cloud player's own controls: the ResourcePlayer,
 * playback position and length, rate, play and pause, page turning, definition switching, and
 * loading from a PlayerParam builder. Callbacks come in two kinds, PlayCallback and
 * ICloudPlayCallback, and each kind has its own add and remove overloads.
 */
package com.weldemex.zhixiang.core.ui.cloud.player.service;

import com.weldemex.cloud.core.entity.ResourceDefinition;
import com.weldemex.cloud.player.entity.PlayerParam;
import com.weldemex.cloud.player.view.ResourcePlayer;
import com.weldemex.videoplayer.service.IPlayerService;
import com.weldemex.videoplayer.service.listener.PlayCallback;

public interface ICloudPlayerService extends IPlayerService {

    ResourcePlayer getPlayer();

    void release();

    void removeCallback(PlayCallback callback);

    long getTime();

    boolean isPlaying();

    long getLength();

    void seek(int duration);

    void setRate(float rate);

    void pause();

    void play();

    void prevPage();

    void nextPage();

    void switchDefinition(ResourceDefinition definition);

    void addCallback(PlayCallback callback);

    void addCallback(ICloudPlayCallback callback);

    void removeCallback(ICloudPlayCallback callback);

    void loadPlayer(PlayerParam.Builder paramsBuilder);
}
