/*
 * Base for MVP dialogs. The generic VB binding is the content, and onViewCreated then reads the
 * arguments, creates the presenter, attaches the dialog to it when it is an IBaseRecyclePresenter,
 * and calls initView. When the view is destroyed the presenter's unsubscribe cancels its work.
 * Toasts go through ToastUtils, close dismisses the dialog, and the loading and status calls do
 * nothing here unless a subclass overrides them.
 */
package com.weldemex.zhixiang.core.ui.base.standard;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewbinding.ViewBinding;

import com.blankj.utilcode.util.ToastUtils;
import com.dylanc.viewbinding.base.ViewBindingUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseRecyclePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;
import com.weldemex.zhixiang.core.ui.base.standard.action.BundleAction;

/**
 * Dialog fragment whose content is the VB binding. Subclasses style the window in setDialogStyle
 * (run on every start), read arguments in initArgumentsData and set up views in initView.
 */
public abstract class BaseDialogFragment<VB extends ViewBinding, P extends IBasePresenter> extends DialogFragment
        implements IBaseView, BundleAction {

    protected AppCompatActivity mActivity;
    protected Context mContext;
    protected P mPresenter;

    private VB binding;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Precondition: the host must be an AppCompatActivity, or this cast throws
        // ClassCastException.
        mActivity = (AppCompatActivity) requireActivity();
        mContext = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding class comes from the subclass's VB type argument; false leaves adding the
        // root to the dialog.
        binding = ViewBindingUtil.inflateWithGeneric(this, inflater, container, false);
        return binding.getRoot();
    }

    /**
     * Null before onCreateView has run.
     */
    public VB getBinding() {
        return binding;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read first so createPresenter can use them, and the presenter is attached
        // before initView so initView can call it.
        initArgumentsData();
        mPresenter = createPresenter();
        // A null presenter (the default) or a plain IBasePresenter fails this test and gets no
        // view.
        if (mPresenter instanceof IBaseRecyclePresenter) {
            ((IBaseRecyclePresenter) mPresenter).attachView(this);
        }
        initView(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window exists only once the dialog is built, so styling runs here on every start; it
        // is skipped when the fragment shows no dialog.
        if (getDialog() != null && getDialog().getWindow() != null) {
            setDialogStyle();
        }
        // Dark status bar text is applied only when a subclass returns true.
        if (isImmersionBarEnabled()) {
            ImmersionBar.with(this).statusBarDarkFont(true).init();
        }
    }

    protected void setDialogStyle() {
    }

    protected boolean isImmersionBarEnabled() {
        return false;
    }

    protected void initArgumentsData() {
    }

    protected P createPresenter() {
        return null;
    }

    protected void initView(View view) {
    }

    /**
     * Fills the toolbar title of the layout and makes its back button close the dialog.
     */
    protected void initToolBar(String title) {
        // Layouts without tv_title or iv_back are allowed; each missing view is skipped.
        TextView tvTitle = getBinding().getRoot().findViewById(R.id.tv_title);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
        View back = getBinding().getRoot().findViewById(R.id.iv_back);
        if (back != null) {
            back.setOnClickListener(v -> dismiss());
        }
    }

    public void show(FragmentManager manager) {
        // The simple class name becomes the fragment tag.
        show(manager, getClass().getSimpleName());
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // Once the manager has saved its state, committing would throw IllegalStateException, so
        // the dialog is not shown at all.
        if (manager.isStateSaved()) {
            return;
        }
        super.show(manager, tag);
    }

    @Override
    public void onDestroyView() {
        // The presenter is null when createPresenter is not overridden; otherwise running requests
        // are cancelled before the view goes.
        if (mPresenter != null) {
            mPresenter.unsubscribe();
        }
        super.onDestroyView();
    }

    @Override
    public Bundle getBundle() {
        // Null when no arguments were set, and the BundleAction getters then return their
        // defaults.
        return getArguments();
    }

    @Override
    public void showToast(int resId) {
        ToastUtils.showShort(resId);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void showLoadingDialog() {
    }

    @Override
    public void showLoadingDialog(String loadingText) {
    }

    @Override
    public void dismissLoadingDialog() {
    }

    @Override
    public void close() {
        dismiss();
    }

    @Override
    public void showLoadingStatusView() {
    }

    @Override
    public void showSuccessStatusView() {
    }

    @Override
    public void showErrorStatusView() {
    }

    @Override
    public void showEmptyStatusView() {
    }
}
