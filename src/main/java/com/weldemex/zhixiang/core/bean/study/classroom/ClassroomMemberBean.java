package com.weldemex.zhixiang.core.bean.study.classroom;

/**
 * A member of a classroom as v6+ servers list it.
 */
public class ClassroomMemberBean {
}
