/*
 * Opens each kind of course task the way a student does: main page, Study tab, the joined course's
 * row, then the task's row in the course page's catalogue. Each test checks what the task shows
 * and that the backend recorded the learning. setUp starts the tasks seed, sets a.a.a.a.d.b.HOST
 * to the backend's /cloud/ path and logs the student in; tearDown clears HOST and stops the
 * backend. openTask chains openCourse, tapTask and start, and start keeps each built page's
 * controller in mOpened for later lifecycle steps. hasFlow and result query the backend store's
 * taskFlows and taskResults for userId 1.
 */
package com.weldemex.zhixiang.core.ui.study.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.live.ui.LiveSDKWithUI;
import com.baijiayun.videoplayer.ui.PBRoomUI;
import com.calnerio.eslivesdk.LiveCloudActivity;
import com.calnerio.eslivesdk.LiveCloudSDK;
import com.calnerio.eslivesdk.bean.ReplayInfo;
import com.google.gson.JsonObject;
import com.weldemex.backend.Backend;
import com.weldemex.backend.Store;
import com.weldemex.cloud.player.view.ResourcePlayer;
import com.weldemex.itembank.components.response.view.ChoiceRadioGroup;
import com.weldemex.zhixiang.StartHost;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.task.LessonItemBean;
import com.weldemex.zhixiang.core.bean.study.tasks.download.MaterialLessonBean;
import com.weldemex.zhixiang.core.module.study.tasks.live.service.LiveServiceImpl;
import com.weldemex.zhixiang.core.ui.app.DefaultPageActivity;
import com.weldemex.zhixiang.core.ui.app.webview.widget.InnerWebView;
import com.weldemex.zhixiang.core.ui.base.standard.FragmentPageActivity;
import com.weldemex.zhixiang.core.ui.cloud.player.service.CloudPlayerService;
import com.weldemex.zhixiang.core.ui.study.assessment.MainAssessmentActivity;
import com.weldemex.zhixiang.core.ui.study.assessment.MainAssessmentReportActivity;
import com.weldemex.zhixiang.core.ui.study.course.CourseProjectActivity;
import com.weldemex.zhixiang.core.ui.study.course.TrackedLiveCloudActivity;
import com.weldemex.zhixiang.core.ui.study.download.v2.CourseCacheManagerActivity;
import com.weldemex.zhixiang.core.ui.study.tasks.audio.document.AudioDocumentActivity2;
import com.weldemex.zhixiang.core.ui.study.tasks.download.MaterialLessonActivity;
import com.weldemex.zhixiang.core.ui.study.tasks.exercise.ExerciseSummaryActivity;
import com.weldemex.zhixiang.core.ui.study.tasks.ppt.PPTLessonActivity;
import com.weldemex.zhixiang.core.ui.study.thread.course.TaskCourseQAActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The course's tasks as the student opens them from the catalogue (Study tab, the joined course's
 * row, the course page's catalogue): each loads from the school and reports the learning.
 * Seed tasks.json: a text task with its HTML, cloud document, audio and PPT tasks, live and replay
 * tasks, a download task's material, an exercise's paper, discussion and flash tasks, a network video.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseTasksJobTest {

    /**
     * Started fresh for each test and queried directly by the hasFlow and result helpers.
     */
    private Backend mBackend;

    @Before
    public void setUp() throws Exception {
        mBackend = Backend.start(new File(Backend.seedDir(), "tasks.json").getPath(), 0);
        StartHost.pointAppAt(mBackend);
        // HOST is assigned through the class name, so it is static; it is set before any task
        // loads cloud content.
        a.a.a.a.d.b.HOST = mBackend.url() + "/cloud/";
        StartHost.logIn(mBackend, "student", "kxstudy123");
    }

    @After
    public void tearDown() {
        // Cleared so the value pointing at this test's backend does not carry over to later tests
        // in the same process.
        a.a.a.a.d.b.HOST = null;
        mBackend.stop();
    }

    @Test
    public void textTaskShowsItsHtmlAndReportsLearning() {
        LessonActivity lesson = openLesson("第一课 你好 Java");
        // The lesson fills in its content after loading, so the InnerWebView is awaited before it
        // is inspected.
        StartHost.waitUntil(() -> find(lesson.getWindow().getDecorView(), InnerWebView.class) != null, "the text lesson");
        InnerWebView web = find(lesson.getWindow().getDecorView(), InnerWebView.class);
        android.webkit.WebView shown = find(web, android.webkit.WebView.class);
        // The shadow of the inner platform WebView records the last loadDataWithBaseURL call, and
        // its data must equal the seeded HTML exactly.
        assertEquals("<p>Java 是一门面向对象的语言。</p>", shadowOf(shown).getLastLoadDataWithBaseURL().data);
        // hasFlow polls the backend store until a learning flow for task 1 exists.
        StartHost.waitUntil(() -> hasFlow(1), "the text task's learning reported");
    }

    @Test
    public void documentTaskLoadsItsCloudDocumentAndReportsLearning() {
        LessonActivity lesson = openLesson("第七课 讲义");
        View page = lesson.getWindow().getDecorView();
        // The document page counts as shown once an a.a.a.a.e.a_2 appears anywhere in the tree.
        StartHost.waitUntil(() -> find(page, a.a.a.a.e.a_2.class) != null, "the document page");
        ResourcePlayer player = find(page, ResourcePlayer.class);
        // mParam's resource number ties the page's player to the seeded resource d1003.
        assertEquals("d1003", player.mParam.getResNo());
        String url = find(page, a.a.a.a.e.a_2.class).c;
        // startsWith leaves room for more query parameters after the token, and the full address
        // is the failure message.
        assertTrue(url, url.startsWith(mBackend.url() + "/cloud/doc/d1003?token=tok-d1003"));
        StartHost.waitUntil(() -> hasFlow(51), "the document task's learning reported");
    }

    @Test
    public void audioTaskPlaysItsCloudAudioAndReportsLearning() {
        // Bound before the task opens, so the audio page's bindService connects to this instance
        // and the test can read its player.
        CloudPlayerService service = bindCloudPlayerService();
        openTask("第八课 音频", AudioDocumentActivity2.class);
        // The cast to a.a.a.a.e.c gives access to its played list; the wait holds until the
        // service has a player, a media view and at least one played entry.
        StartHost.waitUntil(() -> service.getPlayer() != null && service.getPlayer().mMediaPlayerView != null
                && !((a.a.a.a.e.c) service.getPlayer().mMediaPlayerView).played.isEmpty(), "the audio playing");
        // The first entry names the HLS playlist under HOST with the resource's token, prefixed
        // with "v2 ".
        assertEquals("v2 " + mBackend.url() + "/cloud/hls/a1002/hd.m3u8?token=tok-a1002",
                ((a.a.a.a.e.c) service.getPlayer().mMediaPlayerView).played.get(0));
        StartHost.waitUntil(() -> hasFlow(52), "the audio task's learning reported");
    }

    @Test
    public void networkVideoTaskPlaysItsAddressInAWebPage() {
        FragmentPageActivity page = openTask("第十八课 网络视频", FragmentPageActivity.class);
        android.webkit.WebView web = find(page.getWindow().getDecorView(), android.webkit.WebView.class);
        // The web page loads the task's address as the seed gives it, and the shadow reports the
        // last URL loaded.
        assertEquals("https://www.iqiyi.com/v_19rr7p.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void pptTaskTurnsItsCloudSlidesAndKeepsThePageReached() {
        PPTLessonActivity ppt = openTask("第九课 幻灯片", PPTLessonActivity.class);
        View page = ppt.getWindow().getDecorView();
        StartHost.waitUntil(() -> find(page, a.a.a.a.e.a_2.class) != null, "the slides");
        String url = find(page, a.a.a.a.e.a_2.class).c;
        assertTrue(url, url.startsWith(mBackend.url() + "/cloud/doc/p1004?token=tok-p1004"));
        StartHost.waitUntil(() -> hasFlow(53), "the PPT task's learning reported");
        // The counter reads page over total; each click on the next button is followed by an idle
        // so the turn is drawn before the check.
        StartHost.waitUntil(() -> StartHost.shows(page, "1/3"), "the first of the three slides");
        StartHost.shownView(page, R.id.ppt_page_next).performClick();
        StartHost.idle();
        assertTrue(StartHost.shows(page, "2/3"));
        StartHost.shownView(page, R.id.ppt_page_next).performClick();
        StartHost.idle();
        assertTrue(StartHost.shows(page, "3/3"));
        // the task is finished by reaching its last slide; leaving keeps the page reached
        StartHost.waitUntil(() -> "finish".equals(Store.string(result(53), "status")), "the PPT task's finish");
        // mOpened holds the PPT page's controller, so pausing and stopping it takes the page
        // through leaving; the reached slide 3 is then expected in lastLearnTime.
        mOpened.pause().stop();
        StartHost.waitUntil(() -> "3".equals(Store.string(result(53), "lastLearnTime")), "the page reached kept");
    }

    /**
     * Live and replay tasks enter the live services through their SDKs (Baijiayun's live and
     * playback rooms, the LiveCloud room), none of which can be reached here: each says so. A
     * replay through the cloud SDK opens the app's video player; one downloaded earlier plays from disk.
     */
    @Test
    public void liveAndReplayTasksEnterTheLiveServicesWhichReportTheRoomUnavailable() throws Exception {
        // the phone lets the app keep live replays on its storage
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The course page stays open across this test, so several catalogue rows are tapped on it
        // in turn.
        CourseProjectActivity course = openCourse();
        tapTask(course, "第十课 直播");
        StartHost.waitUntil(() -> "直播服务不可用".equals(StartHost.toastText()), "the Baijiayun live room unavailable");
        // LiveSDKWithUI.lastRoom holds the room id and sign of the last enter call, which must be
        // the seeded task's values.
        assertEquals(20001L, LiveSDKWithUI.lastRoom.roomId);
        assertEquals("s-20001", LiveSDKWithUI.lastRoom.sign);
        tapTask(course, "第十一课 直播回放");
        StartHost.waitUntil(() -> "回放服务不可用".equals(StartHost.toastText()), "the Baijiayun replay unavailable");
        assertEquals("30001", PBRoomUI.lastRoomId);
        tapTask(course, "第十二课 直播云课堂");
        // start waits for the cloud live page's intent and builds it, so its roomId extra and its
        // screen can be read.
        TrackedLiveCloudActivity live = start(course, TrackedLiveCloudActivity.class);
        assertEquals("40001", live.getIntent().getStringExtra("roomId"));
        assertTrue(StartHost.shows(live.getWindow().getDecorView(), "无法连接直播间"));
        // a replay whose ticket carries cloud_sdk: the school's lesson for it opens the video player
        tapTask(course, "第十七课 直播云回放");
        // Only the intent is needed here; its lesson_item extra is read back as a LessonItemBean
        // without building the player.
        LessonItemBean replayLesson = (LessonItemBean) StartHost.waitForNext(course, "LessonVideoPlayerActivity")
                .getSerializableExtra("lesson_item");
        assertEquals("self", replayLesson.mediaSource);
        assertEquals(61, replayLesson.id);

        // a LiveCloud replay kept on the phone earlier plays from disk (the course's cache screen)
        File replay = LiveCloudSDK.replayDir("61");
        replay.mkdirs();
        Files.write(new File(replay, "index.m3u8").toPath(), "#EXTM3U\n#EXTINF:10.0,\nseg_0.ts\n#EXT-X-ENDLIST\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(replay, "seg_0.ts").toPath(), "replay segment".getBytes(StandardCharsets.UTF_8));
        // The replay is registered through LiveServiceImpl with the ordinal of
        // ReplayInfo.Status.COMPLETED, and the cache screen is then expected to list it.
        new LiveServiceImpl().saveLiveCloud(61, 1, 61001, 1, 1, ReplayInfo.Status.COMPLETED.ordinal());
        // Built directly with COURSE_ID 1 instead of being reached by navigation.
        CourseCacheManagerActivity cache = Robolectric.buildActivity(CourseCacheManagerActivity.class,
                new Intent(course, CourseCacheManagerActivity.class).putExtra(CourseCacheManagerActivity.COURSE_ID, 1)).setup().get();
        View cached = cache.findViewById(R.id.rv_tasks);
        StartHost.waitUntil(() -> StartHost.findText(cached, "第十七课 直播云回放") != null, "the kept replay");
        rowOf(StartHost.findText(cached, "第十七课 直播云回放")).performClick();
        LiveCloudActivity replayPage = start(cache, LiveCloudActivity.class);
        assertTrue(StartHost.shows(replayPage.getWindow().getDecorView(), "正在播放离线回放"));
        // The first played entry is the segment file written above, so playback came from disk.
        assertEquals(new File(replay, "seg_0.ts"), replayPage.played.get(0));
    }

    @Test
    public void materialTaskDownloadsItsFileAndOpensIt() throws Exception {
        // the phone: its storage mounted and the app allowed to save materials on it
        Application app = RuntimeEnvironment.getApplication();
        // Mounted storage and both permissions are set before the task opens, so the download can
        // write its file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MaterialLessonActivity materials = openTask("第十三课 课件下载", MaterialLessonActivity.class);
        View page = materials.getWindow().getDecorView();
        StartHost.waitUntil(() -> StartHost.findText(page, "Java 入门讲义") != null, "the task's materials");
        rowOf(StartHost.findText(page, "Java 入门讲义")).performClick();
        // the downloaded file finishes the task, and a tap opens it
        StartHost.waitUntil(() -> "finish".equals(Store.string(result(57), "status"))
                && StartHost.shows(page, "已下载"), "the download finishing the task");
        // A bean with the seeded file id and name rebuilds the path the download used for task 57,
        // so the saved bytes can be read back.
        MaterialLessonBean material = new MaterialLessonBean();
        material.fileId = 801;
        material.fileName = "java-intro.pdf";
        assertEquals("%PDF-1.4 Java 入门讲义", new String(Files.readAllBytes(material.getFilePath(57).toPath()), StandardCharsets.UTF_8));
        // The row is already downloaded, so the second tap opens the file.
        rowOf(StartHost.findText(page, "Java 入门讲义")).performClick();
        Intent open = StartHost.nextStarted(materials);
        // The open request is a VIEW intent with the PDF type and a URI ending in the file name;
        // the whole URI is the failure message.
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        assertTrue(open.getData().toString(), open.getData().toString().endsWith("/java-intro.pdf"));
        // 管理 opens the delete menu under the list
        StartHost.findText(page, "管理").performClick();
        assertTrue(StartHost.shows(page, "全选") && StartHost.shows(page, "删除"));
    }

    /** The exercise task: its summary, answering on the assessment engine, handing in, the report. */
    @Test
    public void exerciseTaskIsAnsweredHandedInAndReported() {
        ExerciseSummaryActivity summary = openTask("第十四课 随堂练习", ExerciseSummaryActivity.class);
        StartHost.waitUntil(() -> StartHost.shows(summary.getWindow().getDecorView(), "随堂练习"), "the exercise summary");
        summary.findViewById(R.id.start_homework_btn).performClick();
        MainAssessmentActivity answer = start(summary, MainAssessmentActivity.class);
        // the answer screen builds its pages 500 ms after the data came (TestAssessmentActivity)
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(1500));
        View answerView = answer.getWindow().getDecorView();
        StartHost.waitUntil(() -> find(answerView, ChoiceRadioGroup.class) != null, "the exercise's question");
        // Index 1 is the second choice; clicking its content widget selects it.
        find(answerView, ChoiceRadioGroup.class).getChoiceAt(1).getContentWidget().performClick();   // B, right
        answer.findViewById(com.weldemex.itembank.R.id.rl_post_assessment).performClick();
        StartHost.waitUntil(() -> answer.getSupportFragmentManager().findFragmentByTag("AssessmentPostDialog") != null, "the hand-in prompt");
        // Idling lets the dialog create its view before requireView is called on it.
        StartHost.idle();
        ((DialogFragment) answer.getSupportFragmentManager().findFragmentByTag("AssessmentPostDialog"))
                .requireView().findViewById(com.weldemex.itembank.R.id.btn_confirm).performClick();
        MainAssessmentReportActivity report = start(answer, MainAssessmentReportActivity.class);
        // The answer record for task 58 must already be finished with a score of 10 once the
        // report page has started.
        JsonObject record = mBackend.store().first("answerRecords", r -> "58".equals(Store.string(r, "taskId")));
        assertEquals("finished", Store.string(record, "status"));
        assertEquals(10.0, record.getAsJsonObject("report").get("score").getAsDouble(), 0.001);
        StartHost.waitUntil(() -> StartHost.shows(report.getWindow().getDecorView(), "10.0分"), "the exercise report's score");
    }

    /** The task dispatch opens a discussion task's Q&A; a flash task is not supported in the app. */
    @Test
    public void discussionTaskOpensItsQuestionsAndFlashIsNotSupported() {
        CourseProjectActivity course = openCourse();
        tapTask(course, "第十五课 课堂讨论");
        TaskCourseQAActivity discussion = start(course, TaskCourseQAActivity.class);
        StartHost.waitUntil(() -> hasFlow(59), "the discussion task's learning reported");
        // Closes the Q&A page before the next task is tapped on the still-open course page.
        discussion.finish();
        tapTask(course, "第十六课 Flash 动画");
        // The flash task starts no page and only shows the task_not_support toast.
        assertEquals(course.getString(R.string.task_not_support), StartHost.toastText());
    }

    /** The device side of binding the app's player service: bindService connects to a running one. */
    private static CloudPlayerService bindCloudPlayerService() {
        Application app = RuntimeEnvironment.getApplication();
        CloudPlayerService service = Robolectric.setupService(CloudPlayerService.class);
        // The shadow application hands this binder to any bindService for the component, so the
        // app's own binding reaches the running service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CloudPlayerService.class),
                service.onBind(new Intent(app, CloudPlayerService.class)));
        return service;
    }

    private LessonActivity openLesson(String taskTitle) {
        return openTask(taskTitle, LessonActivity.class);
    }

    /** Study tab, the joined course's row, the catalogue's row of the task: the lesson page it opens. */
    private <T extends Activity> T openTask(String taskTitle, Class<T> type) {
        CourseProjectActivity course = openCourse();
        // tapTask idles after the click, so the intent it causes is ready for start to pick up.
        tapTask(course, taskTitle);
        return start(course, type);
    }

    /** Study tab, the joined course's row: the course page with its catalogue. */
    private CourseProjectActivity openCourse() {
        return start(tapJoinedCourse(), CourseProjectActivity.class);
    }

    /** Study tab: the joined course's row tapped on the main page. */
    static DefaultPageActivity tapJoinedCourse() {
        // a tall phone, so the catalogue lays out every task row
        RuntimeEnvironment.setQualifiers("+h2400dp");
        // Starts a new main page after the qualifiers are set, so the tall screen applies to it.
        return tapJoinedCourse(StartHost.startToMainPage().get());
    }

    /** The main page's Study tab: the joined course's row tapped. */
    static DefaultPageActivity tapJoinedCourse(DefaultPageActivity main) {
        main.findViewById(R.id.nav_tab_study).performClick();
        // Idling after the tab click lets StudyFragment attach under its tag before it is looked
        // up.
        StartHost.idle();
        View study = main.getSupportFragmentManager().findFragmentByTag("StudyFragment").requireView();
        StartHost.waitUntil(() -> StartHost.findText(study, "Java 入门") != null, "the joined course in the study list");
        // The click goes to the row's R.id.root child instead of the row view itself.
        rowOf(StartHost.findText(study, "Java 入门")).findViewById(R.id.root).performClick();
        return main;
    }

    /** The catalogue's row of the task. */
    static void tapTask(CourseProjectActivity course, String taskTitle) {
        View tasks = course.findViewById(R.id.rv_tasks);
        // The catalogue loads asynchronously, so the wait holds until the task's title appears in
        // rv_tasks.
        StartHost.waitUntil(() -> StartHost.findText(tasks, taskTitle) != null, "the catalogue's task " + taskTitle);
        rowOf(StartHost.findText(tasks, taskTitle)).performClick();
        StartHost.idle();
    }

    /**
     * Returns the first taskResults record of userId 1 for the task, or null while none exists.
     * The ids are compared as strings because values are read through Store.string.
     */
    private JsonObject result(int taskId) {
        return mBackend.store().first("taskResults", r -> "1".equals(Store.string(r, "userId"))
                && String.valueOf(taskId).equals(Store.string(r, "taskId")));
    }

    /**
     * True once any taskFlows record for the task and userId 1 is in the store.
     */
    private boolean hasFlow(int taskId) {
        return mBackend.store().first("taskFlows", f -> String.valueOf(taskId).equals(Store.string(f, "taskId"))
                && "1".equals(Store.string(f, "userId"))) != null;
    }

    /** The page the last task row opened. */
    private ActivityController<? extends Activity> mOpened;

    /**
     * Waits for the next intent from the given activity matching the type's simple name, checks
     * its full class name and builds the activity through setup.
     */
    private <T extends Activity> T start(Activity from, Class<T> type) {
        Intent intent = StartHost.waitForNext(from, type.getSimpleName());
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> opened = Robolectric.buildActivity(type, intent).setup();
        // Overwritten on every start, so mOpened always holds the page opened last.
        mOpened = opened;
        return opened.get();
    }

    private static View rowOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Searches depth-first, checking the root before its children and the children in index order.
     * It returns the first match, or null when nothing in the tree has the type.
     */
    private static <T> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
