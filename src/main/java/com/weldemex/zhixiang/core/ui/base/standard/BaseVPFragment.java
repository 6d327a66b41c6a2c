package com.weldemex.zhixiang.core.ui.base.standard;

import androidx.viewbinding.ViewBinding;

import com.weldemex.zhixiang.core.ui.base.IBasePresenter;

/**
 * Fragment inside a ViewPager: its data is loaded the first time the page is shown
 * (lazyLoadData), not when the pager creates it.
 */
public abstract class BaseVPFragment<VB extends ViewBinding, P extends IBasePresenter> extends BaseFragment<VB, P> {

    private boolean mIsLoaded;

    @Override
    public void onResume() {
        super.onResume();
        if (!mIsLoaded && !isHidden()) {
            mIsLoaded = true;
            lazyLoadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mIsLoaded = false;
    }

    protected void lazyLoadData() {
    }
}
