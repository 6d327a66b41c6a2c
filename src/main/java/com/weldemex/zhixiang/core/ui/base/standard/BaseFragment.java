/*
 * Base fragment that inflates one view binding from its first type argument and keeps it for the
 * life of the instance, then wires an optional presenter, status layouts, a custom toolbar,
 * pull-to-refresh and EventBus delivery around it. onCreateView inflates the binding only once,
 * and onViewCreated reads the arguments, creates and attaches the presenter, and runs the initView
 * hooks only for a fresh binding. onActivityCreated then calls loadData unless a reused view
 * already loaded successfully. The toolbar, status layout and refresh helpers all search
 * getBinding().getRoot(), so subclasses call them from the initView hooks or later. onDestroyView
 * unregisters from EventBus, removes handler callbacks and cancels subscriptions and the
 * presenter.
 */
package com.weldemex.zhixiang.core.ui.base.standard;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dylanc.viewbinding.base.ViewBindingUtil;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseRecyclePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;
import com.weldemex.zhixiang.core.ui.base.standard.action.BundleAction;
import com.weldemex.zhixiang.core.ui.base.standard.action.HandlerAction;
import com.weldemex.zhixiang.core.ui.base.standard.action.KeyboardAction;
import com.weldemex.zhixiang.core.ui.widget.MyFrameLayout;
import com.weldemex.zhixiang.core.ui.widget.MyToolBar;
import com.weldemex.zhixiang.core.ui.widget.NoLoginStatusView;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import me.bakumon.statuslayoutmanager.library.DefaultOnStatusChildClickListener;
import me.bakumon.statuslayoutmanager.library.StatusLayoutManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

/**
 * VB is the binding class that ViewBindingUtil resolves from this generic declaration, and P is
 * the presenter type returned by createPresenter.
 */
