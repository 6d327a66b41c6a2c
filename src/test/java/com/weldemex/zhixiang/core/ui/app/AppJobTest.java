/*
 * Runs whole screens of the app under Robolectric against a local Backend that each test starts
 * and StartHost points the app at. The tests cover the agreement links, the fraud warning, the
 * crash handler, the debug options behind About, and phone consult. Each test first edits the
 * Backend's JSON store, then starts the launcher or main page and taps views. Robolectric only
 * records the activities a tap starts, so each test builds the next activity from the intent
 * StartHost.nextStarted returns. The helpers tap a clickable span by its text, check that a
 * started page loads a given URL (and, for the school's pages, that the served HTML carries the
 * title), and find an EditText in a view tree.
 */
package com.weldemex.zhixiang.core.ui.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.weldemex.aiassistant.AIConst;
import com.weldemex.backend.Backend;
import com.weldemex.zhixiang.KuozhiActivity;
import com.weldemex.zhixiang.StartHost;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.app.crash.CrashActivity;
import com.weldemex.zhixiang.core.ui.app.dialog.SchoolFraudDialog;
import com.weldemex.zhixiang.core.ui.setting.DisclaimerActivity;
import com.weldemex.zhixiang.core.ui.setting.PrivacyPolicyActivity;
import com.weldemex.zhixiang.core.ui.setting.ServiceAgreementActivity;
import com.weldemex.zhixiang.core.ui.setting.SettingActivity;
import com.weldemex.zhixiang.core.ui.setting.about.AboutActivity;
import com.weldemex.zhixiang.core.ui.setting.about.AboutSchoolActivity;
import com.weldemex.zhixiang.core.ui.user.login.LoginActivity;
import com.weldemex.zhixiang.core.util.CrashHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.util.concurrent.TimeUnit;

/**
 * The app's own jobs around the school: the agreements, the school fraud warning, the crash
 * screen, the debug options behind About, and calling the school from the Mine tab.
 */
@RunWith(RobolectricTestRunner.class)
public class AppJobTest {

    /**
     * One backend per test, started in setUp and stopped in tearDown.
     */
    private Backend mBackend;

    @Before
    public void setUp() throws Exception {
        mBackend = Backend.start(null, 0);
        // The app is pointed at the backend before any test starts a screen; tests that edit
        // settings point it again afterwards.
        StartHost.pointAppAt(mBackend);
    }

    @After
    public void tearDown() {
        mBackend.stop();
    }

    @Test
    public void theAgreementsOpenFromTheConsentDialogAndTheLoginScreen() throws Exception {
        // the school turns its user terms on: the login screen then links them too
        JsonObject user = mBackend.store().section("settings").getAsJsonObject("user");
        // With user terms enabled, the login screen also links the service agreement and privacy
        // policy, which the second half of the test checks.
        user.getAsJsonObject("auth").addProperty("userTermsEnabled", true);
        user.add("loginBind", new JsonObject());
        StartHost.pointAppAt(mBackend);
        KuozhiActivity splash = StartHost.tapLauncher().get();
        // The consent dialog is found by its fragment tag once the launcher has shown it; the wait
        // polls until then.
        StartHost.waitUntil(() -> splash.getSupportFragmentManager().findFragmentByTag("PolicyAndServiceDialog") != null,
                "the consent dialog");
        View consent = ((DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("PolicyAndServiceDialog")).requireView();
        TextView links = consent.findViewById(R.id.tv_second_message);
        // Each link is a clickable span inside the message text; assertPage then checks the
        // activity it started and the URL its WebView loaded.
        tapLink(links, "《服务协议》");
        assertPage(splash, ServiceAgreementActivity.class, mBackend.url() + "/mapi_v2/School/getUserterms", "服务协议");
        tapLink(links, "《隐私政策》");
        assertPage(splash, PrivacyPolicyActivity.class, mBackend.url() + "/mapi_v2/School/getPrivacyPolicy", "隐私政策");
        tapLink(consent.findViewById(R.id.tv_message), "《免责声明》");
        // The disclaimer is an outside page, so the title is null and assertPage skips fetching it
        // from the backend.
        assertPage(splash, DisclaimerActivity.class, "https://www.provider.example/app_disclaimers", null);

        // Accepting the policy lets the launcher go on; behindSafetyCheck then yields the main
        // page.
        StartHost.answerPolicy(splash, true);
        DefaultPageActivity main = StartHost.behindSafetyCheck(splash).get();
        main.findViewById(R.id.nav_tab_mine).performClick();
        StartHost.idle();
        // While signed out, tapping the user name on the Mine tab starts the login screen, built
        // here from that intent.
        main.findViewById(R.id.tv_username).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, StartHost.nextStarted(main)).setup().get();
        TextView protocol = login.findViewById(R.id.tv_protocol);
        // The login screen's links are matched without the angle brackets the consent dialog uses.
        tapLink(protocol, "服务协议");
        assertPage(login, ServiceAgreementActivity.class, mBackend.url() + "/mapi_v2/School/getUserterms", "服务协议");
        tapLink(protocol, "隐私政策");
        assertPage(login, PrivacyPolicyActivity.class, mBackend.url() + "/mapi_v2/School/getPrivacyPolicy", "隐私政策");
    }

