/*
 * Turns the touches on one view into player gestures. A GestureDetector receives every event from
 * the view's touch listener, and mDirection is shared between them: onDown clears it, the first
 * scroll step fixes it for the rest of the drag, and ACTION_UP or ACTION_CANCEL clears it again
 * and reports onGestureEnd. The listener and the lock are read on every event, so changing them
 * takes effect on the next touch.
 */
package com.weldemex.zhixiang.core.ui.cloud.player.gesture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reads touches on the player view: taps, double taps and drags. The first drag step decides the
 * direction for the whole gesture: horizontal drags report the start and current x, vertical drags
 * on the left half the start and current y as brightness, on the right half as volume. While
 * locked only taps are reported.
 */
public class GestureControl {

    /**
     * Drag directions; NONE means no drag is in progress.
     */
    private static final int NONE = 0;
    private static final int HORIZONTAL = 1;
    private static final int LEFT_VERTICAL = 2;
    private static final int RIGHT_VERTICAL = 3;

    private final View mView;
    private final GestureDetector mGestureDetector;
    private GestureListener mGestureListener;
    private boolean mLockControl;
    /**
     * Set by the first scroll step of a drag and cleared on down, up or cancel.
     */
    private int mDirection = NONE;

    @SuppressLint("ClickableViewAccessibility")
    public GestureControl(Context context, View view) {
        mView = view;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                mDirection = NONE;
                // Returning true from onDown is what makes GestureDetector go on to report scrolls
                // and taps for this gesture.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Single taps are reported even while locked.
                if (mGestureListener != null) {
                    mGestureListener.onSingleTap();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mGestureListener != null && !mLockControl) {
                    mGestureListener.onDoubleTap();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent start, MotionEvent now, float distanceX, float distanceY) {
                // While locked or without a listener no direction is set, so releasing the touch
                // does not report onGestureEnd.
                if (start == null || mGestureListener == null || mLockControl) {
                    return false;
                }
                if (mDirection == NONE) {
                    // Ties go to horizontal. From (100, 100): at (130, 130), dx = dy = 30, so the
                    // drag is horizontal; at (110, 160) on an 800-wide view, dy is larger and 100
                    // < 400, so it is LEFT_VERTICAL.
                    if (Math.abs(now.getX() - start.getX()) >= Math.abs(now.getY() - start.getY())) {
                        mDirection = HORIZONTAL;
                    } else if (start.getX() < mView.getWidth() / 2f) {
                        mDirection = LEFT_VERTICAL;
                    } else {
                        mDirection = RIGHT_VERTICAL;
                    }
                }
                // The callbacks get the gesture's start and current positions, not the per-step
                // distanceX and distanceY, so the listener measures the total movement since the
                // finger went down.
                if (mDirection == HORIZONTAL) {
                    mGestureListener.onHorizontalDistance(start.getX(), now.getX());
                } else if (mDirection == LEFT_VERTICAL) {
                    mGestureListener.onLeftVerticalDistance(start.getY(), now.getY());
                } else {
                    mGestureListener.onRightVerticalDistance(start.getY(), now.getY());
                }
                return true;
            }
        });
        mView.setOnTouchListener((v, event) -> {
            // The detector sees each event before the end-of-drag check below.
            boolean handled = mGestureDetector.onTouchEvent(event);
            int action = event.getActionMasked();
            // Only a drag that set a direction ends with onGestureEnd; taps leave NONE and report
            // no end.
            if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mDirection != NONE) {
                mDirection = NONE;
                if (mGestureListener != null) {
                    mGestureListener.onGestureEnd();
                }
            }
            return handled;
        });
    }

    /**
     * Locking in the middle of a drag stops the scroll reports, but the direction stays set, so
     * onGestureEnd still fires on release.
     */
    public void setLockControl(boolean lockControl) {
        mLockControl = lockControl;
    }

    /**
     * With a null listener every callback is skipped and scrolls return false.
     */
    public void setOnGestureControlListener(GestureListener gestureListener) {
        mGestureListener = gestureListener;
    }

    public interface GestureListener {

        /**
         * Positions are MotionEvent.getX values, relative to the view.
         */
        void onHorizontalDistance(float startX, float nowX);

        void onLeftVerticalDistance(float startY, float nowY);

        void onRightVerticalDistance(float startY, float nowY);

        void onGestureEnd();

        void onSingleTap();

        void onDoubleTap();
    }
}
