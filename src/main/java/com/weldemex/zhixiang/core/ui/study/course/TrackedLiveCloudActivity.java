/*
 * Plays a cloud live or replay room for a course task and keeps a task-finish tracker running
 * while the screen is open. The static launcher puts the task into LiveDataCache under a generated
 * key and sends only that key in the intent, along with the URL, flags and the room id read from
 * the URL's JWT. onCreate recovers the task from saved state or from the cache and starts a
 * TaskFinishHelperV2. onSaveInstanceState writes the task as JSON so a recreated activity can
 * recover it, and onDestroy stops the helper and drops the cache entry.
 */
package com.weldemex.zhixiang.core.ui.study.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.calnerio.eslivesdk.LiveCloudActivity;
import com.calnerio.eslivesdk.LiveCloudUtils;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.study.common.TaskEvent;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.ui.study.common.helper.SimpleTaskFinishActionListener;
import com.weldemex.zhixiang.core.ui.study.common.helper.TaskFinishHelper;
import com.weldemex.zhixiang.core.ui.study.common.helper.v2.TaskFinishHelperV2;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 直播  学习任务
 */
public class TrackedLiveCloudActivity extends LiveCloudActivity {

    private int mCourseId;
    private CourseTaskBean mCourseTask;
    /**
     * Read from the intent with a default of 0 and passed unchanged to the builder's
     * setEnableFinish.
     */
    private int isEnableFinish;
    /**
     * Key of this launch's entry in LiveDataCache; onDestroy uses it to remove both the task and
     * the course entries stored under it.
     */
    private String mCacheKey;
    /**
     * Stays null until startLiveTaskFinish runs and is reset to null in onDestroy; onResume checks
     * it to decide whether to build a new helper.
     */
    private TaskFinishHelperV2 mTaskFinishHelper;

    public TrackedLiveCloudActivity() {
        super();
    }

