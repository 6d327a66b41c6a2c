package com.weldemex.zhixiang.core.bean.user.infocollect;

import com.weldemex.zhixiang.core.bean.user.FillUserInfo;

import java.util.List;

/**
 * The info-collection form of an event: its fields, in the same shape as the profile fields the
 * school asks for after login (key, name, type, options, value).
 */
public class UserInfoCollectFormRes {
    private List<FillUserInfo.UserField> items;

    public List<FillUserInfo.UserField> getItems() {
        return items;
    }
}
