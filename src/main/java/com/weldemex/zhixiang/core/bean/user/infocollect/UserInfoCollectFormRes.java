package com.weldemex.zhixiang.core.bean.user.infocollect;

/**
 * The info-collection form of an event.
 */
public class UserInfoCollectFormRes {
}
