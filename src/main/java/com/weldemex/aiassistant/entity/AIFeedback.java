package com.weldemex.aiassistant.entity;

/**
 * 评价：id 为一条回答的 id（点赞/点踩）或一次对话的 chatId（整体反馈），feedback 为 good/normal/bad。
 */
public class AIFeedback {
    private String id;
    private String feedback;

    public AIFeedback(String id, String feedback) {
        this.id = id;
        this.feedback = feedback;
    }
}
