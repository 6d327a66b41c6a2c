package com.weldemex.zhixiang.core.bean.school;

/**
 * A banner of the school's home page.
 */
public class SchoolBanner {
}
