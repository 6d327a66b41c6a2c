/*
 * Stand-in for the maker's audio player service com.weldemex.videoplayer (no file of it here). It
 * decodes nothing: it keeps the loaded media, the playing state, position and speed (MediaClock)
 * and the callbacks, and reports the player events: PLAYING once a load knows its length and on
 * play, PAUSED, STOPPED on release, TIME_CHANGED every 300 ms while playing and END_REACHED at the
 * end of a known length.
 */
package com.weldemex.videoplayer.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.weldemex.videoplayer.media.MediaClock;
import com.weldemex.videoplayer.media.MediaWrapper;
import com.weldemex.videoplayer.service.listener.PlayCallback;
import com.weldemex.videoplayer.util.MediaEvent;

import java.util.ArrayList;
import java.util.List;

public class AudioPlayerService extends Service implements IPlayerService {

    private static final long TICK_MS = 300;

    private final List<PlayCallback> mCallbacks = new ArrayList<>();
    private final MediaClock mClock = new MediaClock();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MediaWrapper mMedia;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mClock.isEnded()) {
                mClock.pause();
                dispatch(MediaEvent.END_REACHED);
                return;
            }
            dispatch(MediaEvent.TIME_CHANGED);
            mHandler.postDelayed(this, TICK_MS);
        }
    };

    private final IBinder mBinder = new LocalBinder();

    public class LocalBinder extends Binder implements PlayServiceBinder {
        @Override
        public IPlayerService getService() {
            return AudioPlayerService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }

    private void dispatch(int type) {
        for (PlayCallback callback : new ArrayList<>(mCallbacks)) {
            callback.onMediaPlayerEvent(new MediaEvent(type));
        }
    }

    @Override
    public synchronized void addCallback(PlayCallback callback) {
        if (!mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    @Override
    public synchronized void removeCallback(PlayCallback callback) {
        mCallbacks.remove(callback);
    }

    @Override
    public long getTime() {
        return mClock.getPosition();
    }

    @Override
    public long getLength() {
        return mClock.getLength();
    }

    @Override
    public void pause() {
        mClock.pause();
        mHandler.removeCallbacks(mTick);
        dispatch(MediaEvent.PAUSED);
    }

    @Override
    public void play() {
        if (mMedia == null) {
            return;
        }
        mClock.start();
        dispatch(MediaEvent.PLAYING);
        mHandler.removeCallbacks(mTick);
        mHandler.post(mTick);
    }

    @Override
    public void seek(int position) {
        mClock.seek(position);
        dispatch(MediaEvent.TIME_CHANGED);
    }

    @Override
    public void setRate(float rate) {
        mClock.setRate(rate);
    }

    @Override
    public boolean isPlaying() {
        return mClock.isPlaying();
    }

    @Override
    public void release() {
        mHandler.removeCallbacks(mTick);
        if (mMedia != null) {
            mClock.pause();
            mMedia = null;
            dispatch(MediaEvent.STOPPED);
        }
    }

    @Override
    public boolean hasCurrentMedia() {
        return mMedia != null;
    }

    @Override
    public void loadMedia(MediaWrapper media) {
        mHandler.removeCallbacks(mTick);
        mMedia = media;
        mClock.load(media.getUri(), this::play);
    }
}
