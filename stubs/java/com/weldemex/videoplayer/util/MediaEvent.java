/*
 * Stand-in for the maker's video player SDK com.weldemex.videoplayer (no file of it here): a
 * player event, with the codes the app switches on.
 */
package com.weldemex.videoplayer.util;

public class MediaEvent {

    public static final int PLAYING = 260;
    public static final int PAUSED = 261;
    public static final int STOPPED = 262;
    public static final int END_REACHED = 265;
    public static final int TIME_CHANGED = 267;

    public final int type;

    public MediaEvent(int type) {
        this.type = type;
    }
}
