package com.weldemex.zhixiang.core.bean.message.im;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * The chat rooms (course and classroom groups) the user is in.
 */
public class ChatRoomResult {
    public List<JsonObject> resources;
}
