/*
 * Stand-in for the com.lzy.safecheck library (no registry serves it). Runs the queued checks in
 * order on the calling thread and reports each outcome. The first failed check ends the run:
 * onComplete is called only when every check passed, so a failed check keeps the app from going
 * on.
 */
package com.lzy.safecheck;

import android.util.Log;

import com.lzy.safecheck.listener.OnTaskListener;

public class SafeCheckService {

    private static final String TAG = "SafeCheck";
    private static boolean sLogEnabled;

    public static void setLogEnabled(boolean enabled) {
        sLogEnabled = enabled;
    }

    public static void startCheck(TaskQueue queue, OnTaskListener listener) {
        listener.onStart();
        for (ISafeCheck task : queue.getTasks()) {
            boolean pass;
            try {
                pass = task.check();
            } catch (RuntimeException e) {
                // A check that cannot run does not pass.
                pass = false;
            }
            if (sLogEnabled) {
                Log.d(TAG, task.getTag() + (pass ? " passed" : " failed"));
            }
            listener.onTaskEvent(task, new TaskEvent(task.getTag(), pass));
            if (!pass) {
                return;
            }
        }
        listener.onComplete();
    }
}
