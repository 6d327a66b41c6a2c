/*
 * Contract for the open course list: the view gets the category tree and pages of courses;
 * requests filter by category and an isReplay value instead of VIP level and sort.
 */
package com.weldemex.zhixiang.core.ui.study.goods;

import com.weldemex.zhixiang.core.bean.study.category.GoodsCategory;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;

import java.util.List;

public interface CategoryOpenCourseContract {

    interface View extends IBaseView {

        void init(List<GoodsCategory> items);

        void setGoodsItem(List<CourseProject> items, int offset, int total);
    }

    interface Presenter extends IBasePresenter {

        void getGoodsCategoryItems(int categoryId, int isReplay, int offset, int limit);
    }
}
