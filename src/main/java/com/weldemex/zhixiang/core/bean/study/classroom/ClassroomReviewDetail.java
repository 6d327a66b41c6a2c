package com.weldemex.zhixiang.core.bean.study.classroom;

/**
 * A page of a classroom's reviews.
 */
public class ClassroomReviewDetail {
}
