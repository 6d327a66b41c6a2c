/*
 * Contract for the course list screen: the same view callbacks as the classroom list, and a page
 * request that also takes a type string.
 */
package com.weldemex.zhixiang.core.ui.study.goods;

import com.weldemex.zhixiang.core.bean.plugin.VipLevel;
import com.weldemex.zhixiang.core.bean.study.category.GoodsCategory;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;

import java.util.List;

public interface CategoryCourseContract {

    interface View extends IBaseView {

        void initVIPLevels(List<VipLevel> vipLevels);

        void init(List<GoodsCategory> goodsCategories, VipLevel vipLevel);

        /**
         * Same paging rule as the base screen: offset is the page's start and total counts all
         * matches.
         */
        void setGoodsItem(List<CourseProject> items, int offset, int total);
    }

    interface Presenter extends IBasePresenter {

        void getGoodsCategoryItems(int categoryId, String type, int vipLevelId, String sort, int offset, int limit);
    }
}
