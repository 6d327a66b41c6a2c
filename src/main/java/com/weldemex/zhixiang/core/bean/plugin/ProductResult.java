/*
 * Lists what a redeem code gave the user. Each product has a target type and id plus a course
 * object, all read-only and set by parsing.
 */
package com.weldemex.zhixiang.core.bean.plugin;

import com.weldemex.zhixiang.core.bean.study.course.CourseProject;

import java.util.List;

/**
 * What a redeem code gave the user.
 */
public class ProductResult {
    public List<Product> products;

    public static class Product {
        private String targetType;
        private int targetId;
        private CourseProject course;

        public String getTargetType() {
            return targetType;
        }

        public int getTargetId() {
            return targetId;
        }

        public CourseProject getCourse() {
            return course;
        }
    }
}
