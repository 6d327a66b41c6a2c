package com.weldemex.zhixiang.core.ui.study.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.PopupMenu;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calnerio.eslivesdk.LiveCloudSDK;
import com.google.gson.JsonObject;
import com.weldemex.backend.Backend;
import com.weldemex.cloud.core.data.ResourceDataBase;
import com.weldemex.cloud.core.http.HttpUtils;
import com.weldemex.cloud.core.utils.Utils;
import com.weldemex.cloud.manager.Downloader;
import com.weldemex.zhixiang.StartHost;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.download.DownloadTaskDbModel;
import com.weldemex.zhixiang.core.bean.study.course.Course;
import com.weldemex.zhixiang.core.bean.study.download.db.CourseDB;
import com.weldemex.zhixiang.core.bean.study.task.LessonItemBean;
import com.weldemex.zhixiang.core.module.study.course.service.CourseServiceImpl;
import com.weldemex.zhixiang.core.module.study.coursecache.service.LessonDownloadServiceImpl;
import com.weldemex.zhixiang.core.module.study.tasks.live.service.LiveServiceImpl;
import com.weldemex.zhixiang.core.module.user.dao.helper.UserHelper;
import com.weldemex.zhixiang.core.module.user.service.UserServiceImpl;
import com.weldemex.zhixiang.core.ui.app.DefaultPageActivity;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.study.course.v2.CourseStudyActivity;
import com.weldemex.zhixiang.core.ui.study.download.v1.DownloadSelectActivity;
import com.weldemex.zhixiang.core.ui.study.download.v1.helper.M3U8Util;
import com.weldemex.zhixiang.core.ui.study.download.v1.service.M3U8DownService;
import com.weldemex.zhixiang.core.ui.study.download.v2.CourseCacheManagerActivity;
import com.weldemex.zhixiang.core.ui.study.download.v2.MineCacheActivity;
import com.weldemex.zhixiang.core.ui.study.download.v2.cachedatamigration.CacheDataMigrationNoticeDialogFragment;
import com.weldemex.zhixiang.core.ui.study.download.v2.cachedatamigration.CacheDataMigrationResultDialogFragment;
import com.weldemex.zhixiang.core.ui.study.download.v2.helper.DownloadTaskUtil;
import com.weldemex.zhixiang.core.ui.study.download.v2.service.LessonDownloadService;
import com.weldemex.zhixiang.core.ui.study.download.v2.service.LiveCloudDownloadService;
import com.weldemex.zhixiang.core.ui.study.task.catalog.CourseTasksGammaContract;
import com.weldemex.zhixiang.core.ui.study.task.catalog.CourseTasksGammaPresenter;
import com.weldemex.zhixiang.core.util.PathHelper;
import com.weldemex.zhixiang.core.util.database.RoomDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Downloading a lesson for offline study: a student of course 1 (a v26 school) opens the course's cache screen,
 * taps the cloud video lesson, the download service fetches its HLS resource and records it; the
 * Mine tab's cache screen lists the course; deleting the lesson removes its files and the entry.
 * The live lesson's finished replay is fetched through the LiveCloud SDK from where the school says.
 * On a school before v26 the course page's menu opens the older download screen instead, and My
 * cache lists the older (v1) store.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobTest {

    private static final int COURSE_ID = 1;
    private static final int LESSON_ID = 301;
    private static final String LESSON = "第三课 变量与类型";
    private static final String LIVE_LESSON = "第四课 直播答疑";

    private Backend mBackend;
    private String mCloudHost;

    @Before
    public void setUp() throws Exception {
        mBackend = Backend.start(new File(Backend.seedDir(), "download.json").getPath(), 0);
        StartHost.pointAppAt(mBackend);
        Application app = RuntimeEnvironment.getApplication();
        // the device: storage granted, free space known
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowStatFs.registerStats(Utils.getDownloadDirectory(1), 1000, 1000, 1000);
        // the cloud SDK's resource service is the backend's (switched at run time like AI_SERVER_URL)
        mCloudHost = HttpUtils.HOST;
        HttpUtils.HOST = mBackend.url() + "/cloud/";
        // static singletons outlive the previous test's application
        ResourceDataBase.INSTANCE = null;
        ResourceDataBase.inject(app);
        resetDownloader();
        StartHost.logIn(mBackend, "student", "kxstudy123");
    }

    @After
    public void tearDown() throws Exception {
        HttpUtils.HOST = mCloudHost;
        a.a.a.a.d.b.HOST = null;
        mBackend.stop();
        resetDownloader();
        ResourceDataBase.INSTANCE = null;
    }

    private static void resetDownloader() throws ReflectiveOperationException {
        Field proxy = Downloader.class.getDeclaredField("sProxy");
        proxy.setAccessible(true);
        proxy.set(null, null);
    }

    @Test
    public void downloadsLessonListsItInMyCacheAndDeletesIt() throws Exception {
        // a school from v26 on has the newer download (LessonDownloadHelper)
        mBackend.store().section("systeminfo").addProperty("version", "26.0.0");
        StartHost.pointAppAt(mBackend);
        StartHost.logIn(mBackend, "student", "kxstudy123");
        openedCoursePageBefore();
        Application app = RuntimeEnvironment.getApplication();

        // the course page's download menu opens the course's cache screen; the student taps the lesson
        CourseCacheManagerActivity cache = openCacheScreen(new Intent(app, CourseCacheManagerActivity.class)
                .putExtra(CourseCacheManagerActivity.COURSE_ID, COURSE_ID)
                .putExtra(CourseCacheManagerActivity.FROM_CACHE, false));
        RecyclerView tasks = cache.findViewById(R.id.rv_tasks);
        rowOf(tasks, LESSON).performClick();

        // the system starts the download service the app asked for, which fetches the cloud HLS media
        Intent started = waitForStartedService(app);
        ServiceController<LessonDownloadService> service = Robolectric.buildService(LessonDownloadService.class, started)
                .create().startCommand(0, 1);
        StartHost.waitUntil(() -> downloaded() != null && downloaded().status == DownloadTaskUtil.FINISH, "the finished download");
        StartHost.waitUntil(() -> rowOf(tasks, LESSON) != null && StartHost.dump(rowOf(tasks, LESSON)).contains("已缓存"),
                "the cached row");
        File media = new File(Utils.getDownloadDirectory(1), "v1001");
        assertEquals("segment 2 of v1001 at hd", new String(Files.readAllBytes(new File(media, "seg_2_hd.ts").toPath()), StandardCharsets.UTF_8));
        assertEquals("v1001", downloaded().resNo);

        // the live lesson's finished replay: its download asks the school where LiveCloud keeps it
        tasks.scrollToPosition(1);
        StartHost.idle();
        // another replay waits its turn behind this one
        new LiveServiceImpl().putOnLiveTaskPending(303, COURSE_ID, 71002);
        rowOf(tasks, LIVE_LESSON).performClick();
        Intent live = waitForStartedService(app);
        assertEquals(LiveCloudDownloadService.class.getName(), live.getComponent().getClassName());
        ServiceController<LiveCloudDownloadService> replay = Robolectric.buildService(LiveCloudDownloadService.class, live)
                .create().startCommand(0, 2);
        StartHost.waitUntil(() -> LiveCloudSDK.fetched.contains(
                "302 https://replay.livecloud.example/replays/71001/offline.json token=rt-71001"), "the replay asked of LiveCloud");
        assertTrue(StartHost.dump(rowOf(tasks, LIVE_LESSON)).contains("下载中"));
        // LiveCloud cannot be reached: the failed replay is paused and the waiting one starts
        StartHost.waitUntil(() -> new LiveServiceImpl().getLiveCloud(302).isPause(), "the failed replay");
        assertTrue(new LiveServiceImpl().getLiveCloud(303).isDownloading());
        assertEquals(303, waitForStartedService(app).getIntExtra("task_id", 0));
        new LiveServiceImpl().deleteLiveCloud(303);
        replay.destroy();

        // Mine tab -> 我的缓存 lists the course with its cached lesson; its row opens the course's cache screen
        MineCacheActivity mine = Robolectric.buildActivity(MineCacheActivity.class).setup().get();
        RecyclerView courses = mine.findViewById(R.id.recyclerView);
        StartHost.waitUntil(() -> rowOf(courses, "Java 入门") != null, "the cached course");
        assertTrue(StartHost.dump(rowOf(courses, "Java 入门")).contains("已缓存1个课时"));
        rowOf(courses, "Java 入门").performClick();
        Intent offline = StartHost.nextStarted(mine);
        assertEquals(COURSE_ID, offline.getIntExtra(CourseCacheManagerActivity.COURSE_ID, 0));
        assertTrue(offline.getBooleanExtra(CourseCacheManagerActivity.FROM_CACHE, false));

        deleteTheLesson(openCacheScreen(offline));

        assertNull(downloaded());
        assertFalse(media.exists());
        MineCacheActivity mineAgain = Robolectric.buildActivity(MineCacheActivity.class).setup().get();
        RecyclerView coursesAgain = mineAgain.findViewById(R.id.recyclerView);
        StartHost.waitUntil(() -> !((SwipeRefreshLayout) mineAgain.findViewById(R.id.swipe_refresh_layout)).isRefreshing(), "the cache list");
        assertEquals(0, coursesAgain.getAdapter().getItemCount());
        service.destroy();
    }

    /**
     * A school before v26 (the default seed's 22) has the older download: the course page's menu →
     * 下载课时 opens DownloadSelectActivity; the student picks 标清, ticks the video lesson and taps
     * 立即下载; the older download service fetches the SD variant to the v1 folder and the row says
     * 下载完成. 我的缓存 lists the course from the v1 store, its cache screen the lesson cached, deleted there.
     */
    @Test
    public void olderSchoolDownloadsTheLessonInTheChosenDefinition() throws Exception {
        JsonObject learnt = new JsonObject();
        learnt.addProperty("userId", 1);
        learnt.addProperty("courseId", COURSE_ID);
        learnt.addProperty("taskId", LESSON_ID);
        learnt.addProperty("status", "start");
        mBackend.store().insert("taskResults", learnt);
        a.a.a.a.d.b.HOST = mBackend.url() + "/cloud/";
        Application app = RuntimeEnvironment.getApplication();
        DefaultPageActivity main = StartHost.startToMainPage().get();
        main.findViewById(R.id.nav_tab_study).performClick();
        StartHost.idle();
        View study = main.getSupportFragmentManager().findFragmentByTag("StudyFragment").requireView();
        StartHost.waitUntil(() -> StartHost.shows(study, "上次学到：课时3 : " + LESSON), "the last learnt lesson");
        study.findViewById(R.id.ll_last_learn_task).performClick();
        CourseStudyActivity course = Robolectric.buildActivity(CourseStudyActivity.class, StartHost.nextStarted(main)).setup().get();
        course.findViewById(R.id.icon_more).performClick();
        StartHost.idle();
        ((DialogFragment) course.getSupportFragmentManager().findFragmentByTag("CourseStudyMenuDialogFragment"))
                .requireView().findViewById(R.id.rl_download).performClick();
        Intent select = StartHost.waitForNext(course, "the download screen");
        assertEquals(DownloadSelectActivity.class.getName(), select.getComponent().getClassName());

        DownloadSelectActivity page = Robolectric.buildActivity(DownloadSelectActivity.class, select).setup().get();
        ExpandableListView lessons = page.findViewById(R.id.el_download);
        StartHost.waitUntil(() -> StartHost.findText(lessons, LESSON) != null, "the downloadable lesson");
        page.findViewById(R.id.tv_video_definition_option).performClick();
        PopupMenu definitions = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(definitions).getOnMenuItemClickListener().onMenuItemClick(definitions.getMenu().findItem(R.id.menu_video_sd));
        assertTrue(StartHost.shows(page.getWindow().getDecorView(), "标清"));
        View row = StartHost.findText(lessons, LESSON);
        while (row.getParent() != lessons) {
            row = (View) row.getParent();
        }
        lessons.performItemClick(row, lessons.getPositionForView(row), 0);
        page.findViewById(R.id.tv_download).performClick();
        assertNotEquals("存储空间不足", StartHost.toastText());

        // queued: the older download service for the lesson at SD; it fetches the SD variant
        AtomicReference<Intent> started = new AtomicReference<>();
        StartHost.waitUntil(() -> {
            Intent next = shadowOf(app).getNextStartedService();
            if (next != null && M3U8DownService.class.getName().equals(next.getComponent().getClassName())) {
                started.set(next);
            }
            return started.get() != null;
        }, "the older download service");
        assertEquals(LESSON_ID, started.get().getIntExtra("lessonId", 0));
        assertEquals(1, started.get().getIntExtra("videoDefinition", 0));
        ServiceController<M3U8DownService> service = Robolectric.buildService(M3U8DownService.class, started.get())
                .create().startCommand(0, 1);
        String host = WeldemexApp.app.domain;
        StartHost.waitUntil(() -> M3U8Util.queryM3U8Model(app, 1, LESSON_ID, host, 1) != null, "the finished download");
        StartHost.waitUntil(() -> StartHost.shows(lessons, "下载完成"), "the downloaded row");
        // the key, then the three SD segments
        assertEquals("segment 0 of v1001 at sd",
                new String(Files.readAllBytes(PathHelper.getOldM3u8File(host, 1, LESSON_ID, "2.ts").toPath()), StandardCharsets.UTF_8));
        assertEquals("sd", new LessonDownloadServiceImpl().getLessonCache(LESSON_ID).videoDefinitionName);
        service.destroy();

        MineCacheActivity mine = Robolectric.buildActivity(MineCacheActivity.class).setup().get();
        RecyclerView courses = mine.findViewById(R.id.rv_content);
        StartHost.waitUntil(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return rowOf(courses, "Java 入门") != null;
        }, "the cached course");
        assertTrue(StartHost.dump(rowOf(courses, "Java 入门")).contains("已缓存1个课时"));
        rowOf(courses, "Java 入门").performClick();
        CourseCacheManagerActivity manage = openCacheScreen(StartHost.nextStarted(mine));
        assertTrue(StartHost.dump(rowOf(manage.findViewById(R.id.rv_tasks), LESSON)).contains("已缓存"));
        deleteTheLesson(manage);
        assertNull(M3U8Util.queryM3U8Model(app, 1, LESSON_ID, host, M3U8Util.ALL));
        assertFalse(PathHelper.getOldM3u8File(host, 1, LESSON_ID, "2.ts").exists());
    }

    @Test
    public void expiredMembershipStartsNoDownload() {
        openedCoursePageBefore();
        mBackend.store().first("members", m -> "course".equals(m.get("targetType").getAsString())
                && m.get("targetId").getAsInt() == COURSE_ID && m.get("userId").getAsInt() == 1).addProperty("deadline", "1000");
        Application app = RuntimeEnvironment.getApplication();

        CourseCacheManagerActivity cache = openCacheScreen(new Intent(app, CourseCacheManagerActivity.class)
                .putExtra(CourseCacheManagerActivity.COURSE_ID, COURSE_ID));
        StartHost.waitUntil(() -> new UserServiceImpl().getCourseMemberExpiry(COURSE_ID) != null, "the membership check");
        rowOf(cache.findViewById(R.id.rv_tasks), LESSON).performClick();
        StartHost.idle();

        assertNotNull(cache.getSupportFragmentManager().findFragmentByTag("esAlertDialog"));
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(downloaded());
    }

    @Test
    public void mainPageMigratesOldLessonCache() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String host = WeldemexApp.app.domain;
        // an old-layout (v1) cache of lesson 301 as the v1 download writes it: lesson and course
        // kept, a finished data_m3u8 row, the segment under videos/<userId>/<host>/<lessonId>
        AtomicReference<CourseProject> course = new AtomicReference<>();
        new CourseServiceImpl().getCourse(COURSE_ID, WeldemexApp.app.token).subscribe(course::set, e -> {
            throw new AssertionError(e);
        });
        StartHost.waitUntil(() -> course.get() != null, "the course");
        LessonItemBean lesson = new LessonItemBean();
        lesson.id = LESSON_ID;
        lesson.courseId = COURSE_ID;
        lesson.title = LESSON;
        new LessonDownloadServiceImpl().saveLessonCache(lesson);
        new LessonDownloadServiceImpl().saveCourseCache(new Course().parse(course.get()));
        M3U8Util.saveM3U8Model(app, LESSON_ID, host, 1);
        Files.write(PathHelper.getOldM3u8File(host, 1, LESSON_ID, "1.ts").toPath(), "segment".getBytes(StandardCharsets.UTF_8));
        M3U8Util.updateProgress(app, 1, LESSON_ID, host, "[\"1.ts\"]", 1, 1);

        // the main page offers the migration; the student taps OK and it runs to its result
        DefaultPageActivity main = StartHost.startToMainPage().get();
        StartHost.waitUntil(() -> dialogOf(main, CacheDataMigrationNoticeDialogFragment.class) != null, "the migration notice");
        StartHost.findText(dialogOf(main, CacheDataMigrationNoticeDialogFragment.class).requireView(), "确定").performClick();
        StartHost.waitUntil(() -> dialogOf(main, CacheDataMigrationResultDialogFragment.class) != null, "the migration result");
        assertTrue(StartHost.shows(dialogOf(main, CacheDataMigrationResultDialogFragment.class).requireView(), "感谢您的耐心等待，迁移已完成"));

        // the lesson is now a new-layout download record; the old row is gone
        assertNotNull(RoomDatabase.getInstance().getLessonDownloadDao().getDownloadTaskModelByUserIdAndLessonId(1, LESSON_ID));
        assertNull(M3U8Util.queryM3U8Model(app, 1, LESSON_ID, host, M3U8Util.ALL));
    }

    private static Fragment dialogOf(DefaultPageActivity main, Class<? extends Fragment> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        return null;
    }

    /** The cache screen's edit, the lesson selected, delete, confirm. */
    private static void deleteTheLesson(CourseCacheManagerActivity manage) {
        StartHost.findText(manage.getWindow().getDecorView(), "编辑").performClick();
        rowOf(manage.findViewById(R.id.rv_tasks), LESSON).performClick();
        StartHost.findText(manage.getWindow().getDecorView(), "删除").performClick();
        StartHost.idle();
        DialogFragment confirm = (DialogFragment) manage.getSupportFragmentManager().findFragmentByTag("ESAlertDialog");
        confirm.requireView().findViewById(R.id.tv_confirm).performClick();
        StartHost.idle();
    }

    private CourseCacheManagerActivity openCacheScreen(Intent intent) {
        CourseCacheManagerActivity cache = Robolectric.buildActivity(CourseCacheManagerActivity.class, intent).setup().get();
        StartHost.waitUntil(() -> rowOf(cache.findViewById(R.id.rv_tasks), LESSON) != null, "the cacheable lesson");
        return cache;
    }

    private static Intent waitForStartedService(Application app) {
        AtomicReference<Intent> started = new AtomicReference<>();
        StartHost.waitUntil(() -> started.get() != null || started.compareAndSet(null, shadowOf(app).getNextStartedService())
                && started.get() != null, "the download service");
        return started.get();
    }

    /** The student's download record of the lesson in the app's Room store (null: none). */
    private static DownloadTaskDbModel downloaded() {
        return DownloadTaskUtil.queryM3U8Model(UserHelper.getUserId(), LESSON_ID, DownloadTaskUtil.ALL);
    }

    /** The shown row of the list whose view tree holds the text, or null. */
    private static View rowOf(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.isShown() && StartHost.dump(row).contains(text)) {
                return row;
            }
        }
        return null;
    }

    /**
     * What opening the course page left behind: the course row as CourseStudyPresenter saves it
     * and the catalog as the catalog presenter keeps it for a member.
     */
    private void openedCoursePageBefore() {
        AtomicReference<CourseProject> course = new AtomicReference<>();
        new CourseServiceImpl().getCourse(COURSE_ID, WeldemexApp.app.token).subscribe(course::set, e -> {
            throw new AssertionError(e);
        });
        StartHost.waitUntil(() -> course.get() != null, "the course");
        RoomDatabase.getInstance().getCourseDao().save(new CourseDB().from(course.get()));
        CourseTasksGammaContract.View view = (CourseTasksGammaContract.View) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{CourseTasksGammaContract.View.class}, (p, m, a) -> null);
        // the local cache store is a process-wide singleton: forget what an earlier test kept
        new LessonDownloadServiceImpl().saveCourseCacheData(COURSE_ID, new ArrayList<>());
        new CourseTasksGammaPresenter(view, COURSE_ID, true).subscribe();
        StartHost.waitUntil(() -> !new LessonDownloadServiceImpl().getCourseCacheData(COURSE_ID).isEmpty(), "the kept catalog");
    }
}
