package com.weldemex.zhixiang.core.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.weldemex.backend.Backend;
import com.weldemex.backend.Store;
import com.weldemex.zhixiang.StartHost;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.module.user.dao.helper.UserHelper;
import com.weldemex.zhixiang.core.module.user.service.UserServiceImpl;
import com.weldemex.zhixiang.core.ui.app.DefaultPageActivity;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.user.login.LoginActivity;
import com.weldemex.zhixiang.core.ui.user.v8_2_35.forgetPassword.ForgetPasswordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

/**
 * Logging in from the Mine tab: the login page opens from the user name, the seed student signs in
 * with account and password, the session is saved and the Mine tab shows the student's name. A
 * wrong password shows the server's message and saves nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    private Backend mBackend;
    private DefaultPageActivity mMain;

    @Before
    public void setUp() throws Exception {
        mBackend = Backend.start(null, 0);
        StartHost.pointAppAt(mBackend);
        mMain = StartHost.startToMainPage().get();
    }

    @After
    public void tearDown() {
        mBackend.stop();
    }

    @Test
    public void studentLogsInFromTheMineTabAndSeesTheirName() {
        TextView name = openMineTab();
        LoginActivity login = openLogin(name);

        tapLogin(login, "student", "kxstudy123");
        StartHost.waitUntil(login::isFinishing, "the login page to close");

        assertEquals(LoginActivity.OK, shadowOf(login).getResultCode());
        assertTrue(UserHelper.isLogin());
        assertEquals("1", Store.string(mBackend.store().get("tokens", WeldemexApp.app.token), "userId"));
        assertEquals(1, new UserServiceImpl().getUserInfo().id);
        StartHost.waitUntil(() -> "student".contentEquals(name.getText()), "the Mine tab to show the student");
        assertEquals(View.VISIBLE, mMain.findViewById(R.id.iv_user_profile_edit).getVisibility());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndSavesNoSession() {
        LoginActivity login = openLogin(openMineTab());
        int tokens = mBackend.store().all("tokens").size();
        ShadowToast.reset();

        tapLogin(login, "student", "wrong-password");
        StartHost.waitUntil(() -> ShadowToast.getLatestToast() != null, "the error message");

        // The server's message, with the device id on a second line as BaseSubscriber adds it.
        assertTrue(StartHost.toastText(), StartHost.toastText().startsWith("用户名或密码错误\n"));
        assertFalse(login.isFinishing());
        assertFalse(UserHelper.isLogin());
        assertNull(new UserServiceImpl().getUserInfo());
        assertEquals(tokens, mBackend.store().all("tokens").size());
        assertTrue(login.findViewById(R.id.tv_account_login).isEnabled());
        assertEquals(getString(R.string.label_logged_in_yet),
                ((TextView) mMain.findViewById(R.id.tv_username)).getText().toString());
    }

    /** A school of server version below 1 is entered; its login's forgotten-password link opens the school's reset page. */
    @Test
    public void onASchoolBeforeVersion1TheForgottenPasswordLinkOpensTheSchoolsResetPage() throws Exception {
        mBackend.stop();
        mBackend = Backend.start(new File(Backend.seedDir(), "school-v0.json").getPath(), 0);
        StartHost.pointAppAt(mBackend);
        // the launcher again (the privacy consent is kept from the first start)
        mMain = StartHost.behindSafetyCheck(StartHost.tapLauncher().get()).get();
        assertFalse(mBackend.store().all("devices").isEmpty());
        LoginActivity login = openLogin(openMineTab());
        StartHost.findText(login.getWindow().getDecorView(), getString(R.string.find_password)).performClick();
        Intent intent = StartHost.nextStarted(login);
        assertEquals(ForgetPasswordActivity.class.getName(), intent.getComponent().getClassName());
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class, intent).setup().get();
        assertEquals(mBackend.url() + "/password/reset",
                shadowOf((android.webkit.WebView) forget.getBinding().webView.getView()).getLastLoadedUrl());
        assertEquals(200, ((HttpURLConnection) new URL(mBackend.url() + "/password/reset").openConnection()).getResponseCode());
    }

    /** Taps the Mine tab; its user name reads "not logged in". */
    private TextView openMineTab() {
        mMain.findViewById(R.id.nav_tab_mine).performClick();
        StartHost.idle();
        TextView name = mMain.findViewById(R.id.tv_username);
        assertEquals(getString(R.string.label_logged_in_yet), name.getText().toString());
        return name;
    }

    /** Taps the user name: the Mine tab starts the login page. */
    private LoginActivity openLogin(TextView name) {
        name.performClick();
        Intent intent = StartHost.nextStarted(mMain);
        assertNotNull(intent);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /** Types account and password, agrees to the privacy line and taps login. */
    private void tapLogin(LoginActivity login, String account, String password) {
        ((EditText) login.findViewById(R.id.et_account_name)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.cb_protocol)).setChecked(true);
        StartHost.shownView(login.getWindow().getDecorView(), R.id.tv_account_login).performClick();
        // The login button ignores taps for 2.5 s after one; the user waits that long.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(2500));
    }

    private String getString(int id) {
        return mMain.getString(id);
    }
}
