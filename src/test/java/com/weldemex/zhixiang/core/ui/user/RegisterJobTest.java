/*
 * Drives the registration screens under Robolectric against an in-process backend and checks both
 * what the screens do and the rows the backend stores. Each test gets a fresh backend in setUp,
 * points the app at it and reaches the main page, and tearDown stops whichever backend mBackend
 * holds at the end. The helpers chain in a fixed order: openRegister walks from the Mine tab
 * through login to the register screen, requestCode submits the phone number and returns the code
 * screen, and tapConfirm submits a code and password there. Results are read straight from the
 * backend store (users, tokens, smsCodes, emailCodes), and postTokens signs in over HTTP to show
 * the password works outside the app.
 */
package com.weldemex.zhixiang.core.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.weldemex.backend.Backend;
import com.weldemex.backend.Store;
import com.weldemex.zhixiang.StartHost;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.module.user.dao.helper.UserHelper;
import com.weldemex.zhixiang.core.ui.app.DefaultPageActivity;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.user.login.LoginActivity;
import com.weldemex.zhixiang.core.ui.user.register.RegisterActivity;
import com.weldemex.zhixiang.core.ui.user.register.RegisterConfirmActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;

/**
 * Registering with a phone number from the login page the Mine tab opens: the number gets an SMS
 * code, the code and a password make the account (the password travels XXTEA-encrypted), the app
 * logs the new user in and opens the main page, and the password then signs in. A wrong code shows
 * the server's message and makes no account. On a v40 school that registers by mail too (seed
 * register-mail.json) an address gets the code instead.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {

    /**
     * The backend keys its smsCodes rows by this number, so smsCode and the user lookups use it
     * directly.
     */
    private static final String PHONE = "13800138000";
    private static final String PASSWORD = "newpass123";
    /**
     * Used only after the mail test has seen another address refused, so it must not already be
     * registered in the mail seed.
     */
    private static final String MAIL = "newcomer@mail.example";

    private Backend mBackend;
    private DefaultPageActivity mMain;

    @Before
    public void setUp() throws Exception {
        // A fresh backend per test keeps one test's users, tokens and code rows out of the next
        // test's counts.
        mBackend = Backend.start(null, 0);
        StartHost.pointAppAt(mBackend);
        // Kept for the whole test; openRegister starts every walk from this page.
        mMain = StartHost.startToMainPage().get();
    }

    @After
    public void tearDown() {
        mBackend.stop();
    }

    @Test
    public void newUserRegistersWithAPhoneNumberAndIsLoggedIn() throws Exception {
        RegisterConfirmActivity confirm = requestCode();

        tapConfirm(confirm, smsCode(), PASSWORD);
        // Registration completes asynchronously, so the test waits for the login state before
        // looking for the next started activity.
        StartHost.waitUntil(UserHelper::isLogin, "the new user to be logged in");
        // Half a second of looper time lets any start of the main page that is posted with a delay
        // happen before nextStarted reads it.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(500));
        Intent main = StartHost.nextStarted(confirm);
        assertNotNull(main);
        assertEquals(DefaultPageActivity.class.getName(), main.getComponent().getClassName());

        JsonObject user = mBackend.store().first("users", u -> PHONE.equals(Store.string(u, "verifiedMobile")));
        assertNotNull(user);
        // The stored password equals the typed one, whatever form it travelled in.
        assertEquals(PASSWORD, Store.string(user, "password"));
        // The app's current token must belong to the new user, which ties the login to this
        // account and not some other one.
        assertEquals(Store.string(user, "id"),
                Store.string(mBackend.store().get("tokens", WeldemexApp.app.token), "userId"));
        // A successful registration consumes the SMS code row, so the same code cannot make a
        // second account.
        assertNull(mBackend.store().get("smsCodes", PHONE));

        // A separate HTTP sign-in with the same password must return the same user id.
        JsonObject login = postTokens(PHONE, PASSWORD);
        assertEquals(Store.string(user, "id"), Store.string(login.getAsJsonObject("user"), "id"));
    }

    @Test
    public void aWrongSmsCodeShowsTheServersMessageAndCreatesNoUser() {
        RegisterConfirmActivity confirm = requestCode();
        // Counted before the attempt, so the later assertion catches any added user, not only one
        // with this phone.
        int users = mBackend.store().all("users").size();
        // Always differs from the sent code: if that code happens to be 000000, 111111 is typed
        // instead.
        String wrong = smsCode().equals("000000") ? "111111" : "000000";
        // Cleared so the wait below sees only a toast raised by this attempt.
        ShadowToast.reset();

        tapConfirm(confirm, wrong, PASSWORD);
        StartHost.waitUntil(() -> ShadowToast.getLatestToast() != null, "the error message");

        assertTrue(StartHost.toastText(), StartHost.toastText().startsWith("验证码错误"));
        // The code screen stays open, so the user can try again.
        assertFalse(confirm.isFinishing());
        assertFalse(UserHelper.isLogin());
        assertEquals(users, mBackend.store().all("users").size());
        assertNull(mBackend.store().first("users", u -> PHONE.equals(Store.string(u, "verifiedMobile"))));
    }

    @Test
    public void onAV40SchoolANewUserRegistersByMail() throws Exception {
        // The setUp backend is stopped before being replaced by one started from the mail seed;
        // tearDown then stops the replacement.
        mBackend.stop();
        mBackend = Backend.start(new File(Backend.seedDir(), "register-mail.json").getPath(), 0);
        // Only the app's target changes; the main page from setUp is reused, so openRegister now
        // talks to the mail seed.
        StartHost.pointAppAt(mBackend);
        RegisterActivity register = openRegister();
        // Switches the register screen to its mail mode before the account is typed.
        register.findViewById(R.id.lts_mail_reg).performClick();
        EditText account = register.findViewById(R.id.et_phone_num);
        account.setText("student@school.example");
        register.findViewById(R.id.tv_next).performClick();
        // String.valueOf keeps the check from failing on a null toast text while nothing has been
        // shown yet.
        StartHost.waitUntil(() -> String.valueOf(StartHost.toastText()).startsWith("该邮箱已注册"), "the refusal");
        account.setText(MAIL);
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(3));
        register.findViewById(R.id.tv_next).performClick();
        // The code screen must be the next activity started by the register screen once the free
        // address is accepted.
        RegisterConfirmActivity confirm = start(RegisterConfirmActivity.class, StartHost.waitForNext(register, "the mail code screen"));
        // resent once the countdown ends: the new code counts
        String first = Store.string(mBackend.store().get("emailCodes", MAIL), "code");
        // Two minutes of looper time let the resend countdown run out, so the send button acts on
        // the tap below.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMinutes(2));
        ShadowToast.reset();
        confirm.findViewById(R.id.tv_send).performClick();
        // the screen has the new mail token once it says the mail is sent
        StartHost.waitUntil(() -> confirm.getString(R.string.mail_send_success).equals(StartHost.toastText()),
                "the code resent");
        // The resend must replace the stored code, and the confirm below uses that latest code.
        assertFalse(first.equals(Store.string(mBackend.store().get("emailCodes", MAIL), "code")));
        tapConfirm(confirm, Store.string(mBackend.store().get("emailCodes", MAIL), "code"), PASSWORD);
        StartHost.waitUntil(UserHelper::isLogin, "the new user to be logged in");
        // The mail user is found by its email field, and a sign-in with the mail address must
        // return its id.
        JsonObject user = mBackend.store().first("users", u -> MAIL.equals(Store.string(u, "email")));
        assertEquals(Store.string(user, "id"), Store.string(postTokens(MAIL, PASSWORD).getAsJsonObject("user"), "id"));
    }

    /** The register screen: types the number and taps Next; the code screen opens. */
    private RegisterConfirmActivity requestCode() {
        RegisterActivity register = openRegister();
        ((EditText) register.findViewById(R.id.et_phone_num)).setText(PHONE);
        register.findViewById(R.id.tv_next).performClick();
        // The confirm intent must carry the number as num and the smsToken the backend stored for
        // it; the confirm screen submits both with the code.
        Intent confirmIntent = StartHost.waitForNext(register, "the SMS code screen");
        assertEquals(PHONE, confirmIntent.getStringExtra("num"));
        assertEquals(Store.string(mBackend.store().get("smsCodes", PHONE), "smsToken"),
                confirmIntent.getStringExtra(RegisterConfirmActivity.SMS_TOKEN));
        // Built from the checked intent, so the code screen sees the same extras.
        return start(RegisterConfirmActivity.class, confirmIntent);
    }

    /** Mine tab -> login -> register. */
    private RegisterActivity openRegister() {
        mMain.findViewById(R.id.nav_tab_mine).performClick();
        // Idling lets the Mine fragment attach before its username view is looked up.
        StartHost.idle();
        mMain.findViewById(R.id.tv_username).performClick();
        LoginActivity login = start(LoginActivity.class, StartHost.nextStarted(mMain));

        login.findViewById(R.id.tv_register).performClick();
        Intent registerIntent = StartHost.nextStarted(login);
        // The login screen must open the register screen with its type extra set to register.
        assertEquals("register", registerIntent.getStringExtra(RegisterActivity.ACTIVITY_TYPE));
        return start(RegisterActivity.class, registerIntent);
    }

    /** The code the backend sent to the phone. */
    private String smsCode() {
        return Store.string(mBackend.store().get("smsCodes", PHONE), "code");
    }

    /**
     * Types the code and password and ticks the protocol box on each call, so the box is never
     * what decides the outcome of a confirm.
     */
    private void tapConfirm(RegisterConfirmActivity confirm, String code, String password) {
        ((EditText) confirm.findViewById(R.id.et_auth)).setText(code);
        ((EditText) confirm.findViewById(R.id.et_pwd)).setText(password);
        ((CheckBox) confirm.findViewById(R.id.cb_protocol)).setChecked(true);
        confirm.findViewById(R.id.tv_confirm).performClick();
    }

    /**
     * Fails here on a null intent or one aimed at another class, then builds the activity and runs
     * it through create, start and resume with setup().
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Signs in as login_v3 does (POST /api/tokens, Basic credentials); fails unless 200. */
    private JsonObject postTokens(String account, String password) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(mBackend.url() + "/api/tokens").openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder()
                .encodeToString((account + ":" + password).getBytes(StandardCharsets.UTF_8)));
        // The call is a POST with an empty body: opening and closing the output stream sends it
        // with no content.
        connection.setDoOutput(true);
        connection.getOutputStream().close();
        // Any status other than 200 fails the test before the body is read.
        assertEquals(200, connection.getResponseCode());
        try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } finally {
            // Disconnects after the body is parsed or when parsing throws.
            connection.disconnect();
        }
    }
}
