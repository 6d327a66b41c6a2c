/*
 * Retrofit endpoints under item_bank_exercises/{exerciseId}. GET calls cover detail, modules,
 * per-module chapter categories and assessments, and members, and a POST to the members path does
 * free joining. The exercise id is a path segment in every call. Only the assessment and member
 * lists are paged, through offset and limit query parameters.
 */
package com.weldemex.zhixiang.core.module.study.itembank.exercises.unjoin.dao.api;

import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.AssessmentCategory;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ChapterCategory;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ExerciseModule;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ItemBankExerciseMember;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ItemBankExercisesProject;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 题库练习（未加入时也可看）：详情、模块、章节练习、试卷练习、学员，免费加入
 */
public interface ItemBankExerciseAPI {

    @GET("item_bank_exercises/{exerciseId}")
    Observable<ItemBankExercisesProject> getItemBankExercises(@Path("exerciseId") int exerciseId);

    @GET("item_bank_exercises/{exerciseId}/modules")
    Observable<List<ExerciseModule>> getItemBankExercisesModules(@Path("exerciseId") int exerciseId);

    /**
     * Both ids are path segments, so exercise 5, module 2 requests
     * item_bank_exercises/5/modules/2/categories. This list has no paging.
     */
    @GET("item_bank_exercises/{exerciseId}/modules/{moduleId}/categories")
    Observable<List<ChapterCategory>> getItemBankChapterExercisesByModuleId(@Path("exerciseId") int exerciseId,
                                                                           @Path("moduleId") int moduleId);

    /**
     * Paged by offset and limit: offset 20 with limit 10 asks for the third page of ten, items 21
     * to 30.
     */
    @GET("item_bank_exercises/{exerciseId}/modules/{moduleId}/assessments")
    Observable<DataPageResult<AssessmentCategory>> findItemBankAssessmentExercisesByModuleId(@Path("exerciseId") int exerciseId,
                                                                                            @Path("moduleId") int moduleId,
                                                                                            @Query("offset") int offset,
                                                                                            @Query("limit") int limit);

    @GET("item_bank_exercises/{exerciseId}/members")
    Observable<DataPageResult<ItemBankExerciseMember>> getItemExerciseMember(@Path("exerciseId") int exerciseId,
                                                                            @Query("offset") int offset,
                                                                            @Query("limit") int limit);

    /**
     * Same path as the member list; only the POST method tells joining apart from listing, and it
     * sends nothing beyond the path.
     */
    @POST("item_bank_exercises/{exerciseId}/members")
    Observable<ItemBankExerciseMember> freeJoin(@Path("exerciseId") int exerciseId);
}
