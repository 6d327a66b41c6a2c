/*
 * Walks the app's own screens from the main page through Mine, settings and about to the school
 * info screen, then checks what that screen's web view was told to load. Each test runs against a
 * backend started fresh in setUp, and the app is pointed at it before any screen is built;
 * tearDown stops it. The open helper carries the chain of screens: it takes the intent the
 * previous screen started, asserts its target class, and builds that screen so the next click can
 * be made on it.
 */
package com.weldemex.zhixiang.core.ui.setting.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.weldemex.backend.Backend;
import com.weldemex.zhixiang.StartHost;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.app.DefaultPageActivity;
import com.weldemex.zhixiang.core.ui.setting.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Mine → settings → about → about the school: the school's info page from the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutSchoolJobTest {

    private Backend mBackend;

    @Before
    public void setUp() throws Exception {
        mBackend = Backend.start(null, 0);
        // Must come before startToMainPage, so every request the app makes goes to this backend's
        // url.
        StartHost.pointAppAt(mBackend);
    }

    @After
    public void tearDown() {
        mBackend.stop();
    }

    @Test
    public void aboutTheSchoolLoadsTheSchoolsInfoPage() throws Exception {
        DefaultPageActivity main = StartHost.startToMainPage().get();
        main.findViewById(R.id.nav_tab_mine).performClick();
        // Lets the tab switch run, so the Mine fragment exists before it is looked up by its tag.
        StartHost.idle();
        main.getSupportFragmentManager().findFragmentByTag("MineFragment").requireView()
                .findViewById(R.id.ll_setting_and_help).performClick();
        SettingActivity setting = open(main, SettingActivity.class);
        setting.getBinding().rlAbout.performClick();
        AboutActivity about = open(setting, AboutActivity.class);
        about.getBinding().rlAboutSchool.performClick();
        AboutSchoolActivity school = open(about, AboutSchoolActivity.class);

        // The shadowed web view only records the URL it was given, so the page itself is fetched
        // below over a plain connection and read as UTF-8 text.
        String url = shadowOf((android.webkit.WebView) school.getBinding().webView.getView()).getLastLoadedUrl();
        assertTrue(url, url.startsWith(mBackend.url()) && url.endsWith("/School/getSchoolInfo"));
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("知享示例网校"));
        }
    }

    private static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent next = StartHost.nextStarted(from);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }
}
