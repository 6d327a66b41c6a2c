/*
 * The presenter declares nothing of its own; its work starts from the inherited subscribe, and the
 * view's only callback is getMyLiveSuc.
 */
package com.weldemex.zhixiang.core.ui.study;

import com.weldemex.zhixiang.core.bean.study.task.MyLive;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;

import java.util.List;

/**
 * 学习页：subscribe 取当前用户今天的直播，供顶部的今日直播区块显示。
 */
public interface StudyContract {

    interface View extends IBaseView {

        void getMyLiveSuc(List<MyLive> data);
    }

    interface Presenter extends IBasePresenter {
    }
}
