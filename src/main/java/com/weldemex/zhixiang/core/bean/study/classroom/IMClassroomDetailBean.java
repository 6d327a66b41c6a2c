package com.weldemex.zhixiang.core.bean.study.classroom;

/**
 * A classroom with the conversation number of its chat group.
 */
public class IMClassroomDetailBean {
}
