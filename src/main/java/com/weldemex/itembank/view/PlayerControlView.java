/*
 * Turns a small playback model into bar widgets: the host pushes play-when-ready and playback
 * state, the view derives whether it is playing, and that flag sets the play button and starts or
 * stops a self-reposting progress task. The seek bar works in whole seconds taken from the
 * player's milliseconds, so onSeek gets seconds too. Set the player before progress can show, and
 * the media type before setControllerOptions reads it.
 */
package com.weldemex.itembank.view;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.weldemex.cloud.core.entity.ResourceDefinition;
import com.weldemex.cloud.core.entity.ResourceType;
import com.weldemex.cloud.player.view.ResourcePlayer;
import com.weldemex.itembank.databinding.PlayerControlViewBinding;
import com.weldemex.itembank.listener.PlayerControlListener;
import com.weldemex.itembank.utils.ControllerOptions;
import com.weldemex.itembank.utils.ItemCardStringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The control bar over an attachment's player: play/pause, progress with time, speed, definition
 * and full screen. It reads the player's position once a second while playing and reports the
 * user's choices to its listener, which drives the player.
 */
public class PlayerControlView extends FrameLayout {

    /**
     * Each tap on the speed label moves one step and wraps, so from 1.0 the user sees 1.25, 1.5,
     * 2.0, 0.75 and then 1.0 again; the array order is the order shown.
     */
    private static final float[] RATES = {1.0f, 1.25f, 1.5f, 2.0f, 0.75f};

    private final PlayerControlViewBinding mBinding;
    private ResourcePlayer mPlayer;
    private PlayerControlListener mControllerListener;
    private ResourceType mMediaType;
    private final List<ResourceDefinition> mDefinitions = new ArrayList<>();
    private int mDefinitionIndex;
    private int mRateIndex;
    private boolean isPlaying;
    private boolean isPlayWhenReady;
    private int mPlaybackState;
    /**
     * Kept as one instance so removeCallbacks can match what postDelayed queued; a fresh method
     * reference each time would never be removed.
     */
    private final Runnable mProgressRunnable = this::updateMediaProgress;

    public PlayerControlView(Context context) {
        this(context, null);
    }

