/*
 * Stand-in for the com.lzy.safecheck library (no registry serves it): the checks to run, in the
 * order they were added.
 */
package com.lzy.safecheck;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TaskQueue {

    private final List<ISafeCheck> mTasks = new ArrayList<>();

    public TaskQueue addTask(ISafeCheck task) {
        mTasks.add(task);
        return this;
    }

    List<ISafeCheck> getTasks() {
        return Collections.unmodifiableList(mTasks);
    }
}
