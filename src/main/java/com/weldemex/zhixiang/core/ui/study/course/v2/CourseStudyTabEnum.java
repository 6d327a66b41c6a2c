/*
 * Lists the course study tabs, each pairing a fully qualified page class name with a title string
 * resource. Callers find or create pages through getFragmentName, and getTitle resolves the title
 * on demand.
 */
package com.weldemex.zhixiang.core.ui.study.course.v2;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.core.R;

/**
 * 课程学习页的标签：每个标签对应的页面类名和标题。
 * 页面按类名由 FragmentFactory 创建（题库标签除外）；笔记页 v28 起显示。
 */
public enum CourseStudyTabEnum {
    /**
     * These strings must equal the classes' real names. removeCatalogueTab compares them with
     * getClass().getName(), so moving or renaming a page class breaks the match.
     */
    catalogue("com.weldemex.zhixiang.core.ui.study.course.v2.catalogue.CourseCatalogueFragment", R.string.course_study_tab_catalogue),
    item_bank("com.weldemex.zhixiang.core.ui.study.course.v2.ItemBankBindListFragment", R.string.course_study_tab_item_bank),
    notes("com.weldemex.zhixiang.core.ui.study.course.v2.note.CourseNoteFragment", R.string.course_study_tab_notes),
    review("com.weldemex.zhixiang.core.ui.study.course.v2.review.CourseReviewFragment", R.string.course_study_tab_review),
    question("com.weldemex.zhixiang.core.ui.study.course.v2.thread.CourseQuestionFragment", R.string.course_study_tab_question),
    topic("com.weldemex.zhixiang.core.ui.study.course.v2.thread.CourseTopicFragment", R.string.course_study_tab_topic);

    private final String mFragmentName;
    private final int mTitleRes;

    CourseStudyTabEnum(String fragmentName, int titleRes) {
        mFragmentName = fragmentName;
        mTitleRes = titleRes;
    }

    public String getFragmentName() {
        return mFragmentName;
    }

    public String getTitle() {
        // The title is looked up in the app's resources on each call, not cached.
        return StringUtils.getString(mTitleRes);
    }
}
