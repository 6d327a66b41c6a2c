/*
 * On subscribe it asks the live service for the current user's lives of today, using the token
 * read at that moment, and hands the list to the view.
 */
package com.weldemex.zhixiang.core.ui.study;

import com.weldemex.zhixiang.core.bean.study.task.MyLive;
import com.weldemex.zhixiang.core.module.study.tasks.live.service.ILiveService;
import com.weldemex.zhixiang.core.module.study.tasks.live.service.LiveServiceImpl;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.ui.base.BaseRecyclePresenter;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * 取今日直播；请求结束（成功或失败）都调 dismissLoadingDialog，学习页借此结束下拉刷新。
 */
public class StudyPresenter extends BaseRecyclePresenter<StudyContract.View> implements StudyContract.Presenter {

    private final ILiveService mLiveService = new LiveServiceImpl();

    public StudyPresenter(StudyContract.View view) {
        super(view);
    }

    @Override
    public void subscribe() {
        mLiveService.getMyTodayLives(ApiTokenUtils.getToken())
                .subscribe(new BaseSubscriber<List<MyLive>>(mSubscriptions, false) {
                    @Override
                    public void onNext(List<MyLive> data) {
                        // A null response becomes an empty list, so the view never gets null from
                        // this path.
                        mView.getMyLiveSuc(data != null ? data : new ArrayList<>());
                    }

                    @Override
                    public void onFinish() {
                        mView.dismissLoadingDialog();
                    }
                });
    }
}