    @Test
    public void aSchoolTheBackendFlagsShowsTheFraudWarningOnTheMainPage() throws Exception {
        // With fraudFree false in the discovery settings, the main page shows the warning once a
        // user is logged in.
        mBackend.store().section("discovery").addProperty("fraudFree", false);
        DefaultPageActivity main = StartHost.startToMainPage().get();
        StartHost.logIn(mBackend, "student", "kxstudy123");
        StartHost.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("SchoolFraudDialog") != null,
                "the fraud warning");
        SchoolFraudDialog warning = (SchoolFraudDialog) main.getSupportFragmentManager().findFragmentByTag("SchoolFraudDialog");
        assertTrue(StartHost.shows(warning.requireView(), "风险提示"));
        assertTrue(StartHost.shows(warning.requireView(), "该网校存在风险，请谨慎付款，谨防诈骗。"));
        // The warning cannot be dismissed by back or by an outside tap.
        assertTrue(!warning.isCancelable());
    }

    @Test
    public void anUncaughtExceptionOpensTheCrashScreenAndRestartReturnsToTheStart() {
        StartHost.startToMainPage();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // The application installs CrashHandler as the default handler, so it is checked before
        // calling it directly.
        assertTrue(handler instanceof CrashHandler);
        // the device ends the process after the handler (System.exit): here that exit is refused
        SecurityManager previous = System.getSecurityManager();
        // A SecurityManager that throws on exit keeps the JVM alive; its empty checkPermission
        // lets every other check pass, including the restore in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            // The handler is called directly with the main thread and an exception; it must end in
            // the exit refused above.
            handler.uncaughtException(Looper.getMainLooper().getThread(), new IllegalStateException("课程数据为空"));
            // Reached only if the handler returns without trying to exit.
            fail("the process was not ended");
        } catch (SecurityException e) {
            // The handler asks for exit status 10.
            assertEquals("exit 10", e.getMessage());
        } finally {
            // Restored in finally so later tests run with the previous manager.
            System.setSecurityManager(previous);
        }

        // Before exiting, the handler had started CrashActivity with the exception, and it is read
        // back from the application's started intents.
        Intent crash = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CrashActivity.class.getName(), crash.getComponent().getClassName());
        CrashActivity screen = Robolectric.buildActivity(CrashActivity.class, crash).setup().get();
        // The title shows the exception's simple class name; the message shows the full trace,
        // which includes this test's own frames.
        assertEquals("IllegalStateException", ((TextView) screen.findViewById(R.id.tv_crash_title)).getText().toString());
        String trace = ((TextView) screen.findViewById(R.id.tv_crash_message)).getText().toString();
        assertTrue(trace, trace.startsWith("java.lang.IllegalStateException: 课程数据为空"));
        assertTrue(trace, trace.contains("AppJobTest.java:"));

        // Restart starts the launcher activity again and finishes the crash screen.
        screen.findViewById(R.id.iv_crash_restart).performClick();
        StartHost.idle();
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(KuozhiActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void threeTapsOnTheDebugLabelOpenTheDebugOptionsWhereTheAiServerIsSet() throws Exception {
        DefaultPageActivity main = StartHost.startToMainPage().get();
        AboutSchoolActivity school = openAboutSchool(main);
        View label = school.findViewById(R.id.tvDebugMode);
        // three taps spread over more than 3 s open nothing, the next three within 3 s do
        label.performClick();
        label.performClick();
        // After 3.5 s the first two taps fall out of the 3 s window, so taps three and four are
        // only two within it and nothing opens; the fifth tap makes three and opens the dialog.
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        label.performClick();
        label.performClick();
        StartHost.idle();
        assertNull(school.getSupportFragmentManager().findFragmentByTag("DebugOptionDialog"));
        label.performClick();
        StartHost.idle();
        DialogFragment options = (DialogFragment) school.getSupportFragmentManager().findFragmentByTag("DebugOptionDialog");
        assertNotNull("no debug options after 3 quick taps", options);

        TextView server = options.requireView().findViewById(R.id.tv_ai_server);
        // The AI server row shows the current address, this backend's /ai/ path set when the app
        // was pointed at it.
        assertEquals(mBackend.url() + "/ai/", server.getText().toString());
        // A second backend gives another reachable address to enter; it is stopped in finally.
        Backend other = Backend.start(null, 0);
        try {
            server.performClick();
            StartHost.idle();
            AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
            // The edit dialog is the latest AlertDialog, and its input field is found by walking
            // its view tree.
            EditText address = findEditText(edit.getWindow().getDecorView());
            address.setText(other.url() + "/ai/");
            edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            StartHost.idle();
            assertEquals(other.url() + "/ai/", server.getText().toString());
            // Confirming updates both the row's text and the static AIConst.AI_SERVER_URL.
            assertEquals(other.url() + "/ai/", AIConst.AI_SERVER_URL);
        } finally {
            other.stop();
        }
    }

    @Test
    public void phoneConsultListsTheSchoolsNumbersAndDialsOne() {
        JsonObject consult = new JsonObject();
        consult.addProperty("enabled", 1);
        JsonArray phones = new JsonArray();
        JsonObject phone = new JsonObject();
        phone.addProperty("name", "招生咨询");
        phone.addProperty("number", "400-800-1234");
        phones.add(phone);
        consult.add("phones", phones);
        // The consult settings are enabled and list one phone, with a name and a number.
        mBackend.store().section("settings").add("consult", consult);

        DefaultPageActivity main = StartHost.startToMainPage().get();
        main.findViewById(R.id.nav_tab_mine).performClick();
        StartHost.idle();
        Fragment mine = main.getSupportFragmentManager().findFragmentByTag("MineFragment");
        // The label's parent is the row that takes the tap, checked by its id.
        View row = (View) StartHost.findText(mine.requireView(), "电话咨询").getParent();
        assertEquals(R.id.rl_phone, row.getId());
        row.performClick();
        // The phone list is a dialog of MineFragment's child fragment manager, not the activity's.
        StartHost.waitUntil(() -> mine.getChildFragmentManager().findFragmentByTag("PhoneServicesDialog") != null, "the phone list");
        StartHost.idle();
        View list = ((DialogFragment) mine.getChildFragmentManager().findFragmentByTag("PhoneServicesDialog")).requireView();
        // Each list item shows the name, two spaces, then the number.
        StartHost.findText(list, "招生咨询  400-800-1234").performClick();
        Intent dial = StartHost.nextStarted(main);
        // The tap starts ACTION_DIAL with a tel: URI holding the number.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getData().toString());
    }

    /** Mine → settings → about → about the school. */
    private static AboutSchoolActivity openAboutSchool(DefaultPageActivity main) {
        // Each step builds the next activity from the intent the previous tap started, Mine to
        // settings to about to about the school.
        main.findViewById(R.id.nav_tab_mine).performClick();
        StartHost.idle();
        main.getSupportFragmentManager().findFragmentByTag("MineFragment").requireView()
                .findViewById(R.id.ll_setting_and_help).performClick();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, StartHost.nextStarted(main)).setup().get();
        setting.findViewById(R.id.rl_about).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, StartHost.nextStarted(setting)).setup().get();
        about.findViewById(R.id.rl_about_school).performClick();
        Intent next = StartHost.nextStarted(about);
        assertEquals(AboutSchoolActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(AboutSchoolActivity.class, next).setup().get();
    }

    /** Taps the link (clickable span) of the text view that covers this text. */
    private static void tapLink(TextView view, String text) {
        Spanned shown = (Spanned) view.getText();
        // The search starts where this text first occurs in the shown string.
        int at = shown.toString().indexOf(text);
        // getSpans returns every span that overlaps the range, so the check below keeps only a
        // span covering the whole text.
        for (ClickableSpan span : shown.getSpans(at, at + text.length(), ClickableSpan.class)) {
            if (shown.getSpanStart(span) <= at && shown.getSpanEnd(span) >= at + text.length()) {
                span.onClick(view);
                return;
            }
        }
        // Fails when no span covers the text.
        fail("no link on " + text + " in " + shown);
    }

    /** The page the link opened loads this address; a page of the school's server has its title. */
    private static void assertPage(Activity from, Class<? extends Activity> page, String url, String title) throws Exception {
        Intent next = StartHost.nextStarted(from);
        assertEquals(page.getName(), next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(page, next).setup().get();
        android.webkit.WebView web = screen.findViewById(R.id.webView);
        // The shadow WebView records the last URL loaded, which must be exactly the expected
        // address.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        if (title != null) {
            // For a page of the school's server, the HTML is fetched from the same URL and must
            // contain the school's name followed by the title.
            try (InputStream in = new URL(url).openStream()) {
                String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                assertTrue(html, html.contains("知享示例网校 " + title));
            }
        }
    }

    private static EditText findEditText(View root) {
        // Depth-first in child order, this returns the first EditText found, or null when the tree
        // has none.
        if (root instanceof EditText) {
            return (EditText) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
