/*
 * Subclasses implement the EventSourceListener callbacks and read the clientId given at
 * construction from the final field mClientId.
 */
package com.weldemex.aiassistant;

import okhttp3.sse.EventSourceListener;

/**
 * agent/chat 事件流的监听，记着这次回答在列表中的占位消息的 clientId。
 */
public abstract class AIEventSourceListener extends EventSourceListener {
    protected final String mClientId;

    public AIEventSourceListener(String clientId) {
        mClientId = clientId;
    }
}
