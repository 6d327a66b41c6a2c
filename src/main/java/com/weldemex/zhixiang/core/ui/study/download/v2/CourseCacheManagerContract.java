/*
 * Contract for the v2 course cache manager screen. The presenter provides the course, the free
 * space, a per-lesson member check and the start of lesson downloads. The view shows chapters
 * mapped to their lessons, a member result or error keyed by lesson id, the free space text and
 * one row's DownloadTaskDbModel status, and exposes its adapter.
 */
package com.weldemex.zhixiang.core.ui.study.download.v2;

import com.weldemex.zhixiang.core.bean.Member;
import com.weldemex.zhixiang.core.bean.study.download.DownloadTaskDbModel;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.task.CourseItemBean;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;
import com.weldemex.zhixiang.core.ui.study.download.v2.adapter.CourseCacheManagerAdapter;

import java.util.List;
import java.util.Map;

public interface CourseCacheManagerContract {

    interface View extends IBaseView {

        /**
         * Keys are chapters and values are the lessons under each; display order follows the map's
         * own iteration order.
         */
        void showCourseTasks(Map<CourseItemBean, List<CourseItemBean>> courseTasks);

        void setCourseMemberError(int lessonId, String message);

        void setCourseMember(int lessonId, Member member);

        void updateFreeSpaceInfo(String freeSpace);

        void updateListViewItemStatus(int lessonId, DownloadTaskDbModel downloadTaskDbModel);

        CourseCacheManagerAdapter getAdapter();
    }

    interface Presenter extends IBasePresenter {

        void getFreeSpaceInfo();

        CourseProject getCourseInfo();

        /**
         * lessonId is passed along so the matching setCourseMember or setCourseMemberError call
         * can be tied back to the lesson that asked.
         */
        void getCourseMember(int courseId, int lessonId);

        boolean isVideoProtect();

        void download(CourseItemBean lesson, int videoDefinition);

        void loadLocalLessonStatus(CourseItemBean chapter, List<CourseItemBean> childrenLessons);
    }
}
