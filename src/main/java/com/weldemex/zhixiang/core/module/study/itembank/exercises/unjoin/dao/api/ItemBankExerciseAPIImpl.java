/*
 * Implements IItemBankExerciseAPI by building an ItemBankExerciseAPI through api(token) on each
 * call, forwarding the arguments and composing the result with RxUtils.switch2Main. The only
 * rearranging happens in the assessment lookup, whose interface order differs from the Retrofit
 * one. Every other method passes its arguments in the same order.
 */
package com.weldemex.zhixiang.core.module.study.itembank.exercises.unjoin.dao.api;

import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.AssessmentCategory;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ChapterCategory;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ExerciseModule;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ItemBankExerciseMember;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.zhixiang.core.util.RxUtils;
import com.weldemex.zhixiang.core.util.http.HttpUtils;

import java.util.List;

import rx.Observable;

public class ItemBankExerciseAPIImpl implements IItemBankExerciseAPI {

    /**
     * Gives the token to addTokenHeader, then calls createApi on what that returns; every public
     * method goes through here.
     */
    private static ItemBankExerciseAPI api(String token) {
        return HttpUtils.getInstance().addTokenHeader(token).createApi(ItemBankExerciseAPI.class);
    }

    @Override
    public Observable<ItemBankExercisesProject> getItemBankExercises(int exerciseId, String token) {
        return api(token).getItemBankExercises(exerciseId).compose(RxUtils.<ItemBankExercisesProject>switch2Main());
    }

    @Override
    public Observable<List<ExerciseModule>> getItemBankExercisesModules(int exerciseId, String token) {
        return api(token).getItemBankExercisesModules(exerciseId).compose(RxUtils.<List<ExerciseModule>>switch2Main());
    }

    @Override
    public Observable<List<ChapterCategory>> getItemBankChapterExercisesByModuleId(int exerciseId, int moduleId, String token) {
        return api(token).getItemBankChapterExercisesByModuleId(exerciseId, moduleId)
                .compose(RxUtils.<List<ChapterCategory>>switch2Main());
    }

    @Override
    public Observable<DataPageResult<AssessmentCategory>> findItemBankAssessmentExercisesByModuleId(int offset, int limit,
                                                                                                   int exerciseId, int moduleId,
                                                                                                   String token) {
        // The interface receives (offset, limit, exerciseId, moduleId) and the Retrofit call wants
        // (exerciseId, moduleId, offset, limit). So offset 20, limit 10, exercise 5, module 2
        // becomes item_bank_exercises/5/modules/2/assessments?offset=20&limit=10. Passing them in
        // interface order would send the ids as paging values.
        return api(token).findItemBankAssessmentExercisesByModuleId(exerciseId, moduleId, offset, limit)
                .compose(RxUtils.<DataPageResult<AssessmentCategory>>switch2Main());
    }

    @Override
    public Observable<DataPageResult<ItemBankExerciseMember>> getItemExerciseMember(int exerciseId, int offset, int limit, String token) {
        return api(token).getItemExerciseMember(exerciseId, offset, limit)
                .compose(RxUtils.<DataPageResult<ItemBankExerciseMember>>switch2Main());
    }

    @Override
    public Observable<ItemBankExerciseMember> freeJoin(int exerciseId, String token) {
        return api(token).freeJoin(exerciseId).compose(RxUtils.<ItemBankExerciseMember>switch2Main());
    }
}
