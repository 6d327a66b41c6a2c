/*
 * Process-wide in-memory store of AIMessage lists keyed by a string id, held in a static
 * ConcurrentHashMap. add appends to the end of an id's list and push inserts at the front; both
 * create an ArrayList the first time an id is seen. get returns the stored list itself, so later
 * adds and pushes show up in it, or an immutable empty list when the id is absent; remove drops
 * the id.
 */
package com.weldemex.aiassistant.util;

import com.weldemex.aiassistant.entity.AIMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AIMessageCache {

    private static final Map<String, List<AIMessage>> mMessageCache = new ConcurrentHashMap<>();

    public static int size() {
        return mMessageCache.size();
    }

    public static void add(String id, List<AIMessage> data) {
        List<AIMessage> messages = mMessageCache.get( id );
        if (messages == null) {
            messages = new ArrayList<>();
        }
        messages.addAll(data);
        mMessageCache.put(id, messages);
    }

    public static void add(String id, AIMessage data) {
        List<AIMessage> messages = mMessageCache.get( id );
        if (messages == null) {
            messages = new ArrayList<>();
        }
        messages.add(data);
        mMessageCache.put(id, messages);
    }


    public static void push(String id, List<AIMessage> data) {
        List<AIMessage> messages = mMessageCache.get( id );
        if (messages == null) {
            messages = new ArrayList<>();
        }
        // The pushed block keeps its order at the front: pushing [a, b] onto [c] gives [a, b, c].
        messages.addAll(0, data);
        mMessageCache.put(id, messages);
    }


    public static void push(String id, AIMessage data) {
        List<AIMessage> messages = mMessageCache.get( id );
        if (messages == null) {
            messages = new ArrayList<>();
        }
        messages.add(0, data);
        mMessageCache.put(id, messages);
    }

    public static void remove(String id) {
        mMessageCache.remove(id);
    }

    public static List<AIMessage> get(String id) {
        List<AIMessage> messages = mMessageCache.get(id);
        if (messages == null) {
            return Collections.emptyList();
        }
        return messages;
    }
}
