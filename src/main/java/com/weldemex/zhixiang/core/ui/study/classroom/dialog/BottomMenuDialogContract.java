/*
 * Bottom menu contract: the presenter leaves a classroom with a reason text, and the view opens a
 * goods page by goods and spec id, or a classroom by id.
 */
package com.weldemex.zhixiang.core.ui.study.classroom.dialog;

import com.weldemex.zhixiang.core.bean.study.classroom.ClassroomBean;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;

public interface BottomMenuDialogContract {

    interface View extends IBaseView {

        void launchGoodsActivity(int goodsId, int specsId);

        void launchClassroom(int classroomId);
    }

    interface Presenter extends IBasePresenter {

        void exitClassroom(ClassroomBean classroom, String reasonContent);
    }
}
