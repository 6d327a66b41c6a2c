package com.weldemex.zhixiang.core.bean.message.im;

import java.util.List;

/**
 * Users found by mobile number.
 */
public class SearchFriendResultBean {
    public List<Friend> mobile;
}
