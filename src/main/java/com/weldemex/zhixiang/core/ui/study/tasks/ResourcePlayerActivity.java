/*
 * Plays one cloud-player resource: the resource number, token and title are read from intent
 * extras into fields, the title labels the toolbar, and the number and token build the player
 * parameters when data loads; the player is released before each load and on destroy.
 */
package com.weldemex.zhixiang.core.ui.study.tasks;

import android.content.Intent;

import com.blankj.utilcode.util.ColorUtils;
import com.weldemex.cloud.player.entity.PlayerParam;
import com.weldemex.cloud.player.listener.PlayerEventListener;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.databinding.ActivityCloudDocumentBinding;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;

public class ResourcePlayerActivity extends BaseActivity<ActivityCloudDocumentBinding, IBasePresenter> {
    private String mResNo;

    private String mToken;

    private  String mTitle;

    @Override
    protected void initIntentData(Intent intent) {
        super.initIntentData(intent);
        // Absent extras leave these fields null, and they are passed on to the toolbar and player
        // unchanged.
        mResNo = intent.getStringExtra("resNo");
        mToken = intent.getStringExtra("token");
        mTitle = intent.getStringExtra("title");
    }

    @Override
    protected void initView() {
        initToolBar(mTitle,true,ColorUtils.getColor(R.color.primary_font_color));
    }

    @Override
    protected void loadData() {
        // Uses the values stored by initIntentData, so those extras must already have been read.
        loadPlayer(mResNo,mToken);
    }

    private void loadPlayer(String resNo,String token) {
        PlayerParam.Builder builder = new PlayerParam.Builder();
        builder.setResNo(resNo);
        builder.setToken(token);
        builder.setSSL("1");
        builder.setDebugHost("http://play.cloud-player.example/");
        builder.addPlayerEventListener(new PlayerEventListener() {

            @Override
            public void onPrepared(String metas) {
            }
        });
        // Release any previously loaded resource before loading the new one
        getBinding().resourcePlayer.release();
        getBinding().resourcePlayer.load(builder.build());
    }

    @Override
    protected void onDestroy() {
        // The player is released before super.onDestroy, so its cleanup runs ahead of the base
        // activity teardown.
        getBinding().resourcePlayer.release();
        super.onDestroy();
    }
}
