/*
 * Stand-in for the maker's video player SDK com.weldemex.videoplayer (no file of it here): events
 * from a player service (onMediaPlayerEvent carries the MediaEvent codes).
 */
package com.weldemex.videoplayer.service.listener;

import com.weldemex.videoplayer.util.MediaEvent;

public interface PlayCallback {

    void onMediaEvent(MediaEvent mediaEvent);

    void onMediaPlayerEvent(MediaEvent mediaEvent);
}
