// Stand-in for the obfuscated in-house player SDK (a.a.a.a.e.a_2): the document page view, a
// WebView showing the resource service's page. a = context, b = listener, c = page URL; scripts
// sent to the page are kept in scripts.
package a.a.a.a.e;

import android.content.Context;
import android.webkit.WebView;

import com.weldemex.cloud.player.listener.PlayerEventListener;

import java.util.ArrayList;
import java.util.List;

public class a_2 extends WebView implements a.a.a.a.c.a_2 {

    public Context a;
    public PlayerEventListener b;
    public String c;

    public final List<String> scripts = new ArrayList<>();

    public a_2(Context context) {
        super(context);
        this.a = context;
    }

    /** Runs a script in the page. */
    public void a(String script) {
        scripts.add(script);
        evaluateJavascript(script, null);
    }
}
