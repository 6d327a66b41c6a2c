package com.weldemex.zhixiang.core.bean.app.http;

/**
 * A plain {"success": true|false} answer.
 */
public class ResultRes {
    public boolean success;
}
