/*
 * Checks the upgrade prompt by writing an upgrade offer into the backend's store before the main
 * page starts, then reading what the app shows. Depending on the offer, that is the dialog on the
 * main page, the new version marker and dialog on About, or a toast when nothing is newer. offer
 * fills the store's upgrade section, so it has to run before startToMainPage, whose start-up check
 * reads it. upgradeDialog waits for a dialog fragment by its tag, and openAbout repeats the Mine,
 * settings, about clicks each test needs.
 */
package com.weldemex.zhixiang.core.ui.setting.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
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

/**
 * About and upgrade: the main page asks the update service (/update/) at start and About's check
 * update asks again; a newer version shows the optional or forced UpgradeDialog, the same
 * version shows nothing (About says it is the latest). 立即升级 downloads the package the upgrade
 * names and hands it to the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeJobTest {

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
    public void aNewerVersionIsOfferedAtStartAndInAbout() {
        // A version code of 999 is taken as newer than the installed app, and "0" leaves the
        // update optional, so the dialog offers 以后再说.
        offer(999, "0");
        DefaultPageActivity main = StartHost.startToMainPage().get();
        // The main page files its dialog under the tag showUpgrade; About files it under the same
        // word wrapped in single quotes, as the lookups on About show.
        View offered = upgradeDialog(main, "showUpgrade").requireView();
        assertTrue(StartHost.shows(offered, "发现新版本"));
        assertTrue(StartHost.shows(offered, "以后再说"));
        // Dismisses the optional dialog and lets it close before the walk to About starts from the
        // same main page.
        offered.findViewById(R.id.tv_cancel).performClick();
        StartHost.idle();

        AboutActivity about = openAbout(main);
        assertTrue(about.getBinding().tvCheckUpdate.getText().toString().contains("4.15.13"));
        // About runs its own check after it opens, so the marker can only be expected once that
        // answer is in.
        StartHost.waitUntil(() -> about.getBinding().ivUpdate.getVisibility() == View.VISIBLE, "the new version marker");
        about.getBinding().rlUpdate.performClick();
        assertTrue(StartHost.shows(upgradeDialog(about, "'showUpgrade'").requireView(), "立即升级"));
    }

    @Test
    public void aForcedUpdateCannotBePutOff() {
        offer(999, "1");
        DefaultPageActivity main = StartHost.startToMainPage().get();
        DialogFragment forced = upgradeDialog(main, "showUpgrade");
        assertEquals(View.GONE, forced.requireView().findViewById(R.id.tv_cancel).getVisibility());
        assertFalse(forced.isCancelable());

        assertTrue(StartHost.shows(forced.requireView(), "立即升级"));
        // Confirm downloads the package and starts the installer; the installer's file ends in
        // zhixiang_4.16.0.apk, named after the offered version, not after the url's zhixiang.apk.
        forced.requireView().findViewById(R.id.tv_confirm).performClick();
        Intent install = StartHost.waitForNext(main, "the installer");
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("/zhixiang_4.16.0.apk"));
        assertTrue(StartHost.shows(forced.requireView(), "立即安装"));
    }

    @Test
    public void theSameVersionShowsNothing() {
        // 281 is treated here as the installed app's own version code, so the offer is no newer
        // and neither screen may show the dialog.
        offer(281, "0");
        DefaultPageActivity main = StartHost.startToMainPage().get();
        AboutActivity about = openAbout(main);
        // the student taps check update until the answer is in
        StartHost.waitUntil(() -> {
            about.getBinding().rlUpdate.performClick();
            return "已是最新版本".equals(StartHost.toastText());
        }, "the update check");
        assertEquals(View.GONE, about.getBinding().ivUpdate.getVisibility());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("showUpgrade"));
        assertNull(about.getSupportFragmentManager().findFragmentByTag("'showUpgrade'"));
    }

    /**
     * Writes straight into the store's upgrade section object; forced is a string, "1" for a
     * forced update and "0" for an optional one.
     */
    private void offer(int versionCode, String forced) {
        JsonObject upgrade = mBackend.store().section("upgrade");
        upgrade.addProperty("version", "4.16.0");
        upgrade.addProperty("versionCode", versionCode);
        upgrade.addProperty("url", mBackend.url() + "/files/zhixiang.apk");
        upgrade.addProperty("updateInfo", "修复已知问题");
        upgrade.addProperty("forcedUpdate", forced);
        upgrade.addProperty("versionType", "release");
    }

    private static DialogFragment upgradeDialog(FragmentActivity activity, String tag) {
        // Waits for the fragment to be added, then idles so its view is created before requireView
        // is called on it.
        StartHost.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null, "the upgrade dialog");
        StartHost.idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Mine → settings → about. */
    private static AboutActivity openAbout(DefaultPageActivity main) {
        main.findViewById(R.id.nav_tab_mine).performClick();
        StartHost.idle();
        main.getSupportFragmentManager().findFragmentByTag("MineFragment").requireView()
                .findViewById(R.id.ll_setting_and_help).performClick();
        // Unlike the About step below, the settings intent is built without checking its target
        // class.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, StartHost.nextStarted(main)).setup().get();
        setting.getBinding().rlAbout.performClick();
        Intent next = StartHost.nextStarted(setting);
        assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(AboutActivity.class, next).setup().get();
    }
}
