/*
 * Holds four read-only classroom display flags from the classroom settings; each getter returns
 * its boolean field, which stays false when never set.
 */
package com.weldemex.zhixiang.core.bean.setting;

/**
 * settings/classroom.
 */
public class ClassroomSetting {
    private boolean showHitNumEnabled;
    private boolean showStudentNumEnabled;
    private boolean showReview;
    private boolean showThread;

    public boolean isShowHitNumEnabled() {
        return showHitNumEnabled;
    }

    public boolean isShowStudentNumEnabled() {
        return showStudentNumEnabled;
    }

    public boolean isShowReview() {
        return showReview;
    }

    public boolean isShowThread() {
        return showThread;
    }
}
