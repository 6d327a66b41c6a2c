/*
 * Drives the app's start under Robolectric against a local Backend, with StartHost acting as
 * device and user. Before each test a fresh backend is started and the app is pointed at it
 * through its own settings. After each test the backend is stopped. Waits run the main looper
 * until the asynchronously loaded content or the started activity is there.
 */
package com.weldemex.zhixiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.weldemex.backend.Backend;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.module.school.service.SchoolServiceImpl;
import com.weldemex.zhixiang.core.ui.app.DefaultPageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starting the app: from the launcher through consent (and behind the safety check) to the main page with the seed school's
 * Discover page, and the Study and Mine tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    private Backend mBackend;

    @Before
    public void setUp() throws Exception {
        // A null seed leaves the backend on its default seed, whose school, banner and courses the
        // first test looks for.
        mBackend = Backend.start(null, 0);
        StartHost.pointAppAt(mBackend);
    }

    @After
    public void tearDown() {
        mBackend.stop();
    }

    @Test
    public void startReachesMainPageWithSchoolDiscoverPageAndTabs() {
        DefaultPageActivity main = StartHost.startToMainPage().get();

        assertEquals("DiscoveryFragment", main.mCurrentTag);
        View discover = tab(main, "DiscoveryFragment").requireView();
        // Content arrives from the backend asynchronously, so the test waits for one course title
        // and then checks the rest once.
        StartHost.waitUntil(() -> StartHost.shows(discover, "Java 入门"), "the seed's courses");
        assertTrue(StartHost.shows(discover, "知享示例网校"));
        assertTrue(StartHost.shows(discover, "新学期开课啦"));
        assertTrue(StartHost.shows(discover, "数据结构精讲"));
        assertTrue(StartHost.shows(discover, "数据结构"));

        // After the click, idle runs the main looper so the fragment switch is done. The tab left
        // behind is hidden, not removed, so it is still found by its tag.
        main.findViewById(R.id.nav_tab_study).performClick();
        StartHost.idle();
        assertEquals("StudyFragment", main.mCurrentTag);
        assertTrue(tab(main, "StudyFragment").isVisible());
        assertTrue(tab(main, "DiscoveryFragment").isHidden());

        main.findViewById(R.id.nav_tab_mine).performClick();
        StartHost.idle();
        assertEquals("MineFragment", main.mCurrentTag);
        assertTrue(tab(main, "MineFragment").isVisible());
        assertTrue(tab(main, "StudyFragment").isHidden());
    }

    @Test
    public void decliningThePrivacyPolicyClosesTheApp() {
        // Resets the stored agreement so the privacy dialog is shown on this start.
        new SchoolServiceImpl().setAgreeShowPolicyValue(false);
        KuozhiActivity splash = StartHost.tapLauncher().get();
        StartHost.answerPolicy(splash, false);
        // Declining finishes the splash. nextStarted runs the looper first, so a delayed start
        // would also be caught.
        assertTrue(splash.isFinishing());
        assertNull(StartHost.nextStarted(splash));
    }

    /**
     * Returns null when no fragment has that tag, so the calling assertion then fails with a
     * NullPointerException.
     */
    private static Fragment tab(DefaultPageActivity main, String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }
}
