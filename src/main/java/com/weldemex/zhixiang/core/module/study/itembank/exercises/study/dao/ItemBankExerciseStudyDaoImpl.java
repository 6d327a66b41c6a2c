/*
 * Implements IItemBankExerciseStudyDao as a pass-through layer. Each call hands its arguments, in
 * the same order, to one IItemBankExerciseStudyAPI object and returns that object's Observable
 * without mapping, caching or error handling. Request building, token handling and the RxUtils
 * composition all happen in ItemBankExerciseStudyAPIImpl, so any change in behaviour belongs in
 * that class or in the field below.
 */
package com.weldemex.zhixiang.core.module.study.itembank.exercises.study.dao;

import com.weldemex.itembank.bean.AssessmentDataBean;
import com.weldemex.itembank.bean.ReviewReport;
import com.weldemex.itembank.bean.SubmitReviewReport;
import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.study.category.GoodsCategory;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.AssessmentCategory;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ChapterCategory;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ExerciseIntro;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.StudyItemBankExercise;
import com.weldemex.zhixiang.core.module.study.itembank.exercises.study.dao.api.IItemBankExerciseStudyAPI;
import com.weldemex.zhixiang.core.module.study.itembank.exercises.study.dao.api.ItemBankExerciseStudyAPIImpl;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import rx.Observable;

public class ItemBankExerciseStudyDaoImpl implements IItemBankExerciseStudyDao {

    /**
     * The field is created when the DAO is constructed and is never reassigned, so every DAO uses
     * an ItemBankExerciseStudyAPIImpl. This class has no constructor or setter for supplying a
     * different API.
     */
    private IItemBankExerciseStudyAPI mItemBankExercisesAPI = new ItemBankExerciseStudyAPIImpl();


    @Override
    public Observable<DataPageResult<StudyItemBankExercise>> findMyItemBankExercises(int offset, int limit, String token) {
        return mItemBankExercisesAPI.findMyItemBankExercises(offset, limit, token);
    }

    @Override
    public Observable<List<ChapterCategory>> getMyItemBankChapterExercisesByModuleId(int exercisesId, int moduleId, String token) {
        return mItemBankExercisesAPI.getMyItemBankChapterExercisesByModuleId(exercisesId, moduleId, token);
    }

    @Override
    public Observable<DataPageResult<AssessmentCategory>> findMyItemBankAssessmentExercisesByModuleId(int exercisesId, int moduleId, int offset, int limit, String token) {
        return mItemBankExercisesAPI.findMyItemBankAssessmentExercisesByModuleId(exercisesId, moduleId, offset, limit, token);
    }

    /**
     * exerciseMode is forwarded as a raw int without any range check, so whatever the caller
     * passes reaches the request unchanged.
     */
    @Override
    public Observable<AssessmentDataBean> startChapterExercises(int exercisesId, int moduleId, int categoryId, int exerciseMode, String token) {
        return mItemBankExercisesAPI.startChapterExercises(exercisesId, moduleId, categoryId, exerciseMode, token);
    }

    @Override
    public Observable<AssessmentDataBean> startAssessmentsExercises(int exercisesId, int moduleId, int assessmentId, String token) {
        return mItemBankExercisesAPI.startAssessmentsExercises(exercisesId, moduleId, assessmentId, token);
    }

    /**
     * The SubmitReviewReport object is passed along as is. It becomes a JSON request body only
     * inside ItemBankExerciseStudyAPIImpl.
     */
    @Override
    public Observable<ReviewReport> submitExercisesReviewReport(int exercisesId, SubmitReviewReport reviewReport, String token) {
        return mItemBankExercisesAPI.submitExercisesReviewReport(exercisesId, reviewReport, token);
    }

    /**
     * This method takes no token, and its request is built without the addTokenHeader step. The
     * same holds for getItemBankCategory.
     */
    @Override
    public Observable<DataPageResult<ItemBankExercisesProject>> getItemBanks(Map<String, String> conditions) {
        return mItemBankExercisesAPI.getItemBanks(conditions);
    }

    @Override
    public Observable<List<GoodsCategory>> getItemBankCategory() {
        return mItemBankExercisesAPI.getItemBankCategory();
    }

    /**
     * id is the value substituted into the me/item_bank_exercise_members/{id} path, not an
     * exercisesId. note travels as a query parameter.
     */
    @Override
    public Observable<JsonObject> exitItemBank(int id, String note, String token) {
        return mItemBankExercisesAPI.exitItemBank(id, note, token);
    }

    @Override
    public Observable<ExerciseIntro> getItemBankIntro(int exercisesId, int moduleId, int categoryId, String token) {
        return mItemBankExercisesAPI.getItemBankIntro(exercisesId, moduleId, categoryId, token);
    }


}
