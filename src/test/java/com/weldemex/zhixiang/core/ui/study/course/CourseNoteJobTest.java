/*
 * Opens the course study page for course 1 straight from an intent, as a student logged in during
 * setUp, against a backend seeded from notes.json. The test finds the notes tab, taps a note's row
 * and waits for the note's detail fragment. noteDetail finds that fragment among the page's
 * fragments, and praise reads the like count from it. The store is read last to check that exactly
 * one like was kept.
 */
package com.weldemex.zhixiang.core.ui.study.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.backend.Backend;
import com.weldemex.backend.Store;
import com.weldemex.zhixiang.StartHost;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.study.course.v2.CourseStudyActivity;
import com.weldemex.zhixiang.core.ui.study.course.v2.note.detail.CourseNoteDetailFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * Course notes on a v28 school (seed notes.json): the course study page has a notes tab listing the course's notes;
 * a note opens in its detail page, where the student likes it and the school stores the like.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseNoteJobTest {

    private Backend mBackend;

    @Before
    public void setUp() throws Exception {
        mBackend = Backend.start(new File(Backend.seedDir(), "notes.json").getPath(), 0);
        StartHost.pointAppAt(mBackend);
        // Logs in before the page is built, so the page is built for the logged-in student.
        StartHost.logIn(mBackend, "student", "kxstudy123");
    }

    @After
    public void tearDown() {
        mBackend.stop();
    }

    @Test
    public void studentReadsACourseNoteAndLikesIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseStudyActivity.class).putExtra("courseId", 1);
        CourseStudyActivity course = Robolectric.buildActivity(CourseStudyActivity.class, intent).setup().get();
        View page = course.getWindow().getDecorView();
        StartHost.waitUntil(() -> StartHost.findText(page.findViewById(R.id.tl_task), "笔记") != null, "the notes tab");
        // The tab's text view may not handle clicks itself, so clickable climbs to the view that
        // does.
        clickable(StartHost.findText(page.findViewById(R.id.tl_task), "笔记")).performClick();
        StartHost.waitUntil(() -> StartHost.findText(page, "变量要先声明再使用") != null, "the seed note in the notes tab");
        View row = StartHost.findText(page, "变量要先声明再使用");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        // praise is read only once noteDetail is non-null, because the && stops first; praise
        // throws when no detail view is up.
        StartHost.waitUntil(() -> noteDetail(course) != null && "0".contentEquals(praise(course).getText()),
                "the note's detail");
        assertNotNull(StartHost.findText(noteDetail(course).requireView(), "teacher"));

        // a second tap before the reply sends nothing, so the like stays shown
        praise(course).performClick();
        praise(course).performClick();
        // After the two quick taps the count must read 1, not 2 and not 0.
        StartHost.waitUntil(() -> "1".contentEquals(praise(course).getText()), "the like shown");
        // Waits a full second past the shown like, so a reply from a second request would have
        // time to change the count or the store.
        long settled = System.currentTimeMillis() + 1000;
        StartHost.waitUntil(() -> System.currentTimeMillis() > settled, "any second reply");
        assertEquals("1", praise(course).getText().toString());
        assertNotNull("the like stored", mBackend.store().first("noteLikes",
                l -> "1".equals(Store.string(l, "noteId")) && "1".equals(Store.string(l, "userId"))));
        assertEquals(1, mBackend.store().all("noteLikes").size());
    }

    /**
     * The first CourseNoteDetailFragment whose view exists, or null while there is none.
     */
    private static Fragment noteDetail(CourseStudyActivity course) {
        for (Fragment fragment : course.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CourseNoteDetailFragment && fragment.getView() != null) {
                return fragment;
            }
        }
        return null;
    }

    private static TextView praise(CourseStudyActivity course) {
        return noteDetail(course).requireView().findViewById(R.id.tv_praise);
    }

    /** The view itself or the nearest parent that handles clicks. */
    private static View clickable(View view) {
        // Climbs parents until one has a click listener; the view must have such an ancestor.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }
}
