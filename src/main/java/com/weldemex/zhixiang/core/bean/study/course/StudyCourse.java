/*
 * Holds a course the user studies, with a student count that falls back to its course set and a
 * closed check that combines course set and course status behind a version check.
 */
package com.weldemex.zhixiang.core.bean.study.course;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.core.bean.study.courseset.CourseSet;
import com.weldemex.zhixiang.core.util.CompatibleUtils;

import java.io.Serializable;

public class StudyCourse implements Serializable {

    public int id;
    public String title;
    public Integer studentNum;
    public CourseSet courseSet;
    private LastLearnTask lastLearnTask;
    public int learnedNum;
    public int publishedTaskNum;
    public String status;
    public boolean isExpired;

    public int getStudentNum() {
        if (studentNum != null) {
            return studentNum;
        }
        return courseSet != null? courseSet.studentNum: 0;
    }

    public boolean isClosed() {
        if (!CompatibleUtils.isSupportVersion(33)) {
            return false;
        }
        if (courseSet == null) {
            return false;
        }
        // True when either the course set or the course is closed; a null course set or a failing
        // CompatibleUtils.isSupportVersion(33) gives false first.
        return StringUtils.equals("closed", courseSet.status) || !StringUtils.equals("closed", courseSet.status) && StringUtils.equals("closed", status);
    }

    public LastLearnTask getLastLearnTask() {
        return lastLearnTask;
    }

    public void setLastLearnTask(LastLearnTask lastLearnTask) {
        this.lastLearnTask = lastLearnTask;
    }
}
