package com.weldemex.zhixiang.core.ui.order.confirm;

import rx.Observable;

/**
 * Order of an item bank exercise (its price type kept), with the exercise's cover.
 */
public class ConfirmItemBankExerciseOrderPresenter extends ConfirmTargetOrderPresenter {

    public ConfirmItemBankExerciseOrderPresenter(ConfirmOrderContract.View view, int targetId, String targetType) {
        super(view, targetId, targetType);
    }

    @Override
    protected Observable<String> getTargetCover() {
        return getItemBankExerciseCover(mTargetId);
    }
}
