package com.weldemex.zhixiang.core.bean.study.classroom;

/**
 * The members of a classroom (legacy answer).
 */
public class ClassroomMemberResult {
}
