/*
 * Callback contract for CloudPlayerService clients: the onPlayer methods receive forwarded
 * ResourcePlayer events, and onMediaPlayerEvent receives the MediaEvent objects the service
 * builds. Every method has an empty default, so an implementer overrides only what it needs.
 */
package com.weldemex.zhixiang.core.ui.cloud.player.service;

import com.weldemex.cloud.core.entity.ResourceDefinition;
import com.weldemex.cloud.core.entity.ResourceError;
import com.weldemex.videoplayer.service.listener.PlayCallback;
import com.weldemex.videoplayer.util.MediaEvent;

import java.util.List;
import java.util.Map;

public interface ICloudPlayCallback extends PlayCallback {

    default void onPlayerPrepared(String videoMetas) {

    }

    default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

    }

    default void onPlayerVideoPrepared(List<ResourceDefinition> definitions, Map<String, String> definitionMap) {

    }

    default void onPlayerError(ResourceError error) {

    }

    default void onPlayerPageChanged(int adapterPosition, int count) {

    }

    default void onPlayerPropertyReady(Map<String, String> videoMetas) {

    }

    @Override
    default void onMediaEvent(MediaEvent mediaEvent) {

    }

    /**
     * Called from processCallback for state, play, pause and time-tick events.
     */
    @Override
    default void onMediaPlayerEvent(MediaEvent mediaEvent) {

    }
}
