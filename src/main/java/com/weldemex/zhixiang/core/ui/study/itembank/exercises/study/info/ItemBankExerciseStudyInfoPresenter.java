/*
 * On subscribe, pushes the project and its prices to the view at once. It then requests the first
 * page of members for the project's id and reports the total and the page when the reply arrives.
 * The subscriber is given the base presenter's mSubscriptions.
 */
package com.weldemex.zhixiang.core.ui.study.itembank.exercises.study.info;

import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ItemBankExerciseMember;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.zhixiang.core.module.study.itembank.exercises.unjoin.service.IItemBankExerciseService;
import com.weldemex.zhixiang.core.module.study.itembank.exercises.unjoin.service.ItemBankExerciseServiceImpl;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.base.BaseRecyclePresenter;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

/**
 * 已加入题库的介绍：title, rating and price come with the project; the first page of members is fetched.
 */
public class ItemBankExerciseStudyInfoPresenter extends BaseRecyclePresenter<ItemBankExerciseStudyInfoContract.View>
        implements ItemBankExerciseStudyInfoContract.Presenter {

    /**
     * Only one page is fetched: up to ten members at offset zero.
     */
    private static final int MEMBER_LIMIT = 10;

    private final IItemBankExerciseService mExerciseService = new ItemBankExerciseServiceImpl();
    private final ItemBankExercisesProject mExercisesProject;

    public ItemBankExerciseStudyInfoPresenter(ItemBankExercisesProject exercisesProject, ItemBankExerciseStudyInfoContract.View view) {
        super(view);
        mExercisesProject = exercisesProject;
    }

    @Override
    public void subscribe() {
        getView().initCourseProjectInfo(mExercisesProject);
        // Pricing model 0 (free) when the price is zero or below, otherwise 1. Model 2 from the
        // view contract is never chosen here. A price of 0 gives 0, and any positive price gives
        // 1.
        getView().showPrice(mExercisesProject.getPrice() <= 0 ? 0 : 1,
                mExercisesProject.getPrice2(), mExercisesProject.getOriginPrice2());
        mExerciseService.getItemExerciseMember(mExercisesProject.getId(), 0, MEMBER_LIMIT, WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<DataPageResult<ItemBankExerciseMember>>(mSubscriptions) {
                    @Override
                    public void onNext(DataPageResult<ItemBankExerciseMember> result) {
                        // With no paging block the count shows as zero, even if members came back.
                        getView().showMemberNum(result.paging == null ? 0 : result.paging.getTotal());
                        // The data list is passed on unchanged, including when it is null.
                        getView().showMembers(result.data);
                    }
                });
    }
}
