package com.weldemex.zhixiang.core.bean.school;

/**
 * An anonymous API token the school hands out to the app.
 */
public class SchoolToken {
    public String token;
}
