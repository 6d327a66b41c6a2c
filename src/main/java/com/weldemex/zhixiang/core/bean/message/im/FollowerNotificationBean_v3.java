/*
 * Has the same shape as FollowerNotificationBean but is read-only, and each entry's raw JSON is
 * under the key data instead of content.
 */
package com.weldemex.zhixiang.core.bean.message.im;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * Follow notifications as v6+ servers send them.
 */
public class FollowerNotificationBean_v3 {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String createdTime;
        /**
         * Its keys are read at use, not mapped to fields.
         */
        private JsonObject data;

        public String getCreatedTime() {
            return createdTime;
        }

        public JsonObject getData() {
            return data;
        }
    }
}
