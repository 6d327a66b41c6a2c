package com.weldemex.zhixiang.core.bean.user;

/**
 * The answer to a password-reset SMS request.
 */
public class FindPasswordSmsCodeBean {
}
