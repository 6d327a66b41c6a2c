/*
 * Turns raw sensor degrees into a portrait or landscape constant and calls back only when that
 * orientation changes. Readings outside narrow windows around 0, 90 and 270 degrees are ignored,
 * and callbacks arrive only once the inherited enable() is called.
 */
package com.weldemex.zhixiang.core.util;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

/**
 * 按传感器方向给出屏幕方向（竖屏、横屏、反向横屏），方向变化时回调
 */
public class ScreenOrientationSwitcher extends OrientationEventListener {
    private OnChangeListener mChangeListener;
    /**
     * Starting at portrait means a first portrait reading causes no callback.
     */
    private int mCurrentOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    public ScreenOrientationSwitcher(Context context) {
        super(context);
    }

    public void setChangeListener(OnChangeListener listener) {
        mChangeListener = listener;
    }

    @Override
    public void onOrientationChanged(int degrees) {
        // The sensor reports an unknown orientation when the device lies flat, for example.
        if (degrees == ORIENTATION_UNKNOWN) {
            return;
        }
        int orientation;
        // Each window is open at 10 degrees either side: 85 maps to reverse landscape, 275 to
        // landscape, and 45 returns without changing the current orientation.
        if (degrees > 350 || degrees < 10) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if (degrees > 80 && degrees < 100) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        } else if (degrees > 260 && degrees < 280) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            return;
        }
        if (orientation != mCurrentOrientation) {
            // The new orientation is stored even when no listener is set, so a listener set later
            // only hears about the changes after it.
            mCurrentOrientation = orientation;
            if (mChangeListener != null) {
                mChangeListener.onChange(orientation);
            }
        }
    }

    public interface OnChangeListener {
        void onChange(int screenOrientation);
    }
}
