package com.weldemex.zhixiang.core.bean.study.common;

import java.io.Serializable;

/**
 * Whether the user may go on learning on this device. When another device took over, denyReason
 * says how (kick_previous: this one was pushed out).
 */
public class TaskLearnControl implements Serializable {
    private boolean allowLearn = true;
    private DenyReason denyReason;

    public boolean isAllowLearn() {
        return allowLearn;
    }

    public DenyReason getDenyReason() {
        return denyReason;
    }

    public enum DenyReason {
        kick_previous, reject_current
    }
}
