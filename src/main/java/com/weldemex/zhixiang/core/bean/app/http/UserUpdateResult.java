package com.weldemex.zhixiang.core.bean.app.http;

import com.weldemex.zhixiang.core.bean.user.User;

/**
 * The answer to a profile update: the updated user (MineFragment reads its avatars from the
 * update event), or error when refused.
 */
public class UserUpdateResult extends User {
    public SimpleError.Error error;
}
