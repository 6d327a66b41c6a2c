package com.weldemex.zhixiang.core.bean.study.review;

import java.io.Serializable;

/**
 * A user's review of a course, classroom or item bank.
 */
public class Review implements Serializable {
}
