/*
 * Passes the page numbers of a pagechanged message to onPageChanged; a missing key becomes 0, so
 * {"currentPage":3} reports page 3 of 0 pages.
 */
package com.weldemex.cloud.player.js.action;

import com.google.gson.JsonObject;
import com.weldemex.cloud.player.js.JsBridge;
import com.weldemex.cloud.player.listener.PlayerEventListener;

/**
 * "pagechanged" {"currentPage": n, "numPages": m}, pages counted from 1.
 */
public class JsPageChangeAction implements JsBridge.JsAction {

    @Override
    public void execute(JsonObject data, PlayerEventListener listener) {
        int currentPage = data.has("currentPage") ? data.get("currentPage").getAsInt() : 0;
        int numPages = data.has("numPages") ? data.get("numPages").getAsInt() : 0;
        listener.onPageChanged(currentPage, numPages);
    }
}
