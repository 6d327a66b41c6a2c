package com.weldemex.zhixiang.core.bean.study.goods;

import com.weldemex.zhixiang.core.bean.study.course.CourseProject;

import java.io.Serializable;
import java.util.List;

/**
 * Extra parts of a goods page: the WeChat mini-program QR code and a classroom's courses.
 */
public class GoodsComponent implements Serializable {
    private MpQrCode mpQrCode;
    private List<CourseProject> classroomCourses;

    public MpQrCode getMpQrCode() {
        return mpQrCode;
    }

    public List<CourseProject> getClassroomCourses() {
        return classroomCourses;
    }

    public static class MpQrCode implements Serializable {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
