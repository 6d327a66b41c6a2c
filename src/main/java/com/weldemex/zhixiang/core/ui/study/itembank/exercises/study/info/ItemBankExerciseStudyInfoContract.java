/*
 * Declares what the info page shows: the project itself, its price under a pricing model, a member
 * count and a list of members. The presenter side adds no methods to IBasePresenter.
 */
package com.weldemex.zhixiang.core.ui.study.itembank.exercises.study.info;

import com.weldemex.zhixiang.core.bean.Price;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ItemBankExerciseMember;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;

import java.util.List;

public interface ItemBankExerciseStudyInfoContract {

    interface View extends IBaseView {

        void initCourseProjectInfo(ItemBankExercisesProject exercisesProject);

        /**
         * @param pricingModel 0 free, 1 the price, 2 the original price
         */
        void showPrice(int pricingModel, Price zhixiangPrice, Price originalPrice);

        /**
         * Receives the total member count, which can exceed the number of members passed to
         * showMembers.
         */
        void showMemberNum(int memberNum);

        void showMembers(List<ItemBankExerciseMember> users);
    }

    interface Presenter extends IBasePresenter {
    }
}
