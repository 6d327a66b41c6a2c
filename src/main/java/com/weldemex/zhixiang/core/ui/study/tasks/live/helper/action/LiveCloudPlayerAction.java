/*
 * Opens the live-cloud player after asking for permission to write external storage. The player
 * starts whether the permission is granted or denied; the outcome is passed along as a flag. The
 * four-argument overload goes through TrackedLiveCloudActivity with the course project and task.
 * The two-argument overload launches LiveCloudActivity directly. Both read "url", "replayState"
 * and "isVideoProtect" from the bundle and pass the inverse of replayState on.
 */
package com.weldemex.zhixiang.core.ui.study.tasks.live.helper.action;

import android.app.Activity;
import android.os.Bundle;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.calnerio.eslivesdk.LiveCloudActivity;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.ui.study.course.TrackedLiveCloudActivity;

public class LiveCloudPlayerAction {
    private static final String TAG = "LiveCloudPlayerAction";

    private final Activity mActivity;

    public LiveCloudPlayerAction(Activity activity) {
        mActivity = activity;
    }

    /**
     * The bundle values are read up front into finals so the anonymous callback can capture them.
     * courseProject must be non-null, because both callbacks read its id and enableFinish.
     */
    public void invoke(Bundle bundle, String liveCloudSdk, final CourseProject courseProject, final CourseTaskBean task) {
        final String roomUrl = bundle.getString("url");
        final boolean replayState = bundle.getBoolean("replayState", false);
        final boolean isVideoProtect = bundle.getBoolean("isVideoProtect", false);
        PermissionUtils.permission("android.permission.WRITE_EXTERNAL_STORAGE")
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        // The sixth argument carries the permission result: true here and false on
                        // denial. All other arguments are the same in both branches, so a replay
                        // bundle passes false as the fifth argument either way.
                        TrackedLiveCloudActivity.trackedLiveCloud(courseProject.id, courseProject.enableFinish,
                                task, roomUrl, !replayState, true, isVideoProtect, liveCloudSdk);
                    }

                    @Override
                    public void onDenied() {
                        // A denial shows a short toast and then still opens the player, without
                        // the permission.
                        ToastUtils.showShort("权限被拒绝");
                        TrackedLiveCloudActivity.trackedLiveCloud(courseProject.id, courseProject.enableFinish,
                                task, roomUrl, !replayState, false, isVideoProtect, liveCloudSdk);
                    }
                })
                .request();
    }

    /**
     * This overload reads the bundle only when the permission callback fires, inside toInvoke,
     * rather than when invoke is called.
     */
    public void invoke(Bundle bundle, String liveCloudSdk) {
        PermissionUtils.permission("android.permission.WRITE_EXTERNAL_STORAGE")
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        toInvoke(bundle, liveCloudSdk, true);
                    }

                    @Override
                    public void onDenied() {
                        ToastUtils.showShort("权限被拒绝");
                        toInvoke(bundle, liveCloudSdk, false);
                    }
                })
                .request();
    }

    /**
     * Any exception while reading the bundle or launching is caught and logged at debug level
     * only. A failed launch leaves the user on the current screen with no message.
     */
    private void toInvoke(Bundle bundle, String liveCloudSdk, boolean isGrantedPermission) {
        try {
            String roomUrl = bundle.getString("url");
            boolean replayState = bundle.getBoolean("replayState", false);
            boolean isVideoProtect = bundle.getBoolean("isVideoProtect", false);
            LiveCloudActivity.launch(mActivity, roomUrl, !replayState, isGrantedPermission, isVideoProtect, liveCloudSdk);
        } catch (Exception e) {
            LogUtils.d(TAG, "toInvoke: " + e.getMessage());
        }
    }
}
