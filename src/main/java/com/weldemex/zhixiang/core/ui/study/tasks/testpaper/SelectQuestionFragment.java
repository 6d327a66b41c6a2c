package com.weldemex.zhixiang.core.ui.study.tasks.testpaper;

import com.weldemex.zhixiang.core.bean.event.MessageEvent;

import org.greenrobot.eventbus.Subscribe;

/**
 * Single, multiple, uncertain choice and determine questions of a testpaper, answered with the
 * option list.
 */
public class SelectQuestionFragment extends QuestionTypeBaseFragment {

    /**
     * ESEventBusIndex registers this handler for this class on the posting thread; nothing
     * choice-specific arrives on it, so it keeps the base handling.
     */
    @Subscribe
    @Override
    public void onReceiveMessage(MessageEvent messageEvent) {
        super.onReceiveMessage(messageEvent);
    }
}
