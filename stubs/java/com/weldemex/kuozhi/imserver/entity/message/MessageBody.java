/*
 * Stand-in for the maker's IM SDK com.weldemex.kuozhi.imserver (no file of it here): the content
 * of a message: its type ("text", "image", "audio", "push" ...), body (text, a file URI, or the
 * JSON of a push), source, destination, numbers and creation time (epoch ms). It travels as the
 * JSON of MessageEntity.msg.
 */
package com.weldemex.kuozhi.imserver.entity.message;

import com.google.gson.Gson;
import com.weldemex.kuozhi.imserver.entity.MessageEntity;

import java.io.Serializable;

public class MessageBody implements Serializable {

    private static final Gson GSON = new Gson();

    private String type;
    private String body;
    private Source source;
    private Destination destination;
    private String convNo;
    private String msgNo;
    private long createdTime;

    public MessageBody(String type, String body, Source source, Destination destination) {
        this.type = type;
        this.body = body;
        this.source = source;
        this.destination = destination;
        this.createdTime = System.currentTimeMillis();
    }

    /** The body a received message carries, with the entity's numbers filled in when missing. */
    public static MessageBody from(MessageEntity entity) {
        MessageBody body = GSON.fromJson(entity.getMsg(), MessageBody.class);
        if (body == null) {
            body = new MessageBody("text", entity.getMsg(), null, null);
        }
        if (body.msgNo == null) {
            body.msgNo = entity.getMsgNo();
        }
        if (body.convNo == null) {
            body.convNo = entity.getConvNo();
        }
        if (body.createdTime == 0) {
            body.createdTime = entity.getTime();
        }
        return body;
    }

    public String toJson() {
        return GSON.toJson(this);
    }

    public String getType() {
        return type;
    }

    public String getBody() {
        return body;
    }

    public Source getSource() {
        return source;
    }

    public void setDestination(Destination destination) {
        this.destination = destination;
    }

    public String getConvNo() {
        return convNo;
    }

    public void setConvNo(String convNo) {
        this.convNo = convNo;
    }

    public String getMsgNo() {
        return msgNo;
    }

    public void setMsgNo(String msgNo) {
        this.msgNo = msgNo;
    }

    public long getCreatedTime() {
        return createdTime;
    }
}
