package com.weldemex.zhixiang.core.bean.app.http;

/**
 * The answer to a profile update; error is set when refused.
 */
public class UserUpdateResult extends SimpleError {
}
