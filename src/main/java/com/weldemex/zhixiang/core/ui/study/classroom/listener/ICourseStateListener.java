package com.weldemex.zhixiang.core.ui.study.classroom.listener;

/**
 * A classroom page told whether the user has joined, which gates what it opens.
 */
public interface ICourseStateListener {

    void reFreshView(boolean isJoin);
}
