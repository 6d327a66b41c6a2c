/*
 * Supplies the "discussion" type, not "topic", to the shared thread-publishing base class, with a
 * factory that stores the target id under "targetId".
 */
package com.weldemex.zhixiang.core.ui.study.course.v2.thread.publish;

import android.os.Bundle;

/**
 * 创建课程话题（讨论）
 */
public class PublishTopicFragment extends AbstractPublishThreadFragment {

    /**
     * Uses the same "targetId" key as the question factory, so both kinds are built the same way.
     */
    public static PublishTopicFragment newInstance(int targetId) {
        PublishTopicFragment fragment = new PublishTopicFragment();
        Bundle args = new Bundle();
        args.putInt("targetId", targetId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getType() {
        return "discussion";
    }
}
