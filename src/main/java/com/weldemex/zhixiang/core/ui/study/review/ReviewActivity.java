package com.weldemex.zhixiang.core.ui.study.review;

/**
 * The extras naming a review's target (type as the server names it, e.g. "course", and id).
 */
public class ReviewActivity {

    public static final String EXTRA_TARGET_TYPE = "type";
    public static final String EXTRA_TARGET_ID = "id";
}
