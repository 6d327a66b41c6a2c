/*
 * Supplies the "question" type to the shared thread-publishing base class, with a factory that
 * puts the target id into the fragment arguments under "targetId".
 */
package com.weldemex.zhixiang.core.ui.study.course.v2.thread.publish;

import android.os.Bundle;

/**
 * 创建课程提问
 */
public class PublishQuestionFragment extends AbstractPublishThreadFragment {

    /**
     * Arguments are kept by Android across fragment recreation, unlike fields set by a
     * constructor.
     */
    public static PublishQuestionFragment newInstance(int targetId) {
        PublishQuestionFragment fragment = new PublishQuestionFragment();
        Bundle args = new Bundle();
        args.putInt("targetId", targetId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getType() {
        return "question";
    }
}
