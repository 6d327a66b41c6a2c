package com.weldemex.zhixiang.core.ui.message.im;

import android.os.Bundle;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.databinding.ActivityFragmentPageBinding;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.ui.message.NewsFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息页：会话列表（NewsFragment）作为独立页面打开
 */
public class NewsActivity extends BaseActivity<ActivityFragmentPageBinding, IBasePresenter> {

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_container, new NewsFragment())
                    .commit();
        }
    }

    /**
     * The list refreshes itself on the same event; once this page is open the sticky request has
     * been served and is dropped, so a later page does not refresh again for it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onRefreshMessage(MessageEvent messageEvent) {
        EventBus.getDefault().removeStickyEvent(messageEvent);
    }
}
