/*
 * Carries messages from a WebView page to the player's listener through one process-wide instance.
 * init turns on JavaScript and exposes postMessage to the page; postMessage, run on a WebView
 * thread, parses the text and posts dispatch to the main thread, which looks up the action class
 * by name and runs a fresh instance of it with the data.
 */
package com.weldemex.cloud.player.js;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.weldemex.cloud.player.listener.PlayerEventListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Messages from the document player page. The page posts
 * {@code window.PlayerBridge.postMessage('{"action":"pagechanged","data":{...}}')}; the action
 * registered under that name handles the data on the main thread.
 */
public class JsBridge {

    public static final String BRIDGE_NAME = "PlayerBridge";

    /** Handles one kind of page message. */
    public interface JsAction {
        void execute(JsonObject data, PlayerEventListener listener);
    }

    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile JsBridge sInstance;

    /**
     * Bound to the main looper, so dispatch, every action and the listener run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Class<? extends JsAction>> mActions = new HashMap<>();
    private WebView mWebView;
    private PlayerEventListener mListener;

    public static JsBridge getInstance() {
        if (sInstance == null) {
            synchronized (JsBridge.class) {
                if (sInstance == null) {
                    sInstance = new JsBridge();
                }
            }
        }
        return sInstance;
    }

    /**
     * Attaches the bridge to the page view; messages go to listener. The context is the one the
     * page view was made with.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public JsBridge init(android.content.Context context, WebView webView, PlayerEventListener listener) {
        mWebView = webView;
        mListener = listener;
        // Actions added before init are lost here, so register them with addJsAction after calling
        // init.
        mActions.clear();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, BRIDGE_NAME);
        return this;
    }

    public JsBridge addJsAction(String name, Class<? extends JsAction> action) {
        mActions.put(name, action);
        return this;
    }

    @JavascriptInterface
    public void postMessage(String message) {
        final JsonObject json;
        try {
            // Malformed JSON, or valid JSON that is not an object such as an array, throws a
            // runtime exception and the message is dropped.
            json = JsonParser.parseString(message).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        mHandler.post(() -> dispatch(json));
    }

    void dispatch(JsonObject message) {
        JsonElement name = message.get("action");
        Class<? extends JsAction> actionClass = name == null ? null : mActions.get(name.getAsString());
        // Missing or unknown actions, and messages arriving after destroy cleared the listener,
        // are ignored.
        if (actionClass == null || mListener == null) {
            return;
        }
        // Missing or non-object data becomes an empty object, so an action never gets null.
        JsonObject data = message.has("data") && message.get("data").isJsonObject()
                ? message.getAsJsonObject("data") : new JsonObject();
        try {
            // A new action object per message through its no-argument constructor; a class without
            // an accessible one fails as IllegalStateException on the main thread.
            actionClass.newInstance().execute(data, mListener);
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public void destroy() {
        if (mWebView != null) {
            mWebView.removeJavascriptInterface(BRIDGE_NAME);
        }
        mWebView = null;
        mListener = null;
        mActions.clear();
    }
}
