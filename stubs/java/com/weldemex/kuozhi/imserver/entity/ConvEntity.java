/*
 * Stand-in for the maker's IM SDK com.weldemex.kuozhi.imserver (no file of it here): a
 * conversation as the SDK stores it locally (see ConvManager). laterMsg is the JSON of the latest
 * message body; times are epoch milliseconds.
 */
package com.weldemex.kuozhi.imserver.entity;

import java.io.Serializable;

public class ConvEntity implements Serializable {

    private String convNo;
    private String type;
    private int targetId;
    private String targetName;
    private String avatar;
    private String laterMsg;
    private int unRead;
    private int uid;
    private long createdTime;
    private long updatedTime;

    public String getConvNo() {
        return convNo;
    }

    public void setConvNo(String convNo) {
        this.convNo = convNo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getTargetId() {
        return targetId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getLaterMsg() {
        return laterMsg;
    }

    public void setLaterMsg(String laterMsg) {
        this.laterMsg = laterMsg;
    }

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }
}
