/*
 * Declares the network layer that sits beneath the DAO. It has the same ten operations as
 * IItemBankExerciseStudyDao, each returning an Observable, and ItemBankExerciseStudyAPIImpl maps
 * every call onto the Retrofit interface ItemBankExerciseStudyAPI.
 */
package com.weldemex.zhixiang.core.module.study.itembank.exercises.study.dao.api;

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
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * This interface differs from the Retrofit interface in two ways that callers depend on. First, it
 * takes an extra String token parameter. Second, submitExercisesReviewReport accepts a
 * SubmitReviewReport object instead of a prebuilt RequestBody, so serialising the report is the
 * implementation's job.
 */
public interface IItemBankExerciseStudyAPI {
    Observable<DataPageResult<StudyItemBankExercise>> findMyItemBankExercises(int offset, int limit, String token);

    Observable<List<ChapterCategory>> getMyItemBankChapterExercisesByModuleId(int exercisesId, int moduleId, String token);

    Observable<DataPageResult<AssessmentCategory>> findMyItemBankAssessmentExercisesByModuleId(int exercisesId, int moduleId, int offset, int limit, String token);

    Observable<AssessmentDataBean> startChapterExercises(int exercisesId, int moduleId, int categoryId, int exerciseMode, String token);

    Observable<AssessmentDataBean> startAssessmentsExercises(int exercisesId, int moduleId, int assessmentId, String token);

    Observable<ReviewReport> submitExercisesReviewReport(int exercisesId, SubmitReviewReport reviewReport, String token);

    Observable<DataPageResult<ItemBankExercisesProject>> getItemBanks(Map<String, String> conditions);

    Observable<List<GoodsCategory>> getItemBankCategory();

    Observable<JsonObject> exitItemBank(int id,String note, String token);

    Observable<ExerciseIntro> getItemBankIntro(int exercisesId, int moduleId, int categoryId, String token);
}
