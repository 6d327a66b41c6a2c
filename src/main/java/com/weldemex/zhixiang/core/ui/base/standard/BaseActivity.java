/*
 * Base activity for screens built from a generic view binding and an optional presenter. onCreate
 * runs a fixed sequence of overridable hooks: orientation lock, root view inflation, status bar
 * styling, intent parsing, presenter creation and attach, both initView variants, then loadData,
 * followed by a stats record and an optional watermark. Toolbar, pull-to-refresh, multi-state page
 * and toast helpers all check for null, so screens whose layout lacks those views still work.
 * EventBus registration in onStart and the teardown in onDestroy bracket the subscriptions and
 * presenter, and a SparseArray maps random request codes to result callbacks.
 */
package com.weldemex.zhixiang.core.ui.base.standard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBinding;

import com.blankj.utilcode.util.ArrayUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dylanc.viewbinding.base.ViewBindingUtil;
import com.weldemex.tenantsdk.TenantConfig;
import com.weldemex.tenantsdk.TenantSDK;
import com.weldemex.zhixiang.commonlib.utils.ViewUtils;
import com.weldemex.zhixiang.commonlib.utils.WatermarkUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.module.school.service.SchoolServiceImpl;
import com.weldemex.zhixiang.core.module.user.dao.helper.UserHelper;
import com.weldemex.zhixiang.core.ui.app.DefaultPageActivity;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseRecyclePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;
import com.weldemex.zhixiang.core.ui.base.standard.action.BundleAction;
import com.weldemex.zhixiang.core.ui.base.standard.action.ClickAction;
import com.weldemex.zhixiang.core.ui.base.standard.action.HandlerAction;
import com.weldemex.zhixiang.core.ui.base.standard.action.KeyboardAction;
import com.weldemex.zhixiang.core.ui.widget.ESNewIconView;
import com.weldemex.zhixiang.core.ui.widget.MyToolBar;
import com.weldemex.zhixiang.core.util.PIPManager;
import com.weldemex.zhixiang.core.util.http.ApiSignHelper;
import com.weldemex.zhixiang.core.util.i18n.I18NHelper;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.bakumon.statuslayoutmanager.library.DefaultOnStatusChildClickListener;
import me.bakumon.statuslayoutmanager.library.StatusLayoutManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

/**
 * setRootView inflates the binding from the VB type argument, so concrete subclasses fix VB to a
 * real binding class rather than leaving it generic.
 */
