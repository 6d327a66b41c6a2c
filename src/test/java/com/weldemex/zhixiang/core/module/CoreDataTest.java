/*
 * Tests the app's course-cache Room database, the replay download queue kept by LiveServiceImpl,
 * and the app-update check against a local Backend. Before each test, setUp releases the
 * RoomDatabase singleton, deletes this school's database file (prefix plus the app's domain) and
 * opens a fresh one, so each test starts from empty tables; tearDown releases it again. The tests
 * write rows through the DAOs or the service and then read them back through helper and service
 * queries.
 */
package com.weldemex.zhixiang.core.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.calnerio.eslivesdk.bean.ReplayInfo;
import com.google.gson.JsonParser;
import com.weldemex.backend.Backend;
import com.weldemex.zhixiang.commonlib.utils.SharedPrefsUtils;
import com.weldemex.zhixiang.StartHost;
import com.weldemex.zhixiang.core.bean.app.AppUpdateInfo;
import com.weldemex.zhixiang.core.bean.study.download.DownloadTaskDbModel;
import com.weldemex.zhixiang.core.bean.study.download.db.LessonDownloadDB;
import com.weldemex.zhixiang.core.bean.study.download.db.MediaDownloadDB;
import com.weldemex.zhixiang.core.bean.study.download.db.MediaType;
import com.weldemex.zhixiang.core.module.app.dao.AppDaoImpl;
import com.weldemex.zhixiang.core.module.app.service.AppServiceImpl;
import com.weldemex.zhixiang.core.module.study.coursecache.dao.helper.LessonDownloadHelper;
import com.weldemex.zhixiang.core.module.study.tasks.live.service.LiveServiceImpl;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.util.database.RoomDatabase;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The app's own data: the per-school course-cache database (offline lessons, replay downloads)
 * and the app-update check against the update service.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreDataTest {

    @Before
    public void setUp() {
        // Fetching the application first makes sure it exists before WeldemexApp.app and its
        // domain are read on the next lines.
        RuntimeEnvironment.getApplication();
        // The open instance is released before its file is deleted, and init then opens a new,
        // empty database under the same name.
        RoomDatabase.releaseDataBase();
        WeldemexApp.app.deleteDatabase(RoomDatabase.DATABASE_NAME_PREFIX + WeldemexApp.app.domain);
        RoomDatabase.init(WeldemexApp.app);
    }

    @After
    public void tearDown() {
        // Releasing here means the next test's setUp finds no instance still holding the file.
        RoomDatabase.releaseDataBase();
    }

    @Test
    public void cachedLessonCountsAsDownloadedOnlyOnceItsMediaIsFinished() {
        RoomDatabase db = RoomDatabase.getInstance();
        // The lesson row is saved for the same first and third values the finish query uses below
        // (7 and 11); 8 in that query is another user.
        LessonDownloadDB lesson = new LessonDownloadDB().from(7, 3, 11);
        // mediaId ties this lesson row to media row 5 saved next.
        lesson.mediaId = 5;
        db.getLessonDownloadDao().save(lesson);
        MediaDownloadDB media = new MediaDownloadDB(5, MediaType.PaaS);
        // The media has two parts, and nothing is downloaded yet, so the lesson is not finished.
        media.totalNum = 2;
        db.getMediaDownloadDao().save(media);

        assertNull(LessonDownloadHelper.queryM3U8ModelForFinish(7, 11));

        // Sets media 5's downloaded count to 2 (status argument 1); with count 2 of totalNum 2,
        // the finish query now returns the lesson, carrying the media's type and count.
        db.getMediaDownloadDao().updateDownNumAndStatus(2, 1, 5);
        DownloadTaskDbModel finished = LessonDownloadHelper.queryM3U8ModelForFinish(7, 11);
        assertNotNull(finished);
        assertEquals(MediaType.PaaS, finished.mediaType);
        assertEquals(2, finished.downNum);
        // Another user's cache of the same lesson is not this user's.
        assertNull(LessonDownloadHelper.queryM3U8ModelForFinish(8, 11));
    }

    @Test
    public void replayDownloadsQueueBehindTheRunningOne() {
        LiveServiceImpl live = new LiveServiceImpl();
        assertFalse(live.isLiveTaskPendingMax());
        // Record 1 is saved as DOWNLOADING, with the status passed as the enum ordinal, and the
        // queue then reports full: one running download is the limit here.
        live.saveLiveCloud(1, 3, 9, 0, 0, ReplayInfo.Status.DOWNLOADING.ordinal());
        assertTrue(live.isLiveTaskPendingMax());

        // With the slot taken, record 2 is queued as pending, and it is also the latest pending
        // task.
        live.putOnLiveTaskPending(2, 3, 10);
        assertTrue(live.getLiveCloud(2).isPending());
        assertEquals(2, live.getLatestPendingTask().id);

        // Moving record 1 to COMPLETED frees the slot, so the queue no longer reports full.
        live.updateLiveCloud(1, 3, 9, 4, 4, ReplayInfo.Status.COMPLETED.ordinal());
        assertTrue(live.getLiveCloud(1).isCompleted());
        assertFalse(live.isLiveTaskPendingMax());
    }

    @Test
    public void updateCheckAsksTheUpdateServiceForThisApp() throws Exception {
        Backend backend = Backend.start(null, 0);
        try {
            // The store's upgrade section is what the backend answers to the update call, so
            // version and versionCode are checked against these values below.
            backend.store().merge(JsonParser.parseString("{\"upgrade\": {\"version\": \"4.16.0\","
                    + " \"versionCode\": 290, \"url\": \"http://127.0.0.1/app.apk\", \"forcedUpdate\": \"0\"}}")
                    .getAsJsonObject());
            // The update host is read from these prefs; commit writes synchronously, so the
            // address is in place before upgrade() is called.
            SharedPrefsUtils.getInstance(AppDaoImpl.APP_SETTING).edit()
                    .putString(AppDaoImpl.UPDATE_HOST, backend.url() + "/update/").commit();

            // onNext may run off the test thread, so the answer is handed over through an
            // AtomicReference that the test thread polls.
            AtomicReference<AppUpdateInfo> answer = new AtomicReference<>();
            new AppServiceImpl().upgrade("zhixiang", new HashMap<>())
                    .subscribe(new BaseSubscriber<AppUpdateInfo>() {
                        @Override
                        public void onNext(AppUpdateInfo info) {
                            answer.set(info);
                        }
                    });
            StartHost.waitUntil(() -> answer.get() != null, "the update answer");
            assertEquals(290, answer.get().getVersionCode());
            assertEquals("4.16.0", answer.get().getVersion());
        } finally {
            // In finally, the backend is stopped even when an assertion fails.
            backend.stop();
        }
    }
}
