package com.weldemex.zhixiang.core.ui.study.download.v2.cachedatamigration.helper;

import com.weldemex.zhixiang.commonlib.utils.SharedPrefsUtils;

import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 缓存数据迁移入口：检查是否需要迁移、执行迁移、清除旧数据，并按用户记录迁移状态
 * (1 进行中, 2 记录已处理, 3 已完成)。
 */
public class CacheDataMigrationManager {

    private static final String MIGRATION_SP = "cache_data_migration";
    private static final String STATUS_KEY = "migration_status_";

    /**
     * Runs on the calling thread: it reads the old cache database and files.
     */
    public boolean checkMigration() {
        return new CacheDataMigrationHelper().haveMigrationData();
    }

    public Subscription checkMigration(Subscriber<Boolean> subscriber) {
        return Observable.fromCallable(this::checkMigration)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Progress arrives on the main thread; the run completes at 100 or ends with the error that
     * stopped it.
     */
    public Subscription startMigration(Subscriber<CacheDataMigrationHelper.ProgressInfo> subscriber) {
        return Observable.create((Emitter<CacheDataMigrationHelper.ProgressInfo> emitter) -> {
                    try {
                        new CacheDataMigrationHelper().start(emitter);
                    } catch (Exception e) {
                        emitter.onError(e);
                    }
                }, Emitter.BackpressureMode.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Deletes the old cache records and files and marks the user's migration as done, so it is
     * not offered again.
     */
    public Subscription clearSource(Subscriber subscriber) {
        return Observable.create((Observable.OnSubscribe<Boolean>) emitter -> {
                    CacheDataMigrationHelper helper = new CacheDataMigrationHelper();
                    helper.clearOldSource();
                    saveMigrationStatus(3, helper.mUserId);
                    emitter.onNext(true);
                    emitter.onCompleted();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public static void saveMigrationStatus(int status, int userId) {
        SharedPrefsUtils.getInstance(MIGRATION_SP).edit().putInt(STATUS_KEY + userId, status).apply();
    }

    public static int getMigrationStatus(int userId) {
        return SharedPrefsUtils.getInstance(MIGRATION_SP).getInt(STATUS_KEY + userId, 0);
    }
}
