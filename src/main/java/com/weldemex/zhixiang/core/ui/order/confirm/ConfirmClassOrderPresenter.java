/*
 * Fixes the target type to "classroom" and supplies the classroom's cover, which
 * ConfirmTargetOrderPresenter zips with the server's order info.
 */
package com.weldemex.zhixiang.core.ui.order.confirm;

import rx.Observable;

/**
 * Order of a classroom, with the classroom's cover.
 */
public class ConfirmClassOrderPresenter extends ConfirmTargetOrderPresenter {

    public ConfirmClassOrderPresenter(ConfirmOrderContract.View view, int classroomId) {
        super(view, classroomId, "classroom");
    }

    @Override
    protected Observable<String> getTargetCover() {
        return getClassroomCover(mTargetId);
    }
}
