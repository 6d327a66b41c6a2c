/*
 * Shows a grouped list of certificates, drawing a thin divider between rows but not above group
 * headers. Loading follows the refresh flow: loadData starts autoRefresh, onRefresh asks the
 * presenter to subscribe, and showData ends the refresh and fills the adapter. When no
 * certificates come back, the empty view offers a click that posts a discover-tab message event
 * and finishes the top activity.
 */
package com.weldemex.zhixiang.core.ui.certificate;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.weldemex.zhixiang.commonlib.utils.ActivityUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.app.HomeTabEnmu;
import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.certificate.MyCertificate;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.databinding.ActivityMyCertificateBinding;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.ui.certificate.adapter.MyCertificateAdapter;
import com.weldemex.zhixiang.core.ui.widget.recycler.easyrecycler.decoration.DividerDecoration;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.EventBus;

public class MyCertificateActivity extends BaseActivity<ActivityMyCertificateBinding, MyCertificatePresenter> implements
        MyCertificateContract.View {

    private MyCertificateAdapter mAdapter;

    @Override
    protected MyCertificatePresenter createPresenter() {
        return new MyCertificatePresenter(this);
    }

    @Override
    protected void initView() {
        initToolBar(getResources().getString(R.string.my_certificate));
        initSmartRefreshLayout();
        getBinding().recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        setDividerDecoration();
        mAdapter = new MyCertificateAdapter(mContext);
        getBinding().recyclerView.setAdapter(mAdapter);
    }

    private void setDividerDecoration() {
        DividerDecoration divider = new DividerDecoration(
                ColorUtils.getColor(R.color.bg_F5F5F5),
                SizeUtils.dp2px(0.5f),
                SizeUtils.dp2px(16),
                SizeUtils.dp2px(16)
        );
        // no divider above group headers
        divider.setOnDrawListener(new DividerDecoration.OnDrawListener() {
            @Override
            public boolean isDraw(int position) {
                // The row's group is looked up and that group's header position is compared with
                // the row. For a group whose header sits at position 3, isDraw(3) returns false
                // and isDraw(4) returns true.
                int groupPosition = mAdapter.getGroupPositionForPosition(position);
                return position != mAdapter.getPositionForGroupHeader(groupPosition);
            }
        });
        getBinding().recyclerView.addItemDecoration(divider);

    }

    @Override
    protected void loadData() {
        autoRefresh();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Skips the request if no presenter has been created.
        if (mPresenter != null) {
            mPresenter.subscribe();
        }
    }

    @Override
    public void showData(DataPageResult<MyCertificate> result) {
        finishRefresh();
        if (!CollectionUtils.isEmpty(result.data)) {
            getBinding().statusView.showContentView();
            // setData hands the whole list to the grouped adapter, and the divider listener reads
            // its header positions from that adapter.
            mAdapter.setData(result.data);
        } else {
            // The empty state carries a click action: it posts a MessageEvent named after the
            // discover home tab with the value 50, then finishes whatever activity is on top.
            getBinding().statusView.setCustomContent(getString(R.string.certificate_empty), v -> {
                EventBus.getDefault().post(new MessageEvent<>(HomeTabEnmu.discover.name(), 50));
                ActivityUtils.getTopActivity().finish();
            });
        }
    }
}
