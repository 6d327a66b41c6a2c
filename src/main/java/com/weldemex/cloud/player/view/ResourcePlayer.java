/*
 * Embeds a playback view in a FrameLayout that plays a resource from one of three sources: a local
 * URI, a complete downloaded copy served by a local playlist server, or an online resource fetched
 * through the presenter. load picks the source. For online resources the fetched type routes to
 * audio, document (web page) or video setup, and video playback adds a watermark and moving
 * fingerprint text once it first becomes ready. Public controls such as play, pause, seekTo and
 * setSpeed act on the ExoPlayer held by the media view, while page controls send script calls to
 * the document view. release removes the views, cancels timers and lowers the shared server count,
 * shutting the server down when no player uses it.
 */
package com.weldemex.cloud.player.view;

import a.a.a.a.c.a_2;
import a.a.a.a.c.c;
import a.a.a.a.d.b;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.weldemex.cloud.core.biz.ResourceService;
import com.weldemex.cloud.core.biz.ResourceServiceImpl;
import com.weldemex.cloud.core.entity.M3U8Item;
import com.weldemex.cloud.core.entity.M3U8Resource;
import com.weldemex.cloud.core.entity.PlayResource;
import com.weldemex.cloud.core.entity.ResourceDefinition;
import com.weldemex.cloud.core.entity.ResourceError;
import com.weldemex.cloud.core.http.SubscriberProcessor;
import com.weldemex.cloud.core.utils.Utils;
import com.weldemex.cloud.player.R;
import com.weldemex.cloud.player.entity.PlayerParam;
import com.weldemex.cloud.player.entity.WatermarkLocation;
import com.weldemex.cloud.player.js.JsBridge;
import com.weldemex.cloud.player.js.action.JsPageChangeAction;
import com.weldemex.cloud.player.js.action.JsReadyAction;
import com.weldemex.cloud.player.listener.PlayerEventListener;
import com.weldemex.cloud.player.utils.VideoCache;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The media view and page view fields stay null until a load path creates them, and every control
 * method checks for null before casting.
 */
public class ResourcePlayer extends FrameLayout {

    public ResourceService mResourceService;
    public a.a.a.a.d.a_2 mPresenter;
    public c           mMediaPlayerView;
    public a_2      mPagePlayerView;
    public Context     mContext;
    public TextView    tvFingerprint;
    public ImageView   ivWatermark;
    /**
     * Set after one retry with the other encryption mode, so a second decryption failure is passed
     * on without reloading; release clears it.
     */
    public boolean     isTryLoadResource;
    public PlayerParam mParam;
    public Subscription mSubscription;
    /**
     * True while a playlist switch is in progress, which makes initVideoView skip its initial call
     * on the media view.
     */
    public boolean isSwitchPlaylist = false;
    /**
     * Records whether this instance raised the shared server use count, so release lowers it at
     * most once per offline start.
     */
    private boolean mUsesLocalServer;
    /**
     * Pending task that hides the fingerprint and schedules its next showing; it is kept so
     * release can remove it from the text view.
     */
    private Runnable mHideFingerprint;

    public ResourcePlayer(Context context) {
        this(context, null);
    }

    public ResourcePlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every construction stores API version 2 through the resource service, overwriting any
     * version stored before.
     */
    public ResourcePlayer(Context context, AttributeSet attrs, int defaultStyleDef) {
        super(context, attrs, defaultStyleDef);
        mResourceService = new ResourceServiceImpl();
        mContext = context;
        mParam = null;
        mResourceService.saveApiVersion(getContext(), 2);
    }

