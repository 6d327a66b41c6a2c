package com.weldemex.zhixiang.core.ui.study.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.backend.Backend;
import com.weldemex.backend.Store;
import com.weldemex.cloud.player.view.ResourcePlayer;
import com.weldemex.zhixiang.StartHost;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.app.DefaultPageActivity;
import com.weldemex.zhixiang.core.ui.app.webview.widget.InnerWebView;
import com.weldemex.zhixiang.core.ui.cloud.player.service.CloudPlayerService;
import com.weldemex.zhixiang.core.ui.study.course.CourseProjectActivity;
import com.weldemex.zhixiang.core.ui.study.tasks.audio.document.AudioDocumentActivity2;
import com.weldemex.zhixiang.core.ui.study.tasks.ppt.PPTLessonActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The course's tasks as the student opens them from the catalogue (Study tab, the joined course's
 * row, the course page's catalogue): each loads from the school and reports the learning.
 * Seed tasks.json: a text task with its HTML, cloud document, audio and PPT tasks.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseTasksJobTest {

    private Backend mBackend;

    @Before
    public void setUp() throws Exception {
        mBackend = Backend.start(new File(Backend.seedDir(), "tasks.json").getPath(), 0);
        StartHost.pointAppAt(mBackend);
        a.a.a.a.d.b.HOST = mBackend.url() + "/cloud/";
        StartHost.logIn(mBackend, "student", "kxstudy123");
    }

    @After
    public void tearDown() {
        a.a.a.a.d.b.HOST = null;
        mBackend.stop();
    }

    @Test
    public void textTaskShowsItsHtmlAndReportsLearning() {
        LessonActivity lesson = openLesson("第一课 你好 Java");
        StartHost.waitUntil(() -> find(lesson.getWindow().getDecorView(), InnerWebView.class) != null, "the text lesson");
        InnerWebView web = find(lesson.getWindow().getDecorView(), InnerWebView.class);
        android.webkit.WebView shown = find(web, android.webkit.WebView.class);
        assertEquals("<p>Java 是一门面向对象的语言。</p>", shadowOf(shown).getLastLoadDataWithBaseURL().data);
        StartHost.waitUntil(() -> flow(1), "the text task's learning reported");
    }

    @Test
    public void documentTaskLoadsItsCloudDocumentAndReportsLearning() {
        LessonActivity lesson = openLesson("第七课 讲义");
        View page = lesson.getWindow().getDecorView();
        StartHost.waitUntil(() -> find(page, a.a.a.a.e.a_2.class) != null, "the document page");
        ResourcePlayer player = find(page, ResourcePlayer.class);
        assertEquals("d1003", player.mParam.getResNo());
        String url = find(page, a.a.a.a.e.a_2.class).c;
        assertTrue(url, url.startsWith(mBackend.url() + "/cloud/doc/d1003?token=tok-d1003"));
        StartHost.waitUntil(() -> flow(51), "the document task's learning reported");
    }

    @Test
    public void audioTaskPlaysItsCloudAudioAndReportsLearning() {
        CloudPlayerService service = bindCloudPlayerService();
        openTask("第八课 音频", AudioDocumentActivity2.class);
        StartHost.waitUntil(() -> service.getPlayer() != null && service.getPlayer().mMediaPlayerView != null
                && !((a.a.a.a.e.c) service.getPlayer().mMediaPlayerView).played.isEmpty(), "the audio playing");
        assertEquals("v2 " + mBackend.url() + "/cloud/hls/a1002/hd.m3u8?token=tok-a1002",
                ((a.a.a.a.e.c) service.getPlayer().mMediaPlayerView).played.get(0));
        StartHost.waitUntil(() -> flow(52), "the audio task's learning reported");
    }

    @Test
    public void pptTaskLoadsItsCloudSlidesAndReportsLearning() {
        PPTLessonActivity ppt = openTask("第九课 幻灯片", PPTLessonActivity.class);
        View page = ppt.getWindow().getDecorView();
        StartHost.waitUntil(() -> find(page, a.a.a.a.e.a_2.class) != null, "the slides");
        String url = find(page, a.a.a.a.e.a_2.class).c;
        assertTrue(url, url.startsWith(mBackend.url() + "/cloud/doc/p1004?token=tok-p1004"));
        StartHost.waitUntil(() -> flow(53), "the PPT task's learning reported");
    }

    /** The device side of binding the app's player service: bindService connects to a running one. */
    private static CloudPlayerService bindCloudPlayerService() {
        Application app = RuntimeEnvironment.getApplication();
        CloudPlayerService service = Robolectric.setupService(CloudPlayerService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CloudPlayerService.class),
                service.onBind(new Intent(app, CloudPlayerService.class)));
        return service;
    }

    private LessonActivity openLesson(String taskTitle) {
        return openTask(taskTitle, LessonActivity.class);
    }

    /** Study tab, the joined course's row, the catalogue's row of the task: the lesson page it opens. */
    private <T extends Activity> T openTask(String taskTitle, Class<T> type) {
        // a tall phone, so the catalogue lays out every task row
        RuntimeEnvironment.setQualifiers("+h1200dp");
        DefaultPageActivity main = StartHost.startToMainPage().get();
        main.findViewById(R.id.nav_tab_study).performClick();
        StartHost.idle();
        View study = main.getSupportFragmentManager().findFragmentByTag("StudyFragment").requireView();
        StartHost.waitUntil(() -> StartHost.findText(study, "Java 入门") != null, "the joined course in the study list");
        rowOf(StartHost.findText(study, "Java 入门")).findViewById(R.id.root).performClick();
        CourseProjectActivity course = start(main, CourseProjectActivity.class);
        View page = course.getWindow().getDecorView();
        StartHost.waitUntil(() -> StartHost.findText(page.findViewById(R.id.rv_tasks), taskTitle) != null, "the catalogue's task");
        rowOf(StartHost.findText(page.findViewById(R.id.rv_tasks), taskTitle)).performClick();
        return start(course, type);
    }

    private boolean flow(int taskId) {
        return mBackend.store().first("taskFlows", f -> String.valueOf(taskId).equals(Store.string(f, "taskId"))
                && "1".equals(Store.string(f, "userId"))) != null;
    }

    private static <T extends Activity> T start(Activity from, Class<T> type) {
        Intent intent = StartHost.waitForNext(from, type.getSimpleName());
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static View rowOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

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
