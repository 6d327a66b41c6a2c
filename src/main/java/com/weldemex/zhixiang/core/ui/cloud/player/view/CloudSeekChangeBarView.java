package com.weldemex.zhixiang.core.ui.cloud.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weldemex.zhixiang.core.util.StringUtilsEx;

/**
 * The seek preview shown over the player while the user drags: "target/duration" in seconds.
 * It hides itself a while after the last update; a tap runs the given action (seek or the trial
 * limit dialog) and hides it.
 */
public class CloudSeekChangeBarView extends TextView {

    private static final int HIDE_DELAY = 2000;

    private final Runnable mHideAction = () -> setVisibility(GONE);

    public CloudSeekChangeBarView(@NonNull Context context) {
        this(context, null);
    }

    public CloudSeekChangeBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setVisibility(GONE);
    }

    public void showInfo(int targetPosition, long duration, OnClickListener clickListener) {
        setText(String.format("%s/%s", StringUtilsEx.secondToString(targetPosition),
                StringUtilsEx.secondToString(duration)));
        setOnClickListener(view -> {
            removeCallbacks(mHideAction);
            setVisibility(GONE);
            if (clickListener != null) {
                clickListener.onClick(view);
            }
        });
        setVisibility(VISIBLE);
        removeCallbacks(mHideAction);
        postDelayed(mHideAction, HIDE_DELAY);
    }
}