    /**
     * @param courseId       课程ID
     * @param isEnableFinish 是否启用任务完成
     * @param task           课程任务
     * @param url            直播地址
     * @param isLive         是否直播
     */
    public static void trackedLiveCloud(int courseId, int isEnableFinish, CourseTaskBean task, String url, boolean isLive,
                                        boolean isGrantedPermission,
                                        boolean isVideoProtect,
                                        String options) {
        Activity activity = ActivityUtils.getTopActivity();
        Intent intent = new Intent(activity, TrackedLiveCloudActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("is_enable_finish", isEnableFinish);

        // 使用内存缓存存储 CourseTaskBean
        String cacheKey = "live_" + System.currentTimeMillis() + "_" + url.hashCode();
        // Only the key goes into the intent, and the task object stays in the in-memory cache. The
        // key joins the current millis and the URL hash, so it reads like "live_<millis>_<hash>".
        LiveDataCache.getInstance().putTask(cacheKey, task);
        intent.putExtra("cacheKey", cacheKey);

        intent.putExtra("url", url);
        intent.putExtra("isLive", isLive);
        intent.putExtra("isGrantedPermission", isGrantedPermission);
        intent.putExtra("isVideoProtect", isVideoProtect);
        // String.valueOf turns a missing "rid" or "kid" claim into the text "null" rather than a
        // null reference.
        Map<String, Object> jwtInfo = LiveCloudUtils.parseJwt(url);
        String roomId = String.valueOf(jwtInfo.get("rid"));
        String accessKey = String.valueOf(jwtInfo.get("kid"));
        intent.putExtra("roomId", roomId);
        // The extra is omitted when options is null, and the receiver's getStringExtra then
        // returns null just the same.
        if (options != null) {
            intent.putExtra("options", options);
        }
        start(activity, isLive, intent, roomId, accessKey);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both ints fall back to 0 when the extra is absent.
        mCourseId = getIntent().getIntExtra("course_id", 0);
        isEnableFinish = getIntent().getIntExtra("is_enable_finish", 0);
        mCacheKey = getIntent().getStringExtra("cacheKey");

        // A non-null bundle means the activity is being recreated. The in-memory cache may be
        // empty in a new process, so the saved JSON is tried first.
        if (savedInstanceState != null) {
            restoreTaskFromBundle(savedInstanceState);
        } else {
            restoreTaskFromCache();
        }

        // Without a task no helper is created, and onResume cannot create one either, because it
        // also requires mCourseTask.
        if (mCourseTask != null) {
            startLiveTaskFinish(mCourseTask);
        } else {
            LogUtils.e("TrackedLiveCloudActivity", "CourseTask is null, cannot start tracking");
        }
    }

    private void restoreTaskFromCache() {
        // If the activity was started without a cache key, the task stays null.
        if (mCacheKey != null) {
            mCourseTask = LiveDataCache.getInstance().getTask(mCacheKey);
            LogUtils.d("TrackedLiveCloudActivity", "Restored task from cache");
        }
    }

    private void restoreTaskFromBundle(Bundle savedInstanceState) {
        String taskJson = savedInstanceState.getString("task_json");
        if (taskJson != null) {
            try {
                mCourseTask = GsonUtils.fromJson(taskJson, CourseTaskBean.class);
                LogUtils.d("TrackedLiveCloudActivity", "Restored task from Bundle after process killed");
            } catch (Exception e) {
                LogUtils.e("TrackedLiveCloudActivity", "Failed to restore from Bundle", e);
            }
        }
        // Also covers a bundle with no "task_json" and a JSON parse failure, falling back to the
        // cache key.
        if (mCourseTask == null) {
            restoreTaskFromCache();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is written when no task was recovered, so a later restore goes straight to the
        // cache.
        if (mCourseTask != null) {
            try {
                outState.putString("task_json", GsonUtils.toJson(mCourseTask));
                LogUtils.d("TrackedLiveCloudActivity", "Saved task to Bundle");
            } catch (Exception e) {
                LogUtils.e("TrackedLiveCloudActivity", "Failed to save to Bundle", e);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // On a normal start onCreate has already built the helper, so this only logs; a helper is
        // rebuilt only when it is missing while a task is known.
        if (mTaskFinishHelper != null) {
            LogUtils.d("TrackedLiveCloudActivity", "Resuming existing TaskFinishHelper");
        } else if (mCourseTask != null) {
            LogUtils.w("TrackedLiveCloudActivity", "TaskFinishHelper is null, recreating after process killed");
            startLiveTaskFinish(mCourseTask);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with onInvoke in startLiveTaskFinish so the helper stops its work before the
        // activity goes away.
        if (mTaskFinishHelper != null) {
            mTaskFinishHelper.onUnInvoke();
            mTaskFinishHelper = null;
        }
        // LiveDataCache.clear removes the key from both its maps.
        if (mCacheKey != null) {
            LiveDataCache.getInstance().clear(mCacheKey);
        }
    }

    private void startLiveTaskFinish(CourseTaskBean task) {
        // The cast requires the builder's get() to return a TaskFinishHelperV2; any other type
        // would throw ClassCastException here.
        mTaskFinishHelper = (TaskFinishHelperV2) new TaskFinishHelper.Builder()
                .setCourseId(mCourseId)
                .setCourseTask(task)
                .setEnableFinish(isEnableFinish)
                .setType("live")
                .setActionListener(
                        new SimpleTaskFinishActionListener() {
                            @Override
                            public void onShowFinishDialog(TaskEvent evt) {
                                // Posts two events in order, the task with code 4 and then the
                                // finish event with code 66, so subscribers receive the task
                                // first.
                                EventBus.getDefault().post(new MessageEvent<>(task, 4));
                                EventBus.getDefault().post(new MessageEvent<>(evt, 66));
                            }
                        })
                .setHolderTask(true)
                .build()
                .get();
        // Starts the helper with this activity as its host, once the field is set so that onResume
        // and onDestroy can reach it.
        mTaskFinishHelper.onInvoke(this);
        LogUtils.d("TrackedLiveCloudActivity", "TaskFinishHelper started for task: " + task.id);
    }
}
