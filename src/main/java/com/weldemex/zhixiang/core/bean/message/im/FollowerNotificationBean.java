/*
 * Holds follow notifications as a list of entries, each a creation time and raw JSON content.
 * Setters let code build or replace the list and its entries as well as parse them.
 */
package com.weldemex.zhixiang.core.bean.message.im;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * Notifications that someone followed the user.
 */
public class FollowerNotificationBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String createdTime;
        /**
         * Kept as a Gson JsonObject so its keys are read at use rather than mapped to fields.
         */
        private JsonObject content;

        public String getCreatedTime() {
            return createdTime;
        }

        public JsonObject getContent() {
            return content;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        public void setContent(JsonObject content) {
            this.content = content;
        }
    }
}
