/*
 * Presenter for the open course list. subscribe fetches the course categories and passes them to
 * the view's init; each getGoodsCategoryItems call fetches one page and passes its items, with the
 * paging offset and total, to setGoodsItem. Both requests go through a BaseSubscriber built with
 * the shared mSubscriptions, and the view is called only from onNext.
 */
package com.weldemex.zhixiang.core.ui.study.goods;

import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.study.category.GoodsCategory;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.module.study.course.service.CourseServiceImpl;
import com.weldemex.zhixiang.core.module.study.course.service.ICourseService;
import com.weldemex.zhixiang.core.module.study.goods.service.GoodsServiceImpl;
import com.weldemex.zhixiang.core.module.study.goods.service.IGoodsService;
import com.weldemex.zhixiang.core.ui.base.BaseRecyclePresenter;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

import java.util.List;

/**
 * Loads the course categories for the open course screen, then pages of open courses (live or
 * replays) on request.
 */
public class CategoryOpenCoursePresenter extends BaseRecyclePresenter<CategoryOpenCourseContract.View> implements CategoryOpenCourseContract.Presenter {

    /**
     * Category lists come from the goods service, and the courses themselves come from the course
     * service.
     */
    private final IGoodsService mGoodsService = new GoodsServiceImpl();
    private final ICourseService mCourseService = new CourseServiceImpl();

    public CategoryOpenCoursePresenter(CategoryOpenCourseContract.View view) {
        super(view);
    }

    @Override
    public void subscribe() {
        mGoodsService.getCourseCategory().subscribe(new BaseSubscriber<List<GoodsCategory>>(mSubscriptions) {
            @Override
            public void onNext(List<GoodsCategory> goodsCategories) {
                getView().init(goodsCategories);
            }
        });
    }

    @Override
    public void getGoodsCategoryItems(int categoryId, int isReplay, int offset, int limit) {
        mCourseService.getOpenCourses(categoryId, isReplay, offset, limit)
                .subscribe(new BaseSubscriber<DataPageResult<CourseProject>>(mSubscriptions) {
                    @Override
                    public void onNext(DataPageResult<CourseProject> result) {
                        // Passes the offset from the reply rather than the one requested, so the
                        // view's paging follows the server's answer.
                        getView().setGoodsItem(result.data, result.paging.getOffset(), result.paging.getTotal());
                    }
                });
    }
}
