/*
 * Read-only holder for the speech recognition credentials from agent/asr/token; it has no setters,
 * so its fields are filled only by deserialization.
 */
package com.weldemex.aiassistant.entity;

/**
 * 语音识别凭证：engine 为 "fun"（FunASR WebSocket）或 "volcengine"，server 为识别服务地址。
 */
public class AudioTokenData {
    private String engine;
    private String server;
    private String token;

    public String getEngine() {
        return engine;
    }

    public String getServer() {
        return server;
    }

    public String getToken() {
        return token;
    }
}
