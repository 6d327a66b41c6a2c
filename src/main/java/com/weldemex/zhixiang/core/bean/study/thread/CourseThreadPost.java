package com.weldemex.zhixiang.core.bean.study.thread;

public class CourseThreadPost {
}
