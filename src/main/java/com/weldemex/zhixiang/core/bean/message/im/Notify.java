/*
 * Holds a locally stored push notification, with a plain getter and setter for each column. Its
 * only logic is getMessage, which parses the stored JSON content on every call.
 */
package com.weldemex.zhixiang.core.bean.message.im;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 一条保存在本地通知库的推送通知：类型键（如 course.join）、显示名、推送的 JSON 内容、
 * 消息号、接收用户和创建时间（毫秒）
 */
public class Notify {

    private int    id;
    private String msgNo;
    private String type;
    private String title;
    private String content;
    private int    ownerId;
    private long   createdTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMsgNo() {
        return msgNo;
    }

    public void setMsgNo(String msgNo) {
        this.msgNo = msgNo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    /**
     * 通知正文：推送内容里的 message
     */
    public String getMessage() {
        // Parses content afresh on each call, so content must be the text of a JSON object: Gson's
        // parseString throws on malformed text and getAsJsonObject throws on any other JSON.
        JsonObject json = JsonParser.parseString(content).getAsJsonObject();
        // Gives an empty string when the key is missing, and getAsString expects a primitive
        // there; for example, {"message":"hi"} gives hi.
        return json.has("message") ? json.get("message").getAsString() : "";
    }
}
