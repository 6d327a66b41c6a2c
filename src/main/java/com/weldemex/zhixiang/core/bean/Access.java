package com.weldemex.zhixiang.core.bean;

import java.io.Serializable;

/**
 * Whether the user may join/learn a course, classroom or item bank: code "success" or an error
 * code such as "course.closed", with a message.
 */
public class Access implements Serializable {
    public String code;
    public String msg;
}
