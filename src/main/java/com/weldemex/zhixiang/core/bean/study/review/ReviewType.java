package com.weldemex.zhixiang.core.bean.study.review;

/**
 * What a review is about, by the server's target type; name is how the review page calls it.
 */
public enum ReviewType {
    course("课程"), classroom("班级"), goods("商品"), item_bank_exercise("题库");

    public final String name;

    ReviewType(String name) {
        this.name = name;
    }

    /**
     * An unknown or missing target type counts as a course.
     */
    public static ReviewType getType(String targetType) {
        for (ReviewType type : values()) {
            if (type.name().equals(targetType)) {
                return type;
            }
        }
        return course;
    }
}
