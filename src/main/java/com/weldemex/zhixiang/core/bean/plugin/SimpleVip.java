package com.weldemex.zhixiang.core.bean.plugin;

import java.io.Serializable;

/**
 * A VIP membership as the VIP pages pass it around; deadline is the text of a time (see Vip).
 */
public class SimpleVip implements Serializable {
    private int levelId;
    private String vipName;
    private int seq;
    private String deadline;

    public int getLevelId() {
        return levelId;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public String getVipName() {
        return vipName;
    }

    public void setVipName(String vipName) {
        this.vipName = vipName;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }
}
