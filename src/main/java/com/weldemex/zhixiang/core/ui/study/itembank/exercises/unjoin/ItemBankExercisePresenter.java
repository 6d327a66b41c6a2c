/*
 * Loads an item-bank exercise project by id and drives its screen: the cover, the closed state,
 * the fragment tabs, and whether to jump straight to study. subscribe fetches the project and
 * stores it and its member flag in fields. Only after that do initProjectStatusOrUserJoinStatus
 * and initModules run, since both read the stored project. buy and getExercise also depend on that
 * field, and buy does nothing until it is set. Joining goes through the free-join request, whose
 * result chooses between the confirm-order screen and the study screen. The state string given at
 * construction picks both the member redirect and which tabs are built.
 */
package com.weldemex.zhixiang.core.ui.study.itembank.exercises.unjoin;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ExerciseModule;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ItemBankExerciseMember;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.zhixiang.core.bean.user.User;
import com.weldemex.zhixiang.core.module.school.service.ISchoolService;
import com.weldemex.zhixiang.core.module.school.service.SchoolServiceImpl;
import com.weldemex.zhixiang.core.module.study.itembank.exercises.unjoin.service.IItemBankExerciseService;
import com.weldemex.zhixiang.core.module.study.itembank.exercises.unjoin.service.ItemBankExerciseServiceImpl;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.module.user.dao.helper.UserHelper;
import com.weldemex.zhixiang.core.module.user.service.IUserService;
import com.weldemex.zhixiang.core.module.user.service.UserServiceImpl;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.base.BaseRecyclePresenter;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

import java.util.ArrayList;
import java.util.List;

public class ItemBankExercisePresenter extends BaseRecyclePresenter<ItemBankExerciseContract.View> implements ItemBankExerciseContract.Presenter {
    /**
     * Project id passed to every service request this presenter makes.
     */
    private int mExerciseId;
    /**
     * Null until the first project result arrives in subscribe; buy returns early while it is
     * null.
     */
    private ItemBankExercisesProject mExercisesProject;
    private IItemBankExerciseService mItemBankExercisesService = new ItemBankExerciseServiceImpl();
    private IUserService mUserService = new UserServiceImpl();
    private ISchoolService mSchoolService = new SchoolServiceImpl();
    private boolean mIsMember;
    /**
     * Compared only against "learn": it decides whether members are redirected to study and
     * whether the task and rate tabs are added.
     */
    private String mExerciseSetState;

    public ItemBankExercisePresenter(ItemBankExerciseContract.View view, int exercisesProjectId, String exerciseSetState) {
        super(view);
        mExerciseId = exercisesProjectId;
        mExerciseSetState = exerciseSetState;
    }

    @Override
    public void subscribe() {
        // The dialog shown here is dismissed in both onNext and onError, so it cannot stay open
        // after the request ends.
        getView().showLoadingDialog("");
        BaseSubscriber<ItemBankExercisesProject> subscriber = new BaseSubscriber<ItemBankExercisesProject>(mSubscriptions, true) {
            @Override
            public void onNext(ItemBankExercisesProject itemBankExercisesProject) {
                mExercisesProject = itemBankExercisesProject;
                mIsMember = mExercisesProject.isMember();
                // Runs after both fields are set because it reads them; even when it launches
                // study and closes the view, the steps below still execute.
                initProjectStatusOrUserJoinStatus();
                getView().showCover(mExercisesProject.getCover().large);
                getView().dismissLoadingDialog();
                // Modules are fetched only once the project is known, because showFragments passes
                // the stored project along with them.
                initModules();
                getView().showClosedLayout(itemBankExercisesProject.isClosed());

            }

            @Override
            public void onError(ErrorResult.Error error) {
                super.onError(error);
                getView().dismissLoadingDialog();
                // Only this one error code closes the screen; other errors just dismiss the dialog
                // after the base handling.
                if (error.code == 4047503) {
                    getView().close();
                }
            }
        };
        mItemBankExercisesService.getItemBankExercises(mExerciseId, ApiTokenUtils.getToken())
                .subscribe(subscriber);
    }

