/*
 * Base for task progress reporters. The constructor copies the Builder's settings into protected
 * fields. doing() and stickyFinish() forward to the subclass's doing and finish hooks, and
 * onDestroy() cancels whatever subscriptions subclasses put in the shared list. The type helpers
 * compare mType so subclasses can choose a reporting path for each kind of task.
 */
package com.weldemex.zhixiang.core.ui.study.common.helper;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.module.study.common.service.IStudyCommonService;
import com.weldemex.zhixiang.core.module.study.common.service.StudyCommonServiceImpl;
import com.weldemex.zhixiang.core.ui.study.common.helper.v2.TaskFinishHelperV2;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * 任务学习进度上报的公共部分：Builder 传入的课程、任务、完成条件和回调，
 * 以及 doing / 完成上报的入口，具体怎么上报由 V1 / V2 决定。
 */
public abstract class BaseTaskFinishHelper implements ITaskFinish {

    protected final IStudyCommonService mStudyCommonService = new StudyCommonServiceImpl();
    /**
     * Subclasses add their request subscriptions here so that onDestroy can cancel them together.
     */
    protected final List<Subscription> mSubscriptions = new ArrayList<>();

    protected int mCourseId;
    protected CourseTaskBean mCourseTask;
    /**
     * 1 表示已满足任务的完成条件
     */
    protected int mEnableFinish;
    /**
     * 任务类型（video / audio / live / ppt ...），未设置时取任务自己的类型
     */
    protected String mType;
    /**
     * 试卷得分，只有 testpaper 按分数完成时用到
     */
    protected double mScore;
    protected TaskFinishHelper.ActionListener mActionListener;

    protected BaseTaskFinishHelper(TaskFinishHelper.Builder builder) {
        mCourseId = builder.mCourseId;
        mCourseTask = builder.mCourseTask;
        mEnableFinish = builder.mEnableFinish;
        mScore = builder.mScore;
        mActionListener = builder.mActionListener;
        // An explicit Builder type wins; otherwise the task's own type is used. With no task,
        // mType stays null, so every isXxxType check returns false.
        mType = builder.mType != null ? builder.mType : (mCourseTask != null ? mCourseTask.type : null);
    }

    /**
     * 学习中上报
     */
    protected abstract void onDoingRecord();

    /**
     * 完成上报
     */
    protected abstract void onFinishRecord();

    @Override
    public void doing() {
        onDoingRecord();
    }

    /**
     * 不再看完成条件，直接上报完成（试卷已交卷 / 达到分数、PPT 翻到最后一页等）
     */
    @Override
    public void stickyFinish() {
        onFinishRecord();
    }

    @Override
    public void onDestroy() {
        // Only subscriptions that are still active are unsubscribed, and nulls are skipped. The
        // list is emptied, so a second onDestroy does nothing.
        for (Subscription subscription : mSubscriptions) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        mSubscriptions.clear();
    }

    @Override
    public void setActionListener(TaskFinishHelper.ActionListener actionListener) {
        mActionListener = actionListener;
    }

    @Override
    public TaskFinishHelper.ActionListener getActionListener() {
        return mActionListener;
    }

    public boolean isMediaType() {
        return StringUtils.equals("video", mType) || StringUtils.equals("audio", mType);
    }

    public boolean isLiveType() {
        return StringUtils.equals("live", mType);
    }

    public boolean isPPTType() {
        return StringUtils.equals("ppt", mType);
    }

    /**
     * Tells V1 from V2 by runtime class, so any subclass of TaskFinishHelperV2 also counts as V2.
     */
    public boolean isV2() {
        return this instanceof TaskFinishHelperV2;
    }
}
