package com.weldemex.zhixiang.core.ui.study.tasks.exercise;

import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;

public interface ExerciseContract {

    interface View extends IBaseView {
    }

    interface Presenter extends IBasePresenter {
    }
}
