/*
 * Course and task context attached to outgoing messages; it is Serializable, so it can be put into
 * a Bundle or an Intent.
 */
package com.weldemex.aiassistant.entity;

import java.io.Serializable;

/**
 * 对话所在的学习上下文（课程、任务），随每条发送的消息交给 AI 服务端。
 */
public class MetaData implements Serializable {
    private int courseId;
    private String courseName;
    private int taskId;
    private String taskName;

    public MetaData(int courseId, String courseName) {
        // Course-only context: taskId 0 and taskName null are the values used when there is no
        // task.
        this(courseId, courseName, 0, null);
    }

    public MetaData(int courseId, String courseName, int taskId, String taskName) {
        this.courseId = courseId;
        this.courseName = courseName;
        this.taskId = taskId;
        this.taskName = taskName;
    }

    public int getCourseId() {
        return courseId;
    }
}
