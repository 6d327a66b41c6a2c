/*
 * Stand-in for the maker's video player SDK com.weldemex.videoplayer (no file of it here): what a
 * bound player service offers. Times are in milliseconds here; the app's cloud service reports
 * seconds.
 */
package com.weldemex.videoplayer.service;

import com.weldemex.videoplayer.media.MediaWrapper;
import com.weldemex.videoplayer.service.listener.PlayCallback;

public interface IPlayerService {

    void addCallback(PlayCallback callback);

    void removeCallback(PlayCallback callback);

    long getTime();

    long getLength();

    void pause();

    void play();

    void seek(int position);

    void setRate(float rate);

    boolean isPlaying();

    void release();

    boolean hasCurrentMedia();

    void loadMedia(MediaWrapper media);
}
