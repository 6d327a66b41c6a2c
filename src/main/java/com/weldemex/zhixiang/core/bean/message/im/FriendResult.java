/*
 * Wraps the friend list under data; each Friend carries id, nickname, title and avatar.
 */
package com.weldemex.zhixiang.core.bean.message.im;

import java.util.List;

/**
 * The user's friends.
 */
public class FriendResult {
    public List<Friend> data;
}
