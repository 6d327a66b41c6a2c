/*
 * Feeds the classroom category screen. On subscribe it waits for both the classroom category list
 * and the VIP level list, the latter requested with the app's current token. It then pushes them
 * to the view: the VIP levels first, then the categories with a default level. Afterwards the view
 * drives paging through getGoodsCategoryItems, which fetches one page of classrooms for the chosen
 * category, VIP level, sort and window. It hands the items, the server's offset and the total back
 * to the view's setGoodsItem. The three services are created once in the constructor and kept for
 * the presenter's lifetime.
 */
package com.weldemex.zhixiang.core.ui.study.goods;

import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.study.classroom.ClassroomBean;
import com.weldemex.zhixiang.core.module.plugin.service.IPluginService;
import com.weldemex.zhixiang.core.module.plugin.service.PluginServiceImpl;
import com.weldemex.zhixiang.core.module.study.classroom.service.ClassroomServiceImpl;
import com.weldemex.zhixiang.core.module.study.classroom.service.IClassroomService;
import com.weldemex.zhixiang.core.module.study.goods.service.GoodsServiceImpl;
import com.weldemex.zhixiang.core.module.study.goods.service.IGoodsService;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.base.BaseRecyclePresenter;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

import rx.Observable;

public class CategoryClassroomPresenter extends BaseRecyclePresenter<CategoryClassroomContract.View> implements CategoryClassroomContract.Presenter {
    private final IClassroomService mClassroomService;
    private final IGoodsService mGoodsService;
    private final IPluginService mPluginService;

    public CategoryClassroomPresenter(CategoryClassroomContract.View view) {
        super(view);
        mClassroomService = new ClassroomServiceImpl();
        mGoodsService = new GoodsServiceImpl();
        mPluginService = new PluginServiceImpl();
    }

    @Override
    public void subscribe() {
        // combineLatest runs the lambda only after both sources have emitted at least once, and
        // again whenever either emits later, so the view can be initialised more than once. The
        // view calls happen inside the combiner itself; the emitted true only feeds the
        // BaseSubscriber, which is given mSubscriptions.
        Observable.combineLatest(mGoodsService.getClassroomCategory(),
                mPluginService.getVIPLevelsWithAllItem(WeldemexApp.app.token),
                (goodsCategories, vipLevels) -> {
                    // With no VIP levels the view still receives the null or empty list, and init
                    // gets null as the default level; otherwise the first level in the list
                    // becomes the default.
                    if (vipLevels == null || vipLevels.size() <= 0) {
                        getView().initVIPLevels(vipLevels);
                        getView().init(goodsCategories, null);
                    } else {
                        getView().initVIPLevels(vipLevels);
                        getView().init(goodsCategories, vipLevels.get(0));
                    }
                    return true;
                }).subscribe(new BaseSubscriber<Boolean>(mSubscriptions, true) {
        });
    }

    @Override
    public void getGoodsCategoryItems(int categoryId, int vipLevelId, String sort, int offset, int limit) {
        // Each call issues one independent request. The view decides from the offset and total
        // read off the response's paging whether the page replaces or extends its list.
        mClassroomService.getClassrooms(categoryId, vipLevelId, sort, offset, limit)
                .subscribe(new BaseSubscriber<DataPageResult<ClassroomBean>>() {
                    @Override
                    public void onNext(DataPageResult<ClassroomBean> courseProjectDataPageResult) {
                        getView().setGoodsItem(courseProjectDataPageResult.data, courseProjectDataPageResult.paging.getOffset(), courseProjectDataPageResult.paging.getTotal());
                    }
                });
    }

}
