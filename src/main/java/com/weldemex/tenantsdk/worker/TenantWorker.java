/*
 * Runs as a WorkManager worker that starts a one-second polling loop on its own single-thread
 * scheduler and uploads stored error records as a JSON batch. Each tick checks the network and
 * whether the next upload time has passed, loads records using a pid cursor kept in MMKV, parses
 * their stored JSON fields and posts them. A successful upload takes the server's next interval
 * and advances the cursor to the batch's last pid. A failure applies a growing retry delay.
 * Starting a worker shuts down the scheduler of the worker started before it.
 */
package com.weldemex.tenantsdk.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.StringUtils;
import com.weldemex.tenantsdk.TenantSDK;
import com.weldemex.tenantsdk.bean.TenantError;
import com.weldemex.tenantsdk.bean.TenantProps;
import com.weldemex.tenantsdk.bean.UploadResult;
import com.weldemex.tenantsdk.db.TenantDataBase;
import com.weldemex.tenantsdk.http.HttpUtils;
import com.weldemex.tenantsdk.http.TenantAPI;
import com.tencent.mmkv.MMKV;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscriber;

public class TenantWorker extends Worker {

    private static final String TAG = "TenantWorker";

    private static final int MAX_UPLOAD = 100;

    private long mCurrentIntervalTime;

    private long mNextUploadTime;

    private final ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();

    private static ScheduledExecutorService sActiveExecutor;

    /**
     * Retry delays in seconds, one step per consecutive failure: the fourth failure waits 20s, the
     * fifth 30s, and from the fifteenth on every failure waits 1800s.
     */
    private final int FAIL_RETRY_TIMES[] = new int[]{10, 10, 10, 20, 30, 60, 120, 180, 240, 300, 600, 1200, 1800, 1800, 1800};

    private int mInitRetryIndex = 0;

    public TenantWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        // Locks on the class so that doWork and onStopped of different workers never race on the
        // shared static executor reference.
        synchronized (TenantWorker.class) {
            if (sActiveExecutor != null) {
                sActiveExecutor.shutdownNow();
            }
            sActiveExecutor = scheduledExecutorService;
        }
        try {
            // No initial delay, then one second after each run ends; doWork returns success right
            // away while this loop keeps running on the scheduler thread.
            scheduledExecutorService.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    try {
                        // 判断网络是否可用以及是否到了传输日志的时候
                        if (NetworkUtils.isAvailable()
                                && (mNextUploadTime == 0 || System.currentTimeMillis() >= mNextUploadTime)) {

                            final List<TenantError> latestLogs = getLatestData();
                            if (latestLogs.isEmpty()) {
                                // An empty batch repeats the last interval in seconds: after a
                                // server next of 60 the worker waits 60s again, while before any
                                // interval is set it checks every tick.
                                setNextUploadTime(mCurrentIntervalTime / 1000);
                                return;
                            }

                            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtils.toJson(latestLogs));

                            HttpUtils.newInstance().createApi(TenantAPI.class).upload(body)
                                    .subscribe(new Subscriber<UploadResult>() {

                                        @Override
                                        public void onCompleted() {}

                                        @Override
                                        public void onError(Throwable e) {
                                            // 上传失败时下次上传时间从10秒开始，后续每次失败加大时间；这里失败时不采用接口中的下次上传时间（next）
                                            setNextUploadTime(getRetryDelayTime());
                                        }

                                        @Override
                                        public void onNext(UploadResult result) {
                                            // 当上传数据成功后重置失败重试的序号
                                            mInitRetryIndex = 0;
                                            setNextUploadTime(result.getNext());
                                            // The cursor moves only after success, so a failed
                                            // batch is read and sent again on the next attempt.
                                            setUploadCursor(getLastPid(latestLogs));
                                        }
                                    });
                        }
                    } catch (Exception e) {
                        // Caught here because a task that throws out of scheduleWithFixedDelay
                        // gets no further runs.
                        LogUtils.d(TAG, "run: " + e.getMessage());
                    }
                }
            }, 0, 1, TimeUnit.SECONDS);
        } catch (Exception e) {
            // 如果数据采集遇到异常，重新启动
            TenantSDK.start();
        }
        return Result.success();
    }

    @Override
    public void onStopped() {
        super.onStopped();
        synchronized (TenantWorker.class) {
            // Clears the static only if it still points at this worker's executor, so a newer
            // worker's scheduler is kept.
            if (sActiveExecutor == scheduledExecutorService) {
                sActiveExecutor = null;
            }
        }
        scheduledExecutorService.shutdownNow();
    }

    // 获取最后一条数据的 PID
    private int getLastPid(List<TenantError> latestLogs) {
        // Callers reach this only after the batch has been checked non-empty.
        return latestLogs.get(latestLogs.size() - 1).pid;
    }

    private List<TenantError> getLatestData() {
        // 如果没有上传记录，默认传 0
        int prevPid = getUploadCursor();
        List<TenantError> list = TenantDataBase.getInstance().getTenantDao().getLatestTenantByCount(prevPid, MAX_UPLOAD);
        for (TenantError customError : list) {
            serializeError(customError);
        }
        return list;
    }

    private void serializeError(TenantError customError) {
        // Stored properties JSON becomes TenantProps, and errorInfo is parsed to a generic object
        // so it serializes as nested JSON rather than a quoted string.
        customError.props = GsonUtils.fromJson(customError.properties, TenantProps.class);
        if (!StringUtils.isEmpty(customError.errorInfo)) {
            customError.props.setError(GsonUtils.fromJson(customError.errorInfo, Object.class));
        }
    }

    private void setNextUploadTime(long interval) {
        // Seconds to milliseconds: an interval of 30 sets the next upload 30000 ms after now.
        mCurrentIntervalTime = interval * 1000L;
        mNextUploadTime = mCurrentIntervalTime + System.currentTimeMillis();
    }

    private int getRetryDelayTime() {
        if (mInitRetryIndex < FAIL_RETRY_TIMES.length) {
            return FAIL_RETRY_TIMES[mInitRetryIndex++];
        }
        return FAIL_RETRY_TIMES[FAIL_RETRY_TIMES.length - 1];
    }

    // 根据上传数据的最新的 pid，保存起来
    private void setUploadCursor(int pid) {
        // The same MMKV store and key are read by getUploadCursor, so the cursor survives
        // restarts.
        MMKV mmkv = MMKV.mmkvWithID("tenant_setting");
        mmkv.putInt("upload_cursor", pid);
    }

    // 获取当前上传到的 pid，没有时为 0
    private int getUploadCursor() {
        MMKV mmkv = MMKV.mmkvWithID("tenant_setting");
        return mmkv.getInt("upload_cursor", 0);
    }
}
