/*
 * Tests the Discover tab against a backend seeded from discover.json, whose blocks are added to
 * the default seed's (six in all). Each test starts the main page through StartHost, reaches a
 * block's view by text by scrolling the block list, taps it, and checks the started activity's
 * class or extras; for list pages it then builds that activity and checks what its RecyclerView
 * lists after filter choices. Tests that change the school's version or settings edit the backend
 * store and point the app at it again before starting. Claims and answers are checked both on
 * screen (toasts, views) and in the backend's store. The helpers share two recursive searches:
 * withText, which matches visible text or a content description, and row, which climbs to the list
 * item that takes the tap.
 */
package com.weldemex.zhixiang.core.ui.app.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.live.ui.LiveSDKWithUI;
import com.baijiayun.videoplayer.ui.PBRoomUI;
import com.weldemex.backend.Backend;
import com.weldemex.backend.Store;
import com.weldemex.tenantsdk.utils.TenantUtils;
import com.weldemex.zhixiang.StartHost;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.app.DefaultPageActivity;
import com.weldemex.zhixiang.core.ui.app.webview.HTML5WebViewActivity;
import com.weldemex.zhixiang.core.ui.school.ArticleActivity;
import com.weldemex.zhixiang.core.ui.school.ArticleDetailActivity;
import com.weldemex.zhixiang.core.ui.study.classroom.ClassroomActivity;
import com.weldemex.zhixiang.core.ui.study.courseset.CourseSetActivity;
import com.weldemex.zhixiang.core.ui.study.goods.CategoryClassroomActivity;
import com.weldemex.zhixiang.core.ui.study.goods.CategoryCourseActivity;
import com.weldemex.zhixiang.core.ui.study.goods.CategoryItemBankActivity;
import com.weldemex.zhixiang.core.ui.study.goods.CategoryOpenCourseActivity;
import com.weldemex.zhixiang.core.ui.study.goods.GoodsActivity;
import com.weldemex.zhixiang.core.ui.study.goods.OpenCourseListActivity;
import com.weldemex.zhixiang.core.ui.study.tasks.video.LessonVideoPlayerActivity;
import com.weldemex.zhixiang.core.bean.study.task.LessonItemBean;
import com.weldemex.zhixiang.core.ui.user.login.LoginActivity;

import com.weldemex.zhixiang.core.ui.study.itembank.exercises.study.module.ExercisesReportActivity;
import com.weldemex.zhixiang.core.ui.study.itembank.exercises.study.module.chapter.ChapterExercisesActivity;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;

