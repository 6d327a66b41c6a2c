/*
 * Turns drag gestures on a player controller view into seek previews, window brightness and
 * music-stream volume. setControllerView builds a GestureControl and registers an inner listener.
 * Unless controls are locked, that listener maps horizontal drags to a target position shown on
 * the controller view, left-side vertical drags to brightness and right-side vertical drags to
 * volume. It then forwards each event to the listener set by setOnGestureControlListener. The
 * starting brightness and volume are captured on the first move of a gesture and cleared in
 * onGestureEnd, so every move is measured from the gesture's start.
 */
package com.weldemex.zhixiang.core.ui.cloud.player.helper;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.Window;
import android.view.WindowManager;

import com.weldemex.zhixiang.core.ui.cloud.player.gesture.GestureControl;
import com.weldemex.zhixiang.core.ui.cloud.player.view.CloudPlayerControllerView;

import java.lang.ref.WeakReference;

public class ControllerViewTouchHelper {

    /**
     * Held weakly so the helper does not keep the activity alive; setWindowBrightness skips its
     * work once the activity is gone.
     */
    private WeakReference<Activity> mActivityRef;

    private CloudPlayerControllerView mControllerView;

    private GestureControl mGestureControl;

    private GestureControl.GestureListener mGestureListener;

    private AudioManager mAudioManager;

    private int mAudioMax;

    private float mVol;

    /**
     * Volume at the start of the current gesture; -1 means it has not been captured yet.
     */
    private float mCurrentVol = -1;

    private int mCurrentBrightness;

    /**
     * Brightness percent at the start of the current gesture; -1 means it has not been captured
     * yet.
     */
    private int mBrightnessBase = -1;

    private boolean mLockControl;

    public ControllerViewTouchHelper(Activity activity) {

        // A null activity leaves the audio manager, maximum volume and activity reference unset.
        if (activity == null) {
            return;
        }

        mAudioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        mAudioMax = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mActivityRef = new WeakReference<>(activity);
    }

    /**
     * The flag is kept as well as forwarded, so a GestureControl created later by
     * setControllerView gets the same value.
     */
    public void setLockControl(boolean lockControl) {
        mLockControl = lockControl;
        if (mGestureControl != null) {
            mGestureControl.setLockControl(lockControl);
        }
    }

    public void setOnGestureControlListener(GestureControl.GestureListener gestureListener) {
        mGestureListener = gestureListener;
    }

    public void setControllerView(CloudPlayerControllerView controllerView) {
        this.mControllerView = controllerView;

        // Each call builds a new GestureControl for the given view, so this must run before any
        // gesture can be handled.
        mGestureControl = new GestureControl(mControllerView.getContext(), mControllerView);
        mGestureControl.setLockControl(mLockControl);
        mGestureControl.setOnGestureControlListener(new GestureControl.GestureListener() {
            @Override
            public void onHorizontalDistance(float startX, float nowX) {

                if (!mLockControl) {
                    long duration = mControllerView.getPlayerDuration();
                    long currentPosition = mControllerView.getCurrentPositionTime();

                    // The cast covers only the pixel difference, so that difference is truncated
                    // before scaling; e.g. a 250 px drag on a 1000 px wide view with duration 7200
                    // gives 1800.
                    long deltaPositon = (long) (nowX - startX) * duration / mControllerView.getWidth();
                    long targetPosition = getTargetPosition(duration, currentPosition, deltaPositon);
                    mControllerView.updateChangeBarView((int) targetPosition);

                    if (mGestureListener != null) {
                        mGestureListener.onHorizontalDistance(startX, nowX);
                    }
                }
            }

            @Override
            public void onLeftVerticalDistance(float startY, float nowY) {

                if (!mLockControl) {
                    // Percent of the view height moved, positive when dragging down; e.g. 200 px
                    // down on a 1000 px tall view gives 20.
                    int changeScale = (int) ((nowY - startY) * 100 / mControllerView.getHeight());
                    if (mBrightnessBase < 0) {
                        mBrightnessBase = mCurrentBrightness;
                    }
                    // Reset to the gesture's base on every move because nowY - startY is the total
                    // distance from the start, not an increment.
                    mCurrentBrightness = mBrightnessBase;
                    int targetBrightness = getTargetBrightnessPercent(changeScale);
                    setWindowBrightness(targetBrightness);
                    // Stored so the next gesture starts from the value just applied.
                    mCurrentBrightness = targetBrightness;

                    if (mGestureListener != null) {
                        mGestureListener.onLeftVerticalDistance(startY, nowY);
                    }
                }
            }

            @Override
            public void onRightVerticalDistance(float startY, float nowY) {

                if (!mLockControl) {
                    int changeScale = (int) ((nowY - startY) * 100 / mControllerView.getHeight());
                    changeTargetVolume(changeScale);

                    if (mGestureListener != null) {
                        mGestureListener.onRightVerticalDistance(startY, nowY);
                    }
                }
            }

            @Override
            public void onGestureEnd() {
                // Clearing both bases makes the next gesture capture fresh starting values.
                mBrightnessBase = -1;
                mCurrentVol = -1;
                if (mGestureListener != null) {
                    mGestureListener.onGestureEnd();
                }
            }

            @Override
            public void onSingleTap() {
                if (mGestureListener != null) {
                    mGestureListener.onSingleTap();
                }
            }

            @Override
            public void onDoubleTap() {
                if (mGestureListener != null) {
                    mGestureListener.onDoubleTap();
                }
            }
        });
    }

