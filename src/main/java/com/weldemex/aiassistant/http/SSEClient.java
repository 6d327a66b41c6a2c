/*
 * Sends one question per send call and streams the answer to the given listener through OkHttp's
 * SSE support, using the shared client so the auth headers and the long read timeout apply.
 */
package com.weldemex.aiassistant.http;

import com.blankj.utilcode.util.GsonUtils;
import com.weldemex.aiassistant.AIConst;
import com.weldemex.aiassistant.entity.AISendMessage;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.sse.EventSource;
import okhttp3.sse.EventSourceListener;
import okhttp3.sse.EventSources;

/**
 * 一次提问：把消息 POST 到 agent/chat，以服务端推送的事件流（SSE）接收回答。
 */
public class SSEClient {
    /**
     * Only the latest stream is kept; a new send replaces the reference, and cancel then reaches
     * only the newest one.
     */
    private EventSource mEventSource;

    public void send(AISendMessage message, EventSourceListener listener) {
        Request request = new Request.Builder()
                .url(AIConst.AI_SERVER_URL + AIConst.API_CHAT)
                .header("Accept", "text/event-stream")
                .post(RequestBody.create(GsonUtils.toJson(message), AIConst.JSON))
                .build();
        // newEventSource starts the request at once; the listener's callbacks come on OkHttp's
        // threads, not the main thread.
        mEventSource = EventSources.createFactory(APIRequest.client()).newEventSource(request, listener);
    }

    /**
     * 停止接收这次回答。
     */
    public void cancel() {
        // Does nothing before the first send.
        if (mEventSource != null) {
            mEventSource.cancel();
        }
    }
}
