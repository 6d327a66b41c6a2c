// Stand-in for the obfuscated in-house player SDK (a.a.a.a.e.c): the media player view. A host:
// it decodes nothing. It keeps what it was asked to play, for the app and tests to read: played
// (one entry per request: "v<apiVersion> <url>[ subtitle=<path> length=<s>]"), startPosition,
// paused. For an HLS stream it reads the playlist's length (MediaClock.playlistLength, off the main
// thread) and its ExoPlayer a plays that much silence from the start position, so position,
// length, play, pause, seek and the end are the player's own; its states go to c.
package a.a.a.a.e;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.metadata.MetadataRenderer;
import com.google.android.exoplayer2.source.SilenceMediaSource;
import com.google.android.exoplayer2.util.HandlerWrapper;
import com.google.android.exoplayer2.util.SystemClock;
import com.weldemex.cloud.player.listener.PlayerEventListener;
import com.weldemex.videoplayer.media.MediaClock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class c extends FrameLayout implements a.a.a.a.c.c {

    public SimpleExoPlayer a;
    public long b;
    public PlayerEventListener c;

    public final List<String> played = new ArrayList<>();
    public long startPosition;
    public boolean paused;

    public c(Context context) {
        super(context);
    }

    /** Play the URLs (the first one, then the rest). */
    public void a(int apiVersion, String[] urls) {
        played.add("v" + apiVersion + " " + String.join(" ", Arrays.asList(urls)));
        play(urls[0]);
    }

    /** Play url with a subtitle file or URL; length in seconds. */
    public void a(int apiVersion, String url, String subtitle, long length) {
        played.add("v" + apiVersion + " " + url + " subtitle=" + subtitle + " length=" + length);
        play(url);
    }

    private void play(String url) {
        int request = played.size();
        new Thread(() -> {
            long length = MediaClock.playlistLength(url);
            new Handler(Looper.getMainLooper()).post(() -> {
                // a newer request, a released view (taken out of the player) or no playlist: nothing
                if (request != played.size() || getParent() == null || length <= 0) {
                    return;
                }
                if (a == null) {
                    // its one renderer (metadata) takes no track of the silence: nothing is decoded;
                    // its work runs on the main looper (its clock's handlers), so release waits for none
                    a = new SimpleExoPlayer.Builder(getContext(), (handler, video, audio, text, metadata) ->
                            new Renderer[] {new MetadataRenderer(metadata, handler.getLooper())})
                            .setClock(new SystemClock() {
                                @Override
                                public HandlerWrapper createHandler(Looper looper, Handler.Callback callback) {
                                    return super.createHandler(Looper.getMainLooper(), callback);
                                }
                            }).setReleaseTimeoutMs(0).build();
                    a.addListener(new Player.EventListener() {
                        @Override
                        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                            if (c != null) {
                                c.onPlayerStateChanged(playWhenReady, playbackState);
                            }
                        }
                    });
                }
                a.setMediaSource(new SilenceMediaSource(length * 1000), startPosition * 1000);
                a.prepare();
                a.setPlayWhenReady(!paused);
            });
        }, "playlist").start();
    }

    /** Start position in seconds. */
    public void a(long position) {
        startPosition = position;
    }

    /** Current position in milliseconds: the player's, else the start position. */
    public long a() {
        return a != null ? a.getCurrentPosition() : startPosition * 1000;
    }

    public void onResume() {
        paused = false;
    }

    public void onPause() {
        paused = true;
    }
}
