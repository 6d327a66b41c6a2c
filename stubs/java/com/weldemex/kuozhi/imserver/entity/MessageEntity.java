/*
 * Stand-in for the maker's IM SDK com.weldemex.kuozhi.imserver (no file of it here): one message as
 * it travels and is stored: the command it came under ("message", "push", ...), its numbers, the
 * two ends, and msg, the JSON of its MessageBody.
 */
package com.weldemex.kuozhi.imserver.entity;

import java.io.Serializable;

public class MessageEntity implements Serializable {

    private String cmd;
    private String msgNo;
    private String convNo;
    private int fromId;
    private String fromName;
    private int toId;
    private String toName;
    private String msg;
    private long time;

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getMsgNo() {
        return msgNo;
    }

    public void setMsgNo(String msgNo) {
        this.msgNo = msgNo;
    }

    public String getConvNo() {
        return convNo;
    }

    public void setConvNo(String convNo) {
        this.convNo = convNo;
    }

    public int getFromId() {
        return fromId;
    }

    public void setFromId(int fromId) {
        this.fromId = fromId;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public int getToId() {
        return toId;
    }

    public void setToId(int toId) {
        this.toId = toId;
    }

    public String getToName() {
        return toName;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
