package com.weldemex.zhixiang.core.bean.study.common;

import com.weldemex.zhixiang.core.bean.Member;

/**
 * The user's progress in a course: percent done, finished tasks of all, and the membership (its
 * deadline).
 */
public class CourseLearningProgress {
    public float progress;
    public int taskResultCount;
    public int taskCount;
    public Member member;
}
