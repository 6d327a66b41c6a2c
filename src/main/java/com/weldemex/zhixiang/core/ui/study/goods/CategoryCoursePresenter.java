/*
 * Feeds the course category screen. subscribe waits for both the course category list and the VIP
 * level list fetched with the app token, then initialises the view with the levels and with the
 * categories plus a default level. getGoodsCategoryItems then loads one page of course projects
 * for the chosen category, type, VIP level, sort, offset and limit. It passes the items, the
 * server offset and the total to the view's setGoodsItem. The services are built in the
 * constructor and kept as final fields.
 */
package com.weldemex.zhixiang.core.ui.study.goods;

import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.plugin.VipLevel;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.module.plugin.service.IPluginService;
import com.weldemex.zhixiang.core.module.plugin.service.PluginServiceImpl;
import com.weldemex.zhixiang.core.module.study.course.service.CourseServiceImpl;
import com.weldemex.zhixiang.core.module.study.course.service.ICourseService;
import com.weldemex.zhixiang.core.module.study.goods.service.GoodsServiceImpl;
import com.weldemex.zhixiang.core.module.study.goods.service.IGoodsService;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.base.BaseRecyclePresenter;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

import rx.Observable;

public class CategoryCoursePresenter extends BaseRecyclePresenter<CategoryCourseContract.View> implements CategoryCourseContract.Presenter {
    private final IGoodsService mGoodsService;
    private final IPluginService mPluginService;
    private final ICourseService mCourseService;

    public CategoryCoursePresenter(CategoryCourseContract.View view) {
        super(view);
        mGoodsService = new GoodsServiceImpl();
        mPluginService = new PluginServiceImpl();
        mCourseService = new CourseServiceImpl();
    }

    @Override
    public void subscribe() {
        // The combiner fires once both sources have emitted and again on any later emission of
        // either. Its true result is only consumed by a BaseSubscriber created here without
        // mSubscriptions.
        Observable.combineLatest(mGoodsService.getCourseCategory(),
                mPluginService.getVIPLevelsWithAllItem(WeldemexApp.app.token),
                (goodsCategories, vipLevels) -> {
                    // A null or empty level list yields a fresh VipLevel whose id is set to 0, so
                    // init always gets a non-null default level to read an id from. The raw null
                    // or empty list is still passed to initVIPLevels.
                    if (vipLevels == null || vipLevels.isEmpty()) {
                        getView().initVIPLevels(vipLevels);
                        VipLevel vipLevel = new VipLevel();
                        vipLevel.setId(0);
                        getView().init(goodsCategories, vipLevel);
                    } else {
                        getView().initVIPLevels(vipLevels);
                        getView().init(goodsCategories, vipLevels.get(0));
                    }
                    return true;
                }).subscribe(new BaseSubscriber<Boolean>() {
        });
    }

    @Override
    public void getGoodsCategoryItems(int categoryId, String type, int vipLevelId, String sort, int offset, int limit) {
        // type is forwarded unchanged alongside the other filters. Each call is an independent
        // request, and the view merges its response using the paging offset and total.
        mCourseService.getCourseProjects(categoryId, type, vipLevelId, sort, offset, limit)
                .subscribe(new BaseSubscriber<DataPageResult<CourseProject>>() {
                    @Override
                    public void onNext(DataPageResult<CourseProject> courseProjectDataPageResult) {
                        getView().setGoodsItem(courseProjectDataPageResult.data, courseProjectDataPageResult.paging.getOffset(), courseProjectDataPageResult.paging.getTotal());
                    }
                });
    }
}
