package com.weldemex.zhixiang.core.bean.study.thread;

/**
 * A thread the user asked or answered, for the My Q&A lists.
 */
public class MyQAListBean {
}
