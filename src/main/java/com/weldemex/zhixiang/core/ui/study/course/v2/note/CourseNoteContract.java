/*
 * Contract for the note tab: the presenter fetches a page of a course's notes and delivers it to
 * getCourseNoteListSuc.
 */
package com.weldemex.zhixiang.core.ui.study.course.v2.note;

import com.weldemex.zhixiang.core.bean.study.note.Note;
import com.weldemex.zhixiang.core.ui.base.IBaseRecyclePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;

import java.util.List;

/**
 * 课程学习页的笔记标签：分页取课程的笔记。
 */
public interface CourseNoteContract {

    interface View extends IBaseView {

        /**
         * Receives the service's page of notes unchanged, which may be empty.
         */
        void getCourseNoteListSuc(List<Note> list);
    }

    interface Presenter extends IBaseRecyclePresenter<View> {

        /**
         * @param start 从第几条开始
         */
        void getCourseNoteList(int courseId, int start);
    }
}
