/*
 * Lets a component ask its host for the id of the course being studied.
 */
package com.weldemex.zhixiang.core.ui.study.course.v2;

public interface ICourseStudySupport {

    int getCourseId();
}
