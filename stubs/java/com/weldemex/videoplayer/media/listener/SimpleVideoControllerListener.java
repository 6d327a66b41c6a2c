/*
 * Stand-in for the maker's video player SDK com.weldemex.videoplayer (no file of it here): a
 * controller listener that ignores everything, for callers overriding only what they need.
 */
package com.weldemex.videoplayer.media.listener;

import com.weldemex.videoplayer.view.VideoControllerView;

public class SimpleVideoControllerListener implements VideoControllerView.ControllerListener {

    @Override
    public void onSeek(int time) {
    }

    @Override
    public void onPlayStatusChange(boolean playStatus) {
    }

    @Override
    public void onChangeScreen(int orientation) {
    }

    @Override
    public void onChangeOverlay(boolean status) {
    }

    @Override
    public void onChangeRate(float rate) {
    }

    @Override
    public void onChangePlaySource(String selectedSourcePath) {
    }

    @Override
    public void mediaProgressChanging(int currentPosition) {
    }

    @Override
    public void onSeekToDropForward(int seekTime) {
    }
}
