/*
 * Drives a catalog screen for an item bank project whose module list is fixed at construction.
 * Every public load first re-fetches the project by its id to confirm membership. Non-members get
 * a toast and are sent to launchItemBankActivity instead. For a module position, a member then
 * gets either a page of assessment categories or the full chapter category list, chosen by the
 * module's type, and the result goes back to the view with the position it was requested for. Taps
 * on a chapter or assessment fetch the chosen exercise by its own id and hand it to the matching
 * view click callback.
 */
package com.weldemex.zhixiang.core.ui.study.itembank.exercises.study.catalog;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.AssessmentCategory;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ChapterCategory;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ExerciseModule;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.zhixiang.core.module.study.itembank.exercises.study.service.IItemBankExerciseStudyService;
import com.weldemex.zhixiang.core.module.study.itembank.exercises.study.service.ItemBankExerciseStudyServiceImpl;
import com.weldemex.zhixiang.core.module.study.itembank.exercises.unjoin.service.IItemBankExerciseService;
import com.weldemex.zhixiang.core.module.study.itembank.exercises.unjoin.service.ItemBankExerciseServiceImpl;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.ui.base.BaseRecyclePresenter;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ItemBankExerciseStudyGammaPresenter extends BaseRecyclePresenter implements ItemBankExerciseStudyGammaContract.Presenter {

    /**
     * Receives every result, toast and navigation call for the presenter's lifetime.
     */
    private final ItemBankExerciseStudyGammaContract.View mView;
    /**
     * Serves the per-module chapter and assessment lists. The other service below fetches a
     * project by id and is used both for the membership check and for single exercise lookups.
     */
    private final IItemBankExerciseStudyService mItemBankExerciseStudyService =
            new ItemBankExerciseStudyServiceImpl();
    private final IItemBankExerciseService mItemBankExercisesService = new ItemBankExerciseServiceImpl();
    /**
     * Its id scopes every request, and its access result drives isJoinStatus.
     */
    private final ItemBankExercisesProject mExercisesProject;
    /**
     * Indexed by the position arguments. A position outside its range makes get throw inside
     * onNext.
     */
    private final List<ExerciseModule> mExerciseModules;


    public ItemBankExerciseStudyGammaPresenter(ItemBankExerciseStudyGammaContract.View view,
                                               ItemBankExercisesProject exercisesProject, List<ExerciseModule> exerciseModules) {
        mView = view;
        mExercisesProject = exercisesProject;
        mExerciseModules = exerciseModules;
    }

    @Override
    public void subscribe() {
        // The first load targets the first module from offset 0, so the module list must hold at
        // least one entry.
        getItemBankExercisesByModulePosition(0, 0);
    }

    @Override
    public boolean isJoinStatus() {
        // Joining is granted only when the access code equals "success". Any other code shows the
        // access message and returns false without making a request.
        if (StringUtils.equals("success", mExercisesProject.getAccess().code)) {
            return true;
        } else {
            mView.showToast(mExercisesProject.getAccess().msg);
            return false;
        }
    }

    @Override
    public void getItemBankExercisesByModulePosition(int position, int offset) {
        // Membership is read from a freshly fetched project rather than from mExercisesProject, so
        // a change since the screen opened is seen before the module loads.
        mItemBankExercisesService.getItemBankExercises(mExercisesProject.getId(), ApiTokenUtils.getToken())
                .subscribe(new BaseSubscriber<ItemBankExercisesProject>() {
                    @Override
                    public void onNext(ItemBankExercisesProject itemBankExercisesProject) {
                        if (itemBankExercisesProject.isMember()) {
                            // Assessment modules are paged, with the offset from the caller and a
                            // fixed page size of 10; for example, offset 20 requests the page of
                            // 10 starting at 20. Chapter modules below load their whole list, and
                            // a module of any other type loads nothing.
                            if (mExerciseModules.get(position).getType() == ExerciseModule.ItemBankExercisesModule.assessment) {
                                getItemBankAssessmentExercisesByModulePosition(offset, 10, position);
                            }
                            if (mExerciseModules.get(position).getType() == ExerciseModule.ItemBankExercisesModule.chapter) {
                                getItemBankChapterExercisesByModulePosition(position);
                            }
                        } else {
                            ToastUtils.showShort("不是该题库成员，无法学习");
                            mView.launchItemBankActivity(mExercisesProject.getId());
                        }
                    }
                });
    }

    @Override
    public void getItemBankExerciseByChapter(int exerciseId, int position) {
        // Two requests run in sequence. The project fetch checks membership, and only a member
        // triggers the second fetch by exerciseId, so a non-member never reaches the exercise
        // request.
        mItemBankExercisesService.getItemBankExercises(mExercisesProject.getId(), ApiTokenUtils.getToken())
                .subscribe(new BaseSubscriber<ItemBankExercisesProject>() {
                    @Override
                    public void onNext(ItemBankExercisesProject itemBankExercisesProject) {
                        if (itemBankExercisesProject.isMember()) {
                            mItemBankExercisesService.getItemBankExercises(exerciseId, ApiTokenUtils.getToken())
                                    .subscribe(new BaseSubscriber<ItemBankExercisesProject>() {
                                        @Override
                                        public void onNext(ItemBankExercisesProject exercisesProject) {
                                            // position is passed through unchanged so the view can
                                            // match the exercise to the tapped row.
                                            mView.clickChapterExerciseItem(exercisesProject,position);
                                        }

                                        @Override
                                        public void onError(ErrorResult.Error error) {
                                            // Error code 4036803 also posts a MessageEvent with 72
                                            // on the default EventBus. The error message is
                                            // toasted for every error either way.
                                            if (4036803 == error.code) {
                                                EventBus.getDefault().post(new MessageEvent<>(72));
                                            }
                                            ToastUtils.showShort(error.message);
                                        }
                                    });
                        } else {
                            ToastUtils.showShort("不是该题库成员，无法学习");
                            mView.launchItemBankActivity(mExercisesProject.getId());
                        }
                    }

                });
    }

    @Override
    public void getItemBankExerciseByAssessment(int exerciseId, int position) {
        // Same two-step flow as getItemBankExerciseByChapter, differing only in the view callback
        // that receives the exercise.
        mItemBankExercisesService.getItemBankExercises(mExercisesProject.getId(), ApiTokenUtils.getToken())
                .subscribe(new BaseSubscriber<ItemBankExercisesProject>() {
                    @Override
                    public void onNext(ItemBankExercisesProject itemBankExercisesProject) {
                        if (itemBankExercisesProject.isMember()) {
                            mItemBankExercisesService.getItemBankExercises(exerciseId, ApiTokenUtils.getToken())
                                    .subscribe(new BaseSubscriber<ItemBankExercisesProject>() {
                                        @Override
                                        public void onNext(ItemBankExercisesProject exercisesProject) {
                                            mView.clickAssessmentExerciseItem(exercisesProject,position);
                                        }

                                        @Override
                                        public void onError(ErrorResult.Error error) {
                                            if (4036803 == error.code) {
                                                EventBus.getDefault().post(new MessageEvent<>(72));
                                            }
                                            ToastUtils.showShort(error.message);
                                        }
                                    });
                        } else {
                            ToastUtils.showShort("不是该题库成员，无法学习");
                            mView.launchItemBankActivity(mExercisesProject.getId());
                        }
                    }

                });
    }

    /**
     * Loads every chapter category of the module at position for this project. The position
     * travels back with the list so the view can place it.
     */
    private void getItemBankChapterExercisesByModulePosition(int position) {
        mItemBankExerciseStudyService.getMyItemBankChapterExercisesByModuleId(mExercisesProject.getId(), mExerciseModules.get(position).getId(), ApiTokenUtils.getToken())
                .subscribe(new BaseSubscriber<List<ChapterCategory>>(mSubscriptions, true) {
                    @Override
                    public void onNext(List<ChapterCategory> chapterCategories) {
                        mView.showChapterCategoryExercises(chapterCategories,position);
                    }

                    @Override
                    public void onFinish() {
                        // super.onFinish runs before the loading dialog is dismissed, so the base
                        // subscriber's finish handling comes first.
                        super.onFinish();
                        mView.dismissLoadingDialog();
                    }
                });
    }

    /**
     * limit is always 10 here, as passed by getItemBankExercisesByModulePosition. The page result
     * and position go to showAssessmentCategoryExercises.
     */
    private void getItemBankAssessmentExercisesByModulePosition(int offset, int limit, int position) {
        mItemBankExerciseStudyService.findMyItemBankAssessmentExercisesByModuleId(mExercisesProject.getId(), mExerciseModules.get(position).getId(), offset, limit, ApiTokenUtils.getToken())
                .subscribe(new BaseSubscriber<DataPageResult<AssessmentCategory>>(mSubscriptions, true) {
                    @Override
                    public void onNext(DataPageResult<AssessmentCategory> pageResult) {
                        mView.showAssessmentCategoryExercises(pageResult,position);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mView.dismissLoadingDialog();
                    }
                });
    }
}
