/*
 * Stand-in for the com.lzy.safecheck library (no registry serves it): the outcome of one check.
 */
package com.lzy.safecheck;

public class TaskEvent {

    private final String mTag;
    private final boolean mCheckPass;

    public TaskEvent(String tag, boolean checkPass) {
        mTag = tag;
        mCheckPass = checkPass;
    }

    public String getTag() {
        return mTag;
    }

    public boolean isCheckPass() {
        return mCheckPass;
    }
}
