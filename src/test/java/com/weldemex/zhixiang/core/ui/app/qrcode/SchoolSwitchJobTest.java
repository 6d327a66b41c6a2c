/*
 * Drives the app under Robolectric through a school switch between two backends: the app is
 * pointed at the first one, and the second one, with a changed site name, acts as the other
 * school. The scan tests go main page, Mine tab, settings, scan, then hand the camera's preview
 * callback a made-up NV21 frame that shows a QR code of the given text. The link tests resolve a
 * VIEW intent against the manifest and build whichever activity it names. Each test then takes the
 * next started intent and checks its target, its extras, the current school's site name and the
 * sign-in state.
 */
package com.weldemex.zhixiang.core.ui.app.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.weldemex.aiassistant.AIAssistantConfig;
import com.weldemex.aiassistant.AIMessageListActivity;
import com.google.gson.JsonObject;
import com.weldemex.backend.Backend;
import com.weldemex.backend.Store;
import com.weldemex.zhixiang.StartHost;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.module.school.service.SchoolServiceImpl;
import com.weldemex.zhixiang.core.module.user.dao.helper.UserHelper;
import com.weldemex.zhixiang.core.ui.app.DefaultPageActivity;
import com.weldemex.zhixiang.core.ui.app.SchemeWakeUpActivity;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.setting.DeeplinkActivity;
import com.weldemex.zhixiang.core.ui.setting.SettingActivity;
import com.weldemex.zhixiang.core.ui.study.goods.GoodsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/**
 * Switching school by QR code: settings → scan; the camera sees another school's code, the app
 * reads that school's site and /systeminfo, enters it (SchoolChangeHelper) and opens its main page;
 * a code with a login token signs in at the new school.
 * Links: a zhixiang:// link of another school switches to it and opens the goods it names; a
 * zhixianglink:// link to the AI assistant opens its message list above the main page.
 */
@RunWith(RobolectricTestRunner.class)
public class SchoolSwitchJobTest {

    /**
     * The backend the app starts on, before any switch.
     */
    private Backend mBackend;
    /**
     * The second school, reachable only through the scanned code or the opened link.
     */
    private Backend mOther;

    @Before
    public void setUp() throws Exception {
        mBackend = Backend.start(null, 0);
        mOther = Backend.start(null, 0);
        // Only this backend returns this site name, so reading it back through getCurrentSchool
        // proves the app loaded the other school's site.
        mOther.store().section("school").getAsJsonObject("site").addProperty("name", "第二示例网校");
        // Only the first backend is given to the app, so any contact with mOther must come from
        // the code or link under test.
        StartHost.pointAppAt(mBackend);
    }

    @After
    public void tearDown() {
        // Both backends are stopped after every test, so each test starts from fresh seed data.
        mOther.stop();
        mBackend.stop();
    }

    @Test
    public void scanningAnotherSchoolsCodeSwitchesToItsMainPage() throws Exception {
        // The scanned text holds the other backend's base URL, which the app has no other way of
        // learning.
        CaptureActivity capture = scan(mOther.url() + "/mapi_v2/School/getSchoolSite?schoolVersion=3");

        Intent next = StartHost.waitForNext(capture, "the new school's main page");
        assertEquals(DefaultPageActivity.class.getName(), next.getComponent().getClassName());
        // The host is passed as the failure message, so a failed check prints the host the app
        // actually holds.
        assertTrue(WeldemexApp.app.host, WeldemexApp.app.host.startsWith(mOther.url()));
        assertEquals("第二示例网校", new SchoolServiceImpl().getCurrentSchool().getSite().name);
        // A code that names only a site switches the school without signing anyone in.
        assertFalse(UserHelper.isLogin());
    }

