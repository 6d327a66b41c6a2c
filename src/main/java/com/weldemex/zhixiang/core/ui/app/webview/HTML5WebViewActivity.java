package com.weldemex.zhixiang.core.ui.app.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.weldemex.zhixiang.core.bean.app.webview.html5.JsParam;
import com.weldemex.zhixiang.core.util.webview.html5.JsAction;
import com.weldemex.zhixiang.core.util.webview.html5.action.JsCall;
import com.weldemex.zhixiang.core.util.webview.html5.action.JsLinkItemBankExerciseTaskAction;
import com.weldemex.zhixiang.core.util.webview.html5.action.JsMediaAction;
import com.weldemex.zhixiang.core.util.webview.html5.action.JsSelectPhoto;
import com.weldemex.zhixiang.core.util.webview.html5.action.JsTakePhoto;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * Hosts one of the school's H5 pages (custom links, item bank lists, certificate details); the
 * toolbar shows the page's own title.
 * <p>
 * The page asks for native jobs through the bridge object
 * {@code window.KuozhiBridge.postMessage('{"action":"kuozhi_call","data":{"number":"..."}}')};
 * the action named runs with the whole message. A photo (picked or taken) goes back to the page
 * as {@code kuozhiBridgeReceive({"action":..., "data":{"image":"data:image/jpeg;base64,..."}})},
 * scaled to the width and height the page asked for.
 */
public class HTML5WebViewActivity extends X5WebViewActivity {

    public static final String BRIDGE_NAME = "KuozhiBridge";

    private static final Map<String, Class<? extends JsAction>> ACTIONS = new HashMap<>();

    static {
        ACTIONS.put(JsCall.ACTION, JsCall.class);
        ACTIONS.put(JsSelectPhoto.ACTION, JsSelectPhoto.class);
        ACTIONS.put(JsTakePhoto.ACTION, JsTakePhoto.class);
        ACTIONS.put(JsLinkItemBankExerciseTaskAction.ACTION, JsLinkItemBankExerciseTaskAction.class);
    }

    private File mCameraFile;
    /**
     * The photo action waiting for its picture, with the action name it answers under.
     */
    private JsMediaAction mMediaAction;
    private String mMediaActionName;

    public static void toActivity(Context context, String url) {
        launch(context, HTML5WebViewActivity.class, url, "");
    }

    /**
     * The file the camera, started for the page, writes its photo to.
     */
    public void setCameraFile(File cameraFile) {
        mCameraFile = cameraFile;
    }

    @Override
    protected void initView() {
        super.initView();
        getBinding().webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                initToolBar(title, true);
            }
        });
        getBinding().webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void postMessage(String message) {
                runOnUiThread(() -> runAction(message));
            }
        }, BRIDGE_NAME);
    }

    /**
     * Runs the action the page's message names; a message naming none is left alone.
     */
    private void runAction(String message) {
        if (!isFromStartHost()) {
            return;
        }
        JsonObject json = JsonParser.parseString(message).getAsJsonObject();
        String name = json.has("action") ? json.get("action").getAsString() : null;
        Class<? extends JsAction> actionClass = ACTIONS.get(name);
        if (actionClass == null) {
            return;
        }
        JsAction<?> action;
        try {
            action = actionClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (action instanceof JsMediaAction) {
            mMediaAction = (JsMediaAction) action;
            mMediaActionName = name;
        }
        action.execute(this, message);
    }

    /**
     * Whether the page now shown is on the host of the address this screen was opened with.
     */
    private boolean isFromStartHost() {
        String start = getString("web_url");
        String current = getBinding().webView.getUrl();
        if (start == null || current == null) {
            return false;
        }
        String startHost = Uri.parse(start).getHost();
        return startHost != null && startHost.equals(Uri.parse(current).getHost());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled shot leaves an empty temporary file behind; it is removed.
        if (requestCode == JsTakePhoto.REQUEST_CODE && resultCode != RESULT_OK && mCameraFile != null) {
            mCameraFile.delete();
            mCameraFile = null;
        }
        if (resultCode != RESULT_OK || mMediaAction == null) {
            return;
        }
        if (requestCode == JsTakePhoto.REQUEST_CODE && mCameraFile != null) {
            sendPhoto(mCameraFile.getPath());
        } else if (requestCode == JsSelectPhoto.REQUEST_CODE && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
            if (paths != null && !paths.isEmpty()) {
                sendPhoto(paths.get(0));
            }
        }
    }

    /**
     * Hands the photo at path to the page in the size it asked for, as a JPEG data URL.
     */
    private void sendPhoto(String path) {
        Bitmap photo = BitmapFactory.decodeFile(path);
        if (photo == null) {
            return;
        }
        JsParam.Data size = mMediaAction.getJsParam().getData();
        Bitmap scaled = Bitmap.createScaledBitmap(photo, size.getWidth(), size.getHeight(), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
        JsonObject image = new JsonObject();
        image.addProperty("image", "data:image/jpeg;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
        JsonObject answer = new JsonObject();
        answer.addProperty("action", mMediaActionName);
        answer.add("data", image);
        mMediaAction = null;
        getBinding().webView.evaluateJavascript("kuozhiBridgeReceive(" + answer + ")", null);
    }
}
