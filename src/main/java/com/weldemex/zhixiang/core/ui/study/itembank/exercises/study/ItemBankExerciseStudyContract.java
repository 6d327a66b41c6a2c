/*
 * Defines the presenter and view pair for the exercise study screen. The presenter loads the
 * project, exits it with a reason and exposes the loaded project. The view receives what the
 * presenter produces: title, cover, module tabs, contract prompt, login redirect, messages, errors
 * and the assistant widget.
 */
package com.weldemex.zhixiang.core.ui.study.itembank.exercises.study;

import com.weldemex.zhixiang.core.bean.study.goods.Contract;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ExerciseModule;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;
import com.weldemex.zhixiang.core.ui.widget.dialog.ESAlertDialog;

import java.util.List;

public interface ItemBankExerciseStudyContract {

    interface Presenter extends IBasePresenter {
        void exit(int exerciseId, String reason);

        /**
         * The activity's menu reads this to open the review and info screens, so it is expected to
         * return the loaded project.
         */
        ItemBankExercisesProject getExercise();
    }

    interface View extends IBaseView {
        void showToast(int lableResId, String msg);

        void launchLoginActivity();

        /**
         * Takes the tab kinds, the project and its modules; the activity builds its pager from
         * these only on the first call.
         */
        void showFragments(List<ItemBankExerciseStudyEnum> fragmentModule, ItemBankExercisesProject exercises, List<ExerciseModule> modules);

        void showCover(String cover);

        void showTitle(String title);

        void showSignContract(Contract contract);

        void showExitDialog(int resId, ESAlertDialog.DialogButtonClickListener confirmListener);

        void showError();

        void showAI(String domainId, String itemBankName);
    }
}
