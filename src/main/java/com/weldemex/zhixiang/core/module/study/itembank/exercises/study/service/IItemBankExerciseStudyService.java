/*
 * Declares the asynchronous operations for studying item bank exercises the user has joined, each
 * returning an rx Observable that the caller subscribes to for the result.
 * ItemBankExerciseStudyServiceImpl implements it by forwarding to a DAO, building query maps for
 * the listing and search calls, and turning the exit reply into a Boolean.
 */
package com.weldemex.zhixiang.core.module.study.itembank.exercises.study.service;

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

import java.util.List;

import rx.Observable;

public interface IItemBankExerciseStudyService {

    /**
     * Paging and limit are passed on unchanged, and the token must be supplied by the caller for
     * each of the first six operations.
     */
    Observable<DataPageResult<StudyItemBankExercise>> findMyItemBankExercises(int paging, int limit, String token);

    Observable<List<ChapterCategory>> getMyItemBankChapterExercisesByModuleId(int exerciseId, int moduleId, String token);

    Observable<DataPageResult<AssessmentCategory>> findMyItemBankAssessmentExercisesByModuleId(int exerciseId, int moduleId, int paging, int limit, String token);

    Observable<AssessmentDataBean> startChapterExercises(int exerciseId, int moduleId, int categoryId, int exerciseMode, String token);

    Observable<AssessmentDataBean> startAssessmentsExercises(int exerciseId, int moduleId, int assessmentId, String token);

    Observable<ReviewReport> submitExercisesReviewReport(int exerciseId, SubmitReviewReport submitReviewReport, String token);

    /**
     * Unlike the methods above, the catalogue, search, category, exit and intro calls take no
     * token parameter; exit and intro obtain one inside the implementation, while the other three
     * send none.
     */
    Observable<DataPageResult<ItemBankExercisesProject>> getItemBanks(int categoryId, String sort, int offset, int limit);

    Observable<DataPageResult<ItemBankExercisesProject>> searchItemBanks(String title, int offset, int limit);

    Observable<List<GoodsCategory>> getItemBankCategory();

    Observable<Boolean> exitItemBank(int itemBankId, String reason);

    Observable<ExerciseIntro> getItemBankIntro(int exerciseId, int moduleId, int categoryId);

}
