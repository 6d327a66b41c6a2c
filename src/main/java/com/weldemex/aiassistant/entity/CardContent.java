/*
 * Read-only payload of a card message, filled by deserialization.
 */
package com.weldemex.aiassistant.entity;

/**
 * 卡片消息的内容。type 为 "plan" 的卡片打开学习计划页，其余卡片（资讯推送）打开 data.url。
 */
public class CardContent {
    /**
     * AIMessage.getItemType compares the card's type with this value to choose the plan-card row;
     * any other value, or null, gives the push-card row.
     */
    public static final String TYPE_PLAN = "plan";

    private String type;
    private String title;
    private String description;
    private String image;
    private Data data;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
