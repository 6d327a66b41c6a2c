package com.weldemex.zhixiang.core.ui.study.download.v1;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.databinding.ActivityFragmentPageBinding;
import com.weldemex.zhixiang.core.module.study.coursecache.dao.helper.LessonDownloadHelper;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.ui.study.download.v1.fragment.MyVideoCacheFragment;
import com.weldemex.zhixiang.core.ui.study.download.v2.fragment.MineCacheFragment;

import org.greenrobot.eventbus.Subscribe;

/**
 * 下载管理（我的缓存）: hosts the list of cached courses under the toolbar, MineCacheFragment, or
 * MyVideoCacheFragment (the v1 store) on a school whose downloads are v1, and reloads
 * MineCacheFragment when a video cache is deleted. MineCacheActivity is this screen under its
 * newer name.
 */
public class DownloadManagerActivity extends BaseActivity<ActivityFragmentPageBinding, IBasePresenter> {

    /**
     * Message code saying a cached video was deleted.
     */
    public static final int DELETE_VIDEO_CACHE = 58;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolBar(R.string.mine_cache_title);
        // After a recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_container, LessonDownloadHelper.isSupportNewLessonDownload()
                            ? new MineCacheFragment() : new MyVideoCacheFragment())
                    .commit();
        }
    }

    /**
     * Delivered on the poster's thread (the index gives no thread mode), so the reload is moved to
     * the main thread.
     */
    @Subscribe
    public void getReceiveDeleteVideoCacheMessage(MessageEvent messageEvent) {
        if (messageEvent.getType() != DELETE_VIDEO_CACHE) {
            return;
        }
        runOnUiThread(() -> {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_container);
            if (fragment instanceof MineCacheFragment) {
                ((MineCacheFragment) fragment).loadData();
            }
        });
    }
}
