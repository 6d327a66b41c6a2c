/*
 * Shows the user's contracts in a paged list with pull-to-refresh and load-more, and sends taps on
 * a row's detail or download button to UserContractPresenter. The presenter answers through
 * showContracts, showDetail and showToastRunOnMain. mOffset is the paging cursor shared by these
 * paths: loadData resets it to 0, each delivered page adds its size, and load-more requests from
 * it. onDestroy cancels pending downloads before the activity is torn down.
 */
package com.weldemex.zhixiang.core.ui.user.mine;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.UserContract;
import com.weldemex.zhixiang.core.databinding.ActivityMyContractBinding;
import com.weldemex.zhixiang.core.ui.app.webview.WebViewDataActivity;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.util.CompatibleUtils;

import java.util.List;

public class UserContractActivity extends BaseActivity<ActivityMyContractBinding, UserContractPresenter> implements UserContractContract.View {
    private UserContractAdapter mAdapter;
    /**
     * Number of contracts already shown, which is also the offset of the next page request; 0 also
     * tells showContracts to replace the list rather than append to it.
     */
    private int mOffset = 0;

    @Override
    protected UserContractPresenter createPresenter() {
        return new UserContractPresenter(this);
    }

    @Override
    protected void initView() {
        super.initView();
        initToolBar(StringUtils.getString(R.string.my_contracts), true);
        // Picks one of two row layouts from CompatibleUtils.isSupportVersion(36); both are bound
        // by the same adapter code.
        if (CompatibleUtils.isSupportVersion(36)) {
            mAdapter = new UserContractAdapter(R.layout.item_user_contract);
        } else {
            mAdapter = new UserContractAdapter(R.layout.item_user_contract_compatible);
        }
        // Only these two child view ids are delivered to the child-click listener below.
        mAdapter.addChildClickViewIds(R.id.tv_check_detail, R.id.tv_download);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            UserContract contract = mAdapter.getItem(position);
            if (view.getId() == R.id.tv_check_detail) {
                // The contract id is held as a string and must parse as a decimal int here, or
                // Integer.parseInt throws NumberFormatException.
                mPresenter.checkDetail(Integer.parseInt(contract.getId()));
            } else if (view.getId() == R.id.tv_download) {
                mPresenter.download(contract);
            }
        });
        getBinding().rvContracts.setAdapter(mAdapter);
        // Adds a 12dp gap below each row by setting the bottom offset; the dp value is converted
        // to pixels once, when the decoration is created.
        getBinding().rvContracts.addItemDecoration(new RecyclerView.ItemDecoration() {
            final int topSpace = ConvertUtils.dp2px(12);

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = topSpace;
            }
        });
        // Load-more asks for the page that starts right after the last shown contract, using the
        // running mOffset.
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            mPresenter.getUserContracts(mOffset);
        });
        getBinding().swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels downloads first because their callbacks still reach this view through the
        // presenter after they finish.
        mPresenter.downloadCancelAll(UserContractActivity.this);
        super.onDestroy();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Resetting to 0 makes the next showContracts replace the list instead of appending to it.
        mOffset = 0;
        mPresenter.getUserContracts(mOffset);
    }

    @Override
    public void showContracts(List<UserContract> contracts, int total, int offset) {
        // Stops the pull-to-refresh spinner once a page arrives, whether the refresh came from a
        // swipe or from loadData.
        if (getBinding().swipeRefresh.isRefreshing()) {
            getBinding().swipeRefresh.setRefreshing(false);
        }
        // When there are no contracts, the list is emptied and the empty layout is shown;
        // returning early skips both the offset update and the load-more state.
        if (total == 0) {
            mAdapter.getData().clear();
            mAdapter.setList(null);
            mAdapter.setEmptyView(R.layout.view_empty_contracts);
            return;
        } else {
            if (mOffset == 0) {
                mAdapter.setList(contracts);
            } else {
                mAdapter.addData(contracts);
            }
        }
        // Example: with total 25 and pages of 10, mOffset goes 10, then 20 (load more stays
        // enabled), then 25, where 25 >= 25 ends load-more.
        mOffset += contracts.size();
        if (mOffset >= total) {
            mAdapter.getLoadMoreModule().loadMoreEnd();
        } else {
            mAdapter.getLoadMoreModule().loadMoreComplete();
        }
    }

    @Override
    public void showDetail(String content) {
        WebViewDataActivity.launch(content, StringUtils.getString(R.string.check_contract), 1);
    }

    @Override
    public void showToastRunOnMain(String text) {
        // Posts the toast to the main thread so the presenter can call this from its download
        // callbacks on any thread.
        runOnUiThread(() -> {
            ToastUtils.showLong(text);
        });
    }
}
