/*
 * Holds the options for opening the AI assistant chat page, filled through the nested Builder and
 * handed to AIAssistantSDK.launch. Fields are set only in the private constructor and have no
 * setters, so a built config keeps its values.
 */
package com.weldemex.aiassistant;

import com.weldemex.aiassistant.entity.MetaData;

import java.io.Serializable;

/**
 * 打开 AI 助教对话页的参数：会话域、学习上下文、是否显示学习计划快捷按钮，以及进入后自动发送的消息
 * （preMessageType 为 text / idea / analysis，question 为题目解析时的题目）。
 */
public class AIAssistantConfig implements Serializable {
    private String domainId;
    /**
     * Java serialization of this config throws NotSerializableException unless metaData is null or
     * serializable.
     */
    private MetaData metaData;
    private boolean showAccessible;
    private boolean generatedStudyPlan;
    private String preSendMessage;
    private String preMessageType;
    private String question;

    /**
     * Copies the builder's values at build time, so later builder calls do not change a config
     * that was already built.
     */
    private AIAssistantConfig(Builder builder) {
        domainId = builder.domainId;
        metaData = builder.metaData;
        showAccessible = builder.showAccessible;
        generatedStudyPlan = builder.generatedStudyPlan;
        preSendMessage = builder.preSendMessage;
        preMessageType = builder.preMessageType;
        question = builder.question;
    }

    public String getDomainId() {
        return domainId;
    }

    public MetaData getMetaData() {
        return metaData;
    }

    public boolean isShowAccessible() {
        return showAccessible;
    }

    public boolean isGeneratedStudyPlan() {
        return generatedStudyPlan;
    }

    public String getPreSendMessage() {
        return preSendMessage;
    }

    public String getPreMessageType() {
        return preMessageType;
    }

    public String getQuestion() {
        return question;
    }

    /**
     * Every option is optional: unset strings stay null and unset flags stay false. One builder
     * can build several configs.
     */
    public static class Builder {
        private String domainId;
        private MetaData metaData;
        private boolean showAccessible;
        private boolean generatedStudyPlan;
        private String preSendMessage;
        private String preMessageType;
        private String question;

        public Builder domainId(String domainId) {
            this.domainId = domainId;
            return this;
        }

        public Builder metaData(MetaData metaData) {
            this.metaData = metaData;
            return this;
        }

        /**
         * Sets showAccessible despite the "is" prefix; isGeneratedStudyPlan works the same way.
         */
        public Builder isShowAccessible(boolean showAccessible) {
            this.showAccessible = showAccessible;
            return this;
        }

        public Builder isGeneratedStudyPlan(boolean generatedStudyPlan) {
            this.generatedStudyPlan = generatedStudyPlan;
            return this;
        }

        public Builder preSendMessage(String preSendMessage) {
            this.preSendMessage = preSendMessage;
            return this;
        }

        public Builder preMessageType(String preMessageType) {
            this.preMessageType = preMessageType;
            return this;
        }

        public Builder question(String question) {
            this.question = question;
            return this;
        }

        /**
         * Performs no checks, so a builder with nothing set gives null strings and false flags.
         */
        public AIAssistantConfig build() {
            return new AIAssistantConfig(this);
        }
    }
}
