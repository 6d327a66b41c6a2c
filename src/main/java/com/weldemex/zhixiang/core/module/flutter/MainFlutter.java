/*
 * Defines a channel name and two method names for opening a course set or a classroom, plus
 * private launch methods that take those ids.
 */
package com.weldemex.zhixiang.core.module.flutter;

public class MainFlutter {

    private static final String CHANNEL = "com.weldemex.kuozhi.flutter";

    private static final String OPEN_COURSE_SET = "openCourseSet";

    private static final String OPEN_CLASSROOM = "openClassroom";

    private void launchCourseSet(int courseSetId, int goodsId) {

    }

    private void launchClassroom(int classroomId, int goodsId, int specsId) {

    }
}
