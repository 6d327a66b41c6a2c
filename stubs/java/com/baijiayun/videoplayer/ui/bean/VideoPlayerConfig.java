/*
 * Stand-in for the Baijiayun playback UI SDK (vendor repository, not served): playback options.
 */
package com.baijiayun.videoplayer.ui.bean;

import java.io.Serializable;

public class VideoPlayerConfig implements Serializable {

    public boolean supportLooping;
    public boolean supportBreakPointPlay;
}
