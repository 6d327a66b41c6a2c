/*
 * Lists the IM client's conversations, each with its name, a readable form of its last message and
 * an unread count that is hidden at zero. The list is read from the conversation manager in
 * initView and again whenever a MessageEvent arrives. Tapping a course or question notice
 * conversation opens the notification list of that type. Any other conversation opens
 * PermissionsMessageListFragment in a FragmentPageActivity, given the conversation's number,
 * target and type.
 */
package com.weldemex.zhixiang.core.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.weldemex.kuozhi.imserver.IMClient;
import com.weldemex.kuozhi.imserver.entity.ConvEntity;
import com.weldemex.kuozhi.imserver.entity.message.MessageBody;
import com.weldemex.zhixiang.commonlib.utils.GsonUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.databinding.FragmentNewsBinding;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseFragment;
import com.weldemex.zhixiang.core.ui.base.standard.FragmentPageActivity;
import com.weldemex.zhixiang.core.ui.message.im.fragment.PermissionsMessageListFragment;
import com.weldemex.zhixiang.core.ui.message.notification.course.CourseNotificationActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;
import java.util.Map;

/**
 * 消息：IM 会话列表（名称、最后一条消息、未读数），点开进入会话；收到消息事件时刷新
 */
public class NewsFragment extends BaseFragment<FragmentNewsBinding, IBasePresenter> {

    private BaseQuickAdapter<ConvEntity, BaseViewHolder> mAdapter;

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        initToolBar(R.string.news_title);
        mAdapter = new BaseQuickAdapter<ConvEntity, BaseViewHolder>(R.layout.item_conversation) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, ConvEntity conv) {
                holder.setText(R.id.tv_conv_name, conv.getTargetName());
                holder.setText(R.id.tv_conv_message, lastMessageText(conv.getLaterMsg()));
                holder.setText(R.id.tv_conv_unread, String.valueOf(conv.getUnRead()));
                // A zero unread count hides the badge instead of showing "0".
                holder.setGone(R.id.tv_conv_unread, conv.getUnRead() == 0);
            }
        };
        // The item is looked up by position at click time, so it reflects the list set by the
        // latest load.
        mAdapter.setOnItemClickListener((adapter, view, position) -> openConversation(mAdapter.getItem(position)));
        getBinding().rvConversations.setLayoutManager(new LinearLayoutManager(getContext()));
        getBinding().rvConversations.setAdapter(mAdapter);
        loadConversations();
    }

    /**
     * Because the subscription is sticky, a MessageEvent posted before this fragment registered is
     * still delivered on registration. mAdapter is null until initView, which loads the list
     * itself, so a delivery before that is skipped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onRefreshMessage(MessageEvent messageEvent) {
        if (mAdapter != null) {
            loadConversations();
        }
    }

    /** What the last message (stored as its body's JSON) says: a notice's message, else the body's text. */
    private static String lastMessageText(String laterMsg) {
        // laterMsg holds a MessageBody as JSON; when parsing yields null, the raw text is shown as
        // it is.
        MessageBody body = GsonUtils.parseJson(laterMsg, MessageBody.class);
        if (body == null) {
            return laterMsg;
        }
        if (!"push".equals(body.getType())) {
            return body.getBody();
        }
        // A push body is itself JSON with a message entry. For example, type push with body
        // {"message":"Class starts"} shows "Class starts". A body that does not parse is shown
        // raw, and a map without a message entry shows null.
        Map<String, String> notice = GsonUtils.parseJson(body.getBody(), new TypeToken<Map<String, String>>() {
        });
        return notice == null ? body.getBody() : notice.get("message");
    }

    private void loadConversations() {
        // The list is read synchronously and replaces the whole adapter list; the empty hint shows
        // only when there are no conversations.
        List<ConvEntity> convs = IMClient.getClient().getConvManager().getConvList();
        mAdapter.setList(convs);
        getBinding().tvEmpty.setVisibility(convs.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void openConversation(ConvEntity conv) {
        // 课程通知、问答通知会话打开其通知列表
        if ("course".equals(conv.getType()) || "thread".equals(conv.getType())) {
            // The conversation type is passed on unchanged under CourseNotificationActivity.TYPE.
            startActivity(new Intent(requireContext(), CourseNotificationActivity.class)
                    .putExtra(CourseNotificationActivity.TYPE, conv.getType()));
            return;
        }
        // These argument keys match the ones GroupChatActivity and ImChatActivity pass to the same
        // fragment.
        Bundle bundle = new Bundle();
        bundle.putString("convNo", conv.getConvNo());
        bundle.putInt("targetId", conv.getTargetId());
        bundle.putString("targetName", conv.getTargetName());
        bundle.putString("targetType", conv.getType());
        FragmentPageActivity.launch(requireActivity(), PermissionsMessageListFragment.class.getName(),
                conv.getTargetName(), bundle);
    }
}
