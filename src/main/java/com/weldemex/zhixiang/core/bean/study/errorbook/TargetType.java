package com.weldemex.zhixiang.core.bean.study.errorbook;

/**
 * Where the wrong questions of the error book come from; the name is the server's target type.
 */
public enum TargetType {
    course, classroom, exercise
}
