/*
 * Lists courses through the base category goods screen; a row opens the course set page in learn
 * mode.
 */
package com.weldemex.zhixiang.core.ui.study.goods;

import android.content.Context;
import android.content.Intent;

import com.weldemex.zhixiang.commonlib.utils.ActivityUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.ui.study.courseset.CourseSetActivity;
import com.weldemex.zhixiang.core.ui.study.goods.adapter.CategoryCourseAdapter;

/**
 * 所有课程：courses by category, VIP level and sort; a course opens its course set page.
 */
public class CategoryCourseActivity extends BaseCategoryGoodsActivity<CourseProject, CategoryCourseAdapter, CategoryCourseContract.Presenter>
        implements CategoryCourseContract.View {

    /**
     * Uses the top activity as the context; the category id and sort key go into the extras the
     * base class reads.
     */
    public static void launch(int categoryId, String sort) {
        Context context = ActivityUtils.getTopActivity();
        Intent intent = new Intent(context, CategoryCourseActivity.class);
        intent.putExtra(SPECIFIED_ID, categoryId);
        intent.putExtra(SPECIFIED_SORT, sort);
        context.startActivity(intent);
    }

    @Override
    protected CategoryCourseContract.Presenter createPresenter() {
        return new CategoryCoursePresenter(this);
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.hgoods_all_courses);
    }

    @Override
    protected CategoryCourseAdapter createAdapter() {
        return new CategoryCourseAdapter(this);
    }

    @Override
    protected void onItemClick(CourseProject item) {
        // Needs the row's courseSet to be set, since its id is passed along with the course id.
        CourseSetActivity.launch(this, item.courseSet.id, item.id, CourseSetActivity.LEARN);
    }

    /**
     * Adds an empty type argument to the presenter call; the other values pass through unchanged.
     */
    @Override
    protected void requestItems(int categoryId, int vipLevelId, String sort, int offset, int limit) {
        mPresenter.getGoodsCategoryItems(categoryId, "", vipLevelId, sort, offset, limit);
    }
}
