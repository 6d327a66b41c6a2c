/*
 * Bound service that owns one ResourcePlayer and hands itself to in-process clients through
 * LocalBinder. Clients register ICloudPlayCallback instances, and the ResourcePlayer's events are
 * forwarded to them. Buffering, ready and ended states, play and pause are also turned into
 * MediaEvent objects delivered through processCallback. A HandlerThread named updateTime repeats
 * message 267 every 300 ms, delivering MediaEvent(267) each time; the ready state and play() start
 * it, while pause() and onDestroy stop it. After onDestroy the player is null, and the
 * null-checked methods then do nothing or return 0 or false.
 */
package com.weldemex.zhixiang.core.ui.cloud.player.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;

import com.blankj.utilcode.util.LogUtils;
import com.weldemex.cloud.core.entity.ResourceDefinition;
import com.weldemex.cloud.core.entity.ResourceError;
import com.weldemex.cloud.player.entity.PlayerParam;
import com.weldemex.cloud.player.listener.PlayerEventListener;
import com.weldemex.cloud.player.view.ResourcePlayer;
import com.weldemex.videoplayer.media.MediaWrapper;
import com.weldemex.videoplayer.service.listener.PlayCallback;
import com.weldemex.videoplayer.util.MediaEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CloudPlayerService extends Service implements ICloudPlayerService {

    private ResourcePlayer mPlayer;

    private final String TAG = CloudPlayerService.class.getSimpleName();

    /**
     * Read and changed under the service's lock by addCallback, removeCallback and
     * processCallback.
     */
    private ArrayList<ICloudPlayCallback> mCallbacks = new ArrayList<>();

    private HandlerThread mTimeUpdateThread;

    private Handler mTimeUpdateHandler;

    /**
     * loadMedia clears this after every load, so each loadPlayer call adds the event listener to
     * the builder it receives.
     */
    private boolean isInit = false;

    private List<PlayerParam> mMediaList = new ArrayList<>();

    private final IBinder mBinder = new LocalBinder();

    /**
     * Returns the outer service itself, so a client in the same process calls its methods
     * directly.
     */
    public class LocalBinder extends Binder implements IPlayServiceBinder {
        public ICloudPlayerService getService() {
            return CloudPlayerService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The player is created before the timer thread and stays until onDestroy clears it.
        initPlayer();

        mTimeUpdateThread = new HandlerThread("updateTime");
        mTimeUpdateThread.start();
        mTimeUpdateHandler = new Handler(mTimeUpdateThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // time update tick, repeated while playing
                    case 267:
                        MediaEvent event = new MediaEvent(267);
                        processCallback(event);
                        // Re-posting from the handler keeps the tick going until
                        // removeMessages(267) is called; callbacks for this event therefore run on
                        // the updateTime thread.
                        mTimeUpdateHandler.sendEmptyMessageDelayed(267, 300);
                        break;
                }
            }
        };
    }

    private void initPlayer() {
        mPlayer = new ResourcePlayer(this);
        mPlayer.setKeepScreenOn(true);
    }

    @Override
    public ResourcePlayer getPlayer() {
        return mPlayer;
    }

    /**
     * Forwards each ResourcePlayer event to every registered callback by iterating mCallbacks
     * directly.
     */
    private final PlayerEventListener mPlayerEventListener = new PlayerEventListener() {
        @Override
        public void onPrepared(String videoMetas) {
            for (ICloudPlayCallback cb : mCallbacks) {
                cb.onPlayerPrepared(videoMetas);
            }
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

            for (ICloudPlayCallback cb : mCallbacks) {
                cb.onPlayerStateChanged(playWhenReady, playbackState);
            }

            // 2: buffering, 3: ready, 4: ended
            if (playbackState == 2) {
                processCallback(new MediaEvent(259));
            } else if (playbackState == 3) {
                processCallback(new MediaEvent(260));
                // Removing pending ticks before sending a new one keeps a single chain of 267
                // messages running, even if the ready state is reported again.
                mTimeUpdateHandler.removeMessages(267);
                mTimeUpdateHandler.sendEmptyMessage(267);
            } else if (playbackState == 4) {
                processCallback(new MediaEvent(265));
            }
        }

        @Override
        public void onVideoPrepared(List<ResourceDefinition> definitions, Map<String, String> definitionMap) {
            for (ICloudPlayCallback cb : mCallbacks) {
                cb.onPlayerVideoPrepared(definitions, definitionMap);
            }
        }

        @Override
        public void onError(ResourceError error) {
            for (ICloudPlayCallback cb : mCallbacks) {
                cb.onPlayerError(error);
            }
        }

        @Override
        public void onPageChanged(int adapterPosition, int count) {
            for (ICloudPlayCallback cb : mCallbacks) {
                cb.onPlayerPageChanged(adapterPosition, count);
            }
        }

        @Override
        public void onVideoPropertyReady(Map<String, String> videoMetas) {

            for (ICloudPlayCallback cb : mCallbacks) {
                cb.onPlayerPropertyReady(videoMetas);
            }

            // Logs the width and height entries of the metadata map.
            LogUtils.d(TAG, "onVideoPropertyReady: " + videoMetas.get("width"));
            LogUtils.d(TAG, "onVideoPropertyReady: " + videoMetas.get("height"));
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Copies the list under the lock so callbacks can add or remove themselves while being
     * notified without disturbing this loop.
     */
    private void processCallback(MediaEvent mediaEvent) {
        List<ICloudPlayCallback> callbacks;
        synchronized (this) {
            callbacks = new ArrayList<>(mCallbacks);
        }
        for (PlayCallback playCallback : callbacks) {
            playCallback.onMediaPlayerEvent(mediaEvent);
        }
    }

    @Override
    public void addCallback(PlayCallback callback) {

    }

    @Override
    public synchronized void addCallback(ICloudPlayCallback callback) {
        // Duplicates are ignored, so a callback registered twice is notified once.
        if (!mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    @Override
    public void removeCallback(PlayCallback callback) {

    }

    @Override
    public synchronized void removeCallback(ICloudPlayCallback callback) {
        mCallbacks.remove(callback);
    }

    @Override
    public long getTime() {
        // Returns 0 once onDestroy has cleared the player.
        if (mPlayer == null) {
            return 0;
        }
        return mPlayer.getCurrentPosition();
    }

    @Override
    public long getLength() {
        if (mPlayer == null) {
            return 0;
        }
        return mPlayer.getDuration();
    }

    @Override
    public void pause() {
        if (mPlayer != null) {
            mPlayer.pause();
        }

        // The tick is stopped and event 261 delivered even when there is no player.
        mTimeUpdateHandler.removeMessages(267);
        processCallback(new MediaEvent(261));
    }

    @Override
    public void play() {
        if (mPlayer != null) {
            mPlayer.play();
            processCallback(new MediaEvent(260));
            // The same single-chain restart as in the ready state.
            mTimeUpdateHandler.removeMessages(267);
            mTimeUpdateHandler.sendEmptyMessage(267);
        }
    }

    @Override
    public void seek(int duration) {
        if (mPlayer != null) {
            mPlayer.seekTo(duration);
        }
    }

    @Override
    public void setRate(float rate) {
        if (mPlayer != null) {
            mPlayer.setSpeed(rate);
        }
    }

    @Override
    public boolean isPlaying() {
        if (mPlayer != null) {
            return mPlayer.isPlaying();
        }
        return false;
    }

    @Override
    public void loadPlayer(PlayerParam.Builder paramsBuilder) {

        if (!isInit) {
            paramsBuilder.addPlayerEventListener(mPlayerEventListener);
            isInit = true;
        }

        loadMedia(paramsBuilder.build());
    }

    public void loadMedia(PlayerParam param) {
        // Only the latest parameters are kept, and the player is released before they are loaded.
        mMediaList.clear();
        mMediaList.add(param);
        mPlayer.release();
        mPlayer.load(param);
        isInit = false;
    }

    @Override
    public void release() {
        if (mPlayer != null) {
            mPlayer.release();
        }
    }

    @Override
    public void switchDefinition(ResourceDefinition definition) {
        if (mPlayer != null) {
            mPlayer.switchDefinition(definition);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d(TAG, "onDestroy");

        // Releases the player and drops the reference so later calls through the binder hit the
        // null checks.
        if (mPlayer != null) {
            release();
            mPlayer = null;
        }

        // Pending ticks are removed before the looper quits, which ends the updateTime thread.
        mTimeUpdateHandler.removeMessages(267);
        mTimeUpdateThread.quit();
    }

    @Override
    public void nextPage() {
        if (mPlayer != null) {
            mPlayer.nextPage();
        }
    }

    @Override
    public void prevPage() {
        if (mPlayer != null) {
            mPlayer.prevPage();
        }
    }

    @Override
    public boolean hasCurrentMedia() {
        return false;
    }

    @Override
    public void loadMedia(MediaWrapper media) {

    }
}
