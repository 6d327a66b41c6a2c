/*
 * Picks the task progress reporter by school version. get() builds a TaskFinishHelperV2 when the
 * version check for 18 passes and a TaskFinishHelperV1 otherwise, both from the same Builder. With
 * setHolderTask(true) and a task set, the new reporter is also registered in TaskFinishHolder
 * under the task id.
 */
package com.weldemex.zhixiang.core.ui.study.common.helper;

import com.weldemex.zhixiang.core.bean.study.common.TaskEvent;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.ui.study.common.helper.v2.TaskFinishHelperV2;
import com.weldemex.zhixiang.core.ui.study.common.helper.v2.TaskFinishHolder;
import com.weldemex.zhixiang.core.util.CompatibleUtils;

/**
 * 任务完成上报的入口：Builder 收集参数，get() 按网校版本给出上报组件。
 * v18 起网校支持 start / doing / watching / finish 的学习流水（带签名，多端互踢），用 V2；
 * 更早的网校用 V1（每分钟 doing，满足条件时 finish）。
 */
public class TaskFinishHelper {

    /**
     * 支持学习流水上报（TaskFinishHelperV2）的网校版本
     */
    private static final int TASK_FLOW_VERSION = 18;

    /**
     * The Builder is kept, not copied, so setters called on it after build() still change what the
     * next get() passes in.
     */
    private final Builder mBuilder;

    private TaskFinishHelper(Builder builder) {
        mBuilder = builder;
    }

    /**
     * 新建上报组件；setHolderTask(true) 时按任务 id 放进 TaskFinishHolder，别的页面可取到同一个组件
     */
    public BaseTaskFinishHelper get() {
        // Each call constructs a new reporter, so calling get() twice for one task yields two
        // separate objects.
        BaseTaskFinishHelper helper = CompatibleUtils.isSupportVersion(TASK_FLOW_VERSION)
                ? new TaskFinishHelperV2(mBuilder)
                : new TaskFinishHelperV1(mBuilder);
        // Registering under an id that is already present replaces the earlier reporter in the
        // holder.
        if (mBuilder.mHolderTask && mBuilder.mCourseTask != null) {
            TaskFinishHolder.put(mBuilder.mCourseTask.id, helper);
        }
        return helper;
    }

    public static class Builder {
        /**
         * These fields are package-private, so BaseTaskFinishHelper, in the same package, reads
         * them directly in its constructor.
         */
        int mCourseId;
        CourseTaskBean mCourseTask;
        int mEnableFinish;
        String mType;
        double mScore;
        ActionListener mActionListener;
        /**
         * False by default, so reporters are not registered unless asked.
         */
        boolean mHolderTask;

        public Builder setCourseId(int courseId) {
            mCourseId = courseId;
            return this;
        }

        public Builder setCourseTask(CourseTaskBean courseTask) {
            mCourseTask = courseTask;
            return this;
        }

        public Builder setEnableFinish(int enableFinish) {
            mEnableFinish = enableFinish;
            return this;
        }

        public Builder setType(String type) {
            mType = type;
            return this;
        }

        public Builder setScore(double score) {
            mScore = score;
            return this;
        }

        public Builder setActionListener(ActionListener actionListener) {
            mActionListener = actionListener;
            return this;
        }

        public Builder setHolderTask(boolean holderTask) {
            mHolderTask = holderTask;
            return this;
        }

        public TaskFinishHelper build() {
            return new TaskFinishHelper(this);
        }
    }

    /**
     * 上报结果回调
     */
    public interface ActionListener {
        /**
         * 学习中上报得知任务已完成
         */
        void onFinish(TaskEvent taskEvent);

        /**
         * 任务仍在学习中
         */
        void onDoing(TaskEvent taskEvent);

        /**
         * 完成上报成功，可提示完成
         */
        void onShowFinishDialog(TaskEvent taskEvent);
    }
}
