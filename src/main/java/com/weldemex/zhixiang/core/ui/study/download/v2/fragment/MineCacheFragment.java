/*
 * Shows the user's cached lessons in a pull-to-refresh list. Both the first load and every pull go
 * through onRefresh. It shows a storage-permission notice and requests storage permission. When
 * permission is granted, the presenter is asked for the cache list, and the result comes back
 * through getCacheListDataSuc into the adapter. When it is denied, the spinner is stopped and a
 * dialog offers to open the app's permission settings.
 */
package com.weldemex.zhixiang.core.ui.study.download.v2.fragment;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.download.CacheListBean;
import com.weldemex.zhixiang.core.databinding.FragmentMineCacheBinding;
import com.weldemex.zhixiang.core.databinding.WidgetStoragePermissionNotificationBinding;
import com.weldemex.zhixiang.core.ui.base.standard.BaseFragment;
import com.weldemex.zhixiang.core.ui.study.download.v1.adapter.MineCacheAdapter;
import com.weldemex.zhixiang.core.ui.widget.dialog.ESAlertDialog;
import com.weldemex.zhixiang.core.util.ActivityUIUtils;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class MineCacheFragment extends BaseFragment<FragmentMineCacheBinding, MineCachePresenter> implements MineCacheContract.View, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Created in initRecyclerView during initView, so it must exist before the presenter delivers
     * data to getCacheListDataSuc.
     */
    private MineCacheAdapter mAdapter;
    private Disposable mDisposable;

    @Override
    protected MineCachePresenter createPresenter() {
        return new MineCachePresenter(this);
    }

    @Override
    protected void initView() {
        initRecyclerView();
        // Pull gestures now reach onRefresh, the same path loadData uses, so permission is checked
        // again on every refresh.
        getBinding().swipeRefreshLayout.setOnRefreshListener(this);
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        getBinding().recyclerView.setLayoutManager(layoutManager);
        mAdapter = new MineCacheAdapter(mContext);
        getBinding().recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void loadData() {
        super.loadData();
        // Calling onRefresh directly does not show the indicator, because SwipeRefreshLayout only
        // shows it for a user pull, so it is switched on by hand first.
        getBinding().swipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // A new notification view is inflated and attached on every refresh. Both permission
        // callbacks remove it once the request resolves.
        WidgetStoragePermissionNotificationBinding binding = WidgetStoragePermissionNotificationBinding.inflate(LayoutInflater.from(mActivity));
        binding.tvContent.setText("为了帮您实现缓存查看和下载等功能。");
        ActivityUIUtils.attachAndFill(binding.getRoot());
        PermissionUtils.permission("STORAGE")
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        // The indicator is left running on this path; it is only turned off
                        // through dismissLoadingDialog.
                        detachNotification(binding.getRoot());
                        mPresenter.getCacheListData();
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        detachNotification(binding.getRoot());
                        // This path never reaches the presenter, so the indicator has to be
                        // stopped here or it would keep spinning.
                        dismissLoadingDialog();
                        ESAlertDialog.newInstance("提示", getString(R.string.permission_write_external_storage),
                                        StringUtils.getString(R.string.go_setting), StringUtils.getString(R.string.cancel))
                                .setMessageGravity(Gravity.START)
                                .setCancelListener(dialog -> dialog.dismiss())
                                .setConfirmListener(dialog -> {
                                    dialog.dismiss();
                                    // Opens the system settings page; the list is only loaded
                                    // after the user comes back and refreshes again.
                                    ActivityUIUtils.launchPermissionSetting();
                                })
                                .show(getActivity().getSupportFragmentManager(), "dialog");
                    }
                }).request();
    }

    /**
     * The null-parent check means a view that was never attached or has already been removed is
     * left alone instead of causing an error.
     */
    private static void detachNotification(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) parent.removeView(view);
    }

    @Override
    public void dismissLoadingDialog() {
        // The View contract's loading hook maps onto the refresh spinner, which is the only
        // loading indicator this screen has.
        getBinding().swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void getCacheListDataSuc(List<CacheListBean> cacheListBeanList) {
        // The presenter's result is handed straight to the adapter, which was set up in
        // initRecyclerView.
        mAdapter.setDataList(cacheListBeanList);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDisposable != null) mDisposable.dispose();
    }
}
