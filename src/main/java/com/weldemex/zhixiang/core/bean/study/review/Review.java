package com.weldemex.zhixiang.core.bean.study.review;

public class Review {
}
