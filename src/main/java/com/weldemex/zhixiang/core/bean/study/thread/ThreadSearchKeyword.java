package com.weldemex.zhixiang.core.bean.study.thread;

/**
 * A keyword suggested while searching threads.
 */
public class ThreadSearchKeyword {
}
