/*
 * Contract for the item bank detail screen. The presenter handles buying, exposes the loaded
 * project and syncs the logged-in user's info. The view shows the cover, a closed layout, the tab
 * fragments, toasts, errors and an exit dialog. It can also open the login, order confirmation or
 * study screen.
 */
package com.weldemex.zhixiang.core.ui.study.itembank.exercises.unjoin;

import com.weldemex.zhixiang.core.ui.widget.dialog.ESAlertDialog;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ExerciseModule;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;

import java.util.List;

public interface ItemBankExerciseContract {

    interface View extends IBaseView {

        void showToast(int strId, String title);

        void showError();

        void showExitDialog(int strId, ESAlertDialog.DialogButtonClickListener clickListener);

        void showCover(String coverUrl);

        void showClosedLayout(boolean isShow);

        void launchItemBankExerciseStudyActivity();

        /**
         * Gets the page modules together with the project and exercise modules the pages are built
         * from.
         */
        void showFragments(List<ItemBankExerciseEnum> itemBankExerciseEnums, ItemBankExercisesProject itemBankProject, List<ExerciseModule> exerciseModules);

        void launchLoginActivity();

        void launchConfirmOrderActivity();
    }

    interface Presenter extends IBasePresenter {

        void buy();

        ItemBankExercisesProject getExercise();

        void syncLoginUserInfo();
    }
}
