/*
 * Stand-in for the maker's video player fragment com.weldemex.videoplayer (no file of it here). It
 * decodes nothing: the "player" is a MediaClock. playVideo loads a URI (with optional subtitle
 * URIs) and, once its length is known, calls onPrepare, starts the clock and calls onPlaying;
 * play / pause / stop / seek / speed act on the clock; every 500 ms the control bar
 * (VideoControllerView, driven by getDefaultControllerListener) and mediaProgressUpdating get the
 * position (ms), and onFinish is called when a known length has been played. The audio cover is
 * shown in audio mode. Subclasses hook changeScreenLayout, changeHeaderViewStatus,
 * mediaProgressUpdating and savePosition (given the position on pause and stop).
 */
package com.weldemex.videoplayer.ui;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.weldemex.videoplayer.media.MediaClock;
import com.weldemex.videoplayer.media.listener.SimpleVideoControllerListener;
import com.weldemex.videoplayer.view.VideoControllerView;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayerFragment extends Fragment {

    private static final long TICK_MS = 500;

    private final MediaClock mClock = new MediaClock();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Uri> mSubtitleUris = new ArrayList<>();
    private Uri mUri;
    private boolean mAudioOn;
    private boolean mCached;
    private int mMediaCoder;
    private boolean mPausedByLifecycle;
    private View mAudioCover;
    private FrameLayout mRoot;
    private VideoControllerView mController;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            int position = (int) mClock.getPosition();
            if (mController != null) {
                mController.update();
            }
            mediaProgressUpdating(position);
            if (mClock.isEnded()) {
                mClock.pause();
                onFinish();
                return;
            }
            mHandler.postDelayed(this, TICK_MS);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        mMediaCoder = args == null ? 0 : args.getInt("play_media_coder", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = new FrameLayout(inflater.getContext());
        mRoot.setBackgroundColor(Color.BLACK);
        mController = new VideoControllerView(inflater.getContext());
        mController.setControllerListener(getDefaultControllerListener());
        mController.setPlayer(new VideoControllerView.Player() {
            @Override
            public void play() {
                VideoPlayerFragment.this.play();
            }

            @Override
            public void pause() {
                VideoPlayerFragment.this.pause();
            }

            @Override
            public boolean isPlaying() {
                return VideoPlayerFragment.this.isPlaying();
            }

            @Override
            public void seekTo(long position) {
                setSeekPosition(position);
            }

            @Override
            public long getCurrentPosition() {
                return VideoPlayerFragment.this.getCurrentPosition();
            }

            @Override
            public long getDuration() {
                return getVideoLength();
            }
        });
        mRoot.addView(mController, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        showAudioCover();
        return mRoot;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPausedByLifecycle) {
            mPausedByLifecycle = false;
            play();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isPlaying()) {
            mPausedByLifecycle = true;
            pause();
        }
    }

    @Override
    public void onDestroyView() {
        mHandler.removeCallbacks(mTick);
        mController = null;
        mRoot = null;
        super.onDestroyView();
    }

    /** Audio mode shows the audio cover over the (empty) video area. */
    public void setAudioOn(boolean audioOn) {
        mAudioOn = audioOn;
        showAudioCover();
    }

    public void setAudioCover(View cover) {
        if (mAudioCover != null && mAudioCover.getParent() != null) {
            ((ViewGroup) mAudioCover.getParent()).removeView(mAudioCover);
        }
        mAudioCover = cover;
        showAudioCover();
    }

    private void showAudioCover() {
        if (mRoot == null || mAudioCover == null) {
            return;
        }
        if (mAudioCover.getParent() == null) {
            mRoot.addView(mAudioCover, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mAudioCover.setVisibility(mAudioOn ? View.VISIBLE : View.GONE);
    }

    /** Whether the media comes from the local lesson cache. */
    public void setCached(boolean cached) {
        mCached = cached;
    }

    public void playVideo(String uri) {
        playVideo(uri, null);
    }

    public void playVideo(String uri, List<Uri> subtitleUris) {
        mHandler.removeCallbacks(mTick);
        mUri = uri == null ? null : Uri.parse(uri);
        mSubtitleUris.clear();
        if (subtitleUris != null) {
            mSubtitleUris.addAll(subtitleUris);
        }
        mClock.load(mUri, () -> {
            if (isAdded()) {
                onPrepare();
                play();
            }
        });
    }

    public void play() {
        if (mUri == null) {
            return;
        }
        mClock.start();
        onPlaying();
        mHandler.removeCallbacks(mTick);
        mHandler.post(mTick);
    }

    public void pause() {
        mClock.pause();
        mHandler.removeCallbacks(mTick);
        savePosition(mClock.getPosition());
        if (mController != null) {
            mController.update();
        }
    }

    public void stop() {
        pause();
    }

    public boolean isPlaying() {
        return mClock.isPlaying();
    }

    public void setRate(float rate) {
        mClock.setRate(rate);
    }

    /** Position in milliseconds. */
    public void setSeekPosition(long position) {
        mClock.seek(position);
    }

    public long getCurrentPosition() {
        return mClock.getPosition();
    }

    /** Length in milliseconds, 0 when unknown. */
    public long getVideoLength() {
        return mClock.getLength();
    }

    /** A message for the player (type, data); the stand-in has none to act on. */
    public void onReceive(String type, String data) {
    }

    public void onPrepare() {
    }

    public void onPlaying() {
    }

    public void onFinish() {
        savePosition(mClock.getPosition());
    }

    protected VideoControllerView.ControllerListener getDefaultControllerListener() {
        return new SimpleVideoControllerListener() {
            @Override
            public void onChangeRate(float rate) {
                setRate(rate);
            }
        };
    }

    protected void changeScreenLayout(int orientation) {
    }

    protected void changeHeaderViewStatus(boolean status) {
    }

    protected void mediaProgressUpdating(int position) {
    }

    protected void savePosition(long position) {
    }
}
