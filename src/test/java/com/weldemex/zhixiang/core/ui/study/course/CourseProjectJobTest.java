package com.weldemex.zhixiang.core.ui.study.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.backend.Backend;
import com.weldemex.zhixiang.StartHost;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.app.DefaultPageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The Study tab's list → the joined course's project page: its catalogue and the study button.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseProjectJobTest {

    private Backend mBackend;

    @Before
    public void setUp() throws Exception {
        mBackend = Backend.start(null, 0);
        StartHost.pointAppAt(mBackend);
    }

    @After
    public void tearDown() {
        mBackend.stop();
    }

    @Test
    public void theStudyListOpensTheJoinedCoursesPage() throws Exception {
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
        View page = course.getWindow().getDecorView();
        StartHost.waitUntil(() -> StartHost.shows(page, "第一课 你好 Java"), "the catalogue");
        assertTrue(StartHost.shows(page, "目录") && StartHost.shows(page, "第二课 练习"));
        assertTrue(StartHost.shows(page, "开始学习"));
    }
}
