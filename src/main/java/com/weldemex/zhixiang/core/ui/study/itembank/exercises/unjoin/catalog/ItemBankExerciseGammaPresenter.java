/*
 * Fetches one module's catalogue on request and hands it to the view together with the module's
 * index. The project and the module list come from the view at construction. subscribe asks for
 * index 0, and later requests come from the view's tab clicks. The module type picks the service
 * call: chapter modules return their whole list, while assessment modules return one page of at
 * most LIMIT papers starting at offset 0.
 */
package com.weldemex.zhixiang.core.ui.study.itembank.exercises.unjoin.catalog;

import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.AssessmentCategory;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ChapterCategory;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ExerciseModule;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.zhixiang.core.module.study.itembank.exercises.unjoin.service.IItemBankExerciseService;
import com.weldemex.zhixiang.core.module.study.itembank.exercises.unjoin.service.ItemBankExerciseServiceImpl;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.ui.base.BaseRecyclePresenter;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

import java.util.List;

/**
 * Loads the catalogue of one module of an item bank the student has not joined: the chapter tree
 * of a chapter module, the first page of papers of an assessment module.
 */
public class ItemBankExerciseGammaPresenter extends BaseRecyclePresenter implements ItemBankExerciseGammaContract.Presenter {

    /**
     * Page size for assessment papers. This presenter only requests the first page, at offset 0.
     */
    private static final int LIMIT = 10;

    private final ItemBankExerciseGammaContract.View mView;
    private final IItemBankExerciseService mItemBankExercisesService = new ItemBankExerciseServiceImpl();
    private final ItemBankExercisesProject mExercisesProject;
    private final List<ExerciseModule> mExerciseModules;

    public ItemBankExerciseGammaPresenter(ItemBankExerciseGammaContract.View view, ItemBankExercisesProject exercisesProject,
                                          List<ExerciseModule> exerciseModules) {
        mView = view;
        mExercisesProject = exercisesProject;
        mExerciseModules = exerciseModules;
    }

    @Override
    public void subscribe() {
        // An empty module list requests nothing, so the view stays empty.
        if (!mExerciseModules.isEmpty()) {
            getItemBankExercisesByModulePosition(0);
        }
    }

    @Override
    public void getItemBankExercisesByModulePosition(int position) {
        // position must be a valid index into the module list. The callbacks capture it so the
        // view can tell which module the returned rows belong to.
        ExerciseModule module = mExerciseModules.get(position);
        if (module.getType() == ExerciseModule.ItemBankExercisesModule.chapter) {
            mItemBankExercisesService.getItemBankChapterExercisesByModuleId(mExercisesProject.getId(), module.getId(), ApiTokenUtils.getToken())
                    .subscribe(new BaseSubscriber<List<ChapterCategory>>(mSubscriptions) {
                        @Override
                        public void onNext(List<ChapterCategory> chapterCategories) {
                            mView.showChapterCategoryExercises(chapterCategories, position);
                        }
                    });
        }
        // A module whose type is neither chapter nor assessment gets no request and no view
        // callback.
        if (module.getType() == ExerciseModule.ItemBankExercisesModule.assessment) {
            // The token is read when the call is made, so each request uses the current login.
            mItemBankExercisesService.findItemBankAssessmentExercisesByModuleId(mExercisesProject.getId(), module.getId(), 0, LIMIT, ApiTokenUtils.getToken())
                    .subscribe(new BaseSubscriber<DataPageResult<AssessmentCategory>>(mSubscriptions) {
                        @Override
                        public void onNext(DataPageResult<AssessmentCategory> categories) {
                            mView.showAssessmentCategoryExercises(categories, position);
                        }
                    });
        }
    }
}
