package com.weldemex.zhixiang.core.bean;

import java.io.Serializable;

/**
 * A teacher as listed on a course or goods page.
 */
public class Teacher implements Serializable {
    public int id;
    public String nickname;
    public Avatar avatar;
}
