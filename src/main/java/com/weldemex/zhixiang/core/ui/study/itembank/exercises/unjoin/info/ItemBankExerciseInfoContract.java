/*
 * Connects the introduction view and presenter for an unjoined item bank. The view receives the
 * project, its price display, the member count and the first members. The presenter also answers
 * whether student numbers may be shown.
 */
package com.weldemex.zhixiang.core.ui.study.itembank.exercises.unjoin.info;

import com.weldemex.zhixiang.core.bean.Price;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ItemBankExerciseMember;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;

import java.util.List;

public interface ItemBankExerciseInfoContract {

    interface View extends IBaseView {

        void initCourseProjectInfo(ItemBankExercisesProject course);

        /**
         * @param memberLevelPrice 0 free, 1 the price, 2 the original price
         */
        void showPrice(int memberLevelPrice, Price price, Price originPrice);

        void showMemberNum(int num);

        void showMembers(List<ItemBankExerciseMember> members);
    }

    interface Presenter extends IBasePresenter {

        boolean isShowStudentNum();
    }
}
