package com.weldemex.zhixiang.core.bean.app.http;

/**
 * An error body of the newer API.
 */
public class ErrorNew {
}