    /**
     * A non-empty local URI takes priority over a resource number. With neither, or with a null
     * param, only a toast is shown and nothing plays. mParam is kept so the decryption retry in
     * ResourceEventListener can reload with the same parameters.
     */
    public void load(PlayerParam param) {
        mParam = param;
        if (param != null && !TextUtils.isEmpty(param.getLocalUri())) {
            playLocalResourceOnline(param);
        } else if (param != null && !TextUtils.isEmpty(param.getResNo())) {
            mPresenter = new b(mContext, param);
            isSwitchPlaylist = false;
            // use the downloaded copy only when it is complete
            M3U8Resource m3u8Resource = ((b) mPresenter).c.getM3U8Resource(param.getResNo());
            if (!((b) mPresenter).c.isComplete(m3u8Resource)) {
                m3u8Resource = null;
            }
            // A complete download is announced to the listener as JSON and played through the
            // local server, and the network request is skipped.
            if (m3u8Resource != null) {
                ((b) mPresenter).e.getPlayerEventListener().onPrepared(new Gson().toJson(m3u8Resource));
                playOffline(m3u8Resource, param);
                return;
            }

            ((b) mPresenter).c().subscribe(new SubscriberProcessor<PlayResource>() {
                @Override
                public void onError(ResourceError error) {
                    ((b) mPresenter).e.getPlayerEventListener().onError(error);
                }

                // Reports the resource as JSON first, stores its version, then dispatches by type.
                // Types not listed in the switch start nothing.
                @Override
                public void onNext(PlayResource resource) {
                    ((b) mPresenter).e.getPlayerEventListener()
                            .onPrepared(new Gson().toJson(resource));
                    b presenter = (b) mPresenter;
                    // The version comes from the fetched resource, so the next getApiVersion call
                    // can return a value other than the one set in the constructor.
                    presenter.b.saveApiVersion(presenter.d, resource.getVersion());

                    // DOC and PPT share the web page view. AUDIO and VIDEO both use the media
                    // view, but only VIDEO wraps the listener for watermarking.
                    switch (resource.getType()) {
                        case AUDIO:
                            initAudio(resource, param);
                            break;
                        case DOC:
                        case PPT:
                            initDocument(resource, param);
                            break;
                        case VIDEO:
                            playOnline(resource, param);
                            break;
                    }
                }
            });
        } else {
            Toast.makeText(mContext, "播放器参数不能为空", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the stored version on each call. The retry path changes it through
     * switchEncryptionMode, so callers see the new value after a reload.
     */
    public final int getApiVersion() {
        return mResourceService.getApiVersion(mContext);
    }

    /**
     * Passes 0 as the first argument, where the other playback calls pass the stored API version.
     */
    private void playLocalResourceOnline(PlayerParam param) {
        initLocalResourceView(param);
        ((a.a.a.a.e.c) mMediaPlayerView).a(0, new String[]{param.getLocalUri()});
    }

    /**
     * The video view is set up before the stream request, so the wrapped listener is already
     * attached when the first item arrives.
     */
    private void playOnline(PlayResource resource, PlayerParam param) {
        PlayerEventListener listener = initVideoView(resource, param);
        ((b) mPresenter).b().subscribe(new SubscriberProcessor<M3U8Item>() {

            @Override
            public void onNext(M3U8Item item) {
                // The definitions list is read from the presenter inside the callback, after the
                // stream request. The metadata carries only the preview flag, as "true" or
                // "false".
                List<ResourceDefinition> definitions = ((b) mPresenter).h;
                Map<String, String> metadata = new HashMap<>();
                metadata.put("isPreview", String.valueOf(((b) mPresenter).f.getArgs().isPreview()));
                listener.onVideoPrepared(definitions, metadata);
                List<PlayResource.Subtitle> subtitles = resource.getArgs().getSubtitles();
                // Example: a head length of 5 and a length of 100 give 105, which is passed along
                // with the subtitle.
                long length = resource.getArgs().getHeadLength() + resource.getArgs().getLength();
                // With subtitles and a head part, the subtitle path comes from a further presenter
                // stream, and playback starts on the main thread when it emits. Without a head
                // part the first subtitle's URL is used directly. Without subtitles only the
                // stream URL is played.
                if (subtitles != null && subtitles.size() > 0 && resource.getArgs().getHeadLength() > 0) {
                    b presenter = (b) mPresenter;
                    presenter.a(presenter.f)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe((subtitle) -> {
                                ((a.a.a.a.e.c) mMediaPlayerView).a(getApiVersion(), item.getUrl(), subtitle.getPath(), length);
                            });
                } else if (subtitles != null && subtitles.size() > 0) {
                    ((a.a.a.a.e.c) mMediaPlayerView).a(getApiVersion(), item.getUrl(), subtitles.get(0).getUrl(), length);
                } else {
                    ((a.a.a.a.e.c) mMediaPlayerView).a(getApiVersion(), new String[]{item.getUrl()});
                }
            }
        });
    }

    /**
     * Loads the document page with SDK and user parameters appended after '&', registers the
     * pagechanged and ready script actions, and adds the page view as a child.
     */
    private void initDocument(PlayResource resource, PlayerParam param) {
        a.a.a.a.e.a_2 pageView = new a.a.a.a.e.a_2(mContext);
        mPagePlayerView = pageView;
        pageView.b = param.getPlayerEventListener();
        pageView.c = resource.getArgs().getWebViewUrl()
                + String.format("&sdkVersion=%s&sdkType=android&userId=%s&userName=%s",
                "1.0.5", param.getUserId(), param.getUserName());
        // JsBridge is a singleton, so this init binds it to the newest page view; release destroys
        // it.
        JsBridge.getInstance().init(pageView.a, pageView, pageView.b)
                .addJsAction("pagechanged", JsPageChangeAction.class)
                .addJsAction("ready", JsReadyAction.class);
        pageView.loadUrl(pageView.c);
        addView(pageView);
    }

    /**
     * Creates and adds the media view only once, but attaches a fresh ResourceEventListener on
     * every call, so watermark and fingerprint setup can run again for the new listener.
     */
    private PlayerEventListener initVideoView(PlayResource resource, PlayerParam param) {
        if (mMediaPlayerView == null) {
            mMediaPlayerView = new a.a.a.a.e.c(mContext);
            addView((View) mMediaPlayerView);
        }
        ResourceEventListener listener = new ResourceEventListener(param, resource);
        ((a.a.a.a.e.c) mMediaPlayerView).c = listener;
        // During a playlist switch this initial call is skipped.
        if (!isSwitchPlaylist) {
            ((a.a.a.a.e.c) mMediaPlayerView).a(((b) mPresenter).a());
            isSwitchPlaylist = false;
        }
        return listener;
    }

    /**
     * The listener from the parameters is attached directly, without ResourceEventListener, so
     * audio gets no watermark or fingerprint. The view is added only when it is not already a
     * child.
     */
    private void initAudio(PlayResource resource, PlayerParam param) {
        if (mMediaPlayerView == null) {
            mMediaPlayerView = new a.a.a.a.e.c(mContext);
        }

        if (!isContainView((View) mMediaPlayerView)) {
            addView((View) mMediaPlayerView);
        }

        ((a.a.a.a.e.c) mMediaPlayerView).c = param.getPlayerEventListener();
        ((a.a.a.a.e.c) mMediaPlayerView).a(param.getInitPos());
        ((a.a.a.a.e.c) mMediaPlayerView).a(getApiVersion(), new String[]{resource.getArgs().getPlaylist()});
    }

    /**
     * Follows the same steps as initVideoView but with a null resource, so the ready state adds no
     * watermark or fingerprint. It then reports the parameters as JSON through onPrepared.
     */
    private PlayerEventListener initLocalResourceView(PlayerParam param) {
        mPresenter = new b(mContext, param);
        isSwitchPlaylist = false;
        if (mMediaPlayerView == null) {
            mMediaPlayerView = new a.a.a.a.e.c(mContext);
            addView((View) mMediaPlayerView);
        }

        ResourceEventListener listener = new ResourceEventListener(param,  null);
        ((a.a.a.a.e.c) mMediaPlayerView).c = listener;
        if (!isSwitchPlaylist) {
            ((a.a.a.a.e.c) mMediaPlayerView).a(((b) mPresenter).a());
            isSwitchPlaylist = false;
        }
        ((b) mPresenter).e.getPlayerEventListener().onPrepared(new Gson().toJson(param));
        return listener;
    }

    private void playOffline(M3U8Resource m3u8Resource, PlayerParam param) {
        // start the local playlist server for the downloaded resource
        a.a.a.a.a.b server = a.a.a.a.a.b.a();
        // Each offline start raises the shared use count, and release lowers it. The server is
        // shut down when the count reaches zero, or closed when the next start replaces it.
        server.a.incrementAndGet();
        mUsesLocalServer = true;
        // The server config takes "*" and an object built from the resource number; the new server
        // is created from it after any old one is closed.
        a.a.a.a.a.a_2.a_3 config = new a.a.a.a.a.a_2.a_3();
        config.a = "*";
        config.b = new a.a.a.a.a.c(m3u8Resource.getNo());
        // a server from an earlier start still holds the port: close it before this one binds
        if (server.b != null && server.b.c != null) {
            server.b.a_5 = false;
            try {
                server.b.c.close();
            } catch (Exception e) {
                // replaced anyway
            }
        }
        server.b = new a.a.a.a.a.a_2(config);
        server.b.start();
        // An empty PlayResource is not null, so the first ready state still adds the watermark and
        // fingerprint from the parameters.
        initVideoView(new PlayResource(), param);
        // The URL points at port 8800 on localhost and uses the resource number as the playlist
        // name; for example, number 42 gives /playlist/42.m3u8.
        String url = "http://localhost:8800/playlist/" + m3u8Resource.getNo() + ".m3u8";
        // Subtitles are looked up in the resource's folder under the download directory. When
        // several files exist, the last non-null file returned by listFiles is used, and Java does
        // not guarantee the order of listFiles.
        File f = new File(Utils.getDownloadDirectory(1) + "/" + m3u8Resource.getNo() + "/subtitles");
        File subtitleFile = null;
        if (f.exists()) {
            for(File subtitle:f.listFiles()){
                if (subtitle != null) {
                    subtitleFile = subtitle;
                }
            }
        }

        // Offline subtitles pass 0 as the length, whereas online playback passes head plus body
        // length.
        if (subtitleFile != null) {
            ((a.a.a.a.e.c) mMediaPlayerView).a(getApiVersion(), url, subtitleFile.getAbsolutePath(), 0L);
        } else {
            ((a.a.a.a.e.c) mMediaPlayerView).a(getApiVersion(), new String[]{url});
        }
    }

    /**
     * Sends a script message to the page view; nothing happens when no document is loaded.
     * nextPage below works the same way.
     */
    public void prevPage() {
        if (mPagePlayerView != null) {
            ((a.a.a.a.e.a_2) mPagePlayerView).a(
                    "javascript:(sendToPlayer({action: 'prevPage'}))");
        }
    }

    public void nextPage() {
        if (mPagePlayerView != null) {
            ((a.a.a.a.e.a_2) mPagePlayerView).a(
                    "javascript:(sendToPlayer({action: 'nextPage'}))");
        }
    }

    /**
     * The caller's page number is 1-based and the script receives it 0-based: page 3 sends data 2.
     */
    public void setCurrentPage(int currentPage) {
        if (mPagePlayerView != null) {
            ((a.a.a.a.e.a_2) mPagePlayerView).a(
                    String.format("sendToPlayer({action: 'setCurrentPage', data: %d})", currentPage
                            - 1));
        }
    }

    /**
     * Example: 90 seconds becomes 90000 ms. With a known duration of 60000 ms the target is
     * clamped to 60000, and any negative result is raised to 0.
     */
    public void seekTo(int currentSecond) {
        if (mMediaPlayerView != null) {
            long positionMs = currentSecond * 1000;
            SimpleExoPlayer player = ((a.a.a.a.e.c) mMediaPlayerView).a;
            if (player != null) {
                // C.TIME_UNSET means the duration is not known yet; in that case only the lower
                // bound of 0 applies.
                long duration = player.getDuration();
                player.seekTo(player.getCurrentWindowIndex(),
                        Math.max(duration != C.TIME_UNSET ? Math.min(positionMs, duration) : positionMs, 0L));
            }
        }
    }

    /**
     * Returns whole seconds, truncated: 125500 ms gives 125. The millisecond value is also stored
     * in the view's field b. Without a player the result stays 0.
     */
    public long getDuration() {
        long duration = 0;
        if (mMediaPlayerView != null) {
            a.a.a.a.e.c playerView = (a.a.a.a.e.c) mMediaPlayerView;
            SimpleExoPlayer player = playerView.a;
            if (player != null) {
                duration = player.getDuration();
                playerView.b = duration;
            }
            duration /= 1000;
        }
        return duration;
    }

    public boolean isPlaying() {
        if (mMediaPlayerView != null) {
            SimpleExoPlayer player = ((a.a.a.a.e.c) mMediaPlayerView).a;
            if (player != null) {
                return player.isPlaying();
            }
        }
        return false;
    }

    /**
     * Buffered position in whole seconds, and 0 without a view or player.
     */
    public long getBufferedPosition() {
        long position = 0;
        if (mMediaPlayerView != null) {
            SimpleExoPlayer player = ((a.a.a.a.e.c) mMediaPlayerView).a;
            if (player != null) {
                position = player.getBufferedPosition();
            }
            position /= 1000;
        }
        return position;
    }

    /**
     * Takes the view's own position in milliseconds and converts it to whole seconds.
     */
    public long getCurrentPosition() {
        return mMediaPlayerView == null ? 0 : ((a.a.a.a.e.c) mMediaPlayerView).a() / 1000;
    }

    /**
     * An idle player, for example after an error, is retried. An ended player is sent back to the
     * start. Then play-when-ready is set and the view is resumed.
     */
    public void play() {
        if (mMediaPlayerView != null) {
            a.a.a.a.e.c playerView = (a.a.a.a.e.c) mMediaPlayerView;
            SimpleExoPlayer player = playerView.a;
            if (player != null) {
                if (player.getPlaybackState() == ExoPlayer.STATE_IDLE) {
                    player.retry();
                } else if (player.getPlaybackState() == ExoPlayer.STATE_ENDED) {
                    // playback finished: go back to the start
                    long duration = player.getDuration();
                    // C.TIME_UNSET is a large negative constant, so both branches of the ternary
                    // give it and Math.max with 0L yields 0: the seek always lands at the start.
                    player.seekTo(player.getCurrentWindowIndex(),
                            Math.max(duration != C.TIME_UNSET ? Math.min(C.TIME_UNSET, duration) : C.TIME_UNSET, 0L));
                }
                player.setPlayWhenReady(true);
                playerView.onResume();
            }
        }
        // Runs even without a media view. It clears flag b on the current local server, which
        // pause sets.
        a.a.a.a.a.a_2 server = a.a.a.a.a.b.a().b;
        if (server != null) {
            server.b = false;
        }
    }

    /**
     * Only a player that is playing is paused, so the view's onPause is skipped when playback is
     * already paused or idle.
     */
    public void pause() {
        if (mMediaPlayerView != null) {
            a.a.a.a.e.c playerView = (a.a.a.a.e.c) mMediaPlayerView;
            SimpleExoPlayer player = playerView.a;
            if (player != null && player.isPlaying()) {
                player.setPlayWhenReady(false);
                playerView.onPause();
            }
        }
        a.a.a.a.a.a_2 server = a.a.a.a.a.b.a().b;
        if (server != null) {
            server.b = true;
        }
    }

    public void release() {
        if (mMediaPlayerView != null) {
            // The position is saved in whole seconds under the resource number before the player
            // is released, while it can still be read. The cast assumes a load set mPresenter.
            b presenter = (b) mPresenter;
            presenter.b.savePosition(presenter.d, presenter.e.getResNo(),
                    (int) (((a.a.a.a.e.c) mMediaPlayerView).a() / 1000));
            removeView((View) mMediaPlayerView);
            SimpleExoPlayer player = ((a.a.a.a.e.c) mMediaPlayerView).a;
            if (player != null) {
                player.release();
            }
            mMediaPlayerView = null;
        }
        if (mPagePlayerView != null) {
            removeView((View) mPagePlayerView);
            JsBridge.getInstance().destroy();
            mPagePlayerView = null;
        }

        if (ivWatermark != null) {
            ivWatermark.setVisibility(GONE);
        }

        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        if (tvFingerprint != null) {
            tvFingerprint.removeCallbacks(mHideFingerprint);
        }
        // Cleared so that a failure after a fresh load may trigger one retry again.
        isTryLoadResource = false;

        // stop the local playlist server once no player uses it
        a.a.a.a.a.b serverHolder = a.a.a.a.a.b.a();
        // Only a player that raised the count in playOffline lowers it again. It is reset to 0
        // after shutdown.
        if (mUsesLocalServer) {
            mUsesLocalServer = false;
            serverHolder.a.decrementAndGet();
        }
        // A count of 0 or below stops the server: it clears the run flag, interrupts and forgets
        // each thread in e, then closes c, and ignores any exception. The count is then reset to
        // 0, so a negative value does not offset the next offline start.
        if (serverHolder.a.get() <= 0) {
            a.a.a.a.a.a_2 server = serverHolder.b;
            if (server != null) {
                server.a_5 = false;
                try {
                    for (Thread thread : server.e) {
                        thread.interrupt();
                    }
                    server.e.clear();
                    server.c.close();
                } catch (Exception e) {
                    // shutting down anyway
                }
            }
            serverHolder.a.set(0);
        }
        // The video cache is cleared on every release, whichever load path was used.
        VideoCache.clear(mContext);
    }

    /**
     * The speed is a rate factor: 1.5f plays one and a half times as fast as normal.
     */
    public void setSpeed(float speed) {
        if (mMediaPlayerView != null) {
            SimpleExoPlayer player = ((a.a.a.a.e.c) mMediaPlayerView).a;
            if (player != null) {
                player.setPlaybackParameters(new PlaybackParameters(speed));
            }
        }
    }

    /**
     * Looks up the URL for the definition in the presenter's map i. A definition with no URL or an
     * empty URL leaves playback unchanged. A media view must already exist.
     */
    public void switchDefinition(ResourceDefinition definition) {
        String url = ((b) mPresenter).i.get(definition);
        if (!TextUtils.isEmpty(url)) {
            ((a.a.a.a.e.c) mMediaPlayerView).a(getApiVersion(), new String[]{url});
        }
    }

    /**
     * When g is null the switch is refused with a toast. Otherwise the flag set before the request
     * makes initVideoView skip its initial call. The new playlist is played with the stored API
     * version before listeners learn the playlist type.
     */
    public void switchPlaylist() {
        if (((b) mPresenter).g == null) {
            Toast.makeText(mContext, "不支持音视频切换", Toast.LENGTH_SHORT).show();
            return;
        } else {
            isSwitchPlaylist = true;
            ((b) mPresenter).d().subscribe(new SubscriberProcessor<PlayResource>() {
                @Override
                public void onError(ResourceError error) {
                    ((b) mPresenter).e.getPlayerEventListener().onError(error);
                }

                @Override
                public void onNext(PlayResource playResource) {
                    // This callback has no param argument, so the parameters held by the presenter
                    // in e are used.
                    initVideoView(playResource, ((b) mPresenter).e);
                    ((a.a.a.a.e.c) mMediaPlayerView).a(getApiVersion(), new String[]{playResource.getArgs().getPlaylist()});
                    ((b) mPresenter).e.getPlayerEventListener().onSwitchPlaylistPrepared(playResource.getArgs().getPlaylistType());
                }
            });
        }
    }

    /**
     * Wraps the caller's listener and forwards every event. It also adds the watermark and
     * fingerprint on the first ready state, saves the position at the end of playback, and retries
     * once on a decryption failure.
     */
    public final class ResourceEventListener implements PlayerEventListener {

        public PlayResource resource;

        public PlayerParam param;

        public PlayerEventListener listener;

        public boolean       started;

        /**
         * Throws when the parameters carry no listener, so every forwarded call has a target.
         */
        public ResourceEventListener(PlayerParam param, PlayResource resource) {
            if (param.getPlayerEventListener() == null) {
                throw new RuntimeException("PlayerEventListener cannot null ！");
            }
            this.listener = param.getPlayerEventListener();
            this.param = param;
            this.resource = resource;
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // started limits watermark and fingerprint setup to the first ready state of this
            // listener; later buffering cycles do not repeat it.
            if (playbackState == ExoPlayer.STATE_READY && !started) {
                if (resource != null) {
                    addWatermark(param, resource);
                    addFingerprint(param);
                }
                started = true;
            }
            // The end of playback saves the position the same way release does, before the caller
            // is notified.
            if (playbackState == ExoPlayer.STATE_ENDED) {
                b presenter = (b) mPresenter;
                presenter.b.savePosition(presenter.d, presenter.e.getResNo(),
                        (int) (((a.a.a.a.e.c) mMediaPlayerView).a() / 1000));
            }
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }

        @Override
        public void onError(ResourceError error) {
            // The caller gets onError first. Code 1025 then triggers release, the mode toggle and
            // a reload with the saved parameters. The flag is set after release because release
            // clears it.
            listener.onError(error);
            // on a decryption failure retry once with the other encryption mode
            if (!isTryLoadResource && error != null && error.getCode() == 1025) {
                Log.e("ENCRYPT_DATA_ERROR", "解码失败");
                release();
                switchEncryptionMode();
                load(mParam);
                isTryLoadResource = true;
            }
        }

        @Override
        public void onVideoPrepared(List<ResourceDefinition> definitions,
                                    Map<String, String> metadata) {
            listener.onVideoPrepared(definitions, metadata);
        }

        @Override
        public void onVideoPropertyReady(Map<String, String> data) {
            listener.onVideoPropertyReady(data);
        }
    }

    /**
     * Toggles between versions 1 and 2: 2 becomes 1, and any other value becomes 2.
     */
    private void switchEncryptionMode() {
        int apiVersion = mResourceService.getApiVersion(getContext());
        mResourceService.saveApiVersion(getContext(), apiVersion == 2 ? 1 : 2);
    }

    /**
     * Compares by identity, and only over direct children.
     */
    private boolean isContainView(View view) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) == view) {
                return true;
            }
        }
        return false;
    }

    /**
     * The ImageView is created once and reused. Each call shows it, brings it above the player,
     * and refreshes its size, gravity and image.
     */
    private void addWatermark(PlayerParam param, PlayResource resource) {
        if (ivWatermark == null) {
            ivWatermark = new ImageView(mContext);
            ivWatermark.setScaleType(ImageView.ScaleType.FIT_XY);
            addView(ivWatermark);
        }
        ivWatermark.setVisibility(VISIBLE);
        ivWatermark.bringToFront();
        LayoutParams lp = (LayoutParams) ivWatermark.getLayoutParams();
        // A custom size applies only when both width and height are positive. For example, width
        // 300 with height 0 falls back to 200 by 80 pixels.
        lp.width = param.getWatermarkWidth() > 0 && param.getWatermarkHeight() > 0 ? param.getWatermarkWidth() : 200;
        lp.height = param.getWatermarkWidth() > 0 && param.getWatermarkHeight() > 0 ? param.getWatermarkHeight() : 80;
        lp.gravity = getLocation(param.getLocation());
        // A watermark URL is loaded with Glide; otherwise the drawable from the parameters is
        // used.
        if (!TextUtils.isEmpty(param.getWatermarkUrl())) {
            Glide.with(mContext)
                    .load(param.getWatermarkUrl())
                    .into(ivWatermark);
        } else {
            ivWatermark.setImageDrawable(param.getWatermarkDrawable());
        }
        ivWatermark.setLayoutParams(lp);
    }

    /**
     * Maps by enum ordinal: 0 gives top-start, 2 bottom-start and 3 bottom-end. Ordinal 1, any
     * other ordinal and null give top-end.
     */
    private int getLocation(WatermarkLocation location) {
        if (location != null) {
            switch (location.ordinal()) {
                case 0:
                    return Gravity.TOP | Gravity.START;
                case 2:
                    return Gravity.BOTTOM | Gravity.START;
                case 3:
                    return Gravity.BOTTOM | Gravity.END;
                default:
                    break;
            }
        }
        return Gravity.TOP | Gravity.END;
    }

    /**
     * The text view is built once, hidden at bottom-start, with white text and a light shadow. Its
     * text is set only when the view is created.
     */
    private void addFingerprint(PlayerParam param) {
        if (tvFingerprint == null) {
            tvFingerprint = new TextView(mContext);
            tvFingerprint.setText(param.getFingerprintName());
            tvFingerprint.setTextColor(
                    getResources().getColor(android.R.color.white));
            tvFingerprint.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    mContext.getResources().getDimension(R.dimen.es_finger_print));
            tvFingerprint.setShadowLayer(1, 1, 2, Color.argb(64, 0, 0, 0));
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                                                   LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM | Gravity.START;
            tvFingerprint.setLayoutParams(params);
            tvFingerprint.setVisibility(GONE);
            addView(tvFingerprint);
        }

        // With no name the view stays hidden and no timer starts.
        if (param.getFingerprintName() != null) {
            showFingerprint(tvFingerprint, param.getFingerprintShowUpTime());
        }
    }

    /**
     * Any earlier delay is unsubscribed first, so only one show cycle runs at a time.
     */
    private void showFingerprint(TextView v, int showUpTime) {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        // The delay is 10 to 19 whole seconds: Math.random()*10+10 lies in [10,20) and the cast
        // truncates, so 14.7 becomes 14.
        mSubscription = Observable.just(true)
                .subscribeOn(Schedulers.io())
                .delay((long) (Math.random()*10 + 10), TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberProcessor<Boolean>() {
                    @Override
                    public void onNext(Boolean tick) {
                        showAtRandomPosition();
                    }

                    private void showAtRandomPosition() {
                        int width = ((FrameLayout) v.getParent()).getWidth();
                        int height = ((FrameLayout) v.getParent()).getHeight();
                        // The position is random within the parent and keeps the text inside it: a
                        // parent width of 1000 and a text width of 200 give x in [0,800).
                        float x = (float) (Math.random() * (width - v.getWidth()));
                        float y = (float) (Math.random() * (height - v.getHeight()));
                        v.setX(x);
                        v.setY(y);
                        v.setVisibility(VISIBLE);
                        // After showUpTime milliseconds the text hides and a new delay starts. The
                        // loop repeats until release unsubscribes the current delay and removes the
                        // pending hide.
                        mHideFingerprint = () -> {
                            v.setVisibility(GONE);
                            showFingerprint(v, showUpTime);
                        };
                        v.postDelayed(mHideFingerprint, showUpTime);
                    }
                });
    }
}
