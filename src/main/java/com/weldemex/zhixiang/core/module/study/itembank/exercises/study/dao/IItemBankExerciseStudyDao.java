/*
 * Declares the data-access contract that the item-bank exercise study screens call. Each method
 * returns an RxJava Observable of a server response type rather than a plain value, so results and
 * failures reach the caller only through subscription. The signatures match
 * IItemBankExerciseStudyAPI one for one, which lets ItemBankExerciseStudyDaoImpl forward every
 * call unchanged.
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
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * Every method except getItemBanks and getItemBankCategory takes a token. In the shown
 * implementation that token is handed to the HTTP layer, and it is never part of the request path,
 * query or body that the Retrofit interface declares.
 */
public interface IItemBankExerciseStudyDao {
    Observable<DataPageResult<StudyItemBankExercise>> findMyItemBankExercises(int offset, int limit, String token);

    Observable<List<ChapterCategory>> getMyItemBankChapterExercisesByModuleId(int exercisesId, int moduleId, String token);

    Observable<DataPageResult<AssessmentCategory>> findMyItemBankAssessmentExercisesByModuleId(int exercisesId, int moduleId, int offset, int limit, String token);

    Observable<AssessmentDataBean> startChapterExercises(int exercisesId, int moduleId, int categoryId, int exerciseMode, String token);

    Observable<AssessmentDataBean> startAssessmentsExercises(int exercisesId, int moduleId, int assessmentId, String token);

    Observable<ReviewReport> submitExercisesReviewReport(int exercisesId, SubmitReviewReport reviewReport, String token);

    /**
     * Each conditions entry ends up as one query parameter, so callers choose the filter and
     * paging keys themselves. No token is taken for this listing.
     */
    Observable<DataPageResult<ItemBankExercisesProject>> getItemBanks(Map<String, String> conditions);

    Observable<List<GoodsCategory>> getItemBankCategory();

    Observable<JsonObject> exitItemBank(int id,String note, String token);

    Observable<ExerciseIntro> getItemBankIntro(int exercisesId, int moduleId, int categoryId, String token);
}