public abstract class BaseActivity<VB extends ViewBinding, P extends IBasePresenter>
        extends AppCompatActivity implements IBaseView, Toolbar.OnMenuItemClickListener, OnRefreshLoadMoreListener, HandlerAction, BundleAction, KeyboardAction, ClickAction {

    protected final String TAG = this.getClass().getSimpleName();

    /**
     * Assigned to this at the start of onCreate and null before it.
     */
    protected FragmentActivity mContext;

    /**
     * Stays null until initStatusLayoutManager is called with a builder that is not null; until
     * then every show*StatusView method does nothing.
     */
    protected StatusLayoutManager mStatusLayoutManager;
    /**
     * Set only by initSmartRefreshLayout; while it is null, autoRefresh, the finish* helpers and
     * the listener setters do nothing.
     */
    protected SmartRefreshLayout mSmartRefreshLayout;

    /**
     * Created lazily by initStatusBar or getImmersionBarParams, whichever runs first.
     */
    protected ImmersionBar mImmersionBar = null;

    /**
     * Subclasses add Rx subscriptions here so onDestroy can unsubscribe each of them.
     */
    protected List<Subscription> mSubscriptions = new ArrayList<>();

    /**
     * Null until setRootView runs, so getBinding returns null if a subclass overrides setRootView
     * without calling super.
     */
    private VB binding;


    /**
     * Null unless createPresenter is overridden, and set back to null at the end of onDestroy.
     */
    public P mPresenter;

    /**
     * Created on the first callback-style startActivityForResult; keys are request codes and
     * values the callbacks waiting for them.
     */
    private SparseArray<OnActivityCallback> mActivityCallbacks;


    @Override
    @CallSuper
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Runs before setRootView so the orientation request is made before any content is
        // inflated.
        doBeforeSetContentView();
        setRootView();
        initStatusBar();
        initIntentData(getIntent());
        // Created after initIntentData, so a presenter factory can read fields that initIntentData
        // has already filled.
        mPresenter = createPresenter();
        // Only IBaseRecyclePresenter instances are attached to this view here; other presenter
        // types are not attached by this class.
        if (mPresenter != null && mPresenter instanceof IBaseRecyclePresenter) {
            ((IBaseRecyclePresenter) mPresenter).attachView(this);
        }
        // Both overloads run, the no-argument one first; a subclass may override either or both.
        initView();
        initView(savedInstanceState);
        // Runs last so views and presenter exist; the status layout's error click also calls it
        // again as a retry.
        loadData();
        // Checked on every onCreate of every subclass, so the stats event is recorded once per
        // activity creation while the policy flag is true.
        if (new SchoolServiceImpl().isAgreeShowPolicy()) {
            TenantSDK.record(new TenantConfig.Builder().withType("Stats").withEvent("OpenAppDaily").build());
        }
        showWatermarks();
    }

    /**
     * 初始化多状态页面管理类
     *
     * @param statusLayoutView
     */
    protected void initStatusLayoutManager(View statusLayoutView) {
        // A null argument falls back to the root view of the activity's XML layout.
        View view = statusLayoutView == null ? ViewUtils.getActivityXmlRootView(this) : statusLayoutView;
        StatusLayoutManager.Builder builder = createStatusLayoutManagerBuilder(view);
        // A subclass that returns null from createStatusLayoutManagerBuilder turns the multi-state
        // page off, leaving the field null.
        mStatusLayoutManager = builder == null ? null : builder.build();
    }

    protected StatusLayoutManager.Builder createStatusLayoutManagerBuilder(View statusLayoutView) {
        // The empty page uses view_status_empty with its click view hidden, and tapping the error
        // page retries by calling loadData.
        return new StatusLayoutManager.Builder(statusLayoutView)
                .setDefaultEmptyClickViewVisible(false)
                .setEmptyLayout(R.layout.view_status_empty)
                .setOnStatusChildClickListener(new DefaultOnStatusChildClickListener() {
                    @Override
                    public void onErrorChildClick(View v) {
                        loadData();
                    }
                });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent and getBundle calls see the new extras;
        // initIntentData is not re-run here.
        setIntent(intent);
    }

    /**
     * {@link #setContentView}
     */
    protected void doBeforeSetContentView() {
        // Locks every screen to portrait by default; subclasses override this hook to allow
        // rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 根视图渲染
     */
    protected void setRootView() {
        // ViewBindingUtil inflates the binding class named by this activity's VB type argument.
        binding = ViewBindingUtil.inflateWithGeneric(this, getLayoutInflater());
        setContentView(binding.getRoot());
    }

    public VB getBinding() {
        return binding;
    }

    /**
     * 设置presenter
     */
    protected P createPresenter() {
        // The default null means no presenter is attached and onDestroy skips presenter teardown.
        return null;
    }

    /**
     * 初始化Intent中的数据 -> 避免数据未初始化
     *
     * @param intent
     */
    protected void initIntentData(Intent intent) {
    }

    /**
     * 初始化View{@link #setContentView}
     */
    protected void initView() {
    }

    /**
     * 初始化View{@link #setContentView}
     */
    protected void initView(Bundle savedInstanceState) {
    }

    /**
     * 数据加载
     */
    protected void loadData() {
    }

    /**
     * 展示水印
     */
    private void showWatermarks() {
        // The watermark shows only when this class's simple name appears in the
        // watermark_activities string array, so a screen opts in through the resource and not
        // through code.
        if (ArrayUtils.contains(StringUtils.getStringArray(R.array.watermark_activities), this.getClass().getSimpleName())){
            WatermarkUtils.getInstance().show(this);
        }
    }


    /**
     * 初始化状态栏
     */
    protected void initStatusBar() {
        //获取沉浸式栏模式
        if (mImmersionBar == null) {
            // The null check makes repeat calls no-ops once the bar has been set up.
            mImmersionBar = ImmersionBar.with(this);
            // Subclasses change status bar styling by overriding getImmersionBarParams; init
            // applies whatever it returns.
            getImmersionBarParams().init();
        }
    }

    /**
     * 获取沉浸式栏模式
     *
     * @return
     */
    protected ImmersionBar getImmersionBarParams() {
        if (mImmersionBar == null) {
            mImmersionBar = ImmersionBar.with(this);
        }
        // statusBarColor receives the resource id from getStatusColor, which also colors the
        // toolbar background.
        return mImmersionBar.fitsSystemWindows(true)
                .transparentStatusBar()
                .statusBarColor(getStatusColor())
                .statusBarDarkFont(true)
                .keyboardEnable(true);
    }

    protected int getStatusColor() {
        // Returns a color resource id, not a color value; initToolBar resolves it through
        // ColorUtils.
        return R.color.white;
    }

    /**
     * 获取状态栏颜色
     *
     * @return
     */
    protected int getStatusColorInt() {
        return -1;
    }

    /**
     * {@link #initToolBar(String, boolean)}
     *
     * @param titleResId
     */
    protected void initToolBar(@StringRes int titleResId) {
        // Delegates through the chain resource id to string to title, with back enabled and
        // primary_font_color as the title and back color.
        initToolBar(titleResId, true);
    }

    /**
     * {@link #initToolBar(String, boolean)}
     */
    protected void initToolBar(@StringRes int titleResId, boolean canBackAction) {
        initToolBar(StringUtils.getString(titleResId), canBackAction);
    }

    /**
     * {@link #initToolBar(String, boolean)}
     *
     * @param title
     */
    protected void initToolBar(String title) {
        this.initToolBar(title, true);
    }

    /**
     * {@link #initToolBar(String, boolean, int)}
     *
     * @param title
     */
    protected void initToolBar(String title, boolean canBackAction) {
        // Supplies primary_font_color as the title and back-arrow color when the caller gives
        // none.
        this.initToolBar(title, canBackAction, ColorUtils.getColor(R.color.primary_font_color));
    }

    /**
     * 初始化自定义toolbar
     *
     * @param title              标题
     * @param canBackAction      是否显示返回按钮
     * @param statusBarFontColor 标题及返回按钮颜色
     */
    protected void initToolBar(String title, boolean canBackAction, int statusBarFontColor) {
        // Works only when the layout contains a MyToolBar with id toolBar; otherwise the whole
        // method returns without effect.
        MyToolBar toolBar = findViewById(R.id.toolBar);
        if (toolBar == null) {
            return;
        }
        this.setSupportActionBar(toolBar);
        // The built-in home button and title are turned off because the custom toolbar view draws
        // its own back arrow and title.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolBar.setOnMenuItemClickListener(this);
        // Uses getStatusColor so the toolbar background matches the status bar color.
        toolBar.setBackgroundColor(ColorUtils.getColor(getStatusColor()));
        // Returning null from getCustomToolbarView skips both the custom view and the title and
        // back-arrow setup.
        View customToolbarView = getCustomToolbarView();
        if (customToolbarView != null) {
            toolBar.setCustomView(customToolbarView);
            initCustomToolbarView(title, canBackAction, statusBarFontColor);
        }
    }

    /**
     * @return 自定义ToolbarView
     */
    protected View getCustomToolbarView() {
        // Inflated with a null parent, so root layout attributes of the toolbar layout are not
        // applied from a parent.
        return LayoutInflater.from(this).inflate(getCustomToolbarViewId(), null);
    }

    /**
     * @return 自定义ToolbarViewId
     */
    protected int getCustomToolbarViewId() {
        return R.layout.view_toolbar_normal;
    }

    /**
     * 初始化自定义ToolbarView
     *
     * @param title          标题
     * @param isCanBackClick 是否显示返回按钮
     */
    protected void initCustomToolbarView(String title, boolean isCanBackClick) {
        initCustomToolbarView(title, isCanBackClick, ColorUtils.getColor(R.color.primary_font_color));
    }

    /**
     * 初始化自定义ToolbarView
     *
     * @param title              标题
     * @param isCanBackClick     是否显示返回按钮
     * @param statusBarFontColor 标题及返回按钮颜色
     */
    protected void initCustomToolbarView(String title, boolean isCanBackClick, int statusBarFontColor) {
        // Looked up across the whole activity, so it finds the back arrow only after the custom
        // view has been attached to the toolbar.
        ESNewIconView ivBack = findViewById(R.id.iv_back);
        if (ivBack != null) {
            ivBack.setTextColor(statusBarFontColor);
            // INVISIBLE rather than GONE keeps the arrow's space, so the title does not shift when
            // back is disabled.
            ivBack.setVisibility(isCanBackClick ? View.VISIBLE : View.INVISIBLE);
            ivBack.setOnClickListener(v -> {
                // Back click first asks onBackIntercept; a true result swallows the click.
                if (!onBackIntercept()) {
                    onBackPressed();
                }
            });
        }

        // A null or empty title leaves tv_title untouched, including its current visibility.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title, statusBarFontColor);
        }
    }

    /**
     * 子类拦截返回键用
     * return true:拦截  false:不拦截
     */
    protected boolean onBackIntercept() {
        return false;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Returning false reports menu clicks as unhandled; subclasses override to handle their
        // items.
        return false;
    }

    /**
     * 设置toolbar是否显示分割线
     */
    public void setToolbarDivider(boolean show) {
        View shader = findViewById(R.id.toolBarDivider);
        if (shader != null) {
            shader.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // Passes 0 so the title text color stays as it is.
        setTitle(title, 0);
    }

    public void setTitle(CharSequence title, int textColor) {
        TextView tvTitle = findViewById(R.id.tv_title);
        if (tvTitle != null) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
            // 0 means no color change, so a color value of exactly 0 cannot be applied through
            // this method.
            if (textColor != 0) {
                tvTitle.setTextColor(textColor);
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // The action bar home item follows the same onBackIntercept rule as the custom back
            // arrow, and the call still reaches super afterwards.
            case android.R.id.home:
                if (!onBackIntercept()) {
                    onBackPressed();
                }
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * 初始化刷新插件
     */
    protected void initSmartRefreshLayout() {
        // Looks up the view by id smartRefreshLayout; when absent the field stays null and the
        // listener is not set.
        mSmartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        // This activity gets both callbacks. Subclasses override onRefresh and onLoadMore.
        setOnRefreshLoadMoreListener(BaseActivity.this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
    }

    /**
     * 自动刷新
     */
    protected void autoRefresh() {
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.autoRefresh();
        }
    }

    /**
     * 刷新完毕
     */
    protected void finishRefresh() {
        // Safe to call on screens without a refresh layout; it simply returns.
        if (mSmartRefreshLayout == null) {
            return;
        }
        mSmartRefreshLayout.finishRefresh();
    }

    /**
     * 加载更多完毕
     */
    protected void finishLoadMore() {
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishLoadMore();
        }
    }

    /**
     * 加载更多完毕,无更多数据显示
     */
    protected void finishLoadMoreWithNoMoreData() {
        // Ends load-more and marks that there is no more data, so further load-more gestures stop
        // requesting pages.
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * 设置全局刷新监听事件
     *
     * @param onRefreshListener
     */
    private void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.setOnRefreshListener(onRefreshListener);
        }
    }

    /**
     * 设置全局加载更多监听事件
     *
     * @param onLoadMoreListener
     */
    private void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.setOnLoadMoreListener(onLoadMoreListener);
        }
    }

    /**
     * 设置全局刷新加载监听事件
     *
     * @param onRefreshLoadMoreListener
     */
    private void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener onRefreshLoadMoreListener) {
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.setOnRefreshLoadMoreListener(onRefreshLoadMoreListener);
        }
    }

    @CallSuper
    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs every time the activity becomes visible, and EventBus rejects registering
        // the same subscriber twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @CallSuper
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Unregistering only here keeps this activity receiving events while stopped in the
        // background.
        EventBus.getDefault().unregister(this);
        removeCallbacks();
        // Unsubscribes each Rx subscription the subclass added so none keeps delivering results to
        // a destroyed activity.
        for (Subscription subscription : mSubscriptions) {
            subscription.unsubscribe();
        }
        if (mPresenter != null) {
            mPresenter.unsubscribe();
        }
        super.onDestroy();
        // Cleared after super.onDestroy, so the presenter is unsubscribed before the field is
        // released.
        mPresenter = null;
    }

    /**
     * EventBus 接收消息
     *
     * @param messageEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(MessageEvent messageEvent) {
    }

    /**
     * 凭据密钥过期
     *
     * @param messageEvent
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onCredentialExpired(MessageEvent messageEvent) {
        // POSTING mode delivers on the poster's thread, so the lock serializes concurrent
        // deliveries to this activity.
        synchronized (this) {
            // Type 401 while logged in: cancelling delivery (allowed by EventBus only in POSTING
            // mode) stops other registered activities from repeating the toast and logout, then
            // the picture-in-picture activity is finished, the user logged out and the default
            // page launched with FLAG_ACTIVITY_CLEAR_TOP.
            if (messageEvent.getType() == 401 && UserHelper.isLogin()) {
                EventBus.getDefault().cancelEventDelivery(messageEvent);
                showToast(R.string.token_lose_notice);
                Activity pipActivity = PIPManager.INSTANCE.getPIPActivity();
                if (pipActivity != null) {
                    pipActivity.finish();
                }
                UserHelper.executeLogoutAction(null);
                DefaultPageActivity.launch(this, Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else if (messageEvent.getType() == 53) {
                showToast("接口验签失败，请重试～");
                ApiSignHelper.updateApiSign(null);
            }
        }
    }

    /**
     * 显示toast 资源文件id
     */
    @Override
    public void showToast(int resId) {
        ToastUtils.showShort(resId);
    }

    /**
     * 显示toast
     */
    @Override
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    /**
     * 显示加载动画
     */
    @Override
    public void showLoadingDialog() {

    }

    /**
     * 显示加载动画
     */
    @Override
    public void showLoadingDialog(String loadingText) {

    }

    /**
     * 关闭加载动画
     */
    @Override
    public void dismissLoadingDialog() {

    }

    @Override
    public Context getContext() {
        // Returns the activity itself, so presenters get an Activity context.
        return this;
    }

    /**
     * 关闭界面
     */
    @Override
    public void close() {
        // Routes through the overridden finish, so the keyboard is hidden first.
        finish();
    }

    /**
     * 加载中,loading页面
     */
    @Override
    public void showLoadingStatusView() {
        // Does nothing unless initStatusLayoutManager built a manager.
        if (mStatusLayoutManager != null) {
            mStatusLayoutManager.showLoadingLayout();
        }
    }

    /**
     * 请求成功,Success页面
     */
    @Override
    public void showSuccessStatusView() {
        if (mStatusLayoutManager != null) {
            mStatusLayoutManager.showSuccessLayout();
        }
    }

    /**
     * 请求异常,Error页面(默认处理加载失败,请重试)
     */
    @Override
    public void showErrorStatusView() {
        if (mStatusLayoutManager != null) {
            mStatusLayoutManager.showErrorLayout();
        }
    }

    /**
     * 请求空数据,Empty页面(默认处理暂时没有内容)
     */
    @Override
    public void showEmptyStatusView() {
        if (mStatusLayoutManager != null) {
            mStatusLayoutManager.showEmptyLayout();
        }
    }

    /**
     * 手机语言改变
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the app language to the context after a configuration change such as a system
        // language switch.
        I18NHelper.updateAppContextLanguage(getContext());
    }

    @Nullable
    @Override
    public Bundle getBundle() {
        // Reads the current intent, which onNewIntent keeps updated; returns null when the intent
        // has no extras.
        return getIntent().getExtras();
    }

    @Override
    public void finish() {
        // 隐藏软键盘
        hideKeyboard(getCurrentFocus());
        // The keyboard is hidden before finishing so it does not stay up over the previous screen.
        super.finish();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        // 隐藏软键盘
        hideKeyboard(getCurrentFocus());
        // Every startActivityForResult variant in this class ends here, so the keyboard is hidden
        // for callback-style launches too.
        super.startActivityForResult(intent, requestCode, options);
    }

    /**
     * {@link #startActivityForResult(Intent, Bundle, OnActivityCallback)}
     *
     * @param cls      跳转页面
     * @param callback 回调
     */
    public void startActivityForResult(Class<? extends Activity> cls, OnActivityCallback callback) {
        startActivityForResult(new Intent(this, cls), null, callback);
    }

    /**
     * {@link #startActivityForResult(Intent, Bundle, OnActivityCallback)}
     *
     * @param intent   Intent
     * @param callback 回调
     */
    public void startActivityForResult(Intent intent, OnActivityCallback callback) {
        startActivityForResult(intent, null, callback);
    }

    /**
     * 通过 Activity.ResultCallback(回调方法) 来代替 startActivityForResult(返回方法)
     *
     * @param intent   Intent
     * @param options  Bundle
     * @param callback 回调
     */
    public void startActivityForResult(Intent intent, @Nullable Bundle options, OnActivityCallback callback) {
        // A capacity of 1 fits the usual case of one pending result at a time.
        if (mActivityCallbacks == null) {
            mActivityCallbacks = new SparseArray<>(1);
        }
        // 请求码只能使用低 16 位，所以要进行限制
        int requestCode = new Random().nextInt((int) Math.pow(2, 16));
        // nextInt(65536) yields a code from 0 to 65535; put replaces any pending callback already
        // stored under the same code.
        mActivityCallbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode, options);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mActivityCallbacks != null) {
            // A matched callback is invoked once and then removed; codes not in the map, such as
            // those from the plain three-argument overload, fall through to super.
            OnActivityCallback callback = mActivityCallbacks.get(requestCode);
            if (callback != null) {
                callback.onActivityResult(resultCode, data);
                mActivityCallbacks.remove(requestCode);
                return;
            }
        }
        // Reached only when no stored callback matches, keeping fragment and default result
        // dispatch working.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Activity 回调接口
     */
    public interface OnActivityCallback {
        /**
         * 结果回调
         *
         * @param resultCode 结果码
         * @param data       数据
         */
        void onActivityResult(int resultCode, @Nullable Intent data);
    }
}
