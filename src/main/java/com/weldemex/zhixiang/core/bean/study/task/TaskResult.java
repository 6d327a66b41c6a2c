package com.weldemex.zhixiang.core.bean.study.task;

import java.io.Serializable;

/**
 * The user's progress on a task: status start or finish.
 */
public class TaskResult implements Serializable {
    private String status;
    /**
     * Where the user stopped in the task's media, in seconds.
     */
    public String lastLearnTime;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
