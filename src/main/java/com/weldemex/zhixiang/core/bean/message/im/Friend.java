package com.weldemex.zhixiang.core.bean.message.im;

import java.io.Serializable;

/**
 * A user the current user follows or found by search.
 */
public class Friend implements Serializable {
    public int id;
    public String nickname;
    public String title;
    public String mediumAvatar;
}
