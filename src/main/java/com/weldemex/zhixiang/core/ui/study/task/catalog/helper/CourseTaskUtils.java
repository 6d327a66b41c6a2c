package com.weldemex.zhixiang.core.ui.study.task.catalog.helper;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;

/**
 * Task rules shared by the catalog pages.
 */
public class CourseTaskUtils {

    /**
     * A non-member may preview a paid cloud video when the course allows previews (tryLookable 1);
     * the same rule the catalog adapters use to show the preview label.
     */
    public static boolean isTryLookable(CourseTaskBean task, boolean isJoin, CourseProject courseProject) {
        return !isJoin && task != null && courseProject != null
                && StringUtils.equals("video", task.type)
                && task.isFree == 0
                && courseProject.tryLookable == 1
                && task.activity != null
                && StringUtils.equals("cloud", task.activity.mediaStorage);
    }
}
