/*
 * A read-only holder for an item detail response: the success flag, the message and a nested Data
 * with the resource number, the token and the type. Both classes are Serializable, so they can be
 * put into an Intent or Bundle.
 */
package com.weldemex.zhixiang.core.ui.study.tasks;

import java.io.Serializable;

/**
 * 题目资源详情（item_detail?globalId=）：result 为 false 时 msg 是给用户看的原因；
 * data 给出资源编号、播放 token 和类型（document / video / audio）。
 */
public class ItemDetail implements Serializable {
    private boolean result;
    private String msg;
    private Data data;

    public boolean isResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private String resNo;
        private String token;
        private String type;

        public String getResNo() {
            return resNo;
        }

        public String getToken() {
            return token;
        }

        public String getType() {
            return type;
        }
    }
}
