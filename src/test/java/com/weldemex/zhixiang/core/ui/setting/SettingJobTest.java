/*
 * Walks the settings screen opened from the Mine tab, with a logged-in student and a backend
 * started without a seed file. The first test taps each row and checks either the activity it
 * starts or the effect it leaves: the app's settings, the cache dir or the School_Setting
 * preferences. The second test switches the language twice and checks the main page the app
 * restarts at. Helpers open the settings from a main page and tap a row, then take the started
 * intent or the dialog shown.
 */
package com.weldemex.zhixiang.core.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.weldemex.backend.Backend;
import com.weldemex.zhixiang.StartHost;
import com.weldemex.zhixiang.commonlib.utils.SharedPrefsUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.module.app.service.AppServiceImpl;
import com.weldemex.zhixiang.core.ui.app.DefaultPageActivity;
import com.weldemex.zhixiang.core.ui.app.qrcode.CaptureActivity;
import com.weldemex.zhixiang.core.ui.setting.about.AboutActivity;
import com.weldemex.zhixiang.core.ui.setting.language.LanguageActivity;
import com.weldemex.zhixiang.core.ui.user.pay.PayPasswordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

/**
 * Settings from the Mine tab: each menu item opens its screen or does its work; the language
 * switch restarts the app at the main page in the chosen language.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingJobTest {

    private Backend mBackend;

    @Before
    public void setUp() throws Exception {
        // No seed file is given; the tests use only the logged-in account.
        mBackend = Backend.start(null, 0);
        StartHost.pointAppAt(mBackend);
        StartHost.logIn(mBackend, "student", "kxstudy123");
    }

    @After
    public void tearDown() {
        mBackend.stop();
    }

    @Test
    public void eachSettingsItemOpensItsScreenOrDoesItsWork() throws Exception {
        DefaultPageActivity main = StartHost.startToMainPage().get();
        SettingActivity setting = openSettings(main);

        assertOpens(setting, R.id.linear_scan, CaptureActivity.class.getName());
        assertOpens(setting, R.id.rl_pay_password, PayPasswordActivity.class.getName());
        assertOpens(setting, R.id.rl_lang, LanguageActivity.class.getName());
        assertOpens(setting, R.id.rl_about, AboutActivity.class.getName());
        // the account screens open by plugin name (CoreEngine starts nothing while they are not in the build)
        assertOpensPlugin(setting, R.id.rl_login_password, "com.weldemex.zhixiang.core.ui.user.login.ChangeLoginPasswordActivity");
        assertOpensPlugin(setting, R.id.rl_account_equity, "com.weldemex.zhixiang.core.ui.setting.account.DestroyAccountActivity");

        // Reads back the choices the dialogs make.
        AppServiceImpl appService = new AppServiceImpl();
        AlertDialog notify = tapForDialog(setting, R.id.rl_msg_notify);
        // Item 1 of the notification list turns sound on and vibration off.
        notify.getListView().performItemClick(null, 1, 1);
        assertTrue(appService.isMsgSoundEnabled());
        assertFalse(appService.isMsgVibrateEnabled());
        notify.dismiss();

        AlertDialog definitions = tapForDialog(setting, R.id.rl_video_cache_setting);
        // Item 1 of the definition list sets HD for downloads.
        definitions.getListView().performItemClick(null, 1, 1);
        assertEquals("HD", appService.getDownloadVideoDefinition());

        File cached = new File(setting.getCacheDir(), "page.html");
        // A 2048-byte file in the cache dir must be gone after clearing.
        Files.write(cached.toPath(), new byte[2048]);
        setting.getBinding().rlClearCache.performClick();
        assertFalse(cached.exists());

        // Clearing School_Setting first means plugin_installed can only come from this sync, whose
        // 同步成功 toast arrives after the backend answers.
        SharedPrefsUtils.getInstance("School_Setting").edit().clear().commit();
        setting.getBinding().rlSyncSetting.performClick();
        StartHost.waitUntil(() -> "同步成功".equals(StartHost.toastText()), "the sync");
        assertTrue(SharedPrefsUtils.getInstance("School_Setting").contains("plugin_installed"));
    }

    @Test
    public void switchingToEnglishRestartsAtTheMainPageInEnglishAndBack() {
        DefaultPageActivity main = StartHost.startToMainPage().get();
        // switchLanguage returns the restarted main page, so the second switch opens the settings
        // from the English page.
        DefaultPageActivity english = switchLanguage(openSettings(main), R.id.rl_lang_en);
        assertEquals("en", new AppServiceImpl().getLocaleLanguage());
        assertEquals(Locale.ENGLISH, english.getResources().getConfiguration().getLocales().get(0));
        assertTrue(StartHost.shows(english.findViewById(R.id.nav_tab_mine), "Me"));

        DefaultPageActivity chinese = switchLanguage(openSettings(english), R.id.rl_lang_zh_c_n);
        assertEquals("zh_CN", new AppServiceImpl().getLocaleLanguage());
        assertEquals(Locale.SIMPLIFIED_CHINESE, chinese.getResources().getConfiguration().getLocales().get(0));
        assertTrue(StartHost.shows(chinese.findViewById(R.id.nav_tab_mine), "我的"));
    }

    /** Settings → language, picks one, saves; returns the main page the app restarted at. */
    private static DefaultPageActivity switchLanguage(SettingActivity setting, int language) {
        setting.findViewById(R.id.rl_lang).performClick();
        LanguageActivity screen = Robolectric.buildActivity(LanguageActivity.class, StartHost.nextStarted(setting)).setup().get();
        View save = screen.findViewById(R.id.btn_save_lang);
        // Save stays disabled until a language is picked.
        assertFalse(save.isEnabled());
        screen.findViewById(language).performClick();
        assertTrue(save.isEnabled());
        save.performClick();
        Intent next = StartHost.nextStarted(screen);
        assertEquals(DefaultPageActivity.class.getName(), next.getComponent().getClassName());
        // The restart clears the task, and the main page is rebuilt from that intent in the new
        // locale.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        return Robolectric.buildActivity(DefaultPageActivity.class, next).setup().get();
    }

    private static SettingActivity openSettings(DefaultPageActivity main) {
        main.findViewById(R.id.nav_tab_mine).performClick();
        StartHost.idle();
        main.getSupportFragmentManager().findFragmentByTag("MineFragment").requireView()
                .findViewById(R.id.ll_setting_and_help).performClick();
        Intent next = StartHost.nextStarted(main);
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SettingActivity.class, next).setup().get();
    }

    /**
     * Checks visibility first because performClick fires on a hidden row too, then the started
     * intent must name the screen.
     */
    private static void assertOpens(Activity from, int row, String screen) {
        View view = from.findViewById(row);
        assertEquals(View.VISIBLE, view.getVisibility());
        view.performClick();
        Intent next = StartHost.nextStarted(from);
        assertNotNull(screen + " not started", next);
        assertEquals(screen, next.getComponent().getClassName());
    }

    /**
     * If the class is not in the build, the tap must start nothing; otherwise the row must open it
     * like any other row.
     */
    private static void assertOpensPlugin(Activity from, int row, String screen) {
        try {
            Class.forName(screen);
        } catch (ClassNotFoundException e) {
            from.findViewById(row).performClick();
            assertNull(StartHost.nextStarted(from));
            return;
        }
        assertOpens(from, row, screen);
    }

    /**
     * Returns the dialog the row showed; the cast fails if it is not an AlertDialog.
     */
    private static AlertDialog tapForDialog(Activity from, int row) {
        from.findViewById(row).performClick();
        StartHost.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return (AlertDialog) dialog;
    }
}
