package com.weldemex.zhixiang.core.bean.study.common;

import com.weldemex.zhixiang.core.bean.study.task.TaskResult;

import java.io.Serializable;

/**
 * The answer to a task's start/doing/finish event: the learning record (its flowSign goes with
 * the next events), the time learned so far in seconds, the task's result and the learn control.
 * lastTime is the server's time mark of this event; the next event sends it back.
 */
public class TaskEvent implements Serializable {
    public Record record;
    public int learnedTime;
    public String lastTime;
    public TaskLearnControl learnControl;
    private TaskResult result;

    public TaskResult getResult() {
        return result;
    }

    public static class Record implements Serializable {
        private String flowSign;

        public String getFlowSign() {
            return flowSign;
        }
    }
}
