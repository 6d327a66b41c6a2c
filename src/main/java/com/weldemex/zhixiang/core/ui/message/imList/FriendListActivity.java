/*
 * Lists the user's friends with their name, title and avatar. loadData requests the first LIMIT
 * friends with the token and replaces the list, and it runs again for each MessageEvent. A tap
 * launches the ImChatActivity plugin through CoreEngine, passing the friend's name, id and avatar
 * URL as extras.
 */
package com.weldemex.zhixiang.core.ui.message.imList;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weldemex.zhixiang.commonlib.utils.GlideApp;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.message.im.Friend;
import com.weldemex.zhixiang.core.bean.message.im.FriendResult;
import com.weldemex.zhixiang.core.databinding.ActivityFriendListBinding;
import com.weldemex.zhixiang.core.module.Constants;
import com.weldemex.zhixiang.core.module.message.im.service.IIMService;
import com.weldemex.zhixiang.core.module.message.im.service.IMServiceImpl;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.util.core.CoreEngine;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

import org.greenrobot.eventbus.Subscribe;

/**
 * 好友列表：点一位好友进入与他的单聊；收到消息事件时重新加载
 */
public class FriendListActivity extends BaseActivity<ActivityFriendListBinding, IBasePresenter> {

    /**
     * Only the first 100 friends, from offset 0, are requested.
     */
    private static final int LIMIT = 100;

    private final IIMService mIMService = new IMServiceImpl();
    private BaseQuickAdapter<Friend, BaseViewHolder> mAdapter;

    @Override
    protected void initView() {
        super.initView();
        initToolBar(R.string.friend_list_title);
        mAdapter = new BaseQuickAdapter<Friend, BaseViewHolder>(R.layout.item_friend) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, Friend friend) {
                holder.setText(R.id.tv_friend_name, friend.nickname);
                holder.setText(R.id.tv_friend_title, friend.title);
                // The avatar loads from the friend's medium avatar URL with the shared avatar
                // options.
                GlideApp.with(getContext()).load(friend.mediumAvatar).apply(Constants.IMAGE_AVATAR_OPTION)
                        .into(holder.<android.widget.ImageView>getView(R.id.iv_friend_avatar));
            }
        };
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Friend friend = mAdapter.getItem(position);
            // from_name and from_id are the extras ImChatActivity reads for the toolbar title and
            // the conversation lookup.
            CoreEngine.create(this).runNormalPlugin("ImChatActivity", this, startIntent -> {
                startIntent.putExtra("from_name", friend.nickname);
                startIntent.putExtra("from_id", friend.id);
                startIntent.putExtra("head_image_url", friend.mediumAvatar);
            });
        });
        getBinding().rvFriends.setLayoutManager(new LinearLayoutManager(this));
        getBinding().rvFriends.setAdapter(mAdapter);
    }

    @Override
    protected void loadData() {
        super.loadData();
        mIMService.getFriends(0, LIMIT, WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<FriendResult>(mSubscriptions, true) {
                    @Override
                    public void onNext(FriendResult friendResult) {
                        // setList replaces earlier items, so each reload shows only the latest
                        // response.
                        mAdapter.setList(friendResult.data);
                    }
                });
    }

    /**
     * Because the subscription is sticky, an event posted before registration still triggers a
     * reload on registration. While mAdapter is still null, before initView, the event is skipped
     * and nothing reloads.
     */
    @Override
    @Subscribe(sticky = true)
    public void onReceiveMessage(MessageEvent messageEvent) {
        // Delivered on the posting thread; the request itself switches to the main thread.
        if (mAdapter != null) {
            loadData();
        }
    }
}
