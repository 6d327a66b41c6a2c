/*
 * Contract for helpers that attach to an activity or fragment lifecycle, report a course task's
 * study progress, pause, resume and finish playback, and decide whether a task may finish. Results
 * reach a TaskFinishHelper.ActionListener.
 */
package com.weldemex.zhixiang.core.ui.study.common.helper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

public interface ITaskFinish {

    void onInvoke(AppCompatActivity appCompatActivity);

    void onInvoke(Fragment fragment);

    void onUnInvoke();

    void onResume();

    void onStop();

    void onDestroy();

    void continuePlay();

    void resumePlay();

    void pausePlay(boolean isUploadData);

    void pause(boolean isUploadData);

    void finishPlay();

    void finishTaskLive();

    void doing();

    boolean finish();

    void stickyFinish();

    void setActionListener(TaskFinishHelper.ActionListener actionListener);

    TaskFinishHelper.ActionListener getActionListener();
}
