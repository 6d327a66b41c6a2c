package com.weldemex.zhixiang.core.bean.app;

/**
 * A channel (entry) of the school's app home page.
 */
public class AppChannel {
}
