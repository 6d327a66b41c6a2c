// Stand-in for the obfuscated in-house player SDK (a.a.a.a.e.c): the media player view. A host:
// it decodes nothing and has no ExoPlayer (field a stays null, like a device without a player);
// it keeps what it was asked to play, for the app and tests to read: played (one entry per
// request: "v<apiVersion> <url>[ subtitle=<path> length=<s>]"), startPosition, paused.
package a.a.a.a.e;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.weldemex.cloud.player.listener.PlayerEventListener;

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
    }

    /** Play url with a subtitle file or URL; length in seconds. */
    public void a(int apiVersion, String url, String subtitle, long length) {
        played.add("v" + apiVersion + " " + url + " subtitle=" + subtitle + " length=" + length);
    }

    /** Start position in seconds. */
    public void a(long position) {
        startPosition = position;
    }

    /** Current position in milliseconds: nothing plays, so the start position. */
    public long a() {
        return startPosition * 1000;
    }

    public void onResume() {
        paused = false;
    }

    public void onPause() {
        paused = true;
    }
}
