/*
 * In release builds, `start` runs a queue of security checks through SafeCheckService and calls
 * back once the queue completes. Debug builds skip the checks and call back at once. Per-task
 * results are only logged, and the callback always receives true.
 */
package com.weldemex.zhixiang.core.util.safecheck;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.weldemex.zhixiang.core.module.app.service.AppServiceImpl;
import com.weldemex.zhixiang.core.util.common.NormalCallback;
import com.lzy.safecheck.ISafeCheck;
import com.lzy.safecheck.SafeCheckService;
import com.lzy.safecheck.TaskEvent;
import com.lzy.safecheck.TaskQueue;
import com.lzy.safecheck.listener.OnTaskListener;
import com.lzy.safecheck.task.NetProxyCheckTask;
import com.lzy.safecheck.task.SignCheckTask;

public class SafeCheckManager {

    /**
     * 进行安全检查，检查完成后回调
     */
    public static void start(FragmentActivity activity, NormalCallback<Boolean> normalCallback) {
        // In debug builds the callback runs synchronously, before `start` returns.
        if (AppUtils.isAppDebug()) {
            if (normalCallback != null) {
                normalCallback.success(true);
            }
            return;
        }
        SafeCheckService.setLogEnabled(true);
        TaskQueue taskQueue = new TaskQueue();
        taskQueue.addTask(new MyDebugCheckTask(activity));
        taskQueue.addTask(new MyPageHackCheckTask(activity));
        taskQueue.addTask(new SignCheckTask(activity,"31:E1:BB:53:5A:C4:15:06:43:7F:56:DA:0D:34:5B:75:BF:C7:37:3C"));
        // The proxy check switch is read afresh from `AppServiceImpl` on each call.
        taskQueue.addTask(new NetProxyCheckTask(activity, new AppServiceImpl().isOpenNetProxyCheck()));
        SafeCheckService.startCheck(taskQueue, new OnTaskListener() {

            @Override
            public void onStart() {
                LogUtils.d("安全检查开始");
            }

            @Override
            public void onTaskEvent(ISafeCheck task, TaskEvent event) {
                // A failed check is logged here only and does not stop the callback below.
                LogUtils.d(event.getTag() + " isCheckPass " + event.isCheckPass());
            }

            @Override
            public void onComplete() {
                LogUtils.d("安全检查完成");
                // True is reported regardless of individual check outcomes; a null callback is
                // allowed.
                if (normalCallback != null) {
                    normalCallback.success(true);
                }
            }
        });
    }
}
