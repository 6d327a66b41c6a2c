/*
 * Implements the item bank study service over one ItemBankExerciseStudyDaoImpl created with each
 * instance. Most methods return the DAO's Observable unchanged. getItemBanks and searchItemBanks
 * turn their arguments into a string map of query conditions for the same DAO call, and
 * exitItemBank maps the DAO's JSON reply to a Boolean.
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
import com.weldemex.zhixiang.core.module.study.itembank.exercises.study.dao.IItemBankExerciseStudyDao;
import com.weldemex.zhixiang.core.module.study.itembank.exercises.study.dao.ItemBankExerciseStudyDaoImpl;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class ItemBankExerciseStudyServiceImpl implements IItemBankExerciseStudyService {

    /**
     * Created eagerly per service instance and never reassigned, so every method of one instance
     * shares the same DAO.
     */
    private final IItemBankExerciseStudyDao mExerciseDao = new ItemBankExerciseStudyDaoImpl();

    @Override
    public Observable<DataPageResult<StudyItemBankExercise>> findMyItemBankExercises(int paging, int limit, String token) {
        return mExerciseDao.findMyItemBankExercises(paging, limit, token);
    }

    @Override
    public Observable<List<ChapterCategory>> getMyItemBankChapterExercisesByModuleId(int exerciseId, int moduleId, String token) {
        return mExerciseDao.getMyItemBankChapterExercisesByModuleId(exerciseId, moduleId, token);
    }

    @Override
    public Observable<DataPageResult<AssessmentCategory>> findMyItemBankAssessmentExercisesByModuleId(int exerciseId, int moduleId, int paging, int limit, String token) {
        return mExerciseDao.findMyItemBankAssessmentExercisesByModuleId(exerciseId, moduleId, paging, limit, token);
    }

    @Override
    public Observable<AssessmentDataBean> startChapterExercises(int exerciseId, int moduleId, int categoryId, int exerciseMode, String token) {
        return mExerciseDao.startChapterExercises(exerciseId, moduleId, categoryId, exerciseMode, token);
    }

    @Override
    public Observable<AssessmentDataBean> startAssessmentsExercises(int exerciseId, int moduleId, int assessmentId, String token) {
        return mExerciseDao.startAssessmentsExercises(exerciseId, moduleId, assessmentId, token);
    }

    @Override
    public Observable<ReviewReport> submitExercisesReviewReport(int exerciseId, SubmitReviewReport submitReviewReport, String token) {
        // The report object is handed over as is, together with the exercise id and the caller's
        // token.
        return mExerciseDao.submitExercisesReviewReport(exerciseId, submitReviewReport, token);
    }

    @Override
    public Observable<DataPageResult<ItemBankExercisesProject>> getItemBanks(int categoryId, String sort, int offset, int limit) {
        // A LinkedHashMap keeps keys in insertion order, so conditions reach the DAO as
        // categoryId, type, sort, offset, limit; numbers become strings by concatenation, e.g.
        // categoryId 7 and offset 20 give "7" and "20".
        Map<String, String> conditions = new LinkedHashMap<>();
        conditions.put("categoryId", categoryId + "");
        // The type condition is always the literal "all", and callers have no way to change it.
        conditions.put("type", "all");
        conditions.put("sort", sort);
        conditions.put("offset", offset + "");
        conditions.put("limit", limit + "");
        return mExerciseDao.getItemBanks(conditions);
    }

    @Override
    public Observable<DataPageResult<ItemBankExercisesProject>> searchItemBanks(String title, int offset, int limit) {
        // Search reuses the catalogue DAO call but sends only title, offset and limit, with no
        // categoryId, type or sort; a null title is stored as a null map value rather than
        // dropped.
        Map<String, String> conditions = new LinkedHashMap<>();
        conditions.put("title", title);
        conditions.put("offset", offset + "");
        conditions.put("limit", limit + "");
        return mExerciseDao.getItemBanks(conditions);
    }

    @Override
    public Observable<List<GoodsCategory>> getItemBankCategory() {
        return mExerciseDao.getItemBankCategory();
    }

    @Override
    public Observable<Boolean> exitItemBank(int id, String reason) {
        // The token comes from WeldemexApp.app.token at call time, not from a parameter, while
        // getItemBankIntro reads ApiTokenUtils.getToken().
        return mExerciseDao.exitItemBank(id, reason, WeldemexApp.app.token).flatMap(new Func1<JsonObject, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(JsonObject jsonObject) {
                // Reads the "success" member of the reply: true emits TRUE and false emits FALSE.
                // If the member is absent, get returns null and the call throws, which flatMap
                // delivers to the subscriber as an error instead of a value.
                return jsonObject.get("success").getAsBoolean() ?
                        Observable.just(Boolean.TRUE) :
                        Observable.just(Boolean.FALSE);
            }
        });
    }

    @Override
    public Observable<ExerciseIntro> getItemBankIntro(int exerciseId, int moduleId, int categoryId) {
        return mExerciseDao.getItemBankIntro(exerciseId, moduleId, categoryId, ApiTokenUtils.getToken());
    }
}
