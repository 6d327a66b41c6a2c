/*
 * Course group chat: launch passes the course id as the target, and every conversation query and
 * chat argument uses the target type "course".
 */
package com.weldemex.zhixiang.core.ui.message.imChat;

import android.content.Context;

import com.weldemex.zhixiang.core.bean.event.MessageEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 课程群聊
 */
public class CourseChatActivity extends GroupChatActivity {

    public static void launch(Context context, int courseId, String title, String convNo) {
        launchChat(context, CourseChatActivity.class, courseId, title, convNo);
    }

    @Override
    protected String getTargetType() {
        return "course";
    }

    /**
     * Every MessageEvent reaches this handler; onHistoryCleared acts only when the event carries
     * this chat's conversation number.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearMessage(MessageEvent messageEvent) {
        onHistoryCleared(messageEvent);
    }
}