    /**
     * Does nothing for guests. A logged-in non-member whose access code is not "success" sees the
     * server's message as a toast. A member whose state is "learn" is sent to the study screen and
     * this screen closes.
     */
    private void initProjectStatusOrUserJoinStatus() {
        if (UserHelper.isLogin()) {
            if (!mIsMember) {
                if (!StringUtils.equals("success", mExercisesProject.getAccess().code)) {
                    getView().showToast(mExercisesProject.getAccess().msg);
                    return;
                }
            } else {
                if (StringUtils.equals("learn", mExerciseSetState)) {
                    getView().launchItemBankExerciseStudyActivity();
                    getView().close();
                }
            }
        }
    }

    /**
     * Hands the view three things together: the tab list from initProjectFragmentModules, the
     * stored project, and the fetched modules.
     */
    private void initModules() {
        BaseSubscriber<List<ExerciseModule>> subscriber = new BaseSubscriber<List<ExerciseModule>>() {
            @Override
            public void onNext(List<ExerciseModule> exerciseModules) {
                getView().showFragments(initProjectFragmentModules(),
                        mExercisesProject,
                        exerciseModules);
            }
        };
        mItemBankExercisesService.getItemBankExercisesModules(mExerciseId, ApiTokenUtils.getToken())
                .subscribe(subscriber);
    }

    @Override
    public void buy() {
        if (mExercisesProject == null) {
            return;
        }
        // Guests are sent to login instead of attempting a join.
        if (!UserHelper.isLogin()) {
            getView().launchLoginActivity();
            return;
        }
        // Uses the same access rule as the load-time check: only an access code of "success"
        // allows joining, and otherwise the server message is shown.
        if (StringUtils.equals("success", mExercisesProject.getAccess().code)) {
            joinFreeProject();
        } else {
            getView().showToast(mExercisesProject.getAccess().msg);
        }
    }

    private void joinFreeProject() {
        BaseSubscriber<ItemBankExerciseMember> subscriber = new BaseSubscriber<ItemBankExerciseMember>() {
            @Override
            public void onError(ErrorResult.Error error) {
                getView().dismissLoadingDialog();
                super.onError(error);
            }

            @Override
            public void onNext(ItemBankExerciseMember member) {
                getView().dismissLoadingDialog();
                // A response with no member, or a member without a user, is treated as not joined,
                // so the user is routed to the confirm-order screen instead of study.
                if (member == null || member.getUser() == null) {
                    getView().launchConfirmOrderActivity();
                } else {
                    getView().launchItemBankExerciseStudyActivity();
                    getView().showToast(R.string.join_success);
                    getView().close();
                }
            }
        };
        // Shown before the request starts; both callbacks dismiss it.
        getView().showLoadingDialog("");
        this.mItemBankExercisesService.freeJoin(mExerciseId, ApiTokenUtils.getToken())
                .subscribe(subscriber);
    }

    @Override
    public void syncLoginUserInfo() {
        // Fetches the logged-in user with the app-wide token and saves the result through the user
        // service; there is no view update.
        mUserService.getLoginUser(WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<User>(mSubscriptions) {
                    @Override
                    public void onNext(User loginUser) {
                        mUserService.saveUserInfo(loginUser);
                    }
                });
    }

    @Override
    public ItemBankExercisesProject getExercise() {
        return mExercisesProject;
    }

    /**
     * INFO is always first. For example, state "learn" with review enabled gives INFO,
     * TASKS_GAMMA, RATE; "learn" with review disabled gives INFO, TASKS_GAMMA; any other state
     * gives only INFO.
     */
    private List<ItemBankExerciseEnum> initProjectFragmentModules() {
        List<ItemBankExerciseEnum> moduleList = new ArrayList<>();
        moduleList.add(ItemBankExerciseEnum.INFO);
        if (StringUtils.equals(mExerciseSetState, "learn")) {
            moduleList.add(ItemBankExerciseEnum.TASKS_GAMMA);
            if (mSchoolService.isShowItemBankReview()) {
                moduleList.add(ItemBankExerciseEnum.RATE);
            }
        }
        return moduleList;
    }
}
