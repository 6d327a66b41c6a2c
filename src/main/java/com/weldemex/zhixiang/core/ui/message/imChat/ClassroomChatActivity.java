/*
 * Classroom group chat: launch passes the classroom id as the target, and every conversation query
 * and chat argument uses the target type "classroom".
 */
package com.weldemex.zhixiang.core.ui.message.imChat;

import android.content.Context;

import com.weldemex.zhixiang.core.bean.event.MessageEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 班级群聊
 */
public class ClassroomChatActivity extends GroupChatActivity {

    public static void launch(Context context, int classroomId, String title, String convNo) {
        launchChat(context, ClassroomChatActivity.class, classroomId, title, convNo);
    }

    @Override
    protected String getTargetType() {
        return "classroom";
    }

    /**
     * Every MessageEvent reaches this handler; onHistoryCleared acts only when the event carries
     * this chat's conversation number.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearChatHistory(MessageEvent messageEvent) {
        onHistoryCleared(messageEvent);
    }
}
