/*
 * Pairs a catalogue view with its presenter. The presenter loads exercises for a module position
 * with an offset, either by chapter or by assessment. The view shows chapter categories as a plain
 * list but assessment categories as a paged result, each along with an int type. The view also
 * reports taps on chapter and assessment items together with the project and position.
 */
package com.weldemex.zhixiang.core.ui.study.itembank.exercises.study.catalog;

import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.AssessmentCategory;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ChapterCategory;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;

import java.util.List;

public interface ItemBankExerciseStudyGammaContract {

    interface View extends IBaseView {

        void showToast(int msg, String param);

        void launchItemBankActivity(int projectId);

        void clickChapterExerciseItem(ItemBankExercisesProject project, int position);

        void clickAssessmentExerciseItem(ItemBankExercisesProject project, int position);

        void showChapterCategoryExercises(List<ChapterCategory> chapterCategories, int mType);

        void showAssessmentCategoryExercises(DataPageResult<AssessmentCategory> categories, int mType);
    }

    interface Presenter extends IBasePresenter {

        void getItemBankExercisesByModulePosition(int position, int offset);

        /**
         * Takes no project, unlike the chapter contract's version, so the join state must come
         * from the presenter's own data.
         */
        boolean isJoinStatus();

        void getItemBankExerciseByAssessment(int exerciseId, int position);

        void getItemBankExerciseByChapter(int exerciseId, int position);
    }
}
