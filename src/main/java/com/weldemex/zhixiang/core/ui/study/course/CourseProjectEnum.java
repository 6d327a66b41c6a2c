/*
 * Lists the tab pages the course screen can show. Each entry pairs a fragment class name, which
 * the activity instantiates through the fragment factory, with a string resource that is resolved
 * to the title on each call.
 */
package com.weldemex.zhixiang.core.ui.study.course;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.core.R;

/**
 * 课程页（旧版）的标签：页面类名和标题。页面实现 CourseProjectFragmentListener，
 * 以 "course_project" 为键接收课程。
 */
public enum CourseProjectEnum {
    /**
     * These are plain strings checked only at runtime, so renaming or moving either class breaks
     * tab creation with no compile error.
     */
    introduce("com.weldemex.zhixiang.core.ui.study.courseset.CourseIntroduceFragment", R.string.label_introduction),
    tasks("com.weldemex.zhixiang.core.ui.study.task.catalog.CourseTasksGammaFragment", R.string.course_study_tab_catalogue);

    private final String mFragmentName;
    private final int mTitleRes;

    CourseProjectEnum(String fragmentName, int titleRes) {
        mFragmentName = fragmentName;
        mTitleRes = titleRes;
    }

    public String getFragmentName() {
        return mFragmentName;
    }

    public String getTitle() {
        return StringUtils.getString(mTitleRes);
    }
}
