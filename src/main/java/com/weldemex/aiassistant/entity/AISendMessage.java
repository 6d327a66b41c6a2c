/*
 * Request body for one question; each of the three constructors, for plain text, voice input and
 * workflow calls, sets role, content, threadId and metaData through the first one.
 */
package com.weldemex.aiassistant.entity;

/**
 * 发往 agent/chat 的一条消息。threadId 为会话所在的域（domainId）；语音输入时带 isAudio 与录音时长，
 * 工作流消息（生成学习计划、题目解析）带 workflow。
 */
public class AISendMessage {
    private String role;
    private String content;
    private String threadId;
    private boolean isAudio;
    private long duration;
    private MetaData metaData;
    private WorkflowRequest workflow;

    public AISendMessage(String role, String content, String threadId, MetaData metaData) {
        this.role = role;
        this.content = content;
        this.threadId = threadId;
        this.metaData = metaData;
    }

    /**
     * isAudio stays false and duration 0 unless this constructor is used.
     */
    public AISendMessage(String role, String content, String threadId, boolean isAudio, long duration, MetaData metaData) {
        this(role, content, threadId, metaData);
        this.isAudio = isAudio;
        this.duration = duration;
    }

    public AISendMessage(String role, String content, String threadId, MetaData metaData, WorkflowRequest workflow) {
        this(role, content, threadId, metaData);
        this.workflow = workflow;
    }

    public String getContent() {
        return content;
    }
}
