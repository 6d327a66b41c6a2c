/*
 * Lists classrooms through the base category goods screen; its presenter loads the data, and a row
 * opens the classroom page by the classroom's id.
 */
package com.weldemex.zhixiang.core.ui.study.goods;

import android.content.Context;
import android.content.Intent;

import com.weldemex.zhixiang.commonlib.utils.ActivityUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.classroom.ClassroomBean;
import com.weldemex.zhixiang.core.ui.study.classroom.ClassroomActivity;
import com.weldemex.zhixiang.core.ui.study.goods.adapter.CategoryClassroomAdapter;

/**
 * 所有班级：classrooms by category, VIP level and sort; a classroom opens its classroom page.
 */
public class CategoryClassroomActivity extends BaseCategoryGoodsActivity<ClassroomBean, CategoryClassroomAdapter, CategoryClassroomContract.Presenter>
        implements CategoryClassroomContract.View {

    /**
     * Starts from whichever activity is on top, so no context is passed in; the base class reads
     * both extras in initIntentData.
     */
    public static void launch(int categoryId, String sort) {
        Context context = ActivityUtils.getTopActivity();
        Intent intent = new Intent(context, CategoryClassroomActivity.class);
        intent.putExtra(SPECIFIED_ID, categoryId);
        intent.putExtra(SPECIFIED_SORT, sort);
        context.startActivity(intent);
    }

    /**
     * The presenter is built with this activity as its contract view.
     */
    @Override
    protected CategoryClassroomContract.Presenter createPresenter() {
        return new CategoryClassroomPresenter(this);
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.hgoods_all_classrooms);
    }

    @Override
    protected CategoryClassroomAdapter createAdapter() {
        return new CategoryClassroomAdapter(this);
    }

    @Override
    protected void onItemClick(ClassroomBean item) {
        ClassroomActivity.launch(this, item.id);
    }

    /**
     * Passes every filter and paging value to the presenter unchanged.
     */
    @Override
    protected void requestItems(int categoryId, int vipLevelId, String sort, int offset, int limit) {
        mPresenter.getGoodsCategoryItems(categoryId, vipLevelId, sort, offset, limit);
    }
}