/**
 * The Discover tab with the blocks of seed/discover.json: banner, image-text menu, course and
 * classroom cards, coupons and article headlines, each tap opening its target; claiming a coupon.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverJobTest {

    /**
     * One backend per test, stopped in tearDown.
     */
    private Backend mBackend;
    /**
     * mMain is set by each test; find, tap and tapStarts read the Discover fragment and started
     * intents from it.
     */
    private DefaultPageActivity mMain;

    @Before
    public void setUp() throws Exception {
        // The seed file's path comes from the backend's seed directory; port 0 is passed as in the
        // other tests.
        mBackend = Backend.start(new File(Backend.seedDir(), "discover.json").getPath(), 0);
        StartHost.pointAppAt(mBackend);
    }

    @After
    public void tearDown() {
        mBackend.stop();
    }

    @Test
    public void discoverBlocksShowAndEachTapOpensItsTarget() {
        mMain = StartHost.startToMainPage().get();

        // Each tapOpens call waits for the blocks, finds the text, taps it and returns the class
        // of the activity it started, in block order from banner to headlines.
        assertEquals(CourseSetActivity.class, tapOpens("新学期开课啦"));
        assertEquals(GoodsActivity.class, tapOpens("Java 入门"));
        assertEquals(CategoryCourseActivity.class, tapOpens("全部课程"));
        assertEquals(CategoryClassroomActivity.class, tapOpens("全部班级"));
        assertEquals(CategoryItemBankActivity.class, tapOpens("题库练习"));
        assertEquals(CategoryOpenCourseActivity.class, tapOpens("公开课"));
        assertEquals(HTML5WebViewActivity.class, tapOpens("网校简介"));
        assertEquals(GoodsActivity.class, tapOpens("编程基础班"));
        assertEquals(ArticleDetailActivity.class, tapOpens("图书馆延长开放时间"));
        // the coupon block: a course coupon to claim
        find("全部课程可用");
        find(mMain.getString(R.string.get_coupon));
    }

    @Test
    public void theAllCoursesMenuListsCoursesByTheBackendsCategoriesAndVipLevels() {
        mMain = StartHost.startToMainPage().get();
        // The page is built from the intent the menu tap started, and its decor view is searched
        // for rows and filter panels.
        View page = Robolectric.buildActivity(CategoryCourseActivity.class, tapStarts("全部课程")).setup().get()
                .getWindow().getDecorView();
        RecyclerView list = page.findViewById(R.id.rv_goods_items);
        // lists scrolls through every row, so each of the three courses is found even when it is
        // not laid out yet.
        StartHost.waitUntil(() -> lists(list, "Java 入门") && lists(list, "数据结构") && lists(list, "算法会员课"),
                "all the courses");
        // the category panel's column: 全部 and the school's course categories; a choice re-lists
        choose(page, R.id.gct_category, "编程语言");
        // After a category choice, the list must both keep the matching course and drop the other,
        // which shows it was re-listed.
        StartHost.waitUntil(() -> lists(list, "Java 入门") && !lists(list, "数据结构"), "编程语言's courses");
        choose(page, R.id.gct_category, "计算机基础");
        StartHost.waitUntil(() -> lists(list, "数据结构") && lists(list, "算法会员课") && !lists(list, "Java 入门"),
                "计算机基础's courses");
        // the VIP tab: the school's levels after 全部
        choose(page, R.id.gct_vip, "黄金会员");
        StartHost.waitUntil(() -> lists(list, "算法会员课") && !lists(list, "数据结构"), "the 黄金会员 courses");
    }

    @Test
    public void theClassroomAndItemBankMenusListByCategory() {
        // the school shows how many learn in a classroom, not how many viewed it
        mBackend.store().section("settings").getAsJsonObject("classroom").addProperty("showHitNumEnabled", false);
        // Classroom 1 gets five students, and with the hit count turned off its card shows that
        // number, checked as the learning count text below.
        mBackend.store().get("classrooms", 1).addProperty("studentNum", 5);
        // The store was edited, so the app is pointed at the backend again before the main page
        // starts.
        StartHost.pointAppAt(mBackend);
        mMain = StartHost.startToMainPage().get();
        View classrooms = Robolectric.buildActivity(CategoryClassroomActivity.class, tapStarts("全部班级")).setup().get()
                .getWindow().getDecorView();
        RecyclerView list = classrooms.findViewById(R.id.rv_goods_items);
        StartHost.waitUntil(() -> lists(list, "编程基础班") && lists(list, "周末提高班"), "all the classrooms");
        assertTrue(lists(list, "5人在学"));
        choose(classrooms, R.id.gct_category, "入门班");
        // Choosing the beginner category keeps one classroom and drops the other.
        StartHost.waitUntil(() -> lists(list, "编程基础班") && !lists(list, "周末提高班"), "入门班's classrooms");

        View banks = Robolectric.buildActivity(CategoryItemBankActivity.class, tapStarts("题库练习")).setup().get()
                .getWindow().getDecorView();
        RecyclerView bankList = banks.findViewById(R.id.rv_goods_items);
        StartHost.waitUntil(() -> lists(bankList, "Java 题库"), "the item banks");
        choose(banks, R.id.gct_category, "Java 认证");
        // The item bank stays listed under its certification category.
        StartHost.waitUntil(() -> lists(bankList, "Java 题库"), "Java 认证's item banks");
    }

    @Test
    public void anOpenCoursesLessonPlaysFromTheOpenCoursesMenu() {
        // a v38 school lists an open course's lessons before one plays
        mBackend.store().section("systeminfo").addProperty("version", "38.0.0");
        StartHost.pointAppAt(mBackend);
        mMain = StartHost.startToMainPage().get();
        CategoryOpenCourseActivity open = Robolectric.buildActivity(CategoryOpenCourseActivity.class, tapStarts("公开课"))
                .setup().get();
        RecyclerView list = open.findViewById(R.id.rv_goods_items);
        StartHost.waitUntil(() -> lists(list, "公开课：Java 漫谈"), "the open courses");
        // The course title is a label in a list row, so the row is clicked.
        row(withText(list, "公开课：Java 漫谈")).performClick();
        Intent next = StartHost.waitForNext(open, "the open course's lessons");
        assertEquals(OpenCourseListActivity.class.getName(), next.getComponent().getClassName());
        OpenCourseListActivity lessons = Robolectric.buildActivity(OpenCourseListActivity.class, next).setup().get();
        View page = lessons.getWindow().getDecorView();
        StartHost.waitUntil(() -> StartHost.shows(page, "第一讲 Java 的由来"), "the lessons");
        row(StartHost.findText(page, "第一讲 Java 的由来")).performClick();
        Intent play = StartHost.waitForNext(lessons, "the lesson's player");
        assertEquals(LessonVideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The player receives the lesson as a LessonItemBean extra, lesson 31 of course 21.
        assertEquals(31, ((LessonItemBean) play.getSerializableExtra("lesson_item")).id);
        assertEquals(21, ((LessonItemBean) play.getSerializableExtra("lesson_item")).courseId);

        // a lesson live now enters its room with a ticket, one with its replay the replay (Baijiayun's
        // rooms, which report the service unavailable here)
        row(StartHost.findText(page, "第二讲 直播答疑")).performClick();
        // Entering the live room shows the SDK's unavailable toast; LiveSDKWithUI.lastRoom records
        // the room the app asked for, 20002.
        StartHost.waitUntil(() -> "直播服务不可用".equals(StartHost.toastText()), "the open lesson's live room");
        assertEquals(20002L, LiveSDKWithUI.lastRoom.roomId);
        // Entering also made the backend store a live ticket for lesson 32.
        assertNotNull(mBackend.store().first("liveTickets", t -> "32".equals(Store.string(t, "lessonId"))));
        row(StartHost.findText(page, "第三讲 直播回放")).performClick();
        StartHost.waitUntil(() -> "回放服务不可用".equals(StartHost.toastText()), "the open lesson's replay");
        // The replay lesson asks for replay room 30002, recorded as a string.
        assertEquals("30002", PBRoomUI.lastRoomId);
    }

    @Test
    public void theCustomLinksH5PageDialsHandsPhotosBackAndOpensItemBankPractice() throws Exception {
        mMain = StartHost.startToMainPage().get();
        HTML5WebViewActivity h5 = Robolectric.buildActivity(HTML5WebViewActivity.class, tapStarts("网校简介")).setup().get();
        ShadowWebView web = shadowOf((android.webkit.WebView) h5.getBinding().webView.getView());
        // The custom-link menu item opens its configured URL in the H5 activity.
        assertEquals("https://school.example/page/intro", web.getLastLoadedUrl());
        // the page's calls of window.KuozhiBridge.postMessage(...)
        Object bridge = web.getJavascriptInterface(HTML5WebViewActivity.BRIDGE_NAME);
        // The interface object is reached by reflection and called as the page's script would;
        // setAccessible allows the call even when its class is not public.
        Method postMessage = bridge.getClass().getMethod("postMessage", String.class);
        postMessage.setAccessible(true);
        // the call asks for the phone permission only, and granted it asks nothing more
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);

        // A kuozhi_call message starts ACTION_DIAL with the number as a tel: URI.
        postMessage.invoke(bridge, "{\"action\":\"kuozhi_call\",\"data\":{\"number\":\"010-62345678\"}}");
        Intent dial = StartHost.waitForNext(h5, "the dialer");
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-62345678", dial.getData().toString());
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

        // Storage permissions are granted so that the photo action goes straight to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a picture picked in the gallery goes back to the page in the size it asked for
        postMessage.invoke(bridge, "{\"action\":\"kuozhi_select_photo\",\"data\":{\"width\":200,\"height\":150}}");
        Intent pick = StartHost.waitForNext(h5, "the picture picker");
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        // A 640x480 JPEG stands as the picked picture, and its path is returned in the picker's
        // result list.
        File picked = new File(h5.getCacheDir(), "picked.jpg");
        try (OutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(h5).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                MultiImageSelectorActivity.EXTRA_RESULT, new ArrayList<>(Collections.singletonList(picked.getPath()))));
        // The page gets the picture scaled to the 200x150 it asked for.
        assertPhotoHandedBack(web, "kuozhi_select_photo", 200, 150);

        // the camera (the device: a camera app answers the capture into the file it is given)
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        // A camera activity is registered for ACTION_IMAGE_CAPTURE so the capture intent resolves
        // and is started.
        shadowOf(h5.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        postMessage.invoke(bridge, "{\"action\":\"kuozhi_take_photo\",\"data\":{\"width\":120,\"height\":100}}");
        Intent shot = StartHost.waitForNext(h5, "the camera");
        Uri output = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The app passes an output URI; an 800x600 JPEG is written to the file of that name in the
        // external pictures directory, as a camera app would.
        File shotFile = new File(h5.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        try (OutputStream out = new FileOutputStream(shotFile)) {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data, so the app reads the file it gave out, and the page gets it
        // scaled to 120x100.
        shadowOf(h5).receiveResult(shot, Activity.RESULT_OK, null);
        assertPhotoHandedBack(web, "kuozhi_take_photo", 120, 100);

        // an item bank task: a chapter not yet answered opens its practice, an assessment answered its report
        String task = "{\"module\":{\"id\":2},\"exercise\":{\"id\":1,\"title\":\"Java 题库\"},"
                + "\"itemCategory\":{\"id\":5,\"name\":\"第一章\"},\"assessment\":{\"id\":\"7\"}";
        postMessage.invoke(bridge, "{\"action\":\"kuozhi_itembank_task\",\"data\":{\"type\":\"item_bank_chapter_exercise\",\"task\":"
                + task + "}}}");
        // A chapter exercise with no answer record opens the chapter practice.
        assertEquals(ChapterExercisesActivity.class.getName(), StartHost.waitForNext(h5, "the chapter practice").getComponent().getClassName());
        postMessage.invoke(bridge, "{\"action\":\"kuozhi_itembank_task\",\"data\":{\"type\":\"item_bank_assessment_exercise\",\"task\":"
                + task + ",\"answerRecord\":{\"answerRecordId\":\"305\",\"status\":\"finished\"}}}}");
        Intent report = StartHost.waitForNext(h5, "the assessment's report");
        assertEquals(ExercisesReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(305, report.getIntExtra(ExercisesReportActivity.EXTRA_ANSWER_RECORD_ID, 0));
    }

    /** The page got the photo back from the action, a JPEG of the size it asked for. */
    private static void assertPhotoHandedBack(ShadowWebView web, String action, int width, int height) {
        // The photo reaches the page through evaluated script; the last script must call
        // kuozhiBridgeReceive with the action and a base64 JPEG data URL.
        String script = web.getLastEvaluatedJavascript();
        assertNotNull(script);
        String prefix = "kuozhiBridgeReceive({\"action\":\"" + action + "\",\"data\":{\"image\":\"data:image/jpeg;base64,";
        assertTrue(script, script.startsWith(prefix));
        // The base64 runs from the prefix to the next double quote, and decoding it gives the JPEG
        // whose size is checked.
        byte[] jpeg = Base64.getDecoder().decode(script.substring(prefix.length(), script.indexOf('"', prefix.length())));
        Bitmap photo = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(width, photo.getWidth());
        assertEquals(height, photo.getHeight());
    }

    @Test
    public void claimingACouponSignedOutAsksToLogInThenClaimsItAndItsUseOpensTheCourseList() throws Exception {
        mMain = StartHost.startToMainPage().get();
        String receive = mMain.getString(R.string.get_coupon);
        // While signed out, the claim button opens the login screen instead of claiming.
        assertEquals(LoginActivity.class, tapOpens(receive));

        StartHost.logIn(mBackend, "student", "kxstudy123");
        // Toasts are reset so the wait below sees only the claim's answer.
        ShadowToast.reset();
        tap(receive);
        StartHost.waitUntil(() -> StartHost.toastText() != null, "the claim's answer");
        assertEquals(mMain.getString(R.string.label_get_coupon_success), StartHost.toastText());
        // The claim is stored as a userCoupons row tying user 1 to coupon 1.
        assertNotNull(mBackend.store().first("userCoupons", c -> "1".equals(Store.string(c, "userId"))
                && "1".equals(Store.string(c, "couponId"))));
        // After the claim, the coupon's remaining count in the store is 4.
        assertEquals("4", Store.string(mBackend.store().get("coupons", 1), "unreceivedNum"));

        // After a claim, the button for using the coupon opens the native course list.
        assertEquals(CategoryCourseActivity.class, tapOpens(mMain.getString(R.string.coupon_to_use)));
    }

    @Test
    public void onAnOlderSchoolACouponsUseOpensTheSchoolsH5CourseListAndArticlesStayNative() throws Exception {
        // before v10 the lists are the school's H5 pages
        mBackend.store().section("systeminfo").addProperty("version", "9.0.0");
        StartHost.pointAppAt(mBackend);
        StartHost.logIn(mBackend, "student", "kxstudy123");
        mMain = StartHost.startToMainPage().get();
        ShadowToast.reset();
        tap(mMain.getString(R.string.get_coupon));
        StartHost.waitUntil(() -> StartHost.toastText() != null, "the claim's answer");
        Intent list = tapStarts(mMain.getString(R.string.coupon_to_use));
        assertEquals(HTML5WebViewActivity.class.getName(), list.getComponent().getClassName());
        // The H5 address is the backend's index page with the course-list fragment.
        assertEquals(mBackend.url() + "/h5/index.html#/more/course?type=normal", list.getStringExtra("web_url"));
        // the school's H5 page loads (the backend's stand-in page)
        assertEquals(200, ((HttpURLConnection) new URL(list.getStringExtra("web_url")).openConnection()).getResponseCode());
        // the articles stay the app's own list
        find("图书馆延长开放时间");
        // The headlines' more button still opens the app's own article list.
        discover().findViewById(R.id.ll_more).performClick();
        assertEquals(ArticleActivity.class.getName(), StartHost.nextStarted(mMain).getComponent().getClassName());
    }

    @Test
    public void aCouponWithNoneLeftTurnsIntoReceiveComplete() throws Exception {
        StartHost.logIn(mBackend, "student", "kxstudy123");
        mMain = StartHost.startToMainPage().get();
        String receive = mMain.getString(R.string.get_coupon);
        View button = find(receive);
        // The count is zeroed only after the button is found, so the app still shows the claim
        // button while the server has none left.
        mBackend.store().get("coupons", 1).addProperty("unreceivedNum", 0);
        ShadowToast.reset();

        button.performClick();
        // A failed claim of an exhausted coupon hides the button as INVISIBLE.
        StartHost.waitUntil(() -> button.getVisibility() == View.INVISIBLE, "the coupon to turn receive-complete");
        // No userCoupons row was stored, since the predicate matches any row and none is found.
        assertEquals(null, mBackend.store().first("userCoupons", c -> true));
        // the server's message, the device id once on the second line
        String toast = StartHost.toastText();
        assertTrue(toast, toast.startsWith("优惠券已领完\n" + TenantUtils.getDeviceId()));
        // Exactly two lines: the device id appears once, after the server's message.
        assertEquals(toast, 2, toast.split("\n").length);
    }

    @Test
    public void theHeadlinesMoreOpensTheArticleListWhoseArticlesOpenTheirDetail() {
        mMain = StartHost.startToMainPage().get();
        find("图书馆延长开放时间");
        discover().findViewById(R.id.ll_more).performClick();
        Intent intent = StartHost.nextStarted(mMain);
        assertEquals(ArticleActivity.class.getName(), intent.getComponent().getClassName());
        ArticleActivity articles = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
        View list = articles.getWindow().getDecorView();
        // categories by weight: 考试资讯 first and chosen, then 校园新闻; the unpublished one is left out
        StartHost.waitUntil(() -> StartHost.shows(list, "期末考试安排公布"), "the first category's articles");
        assertTrue(StartHost.shows(list, "校园新闻"));
        assertTrue(!StartHost.shows(list, "内部通知"));

        // Tapping the second category re-lists its articles, and the draft article must stay out.
        StartHost.findText(list, "校园新闻").performClick();
        StartHost.waitUntil(() -> StartHost.shows(list, "新学期开学典礼举行"), "校园新闻's articles");
        assertTrue(StartHost.shows(list, "图书馆延长开放时间"));
        assertTrue(!StartHost.shows(list, "草稿：运动会报名"));

        // The article title is a label inside a row, so the row takes the tap and starts the
        // detail page.
        row(StartHost.findText(list, "新学期开学典礼举行")).performClick();
        Intent detail = StartHost.nextStarted(articles);
        assertEquals(ArticleDetailActivity.class.getName(), detail.getComponent().getClassName());
        View page = Robolectric.buildActivity(ArticleDetailActivity.class, detail).setup().get().getWindow().getDecorView();
        StartHost.waitUntil(() -> StartHost.shows(page, "新学期开学典礼举行"), "the article's title");
    }

    /** Opens the filter tab's panel and taps the option with this text. */
    private static void choose(View page, int tab, String option) {
        page.findViewById(tab).performClick();
        StartHost.idle();
        View view = StartHost.findText(page, option);
        assertNotNull(option + " not offered\n" + StartHost.dump(page), view);
        (view.hasOnClickListeners() ? view : row(view)).performClick();
        StartHost.idle();
    }

    private View discover() {
        // The Discover fragment is looked up by its tag each time, so the view is current after
        // re-creation.
        return mMain.getSupportFragmentManager().findFragmentByTag("DiscoveryFragment").requireView();
    }

    /**
     * The Discover view showing this text (or content description), scrolling the block list
     * down to it once the blocks came.
     */
    private View find(String text) {
        // the default seed's two blocks and discover.json's four
        StartHost.waitUntil(() -> blocks(discover()).getAdapter().getItemCount() == 6, "the discover blocks");
        // The block list is the first RecyclerView found in Discover's view tree.
        RecyclerView blocks = blocks(discover());
        View[] found = new View[1];
        // A RecyclerView lays out only visible rows, so each position is scrolled into view and
        // searched, stopping at the first match.
        for (int i = 0; i < blocks.getAdapter().getItemCount() && found[0] == null; i++) {
            blocks.scrollToPosition(i);
            StartHost.idle();
            found[0] = withText(blocks, text);
        }
        // On a miss, the failure message dumps the Discover tree.
        assertNotNull(text + " not shown\n" + StartHost.dump(discover()), found[0]);
        return found[0];
    }

    private void tap(String text) {
        // A TextView with no click listener of its own is a label inside a row, so its row is
        // clicked; any other view, or a TextView with a listener, is clicked itself.
        View view = find(text);
        (view instanceof android.widget.TextView && !view.hasOnClickListeners() ? row(view) : view).performClick();
    }

    /** Taps the view with this text and answers the intent of the activity it started. */
    private Intent tapStarts(String text) {
        tap(text);
        Intent next = StartHost.nextStarted(mMain);
        assertNotNull(text + " opened nothing", next);
        return next;
    }

    /** Taps the view with this text and answers the class of the activity it started. */
    private Class<?> tapOpens(String text) {
        Intent next = tapStarts(text);
        try {
            // The started component's class is loaded so tests compare classes; a name that cannot
            // be loaded fails the test.
            return Class.forName(next.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The list row holding the view (the clickable item of its RecyclerView). */
    private static View row(View view) {
        // Climbs the parents until the direct child of a RecyclerView, the item the adapter binds.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Whether a row of the list shows this text, scrolling down the list to each row. */
    private static boolean lists(RecyclerView list, String text) {
        // Scrolls to each adapter position in turn and returns at the first visible row with this
        // text; false when no row has it.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            StartHost.idle();
            if (withText(list, text) != null) {
                return true;
            }
        }
        return false;
    }

    private static RecyclerView blocks(View root) {
        // Depth-first, the first RecyclerView in child order is returned, or null when the tree
        // has none.
        if (root instanceof RecyclerView) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = blocks(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View withText(View root, String text) {
        // Views that are not VISIBLE are skipped along with their whole subtree, so hidden text
        // never matches.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // A TextView matches on exactly equal text; any view also matches on its content
        // description, and a missing description compares as the string "null".
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())
                || text.contentEquals(String.valueOf(root.getContentDescription()))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