    /**
     * Damps the drag delta more for longer media, using duration/60 split into hours and minutes.
     * E.g. duration 7200 gives time 120 and hours 2, so the delta is divided by 10; duration 1200
     * gives minutes 20, so it is divided by 3. Three or fewer minutes keep the full delta. The sum
     * with the current position is clamped to [0, duration] and narrowed to int.
     */
    public int getTargetPosition(long duration, long currentPosition, long deltaPosition) {
        long time = duration / 60;
        int hours = (int) (time / 60);
        int minutes = (int) (time % 60);
        if (hours >= 1) {
            deltaPosition = deltaPosition / 10;
        } else if (minutes > 30) {
            deltaPosition = deltaPosition / 5;
        } else if (minutes > 10) {
            deltaPosition = deltaPosition / 3;
        } else if (minutes > 3) {
            deltaPosition = deltaPosition / 2;
        }

        long target = deltaPosition + currentPosition;

        if (target < 0) {
            target = 0;
        }

        if (target > duration) {
            target = duration;
        }

        return (int) target;
    }

    private void setWindowBrightness(int brightness) {
        if (mActivityRef.get() == null) {
            return;
        }

        Window window = mActivityRef.get().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // screenBrightness takes a fraction from 0 to 1, so a percent of 30 becomes 0.30.
        lp.screenBrightness = brightness / 100f;
        window.setAttributes(lp);
    }

    /**
     * Subtracts the scale so dragging down dims: base 50 with scale 20 gives 30. Results above 100
     * become 100 and negative results become 1.
     */
    public int getTargetBrightnessPercent(int scale) {
        int brightnessPercent = mCurrentBrightness - scale;
        if (brightnessPercent > 100) {
            brightnessPercent = 100;
        } else if (brightnessPercent < 0) {
            brightnessPercent = 1;
        }

        return brightnessPercent;
    }

    /**
     * Sets the music volume silently, then repeats the call with the system volume UI shown if the
     * read-back value differs.
     */
    private void setAudioVolume(int vol) {
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0);
        if (vol != mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol, AudioManager.FLAG_SHOW_UI);
        }
    }

    /**
     * With a maximum of 15, percent -20 (an upward drag) gives a delta of 3 above the gesture's
     * starting volume, clamped to 0..maximum. The right-side drag handler passes a whole number,
     * so the 0.1 check returns only when there has been no movement.
     */
    public void changeTargetVolume(float percent) {

        if (mCurrentVol < 0) {
            mCurrentVol = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        // mVol restarts from the captured volume on every call, so the += below applies the total
        // drag only once.
        mVol = mCurrentVol;
        if (Math.abs(percent) < 0.1) {
            return;
        }

        float detelVolume = -(mAudioMax * percent) / 100;
        int volume = (int) Math.min(Math.max(mVol += detelVolume, 0), mAudioMax);
        if (detelVolume != 0) {
            this.setAudioVolume(volume);
        }
    }
}
