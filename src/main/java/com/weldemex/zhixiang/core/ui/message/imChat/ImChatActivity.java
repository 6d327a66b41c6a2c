/*
 * Opens a one-to-one chat with the user named by the from_id and from_name extras, and the toolbar
 * shows from_name. loadData asks the server for the pair's conversation number. showChat then
 * places a PermissionsMessageListFragment with that number and target type "user".
 */
package com.weldemex.zhixiang.core.ui.message.imChat;

import android.os.Bundle;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.databinding.ActivityFragmentPageBinding;
import com.weldemex.zhixiang.core.module.message.im.service.IIMService;
import com.weldemex.zhixiang.core.module.message.im.service.IMServiceImpl;
import com.weldemex.zhixiang.core.module.user.dao.helper.UserHelper;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.ui.message.im.fragment.PermissionsMessageListFragment;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

/**
 * 单聊（插件 ImChatActivity）：向网校取与对方（from_id、from_name）的会话号，再打开会话
 */
public class ImChatActivity extends BaseActivity<ActivityFragmentPageBinding, IBasePresenter> {

    private final IIMService mIMService = new IMServiceImpl();

    @Override
    protected void initView() {
        super.initView();
        initToolBar(getString("from_name"), true);
    }

    @Override
    protected void loadData() {
        super.loadData();
        int fromId = getInt("from_id");
        // The pair key joins the current user's id and the other user's id with a comma, so user
        // 12 chatting with user 34 sends "12,34". The other user's id is also sent on its own.
        mIMService.getUserConvNo(UserHelper.getUserId() + "," + fromId, fromId, WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<String>(mSubscriptions, true) {
                    @Override
                    public void onNext(String convNo) {
                        showChat(convNo, fromId);
                    }
                });
    }

    private void showChat(String convNo, int fromId) {
        // A response that arrives once the activity is finishing is skipped.
        if (isFinishing()) {
            return;
        }
        Bundle arguments = new Bundle();
        arguments.putString("convNo", convNo);
        arguments.putInt("targetId", fromId);
        arguments.putString("targetName", getString("from_name"));
        arguments.putString("targetType", "user");
        PermissionsMessageListFragment fragment = new PermissionsMessageListFragment();
        fragment.setArguments(arguments);
        // commitAllowingStateLoss lets a late response commit even after the state was saved,
        // where a plain commit would throw.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, fragment)
                .commitAllowingStateLoss();
    }
}
