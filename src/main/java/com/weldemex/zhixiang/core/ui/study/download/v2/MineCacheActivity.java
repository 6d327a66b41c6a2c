package com.weldemex.zhixiang.core.ui.study.download.v2;

import android.os.Bundle;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.databinding.ActivityFragmentPageBinding;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.ui.study.download.v2.fragment.MineCacheFragment;

/**
 * 我的缓存: hosts MineCacheFragment, the list of cached courses, under the toolbar.
 */
public class MineCacheActivity extends BaseActivity<ActivityFragmentPageBinding, IBasePresenter> {

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolBar(R.string.mine_cache_title);
        // After a recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_container, new MineCacheFragment())
                    .commit();
        }
    }
}
