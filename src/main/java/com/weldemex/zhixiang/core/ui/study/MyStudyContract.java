/*
 * Each presenter fetch answers through one view callback of the same list kind. Only the course
 * and item-bank callbacks carry start and total, so the view can tell whether to replace or append
 * and whether more pages remain.
 */
package com.weldemex.zhixiang.core.ui.study;

import com.weldemex.zhixiang.core.bean.study.classroom.ClassroomBean;
import com.weldemex.zhixiang.core.bean.study.course.JoinedItem;
import com.weldemex.zhixiang.core.bean.study.course.StudyCourse;
import com.weldemex.zhixiang.core.bean.study.courseset.Study;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.StudyItemBankExercise;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;

import java.util.List;

/**
 * 我的学习各列表：全部、课程、班级、直播、题库。分页的列表把请求的 offset 和服务端的 total 一并交回。
 */
public interface MyStudyContract {

    interface View extends IBaseView {

        /**
         * start is the offset the request used, so 0 marks a fresh first page.
         */
        void showStudyCourse(List<StudyCourse> data, int start, int total);

        void showLiveCourse(List<Study> data);

        void showClassRoom(List<ClassroomBean> data);

        void showMyJoined(List<JoinedItem> data);

        void showItemBankExercisesProject(List<StudyItemBankExercise> data, int start, int total);
    }

    interface Presenter extends IBasePresenter {

        void getMyJoined();

        void getMyStudyCourse(int offset);

        /**
         * An offset is taken here, but the presenter asks for up to 1000 items in one call.
         */
        void getMyStudyClassRoom(int offset);

        void getMyStudyLiveCourseSet(int offset);

        /**
         * Paged like the courses; the answer comes back through showItemBankExercisesProject with
         * start and total.
         */
        void findMyStudyItemBankExercises(int offset);
    }
}
