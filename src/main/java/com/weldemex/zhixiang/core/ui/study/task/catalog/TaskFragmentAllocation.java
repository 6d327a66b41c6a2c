/*
 * Lets a caller ask for the given task to be finished.
 */
package com.weldemex.zhixiang.core.ui.study.task.catalog;

import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;

public interface TaskFragmentAllocation {

    void finishTask(CourseTaskBean task);
}
