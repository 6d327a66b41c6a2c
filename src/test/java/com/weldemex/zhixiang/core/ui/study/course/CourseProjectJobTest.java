/*
 * Opens course pages the way a student does: from the Study tab's joined course, or from a
 * Discover card for a course not joined, each against its own seeded backend. openJoinedCourse
 * starts the main page, logs in, taps the course row and builds the course project page from the
 * intent that tap started, waiting until the given task is in its catalogue. Tests that need
 * another seed stop the default backend and start one from their file before any screen is built.
 * scrollTo moves the catalogue row by row until a text shows.
 */
package com.weldemex.zhixiang.core.ui.study.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.backend.Backend;
import com.weldemex.zhixiang.StartHost;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.app.DefaultPageActivity;
import com.weldemex.zhixiang.core.ui.study.courseset.CourseSetActivity;
import com.weldemex.zhixiang.core.ui.study.tasks.video.LessonVideoPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The Study tab's list → the joined course's project page: its catalogue and the study button; its
 * video task opens the video lesson's player.
 * A course not joined (a Discover card on a school before server version 17) opens on the course
 * set page: its intro tab (plans, price, summary) and its catalogue tab.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseProjectJobTest {

    private Backend mBackend;

    @Before
    public void setUp() throws Exception {
        // The default backend; tests that need another seed stop this one and start their own.
        mBackend = Backend.start(null, 0);
        StartHost.pointAppAt(mBackend);
    }

    @After
    public void tearDown() {
        mBackend.stop();
    }

    @Test
    public void theStudyListOpensTheJoinedCoursesPage() throws Exception {
        CourseProjectActivity course = openJoinedCourse("第一课 你好 Java");
        View page = course.getWindow().getDecorView();
        // The second task may be below the rows on screen, so the catalogue is scrolled to it
        // instead of being checked as laid out.
        assertTrue(StartHost.shows(page, "目录") && scrollTo(course.findViewById(R.id.rv_tasks), page, "第二课 练习"));
        assertTrue(StartHost.shows(page, "开始学习") && !StartHost.shows(page, "暂无任务"));
    }

    /**
     * The course page's video task opens the video lesson's player with its finish button in the bar.
     * On a 320x470 screen the student drags the catalogue up: the cover scrolls away above the tabs
     * and the task's row comes on screen above the study button.
     */
    @Test
    public void theCoursePagesVideoTaskOpensItsPlayer() throws Exception {
        // Stops the default backend before starting the course.json one and pointing the app at it
        // again, so only the new one serves the app.
        mBackend.stop();
        mBackend = Backend.start(new File(Backend.seedDir(), "course.json").getPath(), 0);
        StartHost.pointAppAt(mBackend);
        // The small screen is set before any activity is built, so the whole walk runs at 320 by
        // 470 dp.
        RuntimeEnvironment.setQualifiers("w320dp-h470dp");
        CourseProjectActivity course = openJoinedCourse("课时3：第三课 Java 视频");
        View page = course.getWindow().getDecorView();
        // the student drags the catalogue up by 220 px
        RecyclerView list = course.findViewById(R.id.rv_tasks);
        // One drag: down at y 60, then eleven moves of 20 px, 50 ms apart, reaching 60 - 11 * 20 =
        // -160, then up there after a second; 220 px in all.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 60, 0));
        for (int i = 1; i <= 11; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, 100, 60 - i * 20, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, -160, 0));
        StartHost.idle();
        View row = StartHost.findText(page, "课时3：第三课 Java 视频");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        View tabs = course.findViewById(R.id.tabs);
        int[] rowAt = new int[2];
        int[] tabsAt = new int[2];
        int[] barAt = new int[2];
        row.getLocationOnScreen(rowAt);
        tabs.getLocationOnScreen(tabsAt);
        course.findViewById(R.id.tv_learn).getLocationOnScreen(barAt);
        // The row's top must be at or below the tabs' bottom, and its bottom at or above the study
        // button's top.
        assertTrue(rowAt[1] >= tabsAt[1] + tabs.getHeight() && rowAt[1] + row.getHeight() <= barAt[1]);
        row.performClick();
        Intent next = StartHost.waitForNext(course, "the video lesson");
        assertEquals(LessonVideoPlayerActivity.class.getName(), next.getComponent().getClassName());
        LessonVideoPlayerActivity player = Robolectric.buildActivity(LessonVideoPlayerActivity.class, next).setup().get();
        // The player's fragment goes in under the tag video; only then is the finish button looked
        // for in the toolbar.
        StartHost.waitUntil(() -> player.getSupportFragmentManager().findFragmentByTag("video") != null, "the player");
        assertTrue(StartHost.shownView(player.findViewById(R.id.toolBar), R.id.tv_finish_task) != null);
    }

    /** Study tab → the joined course's row → its course page showing the catalogue at this task row. */
    private CourseProjectActivity openJoinedCourse(String task) throws Exception {
        // The login follows the main page start; the Study tab is opened only after it.
        DefaultPageActivity main = StartHost.startToMainPage().get();
        StartHost.logIn(mBackend, "student", "kxstudy123");
        main.findViewById(R.id.nav_tab_study).performClick();
        StartHost.idle();
        View study = main.getSupportFragmentManager().findFragmentByTag("StudyFragment").requireView();
        StartHost.waitUntil(() -> StartHost.shows(study, "Java 入门"), "the joined course in the study list");
        View row = StartHost.findText(study, "Java 入门");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.root).performClick();
        Intent next = StartHost.nextStarted(main);
        assertEquals(CourseProjectActivity.class.getName(), next.getComponent().getClassName());
        CourseProjectActivity course = Robolectric.buildActivity(CourseProjectActivity.class, next).setup().get();
        // The catalogue loads after the page is built; the task's text showing means it is in.
        StartHost.waitUntil(() -> StartHost.shows(course.getWindow().getDecorView(), task), "the catalogue");
        return course;
    }

    @Test
    public void aCourseNotJoinedShowsItsIntroAndCatalogue() throws Exception {
        mBackend.stop();
        mBackend = Backend.start(new File(Backend.seedDir(), "courseset.json").getPath(), 0);
        StartHost.pointAppAt(mBackend);
        DefaultPageActivity main = StartHost.startToMainPage().get();
        StartHost.logIn(mBackend, "student", "kxstudy123");
        View discover = main.getSupportFragmentManager().findFragmentByTag("DiscoveryFragment").requireView();
        StartHost.waitUntil(() -> StartHost.shows(discover, "算法入门"), "the course card");
        View card = StartHost.findText(discover, "算法入门");
        // Walks up from the title text to the card that the Discover list holds directly.
        while (!(card.getParent() instanceof RecyclerView)) {
            card = (View) card.getParent();
        }
        card.performClick();
        Intent next = StartHost.nextStarted(main);
        assertEquals(CourseSetActivity.class.getName(), next.getComponent().getClassName());
        CourseSetActivity course = Robolectric.buildActivity(CourseSetActivity.class, next).setup().get();
        View page = course.getWindow().getDecorView();
        // Both the intro's summary and the catalogue's trial task must show before the tabs and
        // the price are checked.
        StartHost.waitUntil(() -> StartHost.shows(page, "排序与查找。") && StartHost.shows(page, "试学 冒泡排序"),
                "the intro and the catalogue");
        assertTrue(StartHost.shows(page, "介绍") && StartHost.shows(page, "目录") && StartHost.shows(page, "0.00 元"));
        assertEquals("加入课程", ((TextView) course.findViewById(R.id.tv_join)).getText().toString());

        RadioButton advanced = (RadioButton) StartHost.findText(page, "进阶班");
        // The first plan, 基础班, starts checked with no 49.00 元 on the page; picking 进阶班 loads that
        // plan's intro, which shows it.
        assertTrue(((RadioButton) StartHost.findText(page, "基础班")).isChecked() && !StartHost.shows(page, "49.00 元"));
        advanced.performClick();
        StartHost.waitUntil(() -> StartHost.shows(course.getWindow().getDecorView(), "49.00 元"), "the chosen plan's intro");
    }

    /** Scrolls the list row by row, as the student does, until the page shows the text. */
    private static boolean scrollTo(RecyclerView list, View page, String text) {
        // Stops as soon as the text shows, or after scrolling to the last position; the result is
        // one more check, so false means the text never showed.
        for (int i = 0; i < list.getAdapter().getItemCount() && !StartHost.shows(page, text); i++) {
            list.scrollToPosition(i);
            StartHost.idle();
        }
        return StartHost.shows(page, text);
    }
}