    @Test
    public void aCodeWithALoginTokenSwitchesSchoolSignedIn() throws Exception {
        // A login token is seeded into the other backend under the id the scanned URL carries,
        // tied to that school's user 1.
        JsonObject loginToken = new JsonObject();
        loginToken.addProperty("id", "qr-login-token");
        loginToken.addProperty("userId", 1);
        mOther.store().insert("loginTokens", loginToken);
        CaptureActivity capture = scan(mOther.url() + "/mapi_v2/User/loginWithToken?token=qr-login-token&schoolVersion=3");

        Intent next = StartHost.waitForNext(capture, "the new school's main page");
        assertEquals(DefaultPageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("第二示例网校", new SchoolServiceImpl().getCurrentSchool().getSite().name);
        assertTrue(UserHelper.isLogin());
        // The token the app now holds must exist in the other backend's tokens and belong to user
        // 1, so the sign-in happened at the new school.
        assertEquals("1", Store.string(mOther.store().get("tokens", WeldemexApp.app.token), "userId"));
        // After the sign-in the seeded login token has been removed from the store.
        assertNull(mOther.store().get("loginTokens", "qr-login-token"));
    }

    @Test
    public void aLinkOfAnotherSchoolSwitchesToItAndItsMainPageOpensTheGoods() {
        // The first school's main page is running, so the link arrives while there is a current
        // school to switch away from.
        StartHost.startToMainPage();
        // the other school is named by another host name of this machine
        Uri link = Uri.parse("zhixiang://localhost:" + Uri.parse(mOther.url()).getPort() + "?goodsId=2&protocol=http");
        // The intent comes from opened, so the activity built is the one the manifest declares for
        // the zhixiang scheme.
        SchemeWakeUpActivity wakeUp = Robolectric.buildActivity(SchemeWakeUpActivity.class, opened(link)).setup().get();

        Intent next = StartHost.waitForNext(wakeUp, "the new school's main page");
        assertEquals(DefaultPageActivity.class.getName(), next.getComponent().getClassName());
        // goodsId=2 from the link's query reaches the main page as the jump_goods_id extra.
        assertEquals(2, next.getIntExtra("jump_goods_id", 0));
        assertEquals("第二示例网校", new SchoolServiceImpl().getCurrentSchool().getSite().name);
        // The main page is built from that intent to check that it passes the id on: it starts
        // GoodsActivity with goods_id 2.
        DefaultPageActivity main = Robolectric.buildActivity(DefaultPageActivity.class, next).setup().get();
        Intent goods = StartHost.nextStarted(main);
        assertEquals(GoodsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals(2, goods.getIntExtra("goods_id", 0));
    }

    @Test
    public void aCourseLinkOfThisSchoolWhileSignedOutClosesItsScreen() {
        StartHost.startToMainPage();
        // The link names the current school's own domain, so no switch happens; with nobody signed
        // in, the wake-up screen closes itself.
        Uri link = Uri.parse("zhixiang://" + WeldemexApp.app.domain + "?courseId=1");
        SchemeWakeUpActivity wakeUp = Robolectric.buildActivity(SchemeWakeUpActivity.class, opened(link)).setup().get();
        assertTrue(wakeUp.isFinishing());
    }

    @Test
    public void anAiLinkOnAColdStartOpensTheAiMessagesAboveTheMainPage() throws Exception {
        // a student signed in earlier; the app is not running
        StartHost.logIn(mBackend, "student", "kxstudy123");
        Uri link = Uri.parse("zhixianglink://open?domainId=d1&to=ai");
        // No main page is built in this test before the link arrives, so any main page started
        // must come from DeeplinkActivity.
        DeeplinkActivity deeplink = Robolectric.buildActivity(DeeplinkActivity.class, opened(link)).setup().get();

        // the newest start first: the message list on top, the main page beneath it
        Intent messages = StartHost.nextStarted(deeplink);
        assertEquals(AIMessageListActivity.class.getName(), messages.getComponent().getClassName());
        // The domainId from the link's query reaches the assistant inside the serialized ai_config
        // extra.
        assertEquals("d1", ((AIAssistantConfig) messages.getSerializableExtra("ai_config")).getDomainId());
        Intent main = StartHost.nextStarted(deeplink);
        assertEquals(DefaultPageActivity.class.getName(), main.getComponent().getClassName());
        // The deeplink screen closes after starting both pages.
        assertTrue(deeplink.isFinishing());
    }

    /** Mine → settings → scan; the camera's next preview frame shows the code of this text. */
    private static CaptureActivity scan(String code) throws Exception {
        // Each step builds the activity from the intent the previous screen started, since
        // Robolectric does not launch started activities by itself.
        DefaultPageActivity main = StartHost.startToMainPage().get();
        main.findViewById(R.id.nav_tab_mine).performClick();
        StartHost.idle();
        main.getSupportFragmentManager().findFragmentByTag("MineFragment").requireView()
                .findViewById(R.id.ll_setting_and_help).performClick();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, StartHost.nextStarted(main)).setup().get();
        setting.findViewById(R.id.linear_scan).performClick();
        // The camera permission is granted just before the capture screen is built, so it is
        // already in place during that screen's setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, StartHost.nextStarted(setting)).setup().get();
        // The activity's camera is read through reflection, so the frame can be made at the
        // preview size that camera reports.
        Camera camera = ReflectionHelpers.getField(capture, "mCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The frame is delivered as the camera's next preview, and the capture screen decodes it
        // from there.
        shadowOf(camera).invokePreviewCallback(frame(code, size.width, size.height));
        return capture;
    }

    /** The link as the system opens it: the activity the manifest declares for its scheme. */
    private static Intent opened(Uri link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        return intent.setClassName(RuntimeEnvironment.getApplication(), target.activityInfo.name);
    }

    /** An NV21 preview frame (luminance plane, then grey chroma) showing the QR code of the text. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        // The code takes three quarters of the shorter side and is centred: for a 640x480 preview,
        // side = 480*3/4 = 360, left = (640-360)/2 = 140 and top = (480-360)/2 = 60.
        int side = Math.min(width, height) * 3 / 4;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // An NV21 frame is a full luminance plane followed by interleaved chroma at a quarter
        // resolution, which is width*height*3/2 bytes: 640x480 gives 307200 + 153600 = 460800.
        byte[] data = new byte[width * height * 3 / 2];
        // White luminance everywhere, so only the code's dark modules show.
        Arrays.fill(data, (byte) 0xFF);
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (code.get(x, y)) {
                    // A dark module sets the luminance byte at row top+y and column left+x to
                    // black.
                    data[(top + y) * width + left + x] = 0;
                }
            }
        }
        // The chroma bytes after the luminance plane are set to 0x80, the neutral value, so the
        // frame carries no colour.
        Arrays.fill(data, width * height, data.length, (byte) 0x80);
        return data;
    }
}
