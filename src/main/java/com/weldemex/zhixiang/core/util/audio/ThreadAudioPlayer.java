/*
 * Plays one audio source from a URL through a MediaPlayer and reports start, completion and errors
 * to an optional StateListener. Instances come only from Builder.build(), because the constructor
 * is private. setUrl must be called before play(). Each play() call tears down any existing
 * player, creates a fresh one for the current URL and prepares it asynchronously, and playback
 * begins in the prepared callback. Registering through onInvoke makes the host's pause event
 * release the player.
 */
package com.weldemex.zhixiang.core.util.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.blankj.utilcode.util.LogUtils;

import java.io.IOException;

/**
 * 语音的播放，暂停的API
 */
public class ThreadAudioPlayer implements LifecycleObserver {

    /**
     * Null whenever nothing is loaded; createPlayer creates it, and stop() or onPause releases it
     * and sets it back to null.
     */
    private MediaPlayer mMediaPlayer;
    private StateListener mStateListener;
    private String mUrl;
    /**
     * Set to true by play() before preparation finishes, so it already reports true while the
     * audio is still loading.
     */
    private boolean isPlaying;

    public void onInvoke(AppCompatActivity activity) {
        Lifecycle lifecycle = activity.getLifecycle();
        lifecycle.addObserver(this);
    }


    public void onInvoke(Fragment fragment) {
        Lifecycle lifecycle = fragment.getLifecycle();
        lifecycle.addObserver(this);
    }



    private ThreadAudioPlayer(Builder builder) {
    }



    /**
     * New listeners are attached only when no player exists. Because play() calls stop() first,
     * that path always builds a fresh player. A failing setDataSource is only logged, and any
     * resulting failure of prepareAsync is left to play()'s catch.
     */
    private void createPlayer() {

        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    if (mStateListener != null) {
                        mStateListener.onStart(mp);
                    }
                    isPlaying = true;
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mStateListener != null) {
                        mStateListener.onCompletion(mp);
                    }
                    isPlaying = false;
                }
            });

            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (mStateListener != null) {
                        mStateListener.onError(mp);
                    }
                    // Returning false tells MediaPlayer the error was not handled, so it then
                    // calls the completion listener, which clears isPlaying.
                    return false;
                }
            });
        }


        try {
            mMediaPlayer.setDataSource(mUrl);

        } catch (IOException e) {
            LogUtils.eTag("flag--", "play: " + e.getMessage());
        }
    }


    public void setStateListener(StateListener stateListener) {
        mStateListener = stateListener;
    }

    public void setUrl(String url) {
        mUrl = url;
    }



    public void setFile() {


    }

    public String getUrl() {
        return mUrl;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void play() {
        try {

            // Stopping first means a second play() replaces the current audio instead of leaving
            // the old player running or unreleased.
            stop();
            createPlayer();
            mMediaPlayer.prepareAsync();
            isPlaying = true;

        } catch (Exception e) {
            LogUtils.dTag("flag--", "play: " + e.getMessage());
            if (mStateListener != null) {
                mStateListener.onError(mMediaPlayer);
            }
        }
    }

    /**
     * Safe to call repeatedly or before play(): with no player it only clears isPlaying. The
     * player is reset and released, not just stopped, so the next play() must create a new one.
     */
    public void stop() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        isPlaying = false;
    }

    /**
     * Performs the same teardown as stop(), so audio never keeps playing after the observed
     * activity or fragment pauses.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void onPause() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        isPlaying = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onDestroy() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void onResume() {

    }

    public static final class Builder {
        public ThreadAudioPlayer build() {
            return new ThreadAudioPlayer(this);
        }
    }


    /**
     * onStart fires after preparation completes and playback has started. onError can come either
     * from the MediaPlayer error callback or from play()'s catch block.
     */
    public interface StateListener {

        void onStart(MediaPlayer mediaPlayer);

        void onCompletion(MediaPlayer mediaPlayer);

        void onError(MediaPlayer mediaPlayer);
    }
}
