/*
 * Loads an item bank exercise project and its module list for the study screen, then drives the
 * view from the combined result. subscribe zips the project request with the modules request, so
 * the view gets nothing until both have emitted. The combiner stores the project and member flag,
 * pushes the cover, title, contract dialog and AI entry to the view, and warns members on a
 * non-success access code. The module list then flows on to showFragments. exit asks the service
 * to leave the bank and, on success, broadcasts an event, opens the unjoined exercise screen and
 * closes this view. getExercise returns null until the combiner has run.
 */
package com.weldemex.zhixiang.core.ui.study.itembank.exercises.study;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.study.goods.Contract;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ExerciseModule;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.zhixiang.core.module.study.itembank.exercises.study.service.IItemBankExerciseStudyService;
import com.weldemex.zhixiang.core.module.study.itembank.exercises.study.service.ItemBankExerciseStudyServiceImpl;
import com.weldemex.zhixiang.core.module.study.itembank.exercises.unjoin.service.IItemBankExerciseService;
import com.weldemex.zhixiang.core.module.study.itembank.exercises.unjoin.service.ItemBankExerciseServiceImpl;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.ui.base.BaseRecyclePresenter;
import com.weldemex.zhixiang.core.ui.study.itembank.exercises.unjoin.ItemBankExerciseActivity;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class ItemBankExerciseStudyPresenter extends BaseRecyclePresenter<ItemBankExerciseStudyContract.View> implements ItemBankExerciseStudyContract.Presenter {

    private final IItemBankExerciseService mItemBankExercisesService = new ItemBankExerciseServiceImpl();

    private final IItemBankExerciseStudyService mItemBankExerciseStudyService = new ItemBankExerciseStudyServiceImpl();

    private ItemBankExerciseStudyContract.View mView;

    /**
     * Project id passed to both requests in subscribe; exit takes its own id instead.
     */
    private int mExerciseId;

    private ItemBankExercisesProject mExercisesProject;

    private boolean mIsDependent;
    /**
     * Copied from the project's isMember on each load and read by the access-code check.
     */
    private boolean mIsMember;

    public ItemBankExerciseStudyPresenter(ItemBankExerciseStudyContract.View view, int exercisesProjectId, boolean isDependent) {
        super(view);
        this.mView = view;
        this.mExerciseId = exercisesProjectId;
        this.mIsDependent = isDependent;
    }

    @Override
    public void subscribe() {
        // Both requests read the token when built, and the combiner runs only after each has
        // emitted, so project data and modules reach the view together.
        Observable.zip(
                mItemBankExercisesService.getItemBankExercises(mExerciseId, ApiTokenUtils.getToken()),
                mItemBankExercisesService.getItemBankExercisesModules(mExerciseId, ApiTokenUtils.getToken()),
                (mExercisesProject, list) -> {
                    this.mExercisesProject = mExercisesProject;
                    mIsMember = mExercisesProject.isMember();
                    mView.showCover(this.mExercisesProject.getCover().large);
                    Contract contract = this.mExercisesProject.getContract();
                    // A contract dialog appears only when the project has a contract, it is not
                    // yet signed, and the contract is optional or required to sign.
                    if(contract != null && this.mExercisesProject.isContractNotSigned()){
                        if (contract.isOptionalSign() || contract.isRequiredSign()){
                            getView().showSignContract(contract);
                        }
                    }
                    mView.showTitle(this.mExercisesProject.getTitle());
                    // Must run after the project and mIsMember are set above, since it reads both.
                    initProjectStatusOrUserJoinStatus();
                    if (this.mExercisesProject.isAgentActive()) {
                        mView.showAI(this.mExercisesProject.getDomainId(), this.mExercisesProject.getTitle());
                    }
                    // Only the module list continues to the subscriber; the project reaches onNext
                    // through the field set above.
                    return list;
                }
        ).subscribe(new BaseSubscriber<List<ExerciseModule>>(mSubscriptions) {
            @Override
            public void onNext(List<ExerciseModule> exerciseModules) {
                // Tabs come from the fixed list of initProjectFragmentModules, while the adapter
                // sizes its pages by the module list.
                mView.showFragments(initProjectFragmentModules(), mExercisesProject, exerciseModules);
            }
        });
    }

    private void initProjectStatusOrUserJoinStatus() {
        // 目前只针对加入状态
        if(mIsMember && !StringUtils.equals("success", mExercisesProject.getAccess().code)) {
            mView.showToast(mExercisesProject.getAccess().msg);
        }
    }

    @Override
    public void exit(int id, String reason) {
        // On a false result nothing happens and this view stays open.
        mItemBankExerciseStudyService.exitItemBank(id, reason)
                .subscribe(new BaseSubscriber<Boolean>(true) {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        if(aBoolean) {
                            ToastUtils.showShort("退出成功");
                            // On true, the event post, the relaunch of the unjoined exercise
                            // screen with the same id in learn mode, and the close of this view
                            // run in that order.
                            EventBus.getDefault().post(new MessageEvent<>(4, 47));
                            ItemBankExerciseActivity.launch(getView().getContext(), id, "learn");
                            getView().close();
                        }
                    }
                });
    }

    /**
     * Returns a single-element list holding TASKS_GAMMA on every call.
     */
    private List<ItemBankExerciseStudyEnum> initProjectFragmentModules() {
        List<ItemBankExerciseStudyEnum> list = new ArrayList<>();
        list.add(ItemBankExerciseStudyEnum.TASKS_GAMMA);
        return list;
    }

    @Override
    public ItemBankExercisesProject getExercise() {
        return mExercisesProject;
    }
}
