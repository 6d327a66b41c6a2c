/*
 * One-method callback interface whose doFinish takes no arguments and returns nothing.
 */
package com.weldemex.zhixiang.core.ui.study.course;

public interface CourseTaskFinishListener {

    void doFinish();
}
