/*
 * Stand-in for the maker's IM SDK com.weldemex.kuozhi.imserver (no file of it here): the messages
 * of each conversation, in arrival order, kept in a SharedPreferences file per client id.
 */
package com.weldemex.kuozhi.imserver.managers;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weldemex.kuozhi.imserver.entity.MessageEntity;

import java.util.ArrayList;
import java.util.List;

public class MessageManager {

    private static final Gson GSON = new Gson();

    private final SharedPreferences mPrefs;

    public MessageManager(Context context, int clientId) {
        mPrefs = context.getSharedPreferences("im_msg_" + clientId, Context.MODE_PRIVATE);
    }

    public synchronized List<MessageEntity> getMessageList(String convNo) {
        String json = mPrefs.getString(convNo, null);
        List<MessageEntity> list = json == null ? null
                : GSON.fromJson(json, new TypeToken<List<MessageEntity>>() { }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    /** Adds the message to its conversation unless a message with its number is there already. */
    public synchronized boolean saveMessage(MessageEntity message) {
        List<MessageEntity> list = getMessageList(message.getConvNo());
        for (MessageEntity item : list) {
            if (item.getMsgNo() != null && item.getMsgNo().equals(message.getMsgNo())) {
                return false;
            }
        }
        list.add(message);
        mPrefs.edit().putString(message.getConvNo(), GSON.toJson(list)).apply();
        return true;
    }
}
