package com.weldemex.cloud.player.js.action;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.weldemex.cloud.player.js.JsBridge;
import com.weldemex.cloud.player.listener.PlayerEventListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

/**
 * "ready": the page has loaded the document; its properties (such as numPages) go to
 * onVideoPropertyReady as text.
 */
public class JsReadyAction implements JsBridge.JsAction {

    @Override
    public void execute(JsonObject data, PlayerEventListener listener) {
        Map<String, String> properties = new HashMap<>();
        for (Entry<String, JsonElement> entry : data.entrySet()) {
            JsonElement value = entry.getValue();
            properties.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
        listener.onVideoPropertyReady(properties);
    }
}
