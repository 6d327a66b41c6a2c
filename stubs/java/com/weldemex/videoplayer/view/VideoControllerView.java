/*
 * Stand-in for the maker's video player SDK com.weldemex.videoplayer (no file of it here): the
 * control bar under a video. A play / pause button, a seek bar with the time, and a speed button
 * (0.75x to 2x); each control acts on the player and then tells the ControllerListener. Tapping
 * the bar's empty area toggles the overlay.
 */
package com.weldemex.videoplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

public class VideoControllerView extends LinearLayout {

    private static final float[] RATES = {1f, 1.25f, 1.5f, 2f, 0.75f};

    private final TextView mPlayButton;
    private final SeekBar mSeekBar;
    private final TextView mTime;
    private final TextView mRateButton;
    private Player mPlayer;
    private ControllerListener mListener;
    private boolean mOverlayShown = true;
    private int mRateIndex;

    public VideoControllerView(Context context) {
        this(context, null);
    }

    public VideoControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mPlayButton = new TextView(context);
        mSeekBar = new SeekBar(context);
        mTime = new TextView(context);
        mRateButton = new TextView(context);
        addView(mPlayButton);
        addView(mSeekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(mTime);
        addView(mRateButton);
        mRateButton.setText("1.0X");

        mPlayButton.setOnClickListener(v -> {
            if (mPlayer == null) {
                return;
            }
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
            } else {
                mPlayer.play();
            }
            update();
            if (mListener != null) {
                mListener.onPlayStatusChange(mPlayer.isPlaying());
            }
        });
        mRateButton.setOnClickListener(v -> {
            mRateIndex = (mRateIndex + 1) % RATES.length;
            float rate = RATES[mRateIndex];
            mRateButton.setText(String.format(Locale.US, "%.2fX", rate));
            if (mListener != null) {
                mListener.onChangeRate(rate);
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mPlayer == null) {
                    return;
                }
                int time = seekBar.getProgress();
                mPlayer.seekTo(time);
                if (mListener != null) {
                    mListener.onSeek(time);
                }
            }
        });
        setOnClickListener(v -> {
            mOverlayShown = !mOverlayShown;
            if (mListener != null) {
                mListener.onChangeOverlay(mOverlayShown);
            }
        });
    }

    public void setPlayer(Player player) {
        mPlayer = player;
        update();
    }

    public void setControllerListener(ControllerListener listener) {
        mListener = listener;
    }

    /** Refreshes the controls from the player and reports the position to the listener. */
    public void update() {
        if (mPlayer == null) {
            return;
        }
        int position = (int) mPlayer.getCurrentPosition();
        int length = (int) mPlayer.getDuration();
        mPlayButton.setText(mPlayer.isPlaying() ? "暂停" : "播放");
        mSeekBar.setMax(Math.max(length, position));
        mSeekBar.setProgress(position);
        mTime.setText(format(position) + "/" + format(length));
        if (mListener != null) {
            mListener.mediaProgressChanging(position);
        }
    }

    private static String format(int ms) {
        int seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** What the controls drive. Times in milliseconds. */
    public interface Player {
        void play();

        void pause();

        boolean isPlaying();

        void seekTo(long position);

        long getCurrentPosition();

        long getDuration();
    }

    public interface ControllerListener {
        void onSeek(int time);

        void onPlayStatusChange(boolean playStatus);

        void onChangeScreen(int orientation);

        void onChangeOverlay(boolean status);

        void onChangeRate(float rate);

        void onChangePlaySource(String selectedSourcePath);

        void mediaProgressChanging(int currentPosition);

        void onSeekToDropForward(int seekTime);
    }
}
