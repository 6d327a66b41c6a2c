package com.weldemex.cloud.player.listener;

import com.weldemex.cloud.core.entity.ResourceDefinition;
import com.weldemex.cloud.core.entity.ResourceError;

import java.util.List;
import java.util.Map;

/**
 * Player events. Every method has an empty default, so a caller overrides only what it handles.
 */
public interface PlayerEventListener {

    /** The resource is known: metas is the service's answer (or the cached resource) as JSON. */
    default void onPrepared(String metas) {
    }

    default void onError(ResourceError error) {
    }

    /** The definitions the video offers, and metadata such as "isPreview". */
    default void onVideoPrepared(List<ResourceDefinition> definitions, Map<String, String> metadata) {
    }

    default void onVideoPropertyReady(Map<String, String> data) {
    }

    /** playbackState is one of ExoPlayer's STATE_ values. */
    default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    }

    /** A document's page changed (pages count from 1). */
    default void onPageChanged(int currentPage, int numPages) {
    }

    /** The other playlist (audio or video) is ready; playlistType says which it is. */
    default void onSwitchPlaylistPrepared(String playlistType) {
    }
}
