/*
 * Opens a group chat for a target id and title given as extras. loadData uses the conversation
 * number from the extras when there is one. Otherwise it asks the server for the group's number by
 * target id and getTargetType. showChat then places a PermissionsMessageListFragment with the
 * number, target and type. A later MessageEvent naming the same number rebuilds the fragment
 * through onHistoryCleared.
 */
package com.weldemex.zhixiang.core.ui.message.imChat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.JsonObject;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.databinding.ActivityFragmentPageBinding;
import com.weldemex.zhixiang.core.module.message.im.service.IIMService;
import com.weldemex.zhixiang.core.module.message.im.service.IMServiceImpl;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.ui.message.im.fragment.PermissionsMessageListFragment;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

/**
 * 群聊：没有给出会话号时先向网校查询群的会话号，再打开会话。班级群聊和课程群聊只差目标类型。
 */
public abstract class GroupChatActivity extends BaseActivity<ActivityFragmentPageBinding, IBasePresenter> {

    private static final String TARGET_ID = "target_id";
    private static final String TITLE = "title";
    private static final String CONV_NO = "conv_no";

    private final IIMService mIMService = new IMServiceImpl();
    private String mConvNo;

    /**
     * Called by each subclass's launch. initView and loadData read back the extras under the same
     * keys, and a null convNo makes the activity query the server.
     */
    protected static void launchChat(Context context, Class<? extends GroupChatActivity> chatClass, int targetId, String title, String convNo) {
        Intent intent = new Intent(context, chatClass);
        intent.putExtra(TARGET_ID, targetId);
        intent.putExtra(TITLE, title);
        intent.putExtra(CONV_NO, convNo);
        context.startActivity(intent);
    }

    /**
     * The group's target type ("classroom", "course") the server and the chat are asked with.
     */
    protected abstract String getTargetType();

    @Override
    protected void initView() {
        super.initView();
        initToolBar(getString(TITLE), true);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // A non-empty number from the extras opens the chat with no request; a null or empty one
        // falls through to the server lookup.
        mConvNo = getString(CONV_NO);
        if (!StringUtils.isEmpty(mConvNo)) {
            showChat();
            return;
        }
        mIMService.getGroupConvNo(getInt(TARGET_ID), getTargetType(), WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<JsonObject>(mSubscriptions, true) {
                    @Override
                    public void onNext(JsonObject result) {
                        // The server's answer carries the conversation number under "no". It is
                        // stored before showChat runs so that onHistoryCleared can match later
                        // events against it.
                        mConvNo = result.get("no").getAsString();
                        showChat();
                    }
                });
    }

    /**
     * An event carrying this chat's conversation number says its history was cleared; the chat
     * is opened again so it shows the empty history. The subclasses subscribe under the handler
     * names ESEventBusIndex gives them and pass the event on here.
     */
    protected void onHistoryCleared(MessageEvent messageEvent) {
        // mConvNo stays null until the number is known, and every event before then is ignored.
        // After that, the number is compared with the event's message body.
        if (mConvNo != null && mConvNo.equals(messageEvent.getMessageBody())) {
            showChat();
        }
    }

    private void showChat() {
        // The server can answer after the user has left, so no fragment is added to a finishing
        // activity.
        if (isFinishing()) {
            return;
        }
        Bundle arguments = new Bundle();
        arguments.putString("convNo", mConvNo);
        arguments.putInt("targetId", getInt(TARGET_ID));
        arguments.putString("targetName", getString(TITLE));
        arguments.putString("targetType", getTargetType());
        PermissionsMessageListFragment fragment = new PermissionsMessageListFragment();
        fragment.setArguments(arguments);
        // replace swaps out any earlier chat fragment, so a second showChat starts a fresh one.
        // commitAllowingStateLoss lets a late answer commit after the state was saved, where
        // commit would throw IllegalStateException.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, fragment)
                .commitAllowingStateLoss();
    }
}
