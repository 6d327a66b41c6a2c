/*
 * Holds one chat message as parsed from the server, plus client-side state used while an answer
 * streams in. getItemType maps role, event, contentType and the card's own type to one of five
 * adapter row types, or -1 for rows that are not to be shown. A streamed answer is built up in
 * place: each delta appends its text through copyFromDeltaMessage, and copyFromCompletedMessage
 * then overwrites every server field with the final version.
 */
package com.weldemex.aiassistant.entity;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.UUID;

/**
 * 一条对话消息，来自历史列表、未读拉取或 agent/chat 的事件流。content 对文本消息是 String，对卡片消息是
 * CardContent。event 为本地状态（message.loading / chat.started / message.delta / message.completed /
 * chat.failed），clientId 让本地占位消息能被找回。
 */
public class AIMessage implements MultiItemEntity {
    /**
     * Row types for the multi-item adapter; getItemType returns -1 outside this set.
     */
    private static final int TYPE_LOADING = 0;
    private static final int TYPE_TEXT = 1;
    private static final int TYPE_PLAN_CARD = 2;
    private static final int TYPE_PUSH_CARD = 3;
    private static final int TYPE_SEND = 4;

    private String id;
    private String threadId;
    private String chatId;
    private String userId;
    private String role;
    private String type;
    private String contentType;
    private Object content;
    private String rating;

    private transient String event;
    /**
     * A fresh random id for each instance; neither copy method touches it, so it stays the same
     * while id, chatId and content are replaced by delta and completed updates.
     */
    private transient String clientId = UUID.randomUUID().toString();
    private transient boolean fromList;

    /**
     * 用户消息、加载占位、文本、学习计划卡片、其它卡片分别对应适配器的五种行；没有 contentType 的消息只在
     * 事件流中（有 event）作为文本显示，列表里的则为 -1，由 AIUtil.filterContentTypeNull 滤掉。
     */
    @Override
    public int getItemType() {
        // Role is checked first: a user message is a send row whatever its event or contentType.
        if (StringUtils.equals("user", role)) {
            return TYPE_SEND;
        }
        // A loading event wins over content, so a placeholder shows the loading row even if
        // contentType is already set.
        if (StringUtils.equals("message.loading", event)) {
            return TYPE_LOADING;
        }
        if (StringUtils.equals("card", contentType)) {
            CardContent card = getCardContent();
            // A card whose content is not a CardContent (card is null) falls back to the push-card
            // row rather than the plan row.
            return card != null && StringUtils.equals(CardContent.TYPE_PLAN, card.getType()) ? TYPE_PLAN_CARD : TYPE_PUSH_CARD;
        }
        // Any contentType other than card or text is still shown as text while an event is set,
        // and gives -1 once event is empty.
        if (StringUtils.equals("text", contentType) || !StringUtils.isEmpty(event)) {
            return TYPE_TEXT;
        }
        return -1;
    }

    /**
     * 增量事件：内容接在已有文本后，id/chatId/event 取增量的。
     */
    public void copyFromDeltaMessage(AIMessage delta) {
        // getTextContent gives "" for null or card content, so the first delta on an empty
        // placeholder starts the text cleanly: "" + "Hel" then "Hel" + "lo" gives "Hello"; a card
        // content is replaced by text.
        content = getTextContent() + (delta.getTextContent() == null ? "" : delta.getTextContent());
        // id, chatId and event are taken even when the delta's values are null, whereas threadId
        // and contentType below keep the old value when the delta omits them.
        id = delta.id;
        chatId = delta.chatId;
        event = delta.event;
        if (delta.threadId != null) {
            threadId = delta.threadId;
        }
        if (delta.contentType != null) {
            contentType = delta.contentType;
        }
    }

    /**
     * 完成事件：整条消息以服务端的为准。
     */
    public void copyFromCompletedMessage(AIMessage completed) {
        // Every server field is replaced, with null too, so fields missing from the completed
        // message are cleared; clientId and fromList are kept.
        id = completed.id;
        threadId = completed.threadId;
        chatId = completed.chatId;
        userId = completed.userId;
        role = completed.role;
        type = completed.type;
        contentType = completed.contentType;
        content = completed.content;
        rating = completed.rating;
        event = completed.event;
    }

    /**
     * 文本内容；没有内容或内容是卡片时为 ""。
     */
    public String getTextContent() {
        return content instanceof String ? (String) content : "";
    }

    public CardContent getCardContent() {
        // Returns null for text or empty content; callers must check before use, as getItemType
        // does.
        return content instanceof CardContent ? (CardContent) content : null;
    }

    public void setContent(Object content) {
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getClientId() {
        return clientId;
    }

    public boolean isFromList() {
        return fromList;
    }

    public void setFromList(boolean fromList) {
        this.fromList = fromList;
    }

    @Override
    public String toString() {
        return "AIMessage{id=" + id + ", chatId=" + chatId + ", role=" + role + ", type=" + type
                + ", event=" + event + ", content=" + content + "}";
    }
}
