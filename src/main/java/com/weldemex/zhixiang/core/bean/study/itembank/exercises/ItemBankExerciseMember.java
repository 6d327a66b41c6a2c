package com.weldemex.zhixiang.core.bean.study.itembank.exercises;

import com.weldemex.zhixiang.core.bean.user.User;

import java.io.Serializable;

/**
 * The user's membership of an item bank exercise; user is null when not joined.
 */
public class ItemBankExerciseMember implements Serializable {
    private User user;

    public User getUser() {
        return user;
    }
}
