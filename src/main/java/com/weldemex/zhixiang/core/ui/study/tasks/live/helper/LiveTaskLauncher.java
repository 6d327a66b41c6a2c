/*
 * Builds a launcher whose Builder fills in a single instance field by field, and build() returns
 * that same instance. init and setLiveTick must be called before launch, because the activity and
 * the ticket are used without null checks. launch first flattens the JSON ticket into a Bundle,
 * then adds the video-protect flag. Only after that does it choose a player action or show a "not
 * supported" toast.
 */
package com.weldemex.zhixiang.core.ui.study.tasks.live.helper;

import android.app.Activity;
import android.os.Bundle;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.ui.study.tasks.live.helper.action.BaijiayunPlayerAction;
import com.weldemex.zhixiang.core.ui.study.tasks.live.helper.action.LiveCloudPlayerAction;

import java.util.Map;

/**
 * 按直播票启动直播或回放：provider 为 baijiayun 的进百家云房间，带 url 的进 LiveCloud 播放器。
 * 票里的字段原样放进 Bundle（布尔值为 boolean，其余为字符串）。
 */
public class LiveTaskLauncher {

    private static final String BAIJIAYUN = "baijiayun";

    private Activity mActivity;
    private boolean mVideoProtect;
    private CourseProject mCourseProject;
    private CourseTaskBean mCourseTask;
    private JsonObject mLiveTicket;

    public static Builder build() {
        return new Builder();
    }

    public void launch() {
        Bundle bundle = new Bundle();
        // Examples of the flattening: true is stored as a boolean, 1.5 as the string "1.5", an
        // object such as {"a":1} as its JSON text, and a JSON null is left out.
        for (Map.Entry<String, JsonElement> entry : mLiveTicket.entrySet()) {
            JsonElement value = entry.getValue();
            if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isBoolean()) {
                bundle.putBoolean(entry.getKey(), value.getAsBoolean());
            } else if (value.isJsonPrimitive()) {
                bundle.putString(entry.getKey(), value.getAsString());
            } else if (!value.isJsonNull()) {
                bundle.putString(entry.getKey(), value.toString());
            }
        }
        // This is put after the loop, so it overrides any ticket entry with the same key.
        bundle.putBoolean("isVideoProtect", mVideoProtect);
        // A ticket without a provider reads as null here and does not match, so the url check
        // comes next.
        if (StringUtils.equals(BAIJIAYUN, bundle.getString("provider"))) {
            new BaijiayunPlayerAction(mActivity).invoke(bundle);
        } else if (bundle.getString("url") != null) {
            // If the ticket has no liveCloudSdk entry, null is passed on.
            String liveCloudSdk = bundle.getString("liveCloudSdk");
            // Course tasks are tracked (learn time, finish); without a course the room just opens.
            if (mCourseProject != null && mCourseTask != null) {
                new LiveCloudPlayerAction(mActivity).invoke(bundle, liveCloudSdk, mCourseProject, mCourseTask);
            } else {
                new LiveCloudPlayerAction(mActivity).invoke(bundle, liveCloudSdk);
            }
        } else {
            ToastUtils.showShort(R.string.live_task_unsupport);
        }
    }

    /**
     * Setters may be called in any order, and calling one again replaces the earlier value.
     * Calling build again returns the same launcher.
     */
    public static class Builder {

        private final LiveTaskLauncher mLauncher = new LiveTaskLauncher();

        public Builder init(Activity activity) {
            mLauncher.mActivity = activity;
            return this;
        }

        public Builder setVideoProtect(boolean videoProtect) {
            mLauncher.mVideoProtect = videoProtect;
            return this;
        }

        public Builder setCourseProject(CourseProject courseProject) {
            mLauncher.mCourseProject = courseProject;
            return this;
        }

        public Builder setCourseTask(CourseTaskBean courseTask) {
            mLauncher.mCourseTask = courseTask;
            return this;
        }

        public Builder setLiveTick(JsonObject liveTicket) {
            mLauncher.mLiveTicket = liveTicket;
            return this;
        }

        public LiveTaskLauncher build() {
            return mLauncher;
        }
    }
}
