/*
 * Serves item bank exercises seen before joining. Details, modules, chapter and assessment
 * listings, members and free joining go straight to an ItemBankExerciseDaoImpl, while reviews go
 * to a ReviewServiceImpl under a fixed type string. Both collaborators are created per instance,
 * and every method only returns their Observables.
 */
package com.weldemex.zhixiang.core.module.study.itembank.exercises.unjoin.service;

import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.AssessmentCategory;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ChapterCategory;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ExerciseModule;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ItemBankExerciseMember;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.zhixiang.core.bean.study.review.Review;
import com.weldemex.zhixiang.core.module.study.itembank.exercises.unjoin.dao.IItemBankExerciseDao;
import com.weldemex.zhixiang.core.module.study.itembank.exercises.unjoin.dao.ItemBankExerciseDaoImpl;
import com.weldemex.zhixiang.core.module.study.review.service.IReviewService;
import com.weldemex.zhixiang.core.module.study.review.service.ReviewServiceImpl;

import java.util.List;

import rx.Observable;

public class ItemBankExerciseServiceImpl implements IItemBankExerciseService {
    /**
     * Not final, yet nothing in this class reassigns it after construction.
     */
    private IItemBankExerciseDao mExerciseDao = new ItemBankExerciseDaoImpl();

    private IReviewService mReviewService = new ReviewServiceImpl();


    @Override
    public Observable<ItemBankExercisesProject> getItemBankExercises(int exerciseId, String token) {
        return mExerciseDao.getItemBankExercises(exerciseId, token);
    }

    @Override
    public Observable<List<ExerciseModule>> getItemBankExercisesModules(int exerciseId, String token) {
        return mExerciseDao.getItemBankExercisesModules(exerciseId, token);
    }

    @Override
    public Observable<List<ChapterCategory>> getItemBankChapterExercisesByModuleId(int exerciseId, int moduleId, String token) {
        return mExerciseDao.getItemBankChapterExercisesByModuleId(exerciseId, moduleId, token);
    }

    @Override
    public Observable<DataPageResult<AssessmentCategory>> findItemBankAssessmentExercisesByModuleId(int exerciseId, int moduleId, int paging, int limit, String token) {
        // Arguments keep the DAO's order here; the reordering for the API call happens inside
        // ItemBankExerciseDaoImpl.
        return mExerciseDao.findItemBankAssessmentExercisesByModuleId(exerciseId, moduleId, paging, limit, token);
    }

    @Override
    public Observable<DataPageResult<ItemBankExerciseMember>> getItemExerciseMember(int exerciseId, int paging, int limit, String token) {
        return mExerciseDao.getItemExerciseMember(exerciseId, paging, limit, token);
    }

    @Override
    public Observable<DataPageResult<Review>> getReviews(int exerciseId, int offset, int limit) {
        // Reviews are requested under the type string "item_bank_exercise" with the exercise id
        // and a fixed false flag, paged by the caller's offset and limit.
        return mReviewService.getReviews("item_bank_exercise", exerciseId, false, offset, limit);
    }

    @Override
    public Observable<Review> createReview(int exerciseId, String content, int rating, String dragCaptcha) {
        // Uses the same "item_bank_exercise" string as getReviews, so a review created here is
        // filed under the type that listing queries; changing one literal without the other would
        // separate them.
        return mReviewService.createReview("item_bank_exercise", exerciseId, content, rating, dragCaptcha);
    }

    @Override
    public Observable<ItemBankExerciseMember> freeJoin(int exerciseId, String token) {
        return mExerciseDao.freeJoin(exerciseId, token);
    }

}
