/*
 * Opens a course's certificate list directly through CourseCertificateActivity.toActivity from the
 * main page, builds the activity from the started intent and checks what its window shows. setUp
 * starts a backend on the default seed, points the app at it, reaches the main page and signs in
 * the seed student, so every test begins signed in. The open helper idles the main looper for a
 * second so that the list's load runs before the test looks. Course 1 lists a certificate whose
 * tap opens the web view on its detail URL; course 2 has none and shows the empty view.
 */
package com.weldemex.zhixiang.core.ui.certificate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.backend.Backend;
import com.weldemex.zhixiang.StartHost;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.app.DefaultPageActivity;
import com.weldemex.zhixiang.core.ui.app.webview.HTML5WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/**
 * The certificates a course awards (nothing in the app opens the list, so it is launched): listed,
 * and a tap opens the certificate's detail page; a course without certificates shows the empty view.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseCertificateJobTest {

    private Backend mBackend;
    /**
     * The main page is the context every certificate page is started from.
     */
    private DefaultPageActivity mMain;

    @Before
    public void setUp() throws Exception {
        mBackend = Backend.start(null, 0);
        StartHost.pointAppAt(mBackend);
        mMain = StartHost.startToMainPage().get();
        // Sign-in comes after the main page is up, and before any certificate page is opened.
        StartHost.logIn(mBackend, "student", "kxstudy123");
    }

    @After
    public void tearDown() {
        mBackend.stop();
    }

    @Test
    public void aCoursesCertificatesAreListedAndOpenTheirDetailPage() {
        CourseCertificateActivity page = open(1);
        View root = page.getWindow().getDecorView();
        // The list fills asynchronously, so the test waits for the certificate title before
        // touching any row.
        StartHost.waitUntil(() -> StartHost.shows(root, "Java 入门结业证书"), "the course's certificates");
        assertTrue(StartHost.shows(root, "证书"));
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // A view holder exists at position 0 only because the list has already been laid out with
        // the loaded certificate.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = StartHost.nextStarted(page);
        assertEquals(HTML5WebViewActivity.class.getName(), detail.getComponent().getClassName());
        // The detail page is a web page whose URL ends with the certificate's id, 1.
        assertTrue(detail.getStringExtra("web_url").endsWith("/certificate/detail/1"));

        CourseCertificateActivity none = open(2);
        // Course 2 has no certificates, so the page shows 暂无内容 and none of course 1's titles.
        StartHost.waitUntil(() -> StartHost.shows(none.getWindow().getDecorView(), "暂无内容"), "the empty view");
        assertFalse(StartHost.shows(none.getWindow().getDecorView(), "Java 入门结业证书"));
    }

    private CourseCertificateActivity open(int courseId) {
        // toActivity only starts the page; nextStarted then picks up the intent it started, so the
        // activity can be built from it.
        CourseCertificateActivity.toActivity(mMain, courseId, CourseCertificateActivity.TARGET_TYPE_COURSE);
        CourseCertificateActivity page = Robolectric.buildActivity(CourseCertificateActivity.class, StartHost.nextStarted(mMain)).setup().get();
        // The list loads through the pull-to-refresh animation.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(1));
        return page;
    }
}
