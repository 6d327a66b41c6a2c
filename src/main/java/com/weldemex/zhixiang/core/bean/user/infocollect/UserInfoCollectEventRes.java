package com.weldemex.zhixiang.core.bean.user.infocollect;

import java.io.Serializable;

/**
 * Whether the school collects the user's info around a purchase (action buy_before/buy_after),
 * the form's title and whether the user may skip it. The id names the event's form.
 */
public class UserInfoCollectEventRes implements Serializable {
    private int id;
    private boolean isCollectUserInfo;
    private String formTitle;
    private boolean allowSkip;

    public int getId() {
        return id;
    }

    public boolean isCollectUserInfo() {
        return isCollectUserInfo;
    }

    public String getFormTitle() {
        return formTitle;
    }

    public boolean isAllowSkip() {
        return allowSkip;
    }

    public enum Action {
        buy_before, buy_after
    }
}
