/*
 * Stand-in for the maker's IM SDK client com.weldemex.kuozhi.imserver (no file of it here).
 *
 * start(clientId, clientName, hosts) connects over a WebSocket to the first reachable host (ws://,
 * wss://, http:// or https:// URLs; the IM server is served by the backend replacement) and
 * reconnects every 5 s while started. The wire protocol, one JSON object per text frame:
 *   client -> server  {"cmd":"add","clientId":1,"clientName":"..."}                  (on connect)
 *                     {"cmd":"send","msgNo":"..","convNo":"..","toId":2,"toName":"..","msg":"<MessageBody JSON>","time":..}
 *   server -> client  {"cmd":"<message|push|...>","msgNo":"..","convNo":"..","fromId":..,"fromName":"..",
 *                      "toId":..,"toName":"..","msg":"<MessageBody JSON>","time":..}
 * Messages with a conversation number are stored (MessageManager) and their conversation updated
 * (latest message, update time, one more unread for received ones); every received message then
 * goes to the registered IMMessageReceivers on the main thread. destory() disconnects and forgets
 * the client (school switch, sign-out).
 */
package com.weldemex.kuozhi.imserver;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.weldemex.kuozhi.imserver.entity.ConvEntity;
import com.weldemex.kuozhi.imserver.entity.MessageEntity;
import com.weldemex.kuozhi.imserver.entity.message.MessageBody;
import com.weldemex.kuozhi.imserver.listener.IMMessageReceiver;
import com.weldemex.kuozhi.imserver.managers.ConvManager;
import com.weldemex.kuozhi.imserver.managers.MessageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class IMClient {

    private static final long RECONNECT_MS = 5000;
    private static final IMClient INSTANCE = new IMClient();
    private static final Gson GSON = new Gson();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<IMMessageReceiver> mReceivers = new CopyOnWriteArrayList<>();
    /** Pings keep the connection alive between messages, as the SDK's heartbeat does. */
    private final OkHttpClient mHttpClient = new OkHttpClient.Builder().pingInterval(2, TimeUnit.SECONDS).build();
    private Context mContext;
    private int mClientId;
    private String mClientName;
    private List<String> mHosts = new ArrayList<>();
    private int mHostIndex;
    private boolean mStarted;
    private WebSocket mSocket;
    private boolean mConnected;
    private ConvManager mConvManager;
    private MessageManager mMessageManager;

    private final Runnable mReconnect = this::connect;

    public static IMClient getClient() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public synchronized void start(int clientId, String clientName, List<String> hosts) {
        stopSocket();
        mClientId = clientId;
        mClientName = clientName;
        mHosts = hosts == null ? new ArrayList<>() : new ArrayList<>(hosts);
        mHostIndex = 0;
        mConvManager = null;
        mMessageManager = null;
        mStarted = true;
        connect();
    }

    /** Disconnects and forgets the client; the spelling is the SDK's. */
    public synchronized void destory() {
        mStarted = false;
        stopSocket();
        mClientId = 0;
        mClientName = null;
        mHosts = new ArrayList<>();
        mConvManager = null;
        mMessageManager = null;
    }

    public synchronized int getClientId() {
        return mClientId;
    }

    public synchronized String getClientName() {
        return mClientName;
    }

    public synchronized boolean isConnected() {
        return mConnected;
    }

    public synchronized ConvManager getConvManager() {
        if (mConvManager == null) {
            mConvManager = new ConvManager(requireContext(), mClientId);
        }
        return mConvManager;
    }

    public synchronized MessageManager getMessageManager() {
        if (mMessageManager == null) {
            mMessageManager = new MessageManager(requireContext(), mClientId);
        }
        return mMessageManager;
    }

    public void addMessageReceiver(IMMessageReceiver receiver) {
        if (!mReceivers.contains(receiver)) {
            mReceivers.add(receiver);
        }
    }

    public void removeMessageReceiver(IMMessageReceiver receiver) {
        mReceivers.remove(receiver);
    }

    /**
     * Stores the message in its conversation and sends it. Returns the sent entity, or null when
     * not connected (then nothing is stored or sent).
     */
    public synchronized MessageEntity sendMessage(String convNo, int toId, String toName, MessageBody body) {
        if (mSocket == null || !mConnected) {
            return null;
        }
        MessageEntity entity = new MessageEntity();
        entity.setCmd("send");
        entity.setMsgNo(UUID.randomUUID().toString());
        entity.setConvNo(convNo);
        entity.setFromId(mClientId);
        entity.setFromName(mClientName);
        entity.setToId(toId);
        entity.setToName(toName);
        body.setConvNo(convNo);
        body.setMsgNo(entity.getMsgNo());
        entity.setMsg(body.toJson());
        entity.setTime(System.currentTimeMillis());
        mSocket.send(GSON.toJson(entity));
        store(entity, false);
        return entity;
    }

    private Context requireContext() {
        if (mContext == null) {
            throw new IllegalStateException("IMClient.init(context) was not called");
        }
        return mContext;
    }

    private synchronized void connect() {
        if (!mStarted || mHosts.isEmpty() || mSocket != null) {
            return;
        }
        String host = mHosts.get(mHostIndex % mHosts.size());
        final Request request;
        try {
            request = new Request.Builder().url(host).build();
        } catch (IllegalArgumentException e) {
            mHostIndex++;
            mMainHandler.postDelayed(mReconnect, RECONNECT_MS);
            return;
        }
        mSocket = mHttpClient.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                JsonObject add = new JsonObject();
                add.addProperty("cmd", "add");
                add.addProperty("clientId", getClientId());
                add.addProperty("clientName", getClientName());
                webSocket.send(add.toString());
                onState(webSocket, true);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                MessageEntity entity;
                try {
                    entity = GSON.fromJson(text, MessageEntity.class);
                } catch (RuntimeException e) {
                    return;
                }
                if (entity == null || entity.getCmd() == null) {
                    return;
                }
                onReceived(webSocket, entity);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                onLost(webSocket);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                onLost(webSocket);
            }
        });
    }

    private synchronized void onState(WebSocket socket, boolean connected) {
        if (socket == mSocket) {
            mConnected = connected;
        }
    }

    private synchronized void onLost(WebSocket socket) {
        if (socket != mSocket) {
            return;
        }
        mSocket = null;
        mConnected = false;
        mHostIndex++;
        if (mStarted) {
            mMainHandler.postDelayed(mReconnect, RECONNECT_MS);
        }
    }

    private void onReceived(WebSocket socket, MessageEntity entity) {
        synchronized (this) {
            if (socket != mSocket) {
                return;
            }
            if (entity.getConvNo() != null && entity.getMsgNo() != null) {
                store(entity, true);
            }
        }
        mMainHandler.post(() -> {
            for (IMMessageReceiver receiver : mReceivers) {
                receiver.onReceiver(entity);
            }
        });
    }

    private void store(MessageEntity entity, boolean incoming) {
        if (!getMessageManager().saveMessage(entity)) {
            return;
        }
        ConvEntity conv = getConvManager().getConvByConvNo(entity.getConvNo());
        if (conv == null) {
            conv = new ConvEntity();
            conv.setConvNo(entity.getConvNo());
            conv.setTargetId(incoming ? entity.getFromId() : entity.getToId());
            conv.setTargetName(incoming ? entity.getFromName() : entity.getToName());
            conv.setCreatedTime(entity.getTime());
        }
        conv.setUid(mClientId);
        conv.setLaterMsg(entity.getMsg());
        conv.setUpdatedTime(entity.getTime());
        if (incoming) {
            conv.setUnRead(conv.getUnRead() + 1);
        }
        getConvManager().updateConvByConvNo(conv);
    }

    private void stopSocket() {
        mMainHandler.removeCallbacks(mReconnect);
        if (mSocket != null) {
            mSocket.close(1000, "stop");
            mSocket = null;
        }
        mConnected = false;
    }
}
