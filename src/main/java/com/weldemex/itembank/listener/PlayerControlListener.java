/*
 * Player event callbacks for source, page, seek, rate, overlay, play-state and screen-mode
 * changes; each is a default no-op, so implementers override only the events they handle.
 */
package com.weldemex.itembank.listener;

import com.weldemex.cloud.core.entity.ResourceDefinition;

public interface PlayerControlListener {

    default void onChangePlaySource(ResourceDefinition resource){}

    default void onChangePage(boolean next){}

    default void onSeek(int time){}

    default void onChangeRate(float rate){}

    default void onChangeOverlay(boolean isEnableOverlay){}

    default void onPlayStatusChange(boolean isPlaying){}

    default void onChangeScreen(int mode){

    }

}
