package com.weldemex.zhixiang.core.ui.study.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.weldemex.backend.Backend;
import com.weldemex.backend.Store;
import com.weldemex.zhixiang.StartHost;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.app.DefaultPageActivity;
import com.weldemex.zhixiang.core.ui.cloud.player.service.CloudPlayerService;
import com.weldemex.zhixiang.core.ui.study.course.v2.CourseStudyActivity;
import com.weldemex.zhixiang.core.ui.study.tasks.video.CloudLessonVideoPlayerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Studying a course: the signed-in student resumes the joined course from the Study tab; the course
 * study page shows the catalogue, the last task (a cloud video) opens in the cloud player with the
 * task media from the school and plays the playlist of the school's cloud service, its learning time and finishing the task reach the school, and the
 * course's watch limit stops it. A course the student has not joined gates its tasks behind the join prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseStudyJobTest {

    private Backend mBackend;

    @Before
    public void setUp() throws Exception {
        mBackend = Backend.start(new File(Backend.seedDir(), "course.json").getPath(), 0);
        StartHost.pointAppAt(mBackend);
        // the phone is on mobile data, not Wi-Fi
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities mobile = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(mobile).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        Shadows.shadowOf(mobile).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        Shadows.shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), mobile);
        a.a.a.a.d.b.HOST = mBackend.url() + "/cloud/";
        StartHost.logIn(mBackend, "student", "kxstudy123");
    }

    @After
    public void tearDown() {
        a.a.a.a.d.b.HOST = null;
        mBackend.stop();
    }

    @Test
    public void studentResumesJoinedCourseInTheVideoPlayerAndFinishesTheTask() {
        // a 90 s video (nine segments), which plays on through the minute
        mBackend.store().get("cloudResources", "v1001").addProperty("segments", 9);
        CloudPlayerService player = bindCloudPlayerService();
        CourseStudyActivity course = resumeLastTask();
        goOnOverMobileData(course);
        View page = course.getWindow().getDecorView();
        assertTrue(StartHost.shows(page, "第一课 你好 Java"));
        assertTrue(StartHost.shows(page, "第二课 练习"));
        StartHost.waitUntil(() -> player(course) != null, "the video player of the last task");
        // the player plays the resource that the school's task media names
        StartHost.waitUntil(() -> player.getPlayer().mParam != null, "the cloud player loading");
        assertEquals("v1001", player.getPlayer().mParam.getResNo());
        assertEquals("tok-v1001", player.getPlayer().mParam.getToken());
        // the resource and its playlist come from the school's cloud service: the HD level plays
        StartHost.waitUntil(() -> player.getPlayer().mMediaPlayerView != null
                && !((a.a.a.a.e.c) player.getPlayer().mMediaPlayerView).played.isEmpty(), "the video playing");
        assertEquals("v2 " + mBackend.url() + "/cloud/hls/v1001/hd.m3u8?token=tok-v1001",
                ((a.a.a.a.e.c) player.getPlayer().mMediaPlayerView).played.get(0));
        StartHost.waitUntil(() -> mBackend.store().first("taskFlows", f -> "11".equals(Store.string(f, "taskId"))) != null,
                "the task's learning reported");
        // a minute on the task: its learning and watching time reach the school
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        StartHost.waitUntil(() -> "60".equals(Store.string(result(11), "learnedTime"))
                && "60".equals(Store.string(result(11), "watchTime")), "a minute of learning reported");
        page.findViewById(R.id.tv_finish_task).performClick();
        StartHost.waitUntil(() -> "finish".equals(Store.string(result(11), "status")), "the task's finish");
    }

    /**
     * A video watched to 12 s of its 30 s before, which is finished by watching to its end: the
     * player offers to go on from 00:00:12 and plays on from there; 5 s before the end the school
     * keeps the task finished.
     */
    @Test
    public void aVideoGoesOnFromWhereItWasLeftAndFinishesAtItsEnd() {
        mBackend.store().get("tasks", "11").addProperty("finishType", "end");
        result(11).addProperty("lastLearnTime", 12);
        CloudPlayerService player = bindCloudPlayerService();
        CourseStudyActivity course = resumeLastTask();
        goOnOverMobileData(course);
        playUntil(() -> player(course) != null && StartHost.shownView(player(course).requireView(),
                R.id.tv_memory_time) != null, "the continue-watching panel");
        assertTrue(StartHost.shows(player(course).requireView(), "上次观看到00:00:12"));
        assertEquals(30, player.getLength());
        assertTrue(player.getTime() >= 12);
        playUntil(() -> "finish".equals(Store.string(result(11), "status")), "the task finished near the end");
        // the video plays on to its end, where the player keeps the whole length as the student's
        // place
        playUntil(() -> "30".equals(Store.string(result(11), "lastLearnTime")), "the video's end");
    }

    /**
     * A video task with a question at 10 s (v13+): when the video gets there the question pops up
     * over the lower half of the screen; the student picks an answer and confirms it, the school
     * grades and keeps it, the dialog shows the analysis and 继续学习, which closes it.
     */
    @Test
    public void anInVideoQuestionIsAnsweredAndGraded() {
        CloudPlayerService player = bindCloudPlayerService();
        CourseStudyActivity course = resumeLastTask();
        openInVideoQuestionTask(course);
        // back on the default screen (the app's Chinese kept): the question takes its lower half
        RuntimeEnvironment.setQualifiers("+zh-rCN-h470dp");
        playUntil(() -> course.getSupportFragmentManager().findFragmentByTag("play_question_dialog") != null,
                "the question popping up");
        assertEquals(10, player.getTime(), 1);
        View question = ((DialogFragment) course.getSupportFragmentManager().findFragmentByTag("play_question_dialog")).requireView();
        StartHost.waitUntil(() -> StartHost.shows(question, "视频中的程序输出了什么？"), "the question");
        StartHost.findText(question, "Hello, World").performClick();
        assertTrue("the confirm button has a height", StartHost.findText(question, "确认答案").getHeight() > 0);
        StartHost.findText(question, "确认答案").performClick();
        String goOn = course.getString(R.string.label_question_marker_continue_learning);
        StartHost.waitUntil(() -> StartHost.shows(question, goOn), "the graded answer");
        assertTrue(StartHost.shows(question, "程序打印 Hello, World。"));
        StartHost.findText(question, goOn).performClick();
        StartHost.waitUntil(() -> course.getSupportFragmentManager().findFragmentByTag("play_question_dialog") == null,
                "the question closing");
        JsonObject answered = mBackend.store().first("questionMarkerResults", r -> "1".equals(Store.string(r, "markerItemId")));
        assertEquals("right", answered.getAsJsonObject("report").getAsJsonArray("question_reports").get(0)
                .getAsJsonObject().get("status").getAsString());
    }

    /**
     * The page is restored (the process was ended) while the question is shown: the restored dialog,
     * which has no question, closes, and the page comes back without it.
     */
    @Test
    public void aRestoredPageDropsTheQuestionItCannotShow() {
        bindCloudPlayerService();
        CourseStudyActivity course = resumeLastTask();
        openInVideoQuestionTask(course);
        playUntil(() -> course.getSupportFragmentManager().findFragmentByTag("play_question_dialog") != null,
                "the question popping up");
        Bundle state = new Bundle();
        ReflectionHelpers.callInstanceMethod(course, "onSaveInstanceState", ReflectionHelpers.ClassParameter.from(Bundle.class, state));
        CourseStudyActivity restored = Robolectric.buildActivity(CourseStudyActivity.class, course.getIntent()).setup(state).get();
        StartHost.idle();
        assertNull(restored.getSupportFragmentManager().findFragmentByTag("play_question_dialog"));
    }

    /**
     * The course lets its videos be watched through once: with a second of the 30 s left the video
     * plays, then stops with the notice; with none left the page keeps the player closed.
     */
    @Test
    public void theCourseWatchLimitStopsTheVideo() {
        mBackend.store().get("courses", "1").addProperty("watchLimit", 1);
        result(11).addProperty("watchTime", 29);
        CloudPlayerService player = bindCloudPlayerService();
        CourseStudyActivity course = resumeLastTask();
        goOnOverMobileData(course);
        StartHost.waitUntil(() -> player.getPlayer() != null && player.getPlayer().mMediaPlayerView != null
                && !((a.a.a.a.e.c) player.getPlayer().mMediaPlayerView).played.isEmpty(), "the video playing");
        StartHost.waitUntil(() -> course.getSupportFragmentManager().findFragmentByTag("ESAlertDialog") != null,
                "the watch limit notice");
        DialogFragment notice = (DialogFragment) course.getSupportFragmentManager().findFragmentByTag("ESAlertDialog");
        assertTrue(StartHost.shows(notice.requireView(), course.getString(R.string.lesson_had_reached_hint)));

        // the student comes back to the course with no time left
        result(11).addProperty("watchTime", 30);
        course.finish();
        CourseStudyActivity again = Robolectric.buildActivity(CourseStudyActivity.class, course.getIntent()).setup().get();
        StartHost.waitUntil(() -> course.getString(R.string.lesson_had_reached_hint).equals(StartHost.toastText()),
                "the limit reached toast");
        assertNull(player(again));
    }

    /**
     * Leaving the course from the course page's menu (更多 → 退出课程 → a reason → 提交): the school
     * drops the membership and the Study tab no longer lists the course. On a 320x470 phone the Study
     * tab's 上次学到 opens the page at that task, marked 上次学到 in the catalogue, and its video plays.
     */
    @Test
    public void studentLeavesTheCourseFromItsMenu() {
        RuntimeEnvironment.setQualifiers("w320dp-h470dp");
        DefaultPageActivity main = StartHost.startToMainPage().get();
        main.findViewById(R.id.nav_tab_study).performClick();
        StartHost.idle();
        View study = main.getSupportFragmentManager().findFragmentByTag("StudyFragment").requireView();
        StartHost.waitUntil(() -> StartHost.shows(study, "Java 入门"), "the joined course in the study list");
        StartHost.shownView(study, R.id.ll_last_learn_task).performClick();
        CourseStudyActivity course = Robolectric.buildActivity(CourseStudyActivity.class, StartHost.nextStarted(main)).setup().get();
        View tasks = course.findViewById(R.id.rv_tasks);
        StartHost.waitUntil(() -> StartHost.shows(tasks, "上次学到"), "the catalogue at the last task");
        assertTrue(StartHost.shows(tasks, "课时3：第三课 Java 视频"));
        goOnOverMobileData(course);
        StartHost.waitUntil(() -> player(course) != null, "the video player of the last task");

        course.findViewById(R.id.icon_more).performClick();
        StartHost.idle();
        DialogFragment menu = (DialogFragment) course.getSupportFragmentManager().findFragmentByTag("CourseStudyMenuDialogFragment");
        StartHost.shownView(menu.requireView(), R.id.tv_exit).performClick();
        StartHost.idle();
        View reason = ((DialogFragment) course.getSupportFragmentManager().findFragmentByTag("ExitReasonDialogFragment")).requireView();
        StartHost.shownView(reason, R.id.rb_exit_reason1).performClick();
        StartHost.shownView(reason, R.id.tv_submit).performClick();

        StartHost.waitUntil(course::isFinishing, "the course page closing");
        assertNull(mBackend.store().first("members", m -> "1".equals(Store.string(m, "userId"))
                && "course".equals(Store.string(m, "targetType")) && "1".equals(Store.string(m, "targetId"))));
        assertEquals(course.getString(R.string.exit_course_success), StartHost.toastText());
        StartHost.waitUntil(() -> !StartHost.shows(study, "Java 入门"), "the study list without the course");
    }

    @Test
    public void aCourseNotJoinedAsksToJoinBeforeItsTasks() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseStudyActivity.class).putExtra("courseId", 2);
        CourseStudyActivity course = Robolectric.buildActivity(CourseStudyActivity.class, intent).setup().get();
        View page = course.getWindow().getDecorView();
        StartHost.waitUntil(() -> StartHost.findText(page.findViewById(R.id.rv_tasks), "第一课 数组") != null, "the catalogue");
        View row = StartHost.findText(page.findViewById(R.id.rv_tasks), "第一课 数组");
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        StartHost.idle();
        DialogFragment prompt = (DialogFragment) course.getSupportFragmentManager().findFragmentByTag("AccessHelpDialog");
        assertNotNull("the join prompt", prompt);
        assertTrue(StartHost.shows(prompt.requireDialog().getWindow().getDecorView(), "请先加入课程"));
        assertNull(player(course));
        assertNull(mBackend.store().first("taskResults", r -> "3".equals(Store.string(r, "taskId"))));
    }

    /**
     * Study tab, the joined course's "last learnt" row: the course study page opened at its last
     * task (a cloud video).
     */
    private CourseStudyActivity resumeLastTask() {
        // a tall phone, so the catalogue lays out every task row
        RuntimeEnvironment.setQualifiers("+h1200dp");
        DefaultPageActivity main = StartHost.startToMainPage().get();
        main.findViewById(R.id.nav_tab_study).performClick();
        StartHost.idle();
        View study = main.getSupportFragmentManager().findFragmentByTag("StudyFragment").requireView();
        StartHost.waitUntil(() -> StartHost.shows(study, "上次学到：课时3 : 第三课 Java 视频"), "the joined course in the study list");
        assertTrue(StartHost.shows(study, "Java 入门"));
        StartHost.shownView(study, R.id.ll_last_learn_task).performClick();
        Intent next = StartHost.nextStarted(main);
        assertEquals(CourseStudyActivity.class.getName(), next.getComponent().getClassName());
        CourseStudyActivity course = Robolectric.buildActivity(CourseStudyActivity.class, next).setup().get();
        StartHost.waitUntil(() -> StartHost.shows(course.getWindow().getDecorView(), "课时3：第三课 Java 视频"), "the catalogue");
        return course;
    }

    /** The catalogue's video task with a question in it (课时4), over mobile data. */
    private static void openInVideoQuestionTask(CourseStudyActivity course) {
        goOnOverMobileData(course);
        View row = StartHost.findText(course.findViewById(R.id.rv_tasks), "课时4：第四课 视频弹题");
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        goOnOverMobileData(course);
    }

    /** The phone is on mobile data: the page asks before playing, and the student goes on. */
    private static void goOnOverMobileData(CourseStudyActivity course) {
        StartHost.waitUntil(() -> course.getSupportFragmentManager().findFragmentByTag("ESAlertDialog") != null,
                "the mobile data prompt");
        ((DialogFragment) course.getSupportFragmentManager().findFragmentByTag("ESAlertDialog"))
                .requireView().findViewById(R.id.tv_confirm).performClick();
        StartHost.idle();
    }

    /** The device side of binding the app's player service: bindService connects to a running one. */
    private static CloudPlayerService bindCloudPlayerService() {
        Application app = RuntimeEnvironment.getApplication();
        CloudPlayerService service = Robolectric.setupService(CloudPlayerService.class);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CloudPlayerService.class),
                service.onBind(new Intent(app, CloudPlayerService.class)));
        return service;
    }

    /** The video plays on: the looper clock moves half a second at a time until the condition holds. */
    private static void playUntil(BooleanSupplier condition, String what) {
        StartHost.waitUntil(() -> {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        }, what);
    }

    private JsonObject result(int taskId) {
        return mBackend.store().first("taskResults", r -> "1".equals(Store.string(r, "userId"))
                && String.valueOf(taskId).equals(Store.string(r, "taskId")));
    }

    private static CloudLessonVideoPlayerFragment player(CourseStudyActivity course) {
        Fragment fragment = course.getSupportFragmentManager().findFragmentByTag(CourseStudyActivity.FRAGMENT_VIDEO_TAG);
        return fragment instanceof CloudLessonVideoPlayerFragment ? (CloudLessonVideoPlayerFragment) fragment : null;
    }
}
