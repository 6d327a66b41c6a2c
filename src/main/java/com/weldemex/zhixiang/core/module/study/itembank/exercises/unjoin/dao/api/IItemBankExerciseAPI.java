/*
 * Implemented by ItemBankExerciseAPIImpl, which hands the token to HttpUtils and forwards the
 * other arguments to the Retrofit method of the same name.
 */
package com.weldemex.zhixiang.core.module.study.itembank.exercises.unjoin.dao.api;

import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.AssessmentCategory;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ChapterCategory;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ExerciseModule;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ItemBankExerciseMember;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ItemBankExercisesProject;

import java.util.List;

import rx.Observable;

/**
 * The token-taking counterpart of the Retrofit interface ItemBankExerciseAPI.
 */
public interface IItemBankExerciseAPI {

    Observable<ItemBankExercisesProject> getItemBankExercises(int exerciseId, String token);

    Observable<List<ExerciseModule>> getItemBankExercisesModules(int exerciseId, String token);

    Observable<List<ChapterCategory>> getItemBankChapterExercisesByModuleId(int exerciseId, int moduleId, String token);

    /**
     * Paging comes first here: offset, limit, then exercise id and module id, whereas the Retrofit
     * method takes the ids first. For example, offset 20 and limit 10 for exercise 5, module 2 is
     * written (20, 10, 5, 2, token).
     */
    Observable<DataPageResult<AssessmentCategory>> findItemBankAssessmentExercisesByModuleId(int offset, int limit,
                                                                                            int exerciseId, int moduleId,
                                                                                            String token);

    /**
     * Here the paging pair follows the exercise id, matching the Retrofit order.
     */
    Observable<DataPageResult<ItemBankExerciseMember>> getItemExerciseMember(int exerciseId, int offset, int limit, String token);

    Observable<ItemBankExerciseMember> freeJoin(int exerciseId, String token);
}
