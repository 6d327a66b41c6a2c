package com.weldemex.zhixiang.core.bean.message.im;

/**
 * A school announcement.
 */
public class AnnouncementBean {
}
