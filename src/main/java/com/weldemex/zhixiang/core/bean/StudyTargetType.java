package com.weldemex.zhixiang.core.bean;

/**
 * What a study action or thread belongs to; the name is sent to the server as is.
 */
public enum StudyTargetType {
    course, classroom
}
