/*
 * Each test runs an account flow in the app under Robolectric against a local Backend seeded from
 * account.json, and waits before every test until the school settings sync has ended, whether it
 * succeeded or failed. The tests open the login, reset-password, settings, bind-phone,
 * fill-profile, profile and account-deletion pages by tapping the main page and building each
 * started activity with start. They then check the backend Store's records: SMS codes, tokens,
 * users, uploads, mails and deletion records. Steps that open the slide captcha call solveCaptcha,
 * which reads the gap position the backend stored and sets the slider to match. Results between
 * activities are passed by hand. Tests that change school settings in the Store, such as the phone
 * binding mode or the profile fields, do so before the login so the app reads the new values.
 */
package com.weldemex.zhixiang.core.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.SeekBar;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.weldemex.backend.Backend;
import com.weldemex.backend.Store;
import com.weldemex.zhixiang.StartHost;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.module.school.service.SchoolServiceImpl;
import com.weldemex.zhixiang.core.module.user.dao.helper.UserHelper;
import com.weldemex.zhixiang.core.module.user.service.UserServiceImpl;
import com.weldemex.zhixiang.core.ui.app.DefaultPageActivity;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.setting.SettingActivity;
import com.weldemex.zhixiang.core.ui.setting.UserProfileActivity;
import com.weldemex.zhixiang.core.ui.setting.account.DestroyAccountActivity;
import com.weldemex.zhixiang.core.ui.study.course.CourseProjectActivity;
import com.weldemex.zhixiang.core.ui.study.tasks.LessonActivity;
import com.weldemex.zhixiang.core.ui.user.login.ChangeLoginPasswordActivity;
import com.weldemex.zhixiang.core.ui.user.login.FillUserInfoActivity;
import com.weldemex.zhixiang.core.ui.user.login.LoginActivity;
import com.weldemex.zhixiang.core.ui.user.login.bindphone.BindPhoneActivity;
import com.weldemex.zhixiang.core.ui.user.register.RegisterActivity;
import com.weldemex.zhixiang.core.ui.user.register.RegisterConfirmActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The account jobs from the app's start on a school (seed account.json, server v30) that sends
 * SMS through the cloud behind a slide captcha and offers WeChat, QQ and Weibo sign-in: SMS quick
 * login, forgotten password (by SMS, or by e-mail), changing the login password, binding a phone
 * after login (or skipping), filling the profile the school asks for, editing the profile with a new avatar,
 * applying for and cancelling account deletion, third-party sign-in (refused on this device) and
 * login with a one-time token.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {

    private Backend mBackend;

    @Before
    public void setUp() throws Exception {
        mBackend = Backend.start(new File(Backend.seedDir(), "account.json").getPath(), 0);
        StartHost.pointAppAt(mBackend);
        // the school's settings, as entering a school syncs them (SchoolChangeHelper)
        AtomicBoolean synced = new AtomicBoolean();
        // Both callbacks raise the flag, so the wait ends whether or not the sync succeeds; a
        // failed sync does not stop the test here.
        new SchoolServiceImpl().SyncSchoolConfig().subscribe(o -> synced.set(true), e -> synced.set(true));
        StartHost.waitUntil(synced::get, "the school's settings");
    }

    @After
    public void tearDown() {
        mBackend.stop();
    }

    @Test
    public void smsQuickLoginPassesTheCaptchaAndAWrongCodeShowsTheServersMessage() {
        DefaultPageActivity main = StartHost.startToMainPage().get();
        // No one is logged in yet, so the Mine tab's user name opens the login page.
        LoginActivity login = openLogin(main);
        StartHost.shownView(login.getWindow().getDecorView(), R.id.lts_mobile_login).performClick();
        ((EditText) login.findViewById(R.id.et_mobile)).setText("13800000001");
        StartHost.shownView(login.getWindow().getDecorView(), R.id.tv_send).performClick();

        solveCaptcha(login);
        // The success toast is the sign that the backend stored a code for this number, so the
        // Store is read only after it.
        StartHost.waitUntil(() -> login.getString(R.string.sms_send_success).equals(StartHost.toastText()), "the SMS code");
        // SMS codes are stored by phone number, and type records which flow asked for the code.
        JsonObject sent = mBackend.store().get("smsCodes", "13800000001");
        assertEquals("sms_login", Store.string(sent, "type"));
        ((CheckBox) login.findViewById(R.id.cb_protocol)).setChecked(true);

        // Clears earlier toasts so the wait below cannot match the send-success toast.
        ShadowToast.reset();
        // wrong returns a code that differs from the real one, so this attempt must fail.
        tapMobileLogin(login, wrong(Store.string(sent, "code")));
        StartHost.waitUntil(() -> StartHost.toastText() != null && StartHost.toastText().startsWith("验证码错误"),
                "the server's message");
        assertFalse(login.isFinishing());
        assertFalse(UserHelper.isLogin());

        tapMobileLogin(login, Store.string(sent, "code"));
        StartHost.waitUntil(login::isFinishing, "the login page to close");
        assertTrue(UserHelper.isLogin());
        // The app's current token must belong to user 1, the seeded student, in the Backend's
        // token table.
        assertEquals("1", Store.string(mBackend.store().get("tokens", WeldemexApp.app.token), "userId"));
        // A code that has been used is removed, so it cannot log in twice.
        assertNull(mBackend.store().get("smsCodes", "13800000001"));
    }

    @Test
    public void aForgottenPasswordIsResetBySmsAndTheNewOneLogsIn() {
        DefaultPageActivity main = StartHost.startToMainPage().get();
        LoginActivity login = openLogin(main);
        StartHost.findText(login.getWindow().getDecorView(), login.getString(R.string.find_password)).performClick();
        Intent findIntent = StartHost.nextStarted(login);
        // RegisterActivity serves more than one flow; this extra selects the password-reset flow.
        assertEquals("find_password", findIntent.getStringExtra(RegisterActivity.ACTIVITY_TYPE));
        RegisterActivity find = start(RegisterActivity.class, findIntent);
        ((EditText) find.findViewById(R.id.et_phone_num)).setText("13800000001");
        find.findViewById(R.id.tv_next).performClick();

        solveCaptcha(find);
        // The code screen is only started once the captcha is passed and the code is sent, so the
        // test waits for it.
        RegisterConfirmActivity confirm = start(RegisterConfirmActivity.class,
                StartHost.waitForNext(find, "the SMS code screen"));
        JsonObject sent = mBackend.store().get("smsCodes", "13800000001");
        assertEquals("reset_password", Store.string(sent, "type"));
        ((EditText) confirm.findViewById(R.id.et_auth)).setText(Store.string(sent, "code"));
        ((EditText) confirm.findViewById(R.id.et_pwd)).setText("reset54321");
        ((CheckBox) confirm.findViewById(R.id.cb_protocol)).setChecked(true);
        confirm.findViewById(R.id.tv_confirm).performClick();

        Intent again = StartHost.waitForNext(confirm, "the login page");
        assertEquals(LoginActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("13800000001", again.getStringExtra(LoginActivity.ACCOUNT));
        // The old password no longer logs in at the backend: Store.login returns null for it.
        assertNull(mBackend.store().login("student", "kxstudy123"));
        LoginActivity relogin = start(LoginActivity.class, again);
        // The phone number is accepted as the account name at login.
        tapLogin(relogin, "13800000001", "reset54321");
        StartHost.waitUntil(relogin::isFinishing, "the login with the new password");
        assertEquals("1", Store.string(mBackend.store().get("tokens", WeldemexApp.app.token), "userId"));
    }

    @Test
    public void aForgottenPasswordByMailRefusesAnUnknownAddressAndMailsAKnownOne() {
        LoginActivity login = openLogin(StartHost.startToMainPage().get());
        StartHost.findText(login.getWindow().getDecorView(), login.getString(R.string.find_password)).performClick();
        RegisterActivity find = start(RegisterActivity.class, StartHost.nextStarted(login));
        EditText account = find.findViewById(R.id.et_phone_num);
        account.setText("nobody@school.example");
        ShadowToast.reset();
        find.findViewById(R.id.tv_next).performClick();
        // The unknown address is refused with a toast before any captcha is shown.
        StartHost.waitUntil(() -> StartHost.toastText() != null && StartHost.toastText().startsWith("该邮箱未注册"), "the refusal");

        account.setText("student@school.example");
        // the button ignores taps for 3 s after one
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(3000));
        find.findViewById(R.id.tv_next).performClick();
        solveCaptcha(find);
        // The notice is a dialog fragment with this tag, shown after the backend has recorded the
        // mail.
        StartHost.waitUntil(() -> find.getSupportFragmentManager().findFragmentByTag("ESAlertDialog") != null, "the mail's notice");
        View notice = ((DialogFragment) find.getSupportFragmentManager().findFragmentByTag("ESAlertDialog")).requireView();
        assertTrue(StartHost.shows(notice, find.getString(R.string.label_email_login_hint)));
        assertEquals(1, mBackend.store().all("resetPasswordMails").size());
        JsonObject mail = mBackend.store().all("resetPasswordMails").get(0);
        // Both fields are joined so that one assert checks the address and the user id the mail is
        // for.
        assertEquals("student@school.example 1", Store.string(mail, "email") + " " + Store.string(mail, "userId"));
        notice.findViewById(R.id.tv_confirm).performClick();
        Intent again = StartHost.nextStarted(find);
        assertEquals(LoginActivity.class.getName(), again.getComponent().getClassName());
        // The login page gets the address under this extra, so it can fill in the account.
        assertEquals("student@school.example", again.getStringExtra("find_password_account"));
    }

    @Test
    public void changingTheLoginPasswordRefusesAWrongOldOneThenLogsOut() throws Exception {
        // Logging in before the main page starts means the Mine tab shows the settings entry for a
        // logged-in user.
        StartHost.logIn(mBackend, "student", "kxstudy123");
        SettingActivity setting = openSettings(StartHost.startToMainPage().get());
        setting.getBinding().rlLoginPassword.performClick();
        ChangeLoginPasswordActivity change = start(ChangeLoginPasswordActivity.class, StartHost.nextStarted(setting));
        assertTrue(StartHost.shows(change.getWindow().getDecorView(), change.getString(R.string.user_pwd_rule)));

        ShadowToast.reset();
        typePasswords(change, "not-my-password", "changed123");
        // The wrong old password is refused with this exact toast, and the user stays logged in
        // with the stored password unchanged.
        StartHost.waitUntil(() -> "原密码错误".equals(StartHost.toastText()), "the refusal");
        assertTrue(UserHelper.isLogin());
        assertEquals("kxstudy123", Store.string(mBackend.store().get("users", 1), "password"));

        typePasswords(change, "kxstudy123", "changed123");
        // A successful change logs the user out, and the Store holds the new password.
        StartHost.waitUntil(() -> !UserHelper.isLogin(), "the forced log out");
        assertEquals("changed123", Store.string(mBackend.store().get("users", 1), "password"));
        // The intent for the login page is read only after 2 s of looper time have passed.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(2000));
        Intent next = StartHost.nextStarted(change);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(change.isFinishing());
    }

    @Test
    public void aSchoolThatRequiresAPhoneBindsOneBeforeTheLoginIsKept() {
        // constraint makes binding a phone a condition of login; the Store setting must be changed
        // before the login reads it.
        mobileBindMode("constraint");
        LoginActivity login = openLogin(StartHost.startToMainPage().get());
        tapLogin(login, "teacher", "kxteach123");
        Intent bindIntent = StartHost.waitForNext(login, "the bind phone page");
        // The bind page is opened in forced mode, and the login is not kept until the phone is
        // bound.
        assertTrue(bindIntent.getBooleanExtra(BindPhoneActivity.KEY_FORCE, false));
        assertFalse(UserHelper.isLogin());
        BindPhoneActivity bind = start(BindPhoneActivity.class, bindIntent);
        // In forced mode the skip entry is hidden.
        assertEquals(View.GONE, bind.findViewById(R.id.tv_jump).getVisibility());

        ((EditText) bind.findViewById(R.id.et_mobile)).setText("13900000002");
        bind.findViewById(R.id.tv_send).performClick();
        solveCaptcha(bind);
        // the page has the SMS token once it says the code is sent
        StartHost.waitUntil(() -> bind.getString(R.string.sms_send_success).equals(StartHost.toastText()), "the SMS code");
        ((EditText) bind.findViewById(R.id.et_code)).setText(Store.string(mBackend.store().get("smsCodes", "13900000002"), "code"));
        bind.findViewById(R.id.tv_ok).performClick();
        StartHost.waitUntil(bind::isFinishing, "the bind page to close");

        // The bind page's result is handed back by hand, and the login page finishes the login
        // only after receiving it.
        shadowOf(login).receiveResult(bindIntent, shadowOf(bind).getResultCode(), null);
        StartHost.waitUntil(login::isFinishing, "the login page to close");
        assertTrue(UserHelper.isLogin());
        // User 2 is the teacher account logged in above; the bound number is now its verified
        // mobile.
        assertEquals("13900000002", Store.string(mBackend.store().get("users", 2), "verifiedMobile"));
    }

    @Test
    public void whereBindingIsOptionalTheStudentSkipsItAndGetsTheWatermark() {
        // option shows the same bind page, with a skip entry.
        mobileBindMode("option");
        DefaultPageActivity main = StartHost.startToMainPage().get();
        LoginActivity login = openLogin(main);
        tapLogin(login, "teacher", "kxteach123");
        Intent bindIntent = StartHost.waitForNext(login, "the bind phone page");
        BindPhoneActivity bind = start(BindPhoneActivity.class, bindIntent);
        // Skipping closes the bind page at once, with no request to wait for.
        bind.findViewById(R.id.tv_jump).performClick();
        assertTrue(bind.isFinishing());

        shadowOf(login).receiveResult(bindIntent, shadowOf(bind).getResultCode(), null);
        StartHost.waitUntil(login::isFinishing, "the login page to close");
        assertTrue(UserHelper.isLogin());
        // Skipping leaves the verified mobile as an empty string in the Store.
        assertEquals("", Store.string(mBackend.store().get("users", 2), "verifiedMobile"));
        // the login fetched the school's watermark (GET /api/me/watermark): a course's lesson shows it over its content
        main.findViewById(R.id.nav_tab_study).performClick();
        StartHost.idle();
        View study = main.getSupportFragmentManager().findFragmentByTag("StudyFragment").requireView();
        StartHost.waitUntil(() -> StartHost.findText(study, "Java 入门") != null, "the course in the study list");
        // rowOf climbs to the list row, and the tap goes to its root view, which opens the course
        // page.
        rowOf(StartHost.findText(study, "Java 入门")).findViewById(R.id.root).performClick();
        CourseProjectActivity course = start(CourseProjectActivity.class, StartHost.nextStarted(main));
        StartHost.waitUntil(() -> StartHost.findText(course.findViewById(R.id.rv_tasks), "第一课 你好 Java") != null, "the catalogue");
        rowOf(StartHost.findText(course.findViewById(R.id.rv_tasks), "第一课 你好 Java")).performClick();
        LessonActivity lesson = start(LessonActivity.class, StartHost.waitForNext(course, "the lesson"));
        ViewGroup content = lesson.findViewById(android.R.id.content);
        // The last view added to the lesson's content has a background whose class is named
        // WatermarkDrawable; the check is by simple name only.
        assertEquals("WatermarkDrawable", content.getChildAt(content.getChildCount() - 1).getBackground().getClass().getSimpleName());
    }

    @Test
    public void theProfileTheSchoolAsksForIsFilledAfterLogin() throws Exception {
        // Three fields in this order: two text fields and one select; the form's children at index
        // 0, 1 and 2 follow that order.
        JsonArray fields = JsonParser.parseString("[{\"key\": \"truename\", \"fieldName\": \"真实姓名\", \"type\": \"varchar\"},"
                + " {\"key\": \"qq\", \"fieldName\": \"QQ\", \"type\": \"varchar\"},"
                + " {\"key\": \"gender\", \"fieldName\": \"性别\", \"type\": \"select\"}]").getAsJsonArray();
        // Placed in the Store before the login so the app asks for exactly these fields after it.
        mBackend.store().section("fillUserInfo").add("userFields", fields);
        StartHost.logIn(mBackend, "student", "kxstudy123");
        DefaultPageActivity main = StartHost.startToMainPage().get();
        // The main page opens the fill page by itself after the login, so the test waits for that
        // intent.
        Intent fillIntent = StartHost.waitForNext(main, "the fill profile page");
        FillUserInfoActivity fill = start(FillUserInfoActivity.class, fillIntent);
        StartHost.waitUntil(() -> ((ViewGroup) fill.findViewById(R.id.ll_fill_form)).getChildCount() == 3, "the form");
        ViewGroup form = fill.findViewById(R.id.ll_fill_form);
        assertTrue(StartHost.shows(form, "真实姓名"));
        // 女 is picked, then the picker is opened again and confirmed as it opens
        form.getChildAt(2).performClick();
        // The latest dialog is the gender picker opened by the tap above.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // wheelIn finds the picker's NumberPicker, and index 1 selects the second option.
        wheelIn(picker).setValue(1);
        StartHost.findText(picker, "确定").performClick();
        form.getChildAt(2).performClick();
        // Confirming the reopened picker without moving it must keep the earlier choice.
        StartHost.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertTrue(StartHost.shows(form.getChildAt(2), "女"));
        View submit = StartHost.findText(fill.getWindow().getDecorView(), "提交");
        ((EditText) form.getChildAt(0).findViewById(R.id.et_value)).setText("张小明");
        // Submit stays disabled until every text field has a value; the name alone is not enough.
        assertFalse(submit.isEnabled());
        ((EditText) form.getChildAt(1).findViewById(R.id.et_value)).setText("12345678");
        assertTrue(submit.isEnabled());
        submit.performClick();

        StartHost.waitUntil(fill::isFinishing, "the fill profile page to close");
        JsonObject user = mBackend.store().get("users", 1);
        assertEquals("张小明", Store.string(user, "truename"));
        assertEquals("12345678", Store.string(user, "qq"));
        // The picked option is stored as the value female, not as the label shown in the form.
        assertEquals("female", Store.string(user, "gender"));
    }

    @Test
    public void editingTheProfileSavesNameGenderSignatureAndTheUploadedAvatar() throws Exception {
        StartHost.logIn(mBackend, "student", "kxstudy123");
        DefaultPageActivity main = StartHost.startToMainPage().get();
        main.findViewById(R.id.nav_tab_mine).performClick();
        StartHost.idle();
        main.findViewById(R.id.iv_user_avatar).performClick();
        UserProfileActivity profile = start(UserProfileActivity.class, StartHost.nextStarted(main));
        EditText nickname = profile.findViewById(R.id.et_username);
        // The nickname field is filled once the profile has loaded; edits made before that could
        // be overwritten.
        StartHost.waitUntil(() -> "student".contentEquals(nickname.getText()), "the profile");

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        profile.findViewById(R.id.ivHead).performClick();
        Intent pick = StartHost.nextStarted(profile);
        // The avatar picker is the system content picker, and its result is faked with a file URI
        // below.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picked = new File(profile.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A small 64 x 48 JPEG keeps the avatar upload small.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ImageView head = profile.findViewById(R.id.ivHead);
        StartHost.waitUntil(() -> head.getDrawable() instanceof BitmapDrawable, "the uploaded avatar on the page");
        JsonObject upload = mBackend.store().all("uploads").get(0);
        // The upload's bytes must equal the picked.jpg file found under the app's external cache
        // directory.
        assertTrue(Arrays.equals(Files.readAllBytes(new File(profile.getExternalCacheDir(), "picked.jpg").toPath()),
                Base64.getDecoder().decode(Store.string(upload, "data"))));

        nickname.setText("学员小明");
        ((CompoundButton) profile.findViewById(R.id.rb_female)).setChecked(true);
        ((EditText) profile.findViewById(R.id.et_signature)).setText("天天向上");
        ShadowToast.reset();
        profile.findViewById(R.id.tv_update).performClick();
        StartHost.waitUntil(() -> "更新成功".equals(StartHost.toastText()), "the update");
        JsonObject user = mBackend.store().get("users", 1);
        assertEquals("学员小明", Store.string(user, "nickname"));
        assertEquals("female", Store.string(user, "gender"));
        assertEquals("天天向上", Store.string(user, "signature"));
        // The saved avatar points at the upload through the Backend's avatar file path with the
        // upload id.
        assertTrue(Store.string(user, "largeAvatar").endsWith("/files/avatar/upload/" + Store.string(upload, "id")));
        // The app's locally held user info must have picked up the same avatar URL after the
        // update.
        assertEquals(Store.string(user, "largeAvatar"), new UserServiceImpl().getUserInfo().getLargeAvatar());
    }

    @Test
    public void deletingTheAccountTakesTermsReasonAndPasswordAndCanBeCancelled() throws Exception {
        StartHost.logIn(mBackend, "student", "kxstudy123");
        SettingActivity setting = openSettings(StartHost.startToMainPage().get());
        setting.getBinding().rlAccountEquity.performClick();
        DestroyAccountActivity destroy = start(DestroyAccountActivity.class, StartHost.nextStarted(setting));
        View step1 = destroy.findViewById(R.id.ll_step1_content);
        View next = destroy.findViewById(R.id.next_step);
        StartHost.waitUntil(() -> step1.getVisibility() == View.VISIBLE, "the terms");
        // Next stays disabled until the terms box is checked.
        assertFalse(next.isEnabled());
        ((CheckBox) destroy.findViewById(R.id.cb_account_destroy_agreement)).setChecked(true);
        next.performClick();
        assertEquals(View.VISIBLE, destroy.findViewById(R.id.ll_step2_content).getVisibility());
        ((RadioButton) destroy.findViewById(R.id.rb_reason_2)).setChecked(true);

        // Applying opens a password dialog; validatePassword waits for it before typing.
        destroy.findViewById(R.id.btn_apply_account_destroy).performClick();
        ShadowToast.reset();
        validatePassword(destroy, "wrong-password");
        StartHost.waitUntil(() -> destroy.getString(R.string.label_destroy_account_password_error).equals(StartHost.toastText()),
                "the password refusal");
        // A wrong password stores no deletion record for user 1.
        assertNull(mBackend.store().get("destroyAccountRecords", 1));
        validatePassword(destroy, "kxstudy123");
        View applied = destroy.findViewById(R.id.applied_account_destroy_layout);
        StartHost.waitUntil(() -> applied.getVisibility() == View.VISIBLE, "the applied state");
        assertEquals("帐号不再使用", Store.string(mBackend.store().get("destroyAccountRecords", 1), "reason"));

        destroy.findViewById(R.id.btn_cancel_account_destroy).performClick();
        StartHost.waitUntil(() -> applied.getVisibility() == View.GONE, "the cancelled state");
        assertEquals(View.VISIBLE, step1.getVisibility());
        // Cancelling removes the record and shows the first step again.
        assertNull(mBackend.store().get("destroyAccountRecords", 1));
    }

    @Test
    public void thirdPartySignInIsRefusedOnThisDeviceAndTheLoginPageStays() {
        LoginActivity login = openLogin(StartHost.startToMainPage().get());
        assertEquals(View.VISIBLE, login.findViewById(R.id.layout_third_party_login).getVisibility());
        ((CheckBox) login.findViewById(R.id.cb_protocol)).setChecked(true);
        ShadowToast.reset();
        StartHost.shownView(login.getWindow().getDecorView(), R.id.iv_weixin).performClick();
        // WeChat is not installed on the test device, so the app refuses with a toast.
        StartHost.waitUntil(() -> "未安装微信".equals(StartHost.toastText()), "the WeChat refusal");
        StartHost.shownView(login.getWindow().getDecorView(), R.id.iv_qq).performClick();
        StartHost.idle();
        assertFalse(login.isFinishing());
        assertFalse(UserHelper.isLogin());
        // Neither third-party tap may start any activity.
        assertNull(StartHost.nextStarted(login));
    }

    @Test
    public void aOneTimeLoginTokenSignsIn() {
        DefaultPageActivity main = StartHost.startToMainPage().get();
        // what the third-party bind page hands the login page: the login token and the platform
        EventBus.getDefault().postSticky(new MessageEvent<>(new String[]{"one-time-login-token", "weixinmob"}, 16));
        LoginActivity login = openLogin(main);
        StartHost.waitUntil(login::isFinishing, "the login page to close");
        assertTrue(UserHelper.isLogin());
        assertEquals("1", Store.string(mBackend.store().get("tokens", WeldemexApp.app.token), "userId"));
        // The one-time token is consumed by the login and cannot be used again.
        assertNull(mBackend.store().get("loginTokens", "one-time-login-token"));
        // The platform name from the event is kept in the local user info.
        assertEquals("weixinmob", new UserServiceImpl().getUserInfo().thirdParty);
    }

    /** Mine tab -> the user name: the login page. */
    private static LoginActivity openLogin(DefaultPageActivity main) {
        main.findViewById(R.id.nav_tab_mine).performClick();
        StartHost.idle();
        // tv_username opens the login page only while no one is logged in.
        main.findViewById(R.id.tv_username).performClick();
        return start(LoginActivity.class, StartHost.nextStarted(main));
    }

    private static SettingActivity openSettings(DefaultPageActivity main) {
        main.findViewById(R.id.nav_tab_mine).performClick();
        StartHost.idle();
        // The Mine tab's settings-and-help row opens the settings page.
        main.findViewById(R.id.ll_setting_and_help).performClick();
        return start(SettingActivity.class, StartHost.nextStarted(main));
    }

    /** Drags the captcha's piece onto the hole the backend cut (its x), as the student does. */
    private void solveCaptcha(FragmentActivity activity) {
        // Waits for both the dialog and a stored captcha, since the gap position is read from the
        // Store.
        StartHost.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("CaptchaValidateDialog") != null
                && !mBackend.store().all("dragCaptchas").isEmpty(), "the captcha");
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CaptchaValidateDialog");
        SeekBar slide = dialog.requireView().findViewById(R.id.sb_slide);
        StartHost.waitUntil(slide::isEnabled, "the captcha picture");
        // The first stored captcha's x is the left edge of the cut, in background pixels.
        int x = mBackend.store().all("dragCaptchas").get(0).get("x").getAsInt();
        // the background is 240 px wide, the piece 40: the slider's 1000 steps cover 200 px
        slide.setProgress(x * 5);
        // setProgress does not report the end of a drag, so the listener's stop callback is called
        // directly; it is what submits the position.
        shadowOf(slide).getOnSeekBarChangeListener().onStopTrackingTouch(slide);
        // The dialog closes once the backend accepts the position; a wrong position would keep it
        // open and make the wait fail.
        StartHost.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("CaptchaValidateDialog") == null,
                "the captcha to close");
    }

    private static void tapMobileLogin(LoginActivity login, String code) {
        ((EditText) login.findViewById(R.id.et_code)).setText(code);
        StartHost.shownView(login.getWindow().getDecorView(), R.id.tv_mobile_login).performClick();
        // the login buttons ignore taps for 2.5 s after one
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(2500));
    }

    private static void tapLogin(LoginActivity login, String account, String password) {
        ((EditText) login.findViewById(R.id.et_account_name)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.cb_protocol)).setChecked(true);
        // The account-login button is tapped only after the protocol box is checked.
        StartHost.shownView(login.getWindow().getDecorView(), R.id.tv_account_login).performClick();
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(2500));
    }

    private static void typePasswords(ChangeLoginPasswordActivity change, String old, String fresh) {
        ((EditText) change.findViewById(R.id.et_old_pwd)).setText(old);
        ((EditText) change.findViewById(R.id.et_new_pwd)).setText(fresh);
        ((EditText) change.findViewById(R.id.et_repeat_pwd)).setText(fresh);
        // The repeated password always equals the new one, so only the old password decides the
        // outcome.
        change.findViewById(R.id.tv_confirm).performClick();
    }

    private static void validatePassword(DestroyAccountActivity destroy, String password) {
        // The dialog is shown after the apply tap, so its fragment is waited for before typing the
        // password.
        StartHost.waitUntil(() -> destroy.getSupportFragmentManager().findFragmentByTag("account_validate_dialog") != null,
                "the password dialog");
        View dialog = ((DialogFragment) destroy.getSupportFragmentManager().findFragmentByTag("account_validate_dialog")).requireView();
        ((EditText) dialog.findViewById(R.id.et_password)).setText(password);
        dialog.findViewById(R.id.tv_confirm).performClick();
    }

    private void mobileBindMode(String mode) {
        // Writes the mode into the Store's user settings, which the app reads when it logs in, so
        // it must run first.
        mBackend.store().section("settings").getAsJsonObject("user").addProperty("mobileBindMode", mode);
    }

    private static String wrong(String code) {
        // Returns 000000, or 111111 when the real code is 000000 itself, so the result never
        // equals the code.
        return code.equals("000000") ? "111111" : "000000";
    }

    /**
     * Depth-first search that returns the first NumberPicker in the tree, or null when there is
     * none.
     */
    private static NumberPicker wheelIn(View view) {
        if (view instanceof NumberPicker) {
            return (NumberPicker) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            NumberPicker found = wheelIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Climbs to the view whose parent is the RecyclerView, which is the row; the view must be
     * inside a list.
     */
    private static View rowOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Fails with the class name when no intent was started and checks the intent's target before
     * building; setup runs the activity up to resumed.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        assertNotNull(type.getSimpleName() + " not started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
