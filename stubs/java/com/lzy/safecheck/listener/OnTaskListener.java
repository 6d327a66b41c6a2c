/*
 * Stand-in for the com.lzy.safecheck library (no registry serves it): progress of a check run.
 * onComplete comes only when every check passed.
 */
package com.lzy.safecheck.listener;

import com.lzy.safecheck.ISafeCheck;
import com.lzy.safecheck.TaskEvent;

public interface OnTaskListener {

    void onStart();

    void onTaskEvent(ISafeCheck task, TaskEvent event);

    void onComplete();
}