    public PlayerControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBinding = PlayerControlViewBinding.inflate(LayoutInflater.from(context), this, true);
        mBinding.tvControllerPlay.setOnClickListener(v -> {
            if (mControllerListener != null) {
                // The view does not flip its own state here; the button changes only when the host
                // reports back through setPlaybackState or updatePlayStatus.
                mControllerListener.onPlayStatusChange(!isPlaying);
            }
        });
        mBinding.tvControllerRate.setOnClickListener(v -> {
            mRateIndex = (mRateIndex + 1) % RATES.length;
            mBinding.tvControllerRate.setText(RATES[mRateIndex] + "X");
            if (mControllerListener != null) {
                mControllerListener.onChangeRate(RATES[mRateIndex]);
            }
        });
        mBinding.tvControllerDefinitionList.setOnClickListener(v -> {
            // Without this guard the modulo below would divide by zero on an empty list and throw.
            if (mDefinitions.isEmpty()) {
                return;
            }
            // Cycles like the speed: with three definitions, index 2 wraps to 0, and the listener
            // gets the newly chosen entry.
            mDefinitionIndex = (mDefinitionIndex + 1) % mDefinitions.size();
            mBinding.tvControllerDefinitionList.setText(mDefinitions.get(mDefinitionIndex).toString());
            if (mControllerListener != null) {
                mControllerListener.onChangePlaySource(mDefinitions.get(mDefinitionIndex));
            }
        });
        mBinding.cbControllerScreen.setOnClickListener(v -> {
            if (mControllerListener != null) {
                // By the time the click listener runs the box has already toggled, so a newly
                // checked box asks for landscape and an unchecked one for portrait.
                mControllerListener.onChangeScreen(mBinding.cbControllerScreen.isChecked()
                        ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });
        mBinding.sbControllerProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    showTime(progress, seekBar.getMax());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the one-second refresh so it cannot move the thumb back under the user's
                // finger while dragging.
                pauseMediaProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mControllerListener != null) {
                    // The value is in seconds, because the bar's max is the duration in seconds.
                    mControllerListener.onSeek(seekBar.getProgress());
                }
                // Redraws from the player at once and queues the next tick, unless the state is
                // ended.
                updateMediaProgress();
            }
        });
    }

    public void setPlayerView(ResourcePlayer player) {
        mPlayer = player;
    }

    public ResourcePlayer getPlayer() {
        return mPlayer;
    }

    public void setControllerListener(PlayerControlListener controllerListener) {
        mControllerListener = controllerListener;
    }

    public PlayerControlListener getControllerListener() {
        return mControllerListener;
    }

    public void setMediaType(ResourceType mediaType) {
        mMediaType = mediaType;
    }

    /**
     * Speed ("rate") and full screen ("screen") are offered only when the options name them; full
     * screen only for video. Set the media type first.
     */
    public void setControllerOptions(ControllerOptions options) {
        mBinding.tvControllerRate.setVisibility(options.isEnabled("rate") ? VISIBLE : GONE);
        // Reads mMediaType as it is at this moment; a type set later does not show or hide the
        // switch again.
        mBinding.cbControllerScreen.setVisibility(options.isEnabled("screen") && mMediaType == ResourceType.VIDEO ? VISIBLE : GONE);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        isPlayWhenReady = playWhenReady;
    }

    /**
     * Playback states: 1 idle, 2 buffering, 3 ready, 4 ended.
     */
    public void setPlaybackState(int playbackState) {
        mPlaybackState = playbackState;
        // For example, play-when-ready with state 2 or 3 counts as playing, while 1 or 4 never
        // does; setPlayWhenReady alone changes nothing until the next state arrives.
        updatePlayStatus(isPlayWhenReady && playbackState != 1 && playbackState != 4);
    }

    public void updatePlayStatus(boolean playing) {
        isPlaying = playing;
        mBinding.tvControllerPlay.setSelected(playing);
        if (playing) {
            updateMediaProgress();
        } else {
            pauseMediaProgress();
        }
    }

    public void setResourceDefinition(List<ResourceDefinition> definitions) {
        // The entries are copied into the view's own list, so a null list leaves it empty and
        // later changes to the caller's list do not show.
        mDefinitions.clear();
        if (definitions != null) {
            mDefinitions.addAll(definitions);
        }
        mDefinitionIndex = 0;
        // The chooser shows only with two or more entries, since one entry has nothing to switch
        // to.
        mBinding.tvControllerDefinitionList.setVisibility(mDefinitions.size() > 1 ? VISIBLE : GONE);
        if (!mDefinitions.isEmpty()) {
            mBinding.tvControllerDefinitionList.setText(mDefinitions.get(0).toString());
        }
    }

    /**
     * Back to the start: position 0 of the current length.
     */
    public void resetCurrentPositionTime() {
        // Milliseconds become seconds by integer division; with no player the length is 0, and
        // Math.max keeps the bar's max from going negative.
        int duration = mPlayer != null ? (int) (mPlayer.getDuration() / 1000) : 0;
        mBinding.sbControllerProgress.setMax(Math.max(duration, 0));
        mBinding.sbControllerProgress.setProgress(0);
        showTime(0, duration);
    }

    public void updateMediaBufferState() {
        if (mPlayer != null) {
            mBinding.sbControllerProgress.setSecondaryProgress((int) (mPlayer.getBufferedPosition() / 1000));
        }
    }

    public void pauseMediaProgress() {
        removeCallbacks(mProgressRunnable);
    }

    /**
     * Shows the player's position now and again every second until paused or ended.
     */
    public void updateMediaProgress() {
        // Clearing first keeps at most one tick queued, however often this is called.
        removeCallbacks(mProgressRunnable);
        if (mPlayer == null) {
            return;
        }
        // Integer division truncates, so 90,900 ms becomes 90 seconds.
        int duration = (int) (mPlayer.getDuration() / 1000);
        int position = (int) (mPlayer.getCurrentPosition() / 1000);
        mBinding.sbControllerProgress.setMax(Math.max(duration, 0));
        mBinding.sbControllerProgress.setProgress(position);
        updateMediaBufferState();
        showTime(position, duration);
        if (mPlaybackState != 4) {
            postDelayed(mProgressRunnable, 1000);
        }
    }

    private void showTime(int position, int duration) {
        mBinding.tvControllerTime.setText(ItemCardStringUtils.secondToString(position) + "/" + ItemCardStringUtils.secondToString(duration));
    }

    /**
     * In landscape the title bar shows and the full-screen switch is on.
     */
    public void updateControllerConfiguration(int orientation) {
        boolean landscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Keeps the switch in step with the real orientation; if it drifted, the next tap would
        // ask for the orientation already in use.
        mBinding.cbControllerScreen.setChecked(landscape);
        mBinding.tlToolbarLayout.setVisibility(landscape ? VISIBLE : GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the queued tick so the task stops running once the view leaves the window.
        pauseMediaProgress();
        super.onDetachedFromWindow();
    }
}
