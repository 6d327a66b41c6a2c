/*
 * Pairs a view that shows a list of chapter categories with a presenter. The presenter fetches
 * exercises by exercise id and module id and reports whether a given project is joined.
 */
package com.weldemex.zhixiang.core.ui.study.itembank.exercises.study.catalog;

import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ChapterCategory;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;

import java.util.List;

public interface ItemBankChapterContract {

    interface View extends IBaseView {

        void showList(List<ChapterCategory> chapterCategories);
    }

    interface Presenter extends IBasePresenter {

        boolean isJoinStatus(ItemBankExercisesProject exercisesProject);

        void getItemBankExerciseByChapter(int exerciseId, int moduleId);
    }
}
