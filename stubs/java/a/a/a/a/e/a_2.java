// Stand-in for the obfuscated in-house player SDK (a.a.a.a.e.a_2): the document page view, a
// WebView showing the resource service's page. a = context, b = listener, c = page URL; scripts
// sent to the page are kept in scripts. The WebView here runs no script, so this view does the
// page's part: it reads the page's slides (elements of class "page") and answers the player's
// actions (prevPage, nextPage, setCurrentPage) as the page does, posting
// {"action":"pagechanged","data":{"currentPage","numPages"}} (pages from 1) to the page's
// "PlayerBridge" interface; after loading it posts "ready" {numPages} and page 1.
package a.a.a.a.e;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.weldemex.cloud.player.listener.PlayerEventListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class a_2 extends WebView implements a.a.a.a.c.a_2 {

    private static final Pattern PAGE = Pattern.compile("class=\"page\"");
    private static final Pattern SET_PAGE = Pattern.compile("action: 'setCurrentPage', data: (\\d+)");

    public Context a;
    public PlayerEventListener b;
    public String c;

    public final List<String> scripts = new ArrayList<>();

    private final Map<String, Object> mInterfaces = new HashMap<>();
    private final Handler mMain = new Handler(Looper.getMainLooper());
    /** Pages of the loaded document (0 until loaded) and the page shown, from 0. */
    private int mNumPages;
    private int mPage;

    public a_2(Context context) {
        super(context);
        this.a = context;
    }

    /** Runs a script in the page. */
    public void a(String script) {
        scripts.add(script);
        evaluateJavascript(script, null);
        if (mNumPages == 0) {
            return;
        }
        Matcher set = SET_PAGE.matcher(script);
        if (script.contains("'prevPage'")) {
            show(mPage - 1);
        } else if (script.contains("'nextPage'")) {
            show(mPage + 1);
        } else if (set.find()) {
            show(Integer.parseInt(set.group(1)));
        }
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        super.addJavascriptInterface(object, name);
        mInterfaces.put(name, object);
    }

    @Override
    public void removeJavascriptInterface(String name) {
        super.removeJavascriptInterface(name);
        mInterfaces.remove(name);
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        Thread load = new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                if (connection.getResponseCode() != 200) {
                    return;
                }
                int pages = 0;
                Matcher page = PAGE.matcher(read(connection.getInputStream()));
                while (page.find()) {
                    pages++;
                }
                final int numPages = pages;
                mMain.post(() -> {
                    mNumPages = numPages;
                    post("{\"action\":\"ready\",\"data\":{\"numPages\":" + numPages + "}}");
                    mPage = -1;
                    show(0);
                });
            } catch (Exception e) {
                // the page did not load: nothing to show
            }
        }, "document-page");
        load.start();
    }

    private void show(int page) {
        if (page < 0 || page >= mNumPages || page == mPage) {
            return;
        }
        mPage = page;
        post("{\"action\":\"pagechanged\",\"data\":{\"currentPage\":" + (page + 1) + ",\"numPages\":" + mNumPages + "}}");
    }

    /** window.PlayerBridge.postMessage(message), as the page's script calls it. */
    private void post(String message) {
        Object bridge = mInterfaces.get("PlayerBridge");
        if (bridge == null) {
            return;
        }
        try {
            Method postMessage = bridge.getClass().getMethod("postMessage", String.class);
            postMessage.invoke(bridge, message);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = stream.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
