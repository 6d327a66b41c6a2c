package com.weldemex.zhixiang.core.bean.app.http;

/**
 * The answer to posting a form; its body is not read.
 */
public class ResultMessage {
}
