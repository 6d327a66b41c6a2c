/*
 * Gives every IPlayerControlListener callback an empty body, so a listener can override only the
 * actions it handles, such as seek, rate, play state or screen orientation. Any callback it does
 * not override, for instance onControlSeekToDropForward, does nothing when the control view fires
 * it.
 */
package com.weldemex.zhixiang.core.ui.cloud.player.listener;

import com.weldemex.cloud.core.entity.ResourceDefinition;

/**
 * IPlayerControlListener that ignores every action; subclasses override what they need.
 */
public abstract class SimplePlayerControlListener implements IPlayerControlListener {

    @Override
    public void onControlSeek(int position) {
    }

    @Override
    public void onControlSeekToDropForward(int position) {
    }

    @Override
    public void onControlChangeScreen(int orientation) {
    }

    @Override
    public void onControlChangePlaySource(ResourceDefinition definition) {
    }

    @Override
    public void onControlChangePage(boolean isPrev) {
    }

    @Override
    public void onControlChangeOverlay(boolean isShow) {
    }

    @Override
    public void onControlPictureInPicture(boolean isOpen) {
    }

    @Override
    public void onControlPlayerProgressChanging(int position) {
    }

    @Override
    public void onControlChangeRate(float rate) {
    }

    @Override
    public void onControlPlayStatusChange(boolean isPlay) {
    }
}
