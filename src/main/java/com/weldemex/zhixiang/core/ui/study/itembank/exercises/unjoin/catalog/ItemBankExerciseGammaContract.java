/*
 * Connects the catalogue view and presenter for an item bank the student has not joined. The view
 * asks for one module by its index in the module list. The presenter answers through one of the
 * two view calls and passes that same index back, so the view knows where the rows belong.
 */
package com.weldemex.zhixiang.core.ui.study.itembank.exercises.unjoin.catalog;

import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.AssessmentCategory;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ChapterCategory;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;

import java.util.List;

/**
 * 未加入题库的目录：一个模块一次，章节或试卷。
 */
public interface ItemBankExerciseGammaContract {

    interface View extends IBaseView {

        void showChapterCategoryExercises(List<ChapterCategory> chapterCategories, int position);

        void showAssessmentCategoryExercises(DataPageResult<AssessmentCategory> categories, int position);
    }

    interface Presenter extends IBasePresenter {

        void getItemBankExercisesByModulePosition(int position);
    }
}
