/*
 * Lists the course or classroom rights of one VIP level in a list that only grows by paging. The
 * level id and type go from launch into the intent extras, and createPresenter hands them to the
 * presenter. loadData starts the presenter with subscribe. Each pull up asks for the next page at
 * an offset equal to the number of rows already held. The presenter answers through onShowDatas,
 * which appends to the shared row list and closes the load-more state.
 */
package com.weldemex.zhixiang.core.ui.vip.more;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.StringUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.plugin.VIPAdapterItemEntity;
import com.weldemex.zhixiang.core.databinding.ActivityVipMoreRightsBinding;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.ui.study.classroom.ClassroomActivity;
import com.weldemex.zhixiang.core.ui.study.courseset.CourseSetActivity;
import com.weldemex.zhixiang.core.ui.vip.main.VIPRightsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * All courses ("course") or classrooms (any other type) of one VIP level, 10 more on each pull up.
 */
public class VipMoreRightsActivity extends BaseActivity<ActivityVipMoreRightsBinding, VipMorePresenter>
        implements VipMoreRightsContract.View {

    private static final String VIP_LEVEL_ID = "vip_level_id";
    private static final String TYPE = "type";

    private final List<VIPAdapterItemEntity> mItems = new ArrayList<>();
    private VIPRightsAdapter mAdapter;

    public static void launch(Activity activity, int vipLevelId, String type) {
        Intent intent = new Intent(activity, VipMoreRightsActivity.class);
        intent.putExtra(VIP_LEVEL_ID, vipLevelId);
        intent.putExtra(TYPE, type);
        activity.startActivity(intent);
    }

    @Override
    protected VipMorePresenter createPresenter() {
        // A missing level id reads as 0 and a missing type as null.
        return new VipMorePresenter(this, getIntent().getIntExtra(VIP_LEVEL_ID, 0), getIntent().getStringExtra(TYPE));
    }

    @Override
    protected void initView() {
        super.initView();
        // Any type other than exactly "course", null included, gets the classroom title.
        initToolBar(StringUtils.equals("course", getString(TYPE)) ? R.string.vip_more_rights_course : R.string.vip_more_rights_classroom);
        initSmartRefreshLayout();
        // Pull-down refresh is off, so this screen never clears rows and only appends at the
        // bottom.
        mSmartRefreshLayout.setEnableRefresh(false);
        // mItems is handed to the adapter, and onShowDatas appends to this same list before it
        // notifies the adapter.
        mAdapter = new VIPRightsAdapter(this, mItems);
        mAdapter.setOnClickListener(new VIPRightsAdapter.VIPItemClickListener() {
            // The "more" link has no action on this screen.
            @Override
            public void onMoreClick(int type) {
            }

            @Override
            public void onItemClick(VIPAdapterItemEntity item) {
                // Type 1 rows open the course set in "learn" mode, passing both the course set id
                // and the row id. Any other type opens a classroom by the row id.
                if (item.getType() == 1) {
                    CourseSetActivity.launch(VipMoreRightsActivity.this, item.getCourseSetId(), item.getId(), "learn");
                } else {
                    ClassroomActivity.launch(VipMoreRightsActivity.this, item.getId());
                }
            }
        });
        getBinding().rvRights.setLayoutManager(new LinearLayoutManager(this));
        getBinding().rvRights.setAdapter(mAdapter);
    }

    @Override
    protected void loadData() {
        super.loadData();
        mPresenter.subscribe();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The offset is the count of rows already shown, e.g. 20 after two pages of 10, so the
        // request starts after them.
        mPresenter.onLoadDatas(mItems.size());
    }

    @Override
    public void onShowDatas(List<VIPAdapterItemEntity> items, int offset, int total) {
        mItems.addAll(items);
        mAdapter.notifyDataSetChanged();
        // Example: offset 20, 10 rows, total 30 gives 30 >= 30, so load-more is closed for good.
        // With a total of 35 it stays open for the next pull up.
        if (offset + items.size() >= total) {
            finishLoadMoreWithNoMoreData();
        } else {
            finishLoadMore();
        }
    }
}
