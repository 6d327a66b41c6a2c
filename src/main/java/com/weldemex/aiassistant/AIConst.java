/*
 * Holds the shared constants for the AI assistant client: the server base address and chat path, a
 * default display name, a config key, a page size, and the JSON media type for request bodies.
 * Nested classes group the literal tags for content kinds, message kinds, workflow names, status,
 * stream event types and speech engines, so callers compare against one spelling.
 */
package com.weldemex.aiassistant;

import okhttp3.MediaType;

// 智能助教常量类
public class AIConst {
    /**
     * Not final, so other code can replace the base address at runtime; it ends in a slash so a
     * relative path like API_CHAT can be appended with no separator.
     */
    public static String AI_SERVER_URL = "https://api.example/";

    // 访问 API
    public static final String API_CHAT = "agent/chat";

    // 默认名字
    public static final String AI_NAME = "小知老师";

    // AI 配置键
    public static final String AI_CONFIG = "ai_config";

    // 默认分页数
    public static final int DEFAULT_LIMIT = 20;

    /**
     * Built once at class load; MediaType.get throws on a malformed string, so a bad value here
     * would fail loading the whole class.
     */
    public final static MediaType JSON = MediaType.get("application/json; charset=utf-8");

    public static final class ContentType {
        public static final String TEXT = "text";
        public static final String CARD = "card";
    }

    public static final class MessageType {
        public static final String QUERY = "query";
        public static final String ANSWER = "answer";
        public static final String PUSH = "push";
        public static final String PROLOGUE = "prologue";
        public static final String FEEDBACK = "feedback"; // 反馈
    }

    public static final class WorkFlowType {
        public static final String PLAN_PREVIEW = "plan.preview";
        public static final String PLAN_GENERATE_CONFIG = "plan.getGenerateConfig";
        public static final String PLAN_GENERATE = "plan.generate";
        public static final String QUESTION_IDEA = "teacher.question.idea";
        public static final String QUESTION_ANALYSIS = "teacher.question.analysis";
    }

    /**
     * TEXT has the same value as ContentType.TEXT, so a plain string comparison cannot tell the
     * two groups apart.
     */
    public static final class PRE_MESSAGE_TYPE {
        public static final String TEXT = "text";
        public static final String IDEA = "idea";
        public static final String ANALYSIS = "analysis";
    }

    public static final class AIMessageStatus {
        public static final String MESSAGE_LOADING = "message.loading";
    }

    public static final class SSEEventType {
        public static final String CHAT_STARTED = "chat.started";
        public static final String MESSAGE_DELTA = "message.delta";
        public static final String MESSAGE_COMPLETED = "message.completed";
        public static final String CHAT_COMPLETED = "chat.completed";
        public static final String CHAT_FAILED = "chat.failed";
        public static final String DONE = "done";
    }

    /**
     * AI 语音引擎
     */
    public static final class AudioEngine {
        public static final String FUN = "fun";

        /** 火山引擎 */
        public static final String VOLCENGINE = "volcengine";
    }
}
