/*
 * Data access for item bank exercises the user has not joined, forwarding each call to one
 * ItemBankExerciseAPIImpl owned by the DAO. Every method returns the API's Observable without
 * transforming it; the only change is the argument order of the assessment listing call.
 */
package com.weldemex.zhixiang.core.module.study.itembank.exercises.unjoin.dao;

import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.AssessmentCategory;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ChapterCategory;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ExerciseModule;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ItemBankExerciseMember;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.zhixiang.core.module.study.itembank.exercises.unjoin.dao.api.IItemBankExerciseAPI;
import com.weldemex.zhixiang.core.module.study.itembank.exercises.unjoin.dao.api.ItemBankExerciseAPIImpl;

import java.util.List;

import rx.Observable;

public class ItemBankExerciseDaoImpl implements IItemBankExerciseDao {

    /**
     * Held per DAO instance and never replaced, so all calls of one DAO go through the same API
     * object.
     */
    private final IItemBankExerciseAPI mItemBankExercisesAPI = new ItemBankExerciseAPIImpl();

    @Override
    public Observable<ItemBankExercisesProject> getItemBankExercises(int exerciseId, String token) {
        return mItemBankExercisesAPI.getItemBankExercises(exerciseId, token);
    }

    @Override
    public Observable<List<ExerciseModule>> getItemBankExercisesModules(int exerciseId, String token) {
        return mItemBankExercisesAPI.getItemBankExercisesModules(exerciseId, token);
    }

    @Override
    public Observable<List<ChapterCategory>> getItemBankChapterExercisesByModuleId(int exerciseId, int moduleId, String token) {
        return mItemBankExercisesAPI.getItemBankChapterExercisesByModuleId(exerciseId, moduleId, token);
    }

    @Override
    public Observable<DataPageResult<AssessmentCategory>> findItemBankAssessmentExercisesByModuleId(int exerciseId, int moduleId, int paging, int limit, String token) {
        // The API takes paging and limit before exerciseId and moduleId, so the order is swapped
        // here; e.g. exerciseId 3, moduleId 5, paging 1, limit 10 is passed as (1, 10, 3, 5,
        // token), and a change to either signature must keep this mapping.
        return mItemBankExercisesAPI.findItemBankAssessmentExercisesByModuleId(paging, limit, exerciseId, moduleId, token);
    }

    @Override
    public Observable<DataPageResult<ItemBankExerciseMember>> getItemExerciseMember(int exerciseId, int paging, int limit, String token) {
        return mItemBankExercisesAPI.getItemExerciseMember(exerciseId, paging, limit, token);
    }

    @Override
    public Observable<ItemBankExerciseMember> freeJoin(int exerciseId, String token) {
        return mItemBankExercisesAPI.freeJoin(exerciseId, token);
    }

}