public abstract class BaseFragment<VB extends ViewBinding, P extends IBasePresenter> extends Fragment implements
        IBaseView,
        OnRefreshLoadMoreListener,
        MyFrameLayout.OnViewStatusListener,
        Toolbar.OnMenuItemClickListener,
        HandlerAction,
        BundleAction,
        KeyboardAction {

    /**
     * Simple class name of the concrete subclass, for example "HomeFragment", not "BaseFragment".
     */
    protected final String TAG = this.getClass().getSimpleName();
    public String getPageName() {
        return this.getClass().getSimpleName();
    }

    public AppCompatActivity mActivity;
    public Context mContext;
    public P mPresenter;

    private boolean hasStarted;

    /**
     * Whether the view has been created.
     */
    protected boolean isViewPrepared = false;

    /**
     * Never set back to null, so the same binding and root view survive onDestroyView and are
     * returned again when the fragment comes back from the back stack.
     */
    private VB binding;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an AppCompatActivity, because toolbar setup calls setSupportActionBar
        // on it.
        mActivity = (AppCompatActivity) requireActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is non-null only if a view was created earlier for this instance, so this
        // flag marks a reused view.
        isRestoreView = (binding != null);// reuse the binding kept from an earlier view
        if (binding == null) {
            // Inflated with attachToParent false because the fragment manager adds the returned
            // root to the container itself.
            binding = ViewBindingUtil.inflateWithGeneric(this, getLayoutInflater(), container, false);
        }

        return binding.getRoot();
    }

    public VB getBinding() {
        return binding;
    }


    @Override
    public void onViewCreated( View view,  Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewPrepared = true;
        initArgumentsData();
        // The presenter is created once per instance and kept across view recreation; a null
        // result makes this retry on every onViewCreated.
        if (mPresenter == null) {
            mPresenter = createPresenter();
        }

        if (mPresenter != null) {
            // Only an IBaseRecyclePresenter gets attachView, and it is called again on each new
            // view, including a reused one.
            if(mPresenter instanceof IBaseRecyclePresenter){
                ((IBaseRecyclePresenter) mPresenter).attachView(this);
            }
        }
        // A reused binding already has its listeners and views set up, so running the initView
        // hooks again would set them twice.
        if (isRestoreView) return;// restored view is already initialised
        // The three initView overloads run in this fixed order, so a subclass may override any one
        // of them.
        initView();
        initView(view);
        initView(view,savedInstanceState);
    }

    public boolean isRestoreView = false;
    /**
     * Read by preLoadData only; this class never sets it, so loadData runs on every view creation
     * until it is set true.
     */
    public boolean isLoadDataSuc = false;

    public boolean isRestoreView() {
        return isRestoreView;
    }

    protected StatusLayoutManager mStatusLayoutManager;

    /**
     * Wraps the whole binding root, so getBinding() must already be non-null, that is after
     * onCreateView.
     */
    protected void initStatusLayoutManager() {
        View contentLayout = getBinding().getRoot();
        initStatusLayoutManager(contentLayout);
    }

    protected void initStatusLayoutManager(View contentLayout) {
        if (contentLayout == null) {
            return;
        }
        StatusLayoutManager.Builder builder = createStatusLayoutManagerBuilder(contentLayout);
        // A subclass that returns a null builder leaves mStatusLayoutManager null, and every
        // show*StatusView call then does nothing.
        mStatusLayoutManager = builder == null ? null : builder.build();
    }


    protected StatusLayoutManager.Builder createStatusLayoutManagerBuilder(View contentLayout) {
        return new StatusLayoutManager.Builder(contentLayout)
                .setDefaultEmptyClickViewVisible(false)
                .setEmptyLayout(R.layout.view_status_empty)
                .setLoadingLayout(R.layout.view_status_loading)
                .setErrorLayout(R.layout.view_status_error)
                .setOnStatusChildClickListener(new DefaultOnStatusChildClickListener() {
                    @Override
                    public void onErrorChildClick(View view) {
                        // Retry from the error layout uses lazyLoadData for BaseVPFragment
                        // subclasses and loadData for all others.
                        if(BaseFragment.this instanceof BaseVPFragment){
                            ((BaseVPFragment) BaseFragment.this).lazyLoadData();
                        }else{
                            loadData();
                        }
                    }
                });
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so views set up in initView exist before loadData starts.
        preLoadData();
    }

    private void preLoadData() {
        // For example, a fragment returning from the back stack with isRestoreView true and
        // isLoadDataSuc true skips loading; if the earlier load failed, isLoadDataSuc is false and
        // loadData runs again.
        if (isRestoreView && isLoadDataSuc) {
            return;
        }
        loadData();
    }

    protected void initImmersionBar(){
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(getStatusColor())
                .statusBarDarkFont(true)
                .init();
    }

    protected int getStatusColor(){
        // A color resource id, not a color value; it feeds both the status bar and, via
        // ColorUtils.getColor, the toolbar background.
        return R.color.white;
    }

    protected void initToolBar(int stringId) {
        initToolBar(stringId, false);
    }

    protected void initToolBar(int titleID, boolean isBackable) {
        initToolBar(StringUtils.getString(titleID), isBackable);
    }

    protected void initToolBar(String title) {
        initToolBar(title, false);
    }

    protected void initToolBar(String title, boolean isBackable) {
        View rootView = getBinding().getRoot();
        // Nothing happens unless the layout contains a MyToolBar with id toolBar.
        MyToolBar toolBar = rootView.findViewById(R.id.toolBar);
        if (toolBar != null) {
            // Makes this toolbar the activity's action bar and lets the fragment take part in the
            // options menu.
            mActivity.setSupportActionBar(toolBar);
            setHasOptionsMenu(true);

            ActionBar aBar = mActivity.getSupportActionBar();
            // Home button and title are turned off because the custom toolbar view supplies its
            // own back icon and title.
            aBar.setDisplayHomeAsUpEnabled(false);
            aBar.setHomeButtonEnabled(false);
            aBar.setDisplayShowTitleEnabled(false);

            toolBar.setOnMenuItemClickListener(this);
            toolBar.setBackgroundColor(ColorUtils.getColor(getStatusColor()));
            View customToolbarView = getCustomToolbarView();
            if (customToolbarView != null) {
                toolBar.setCustomView(customToolbarView);
                initCustomToolbarView(title, isBackable);
            }
        }
    }

    private View getCustomToolbarView() {
        // Inflated without a parent, and a new view is made on every initToolBar call.
        return getLayoutInflater().inflate(getCustomToolbarViewId(), null);
    }

    protected int getCustomToolbarViewId() {
        return R.layout.view_toolbar_normal;
    }

    /**
     * Finds iv_back and tv_title from the fragment root, which works because the custom view has
     * just been added to the toolbar inside that root.
     */
    protected void initCustomToolbarView(String title, boolean isBackable) {
        View rootView = getBinding().getRoot();
        View backView = rootView.findViewById(R.id.iv_back);
        if (backView != null) {
            backView.setVisibility(isBackable ? View.VISIBLE : View.INVISIBLE);
            // Returning true from onBackIntercept consumes the click; otherwise the host
            // activity's back handling runs.
            backView.setOnClickListener(v -> {
                if (!onBackIntercept()) {
                    onBackPressed();
                }
            });
        }

        // An empty or null title leaves tv_title as it is in the layout.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }

    }

    protected boolean onBackIntercept() {
        return false;
    }

    public void setToolbarDivider(boolean visible) {
        View rootView = getBinding().getRoot();
        View toolbarDivider = rootView.findViewById(R.id.toolBarDivider);
        if (toolbarDivider != null) {
            toolbarDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setTitle(CharSequence title) {
        View rootView = getBinding().getRoot();
        TextView tv_title = rootView.findViewById(R.id.tv_title);
        if (tv_title != null) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return false;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    protected void onBackPressed() {
        getActivity().onBackPressed();
    }

    @Override
    public void onCreateOptionsMenu( Menu menu,  MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

    }

    protected SmartRefreshLayout mSmartRefreshLayout;

    protected void initSmartRefreshLayout() {
        View rootView = getBinding().getRoot();
        mSmartRefreshLayout = rootView.findViewById(R.id.smartRefreshLayout);
        // This fragment becomes both the refresh and load-more listener; if the layout has no
        // smartRefreshLayout, the field stays null and the refresh helpers below do nothing.
        setOnRefreshLoadMoreListener(this);
    }

    /**
     * Left empty for subclasses; a subclass must call finishRefresh or finishLoadMore itself to
     * end the spinner.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
    }

    protected void autoRefresh() {
        if(mSmartRefreshLayout != null){
            mSmartRefreshLayout.autoRefresh();
        }
    }

    protected void finishRefresh() {
        if(mSmartRefreshLayout == null){
            return;
        }
        mSmartRefreshLayout.finishRefresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
    }

    protected void finishLoadMore() {
        if(mSmartRefreshLayout != null){
            mSmartRefreshLayout.finishLoadMore();
        }
    }

    protected void finishLoadMoreWithNoMoreData() {
        if(mSmartRefreshLayout != null){
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    private void setOnRefreshListener(OnRefreshListener refreshListener) {
        if(mSmartRefreshLayout != null){
            mSmartRefreshLayout.setOnRefreshListener(refreshListener);
        }

    }

    private void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        if(mSmartRefreshLayout != null){
            mSmartRefreshLayout.setOnLoadMoreListener(loadMoreListener);
        }
    }

    private void setOnRefreshLoadMoreListener( OnRefreshLoadMoreListener refreshLoadMoreListener) {
        if(mSmartRefreshLayout != null){
            mSmartRefreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener);
        }
    }

    protected NoLoginStatusView noLoginStatusView;

    protected void showNoLoginStatusView(boolean visible) {
        View rootView = getBinding().getRoot();
        // Looked up again on every call, so the field reflects the current root.
        noLoginStatusView = rootView.findViewById(R.id.noLoginView);
        if (noLoginStatusView != null) {
            noLoginStatusView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the fragment starts, so the check keeps this instance from
        // registering twice.
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Receives EventBus messages on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(MessageEvent messageEvent) {

    }

    @Override
    public void onStop() {
        super.onStop();

    }


    /**
     * Subclasses add subscriptions here so onDestroyView can unsubscribe them together.
     */
    protected List<Subscription> mSubscriptions = new ArrayList<>();

    @Override
    public void onViewVisibilityAggregated(boolean isVisible) {
        // Turns aggregated view visibility into the onPageStart and onPageEnd hooks.
        if (isVisible) {
            onPageStart();
        } else {
            onPageEnd();
        }
    }

    @Override
    public void onDestroyView() {
        // Cleanup runs before super.onDestroyView, stopping events, posted callbacks,
        // subscriptions and presenter work while the views still exist.
        EventBus.getDefault().unregister(this);
        removeCallbacks();
        for (Subscription subscription : mSubscriptions) {
            subscription.unsubscribe();
        }
        if (mPresenter != null) {
            mPresenter.unsubscribe();
        }
        super.onDestroyView();
        // Cleared after teardown so code checking this flag treats the view as gone.
        isViewPrepared = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hook for subclasses to clear their own state when the instance is destroyed.
        resetState();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared to drop the references set in onAttach and onCreate once the fragment leaves its
        // activity.
        mActivity = null;
        mContext = null;
    }


    @Override
    public void showLoadingDialog(String msg) {
    }


    @Override
    public void dismissLoadingDialog() {
    }

    @Override
    public void showToast(int msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }


    @Override
    public void showLoadingDialog() {
        // Passes an empty message; the String overload does nothing here unless a subclass
        // overrides it.
        showLoadingDialog("");
    }

    @Override
    public void showLoadingStatusView() {
        // Every status view method is a no-op until initStatusLayoutManager has built a manager.
        if (mStatusLayoutManager != null) {
            mStatusLayoutManager.showLoadingLayout();
        }
    }

    @Override
    public void showSuccessStatusView() {
        if (mStatusLayoutManager != null) {
            mStatusLayoutManager.showSuccessLayout();
        }
    }

    @Override
    public void showErrorStatusView() {
        if (mStatusLayoutManager != null) {
            mStatusLayoutManager.showErrorLayout();
        }
    }

    @Override
    public void showEmptyStatusView() {
        if (mStatusLayoutManager != null) {
            mStatusLayoutManager.showEmptyLayout();
        }
    }


    @Override
    public void close() {
        // Skips finish when the activity is already gone or finishing, so it can be called late
        // without effect.
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
            return;
        }
        mActivity.finish();
    }


    protected void resetState() {
    }


    public void loadData() {

    }

    @Override
    public Bundle getBundle() {
        // Supplies the fragment arguments to the BundleAction helpers.
        return getArguments();
    }

    protected void initArgumentsData(){

    }

    @Deprecated
    protected void initView() { }

    protected void initView(View rootView) {

    }

    protected void initView(View rootView,  Bundle savedInstanceState) {

    }

    protected void onPageStart() {

    }

    protected void onPageEnd() {

    }

    /**
     * The default returns no presenter, so mPresenter stays null and the presenter steps in
     * onViewCreated and onDestroyView are skipped.
     */
    protected P createPresenter() {
        return null;
    }
}
