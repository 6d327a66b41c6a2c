/*
 * Gives every GestureControl.GestureListener callback an empty body. A subclass then overrides
 * only the gestures it reacts to: horizontal drags, left and right vertical drags, gesture end,
 * and single or double taps.
 */
package com.weldemex.zhixiang.core.ui.cloud.player.gesture;

/**
 * GestureControl.GestureListener that ignores every gesture; subclasses override what they need.
 */
public abstract class SimpleGestureListener implements GestureControl.GestureListener {

    @Override
    public void onHorizontalDistance(float startX, float nowX) {
    }

    @Override
    public void onLeftVerticalDistance(float startY, float nowY) {
    }

    @Override
    public void onRightVerticalDistance(float startY, float nowY) {
    }

    @Override
    public void onGestureEnd() {
    }

    @Override
    public void onSingleTap() {
    }

    @Override
    public void onDoubleTap() {
    }
}
