/*
 * On subscribe it requests favorites from offset 0 with a fixed limit, hands the list to the view,
 * and dismisses the loading dialog when the request finishes.
 */
package com.weldemex.zhixiang.core.ui.study.courseset.favorite.courseset;

import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.study.courseset.Study;
import com.weldemex.zhixiang.core.module.study.courseSet.service.CourseSetServiceImpl;
import com.weldemex.zhixiang.core.module.study.courseSet.service.ICourseSetService;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.ui.base.BaseRecyclePresenter;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

import java.util.ArrayList;

/**
 * Loads the user's favorite course sets in one page; each refresh replaces the whole list.
 */
public class MyFavoritePresenter extends BaseRecyclePresenter<MyFavoriteContract.View> implements MyFavoriteContract.Presenter {

    /**
     * Large enough that one request is taken as the whole list; a user with more than 1000
     * favorites sees only the first 1000.
     */
    private static final int LIMIT = 1000;
    private final ICourseSetService mCourseSetService = new CourseSetServiceImpl();

    MyFavoritePresenter(MyFavoriteContract.View view) {
        super(view);
    }

    @Override
    public void subscribe() {
        mCourseSetService.getFavoriteCourseSets(0, LIMIT, ApiTokenUtils.getToken())
                .subscribe(new BaseSubscriber<DataPageResult<Study>>(mSubscriptions, true) {
                    @Override
                    public void onNext(DataPageResult<Study> result) {
                        // A null result or null data gives the view an empty list, so the view
                        // never gets null.
                        mView.showComplete(result != null && result.data != null ? result.data : new ArrayList<>());
                    }

                    @Override
                    public void onFinish() {
                        mView.dismissLoadingDialog();
                    }
                });
    }
}
