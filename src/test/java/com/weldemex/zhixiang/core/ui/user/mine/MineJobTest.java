/*
 * Tests the Mine tab of a signed-in student under Robolectric against a fresh in-process backend
 * per test. logIn gets a token from the backend store and passes it through
 * UserHelper.executeLoginAction before the main page starts, so the tab opens signed in. openMine
 * switches to the tab, open taps one of its entries and builds the activity that entry started,
 * and waitShows polls a view while advancing the main looper. Outcomes are checked on screen and
 * in the store's rows (members, redeemCodes, questionFavorites, tokens); favourite inserts rows
 * before the favourites list is opened.
 */
package com.weldemex.zhixiang.core.ui.user.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.weldemex.backend.Backend;
import com.weldemex.backend.Store;
import com.weldemex.zhixiang.StartHost;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.user.User;
import com.weldemex.zhixiang.core.bean.user.UserResult;
import com.weldemex.zhixiang.core.module.user.dao.helper.UserHelper;
import com.weldemex.zhixiang.core.ui.app.DefaultPageActivity;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.certificate.MyCertificateActivity;
import com.weldemex.zhixiang.core.ui.certificate.MyCertificateDetailActivity;
import com.weldemex.zhixiang.core.ui.plugin.code.RedeemCodeActivity;
import com.weldemex.zhixiang.core.ui.setting.SettingActivity;
import com.weldemex.zhixiang.core.ui.study.course.CourseProjectActivity;
import com.weldemex.zhixiang.core.ui.study.courseset.favorite.MyCollectActivity;
import com.weldemex.zhixiang.core.ui.study.courseset.favorite.itembank.ItemBankQuestionFavoriteActivity;
import com.weldemex.zhixiang.core.ui.user.mine.order.MyOrderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * The Mine tab of a signed-in student: redeeming a code, the favourites / certificates (a
 * certificate's detail, saved to the album) / orders pages, and logging out from the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class MineJobTest {

    /**
     * Started per test; several tests change its store directly before or after driving the
     * screens.
     */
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
    public void redeemingTheSeedCodeJoinsItsCourseAndListsItInStudy() {
        // Signed in before the main page is started, so the Mine tab is built in its signed-in
        // state.
        logIn("student");
        DefaultPageActivity main = StartHost.startToMainPage().get();
        View mine = openMine(main);
        // member(2, 1) is user 1's membership of course 2: absent before the redeem, present after
        // it.
        assertNull(member(2, 1));

        RedeemCodeActivity redeem = open(main, mine, R.id.llExchangeCardVoucher, RedeemCodeActivity.class);
        redeem.getBinding().etCode.setText("ZXDS2024");
        redeem.getBinding().tvApply.performClick();
        // The redeem result is a dialog fragment tagged code; the test waits until it is added
        // before reading its view.
        StartHost.waitUntil(() -> redeem.getSupportFragmentManager().findFragmentByTag("code") != null, "the redeem result");
        View result = ((DialogFragment) redeem.getSupportFragmentManager().findFragmentByTag("code")).requireView();
        assertTrue(StartHost.shows(result, "兑换成功\n恭喜您获得《数据结构》课程"));
        assertNotNull(member(2, 1));

        result.findViewById(R.id.tv_confirm).performClick();
        // Confirming the dialog starts the project screen for course 2 and closes the redeem
        // screen.
        Intent course = StartHost.nextStarted(redeem);
        assertEquals(CourseProjectActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(2, course.getIntExtra("course_project_id", 0));
        assertTrue(redeem.isFinishing());

        main.findViewById(R.id.nav_tab_study).performClick();
        StartHost.idle();
        // The study list is read from the fragment tagged StudyFragment once the tab switch has
        // settled.
        View study = main.getSupportFragmentManager().findFragmentByTag("StudyFragment").requireView();
        waitShows(study, "数据结构", "the redeemed course in the study list");
    }

    @Test
    public void aMistypedUnknownOrUsedCodeIsRefused() {
        logIn("student");
        // Marking the seed code used before the page opens lets the same code produce the
        // already-used message.
        mBackend.store().get("redeemCodes", "ZXDS2024").addProperty("status", "used");
        DefaultPageActivity main = StartHost.startToMainPage().get();
        View mine = openMine(main);

        // A code with a dash gets the message from the app's own resources, not a server message.
        assertEquals(main.getString(R.string.label_code_validate_error), apply(main, mine, "ZXDS-24"));
        assertEquals("兑换码不存在", apply(main, mine, "ABCD1234"));
        assertEquals("兑换码已被使用", apply(main, mine, "ZXDS2024"));
        // None of the three attempts may join course 2.
        assertNull(member(2, 1));
    }

    @Test
    public void favouritesCertificatesAndOrdersListTheSeedRows() {
        logIn("student");
        DefaultPageActivity main = StartHost.startToMainPage().get();
        View mine = openMine(main);

        MyCertificateActivity certificates = open(main, mine, R.id.llMyCertificate, MyCertificateActivity.class);
        waitShows(certificates.getWindow().getDecorView(), "Java 入门结业证书", "the certificate");
        StartHost.findText(certificates.getWindow().getDecorView(), "查看证书").performClick();
        MyCertificateDetailActivity detail = Robolectric.buildActivity(MyCertificateDetailActivity.class,
                StartHost.nextStarted(certificates)).setup().get();
        View page = detail.getWindow().getDecorView();
        waitShows(page, "证书名称：Java 入门结业证书", "the certificate's detail");
        // The save button is looked for only once it is shown, which happens after the certificate
        // picture is ready.
        StartHost.waitUntil(() -> StartHost.shownView(page, R.id.tv_save) != null, "the certificate's picture");
        // Both storage permissions are granted before the tap, since saving writes the image to
        // shared storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StartHost.shownView(page, R.id.tv_save).performClick();
        StartHost.waitUntil(() -> "证书已保存到相册".equals(StartHost.toastText()), "the certificate saved");
        // Exactly one image in the media store shows the save added one picture.
        try (Cursor album = detail.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(1, album.getCount());
        }

        MyOrderActivity orders = open(main, mine, R.id.llMineOrder, MyOrderActivity.class);
        waitShows(orders.getWindow().getDecorView(), "数据结构", "the order");
        // The order row must also show its time as the seed gives it.
        assertTrue(StartHost.shows(orders.getWindow().getDecorView(), "2024-06-01 08:00:00"));

        MyCollectActivity collect = open(main, mine, R.id.llMineCollection, MyCollectActivity.class);
        waitShows(collect.getWindow().getDecorView(), "Java 入门", "the favourite course set");
    }

    /** Two favourite questions of the seed's paper: the 题目 tab lists them, a row pages through them. */
    @Test
    public void aFavouriteQuestionOpensWithItsAnswerAndAnalysis() {
        // Inserted as 103 then 101; the detail screen below opens 101 as question 1 of 2, with 103
        // second.
        favourite("103", "Java 是一门静态类型语言。");
        favourite("101", "Java 程序从哪个方法开始运行？");
        MyCollectActivity collect = openFavouriteQuestions("Java 程序从哪个方法开始运行？");
        View page = collect.getWindow().getDecorView();
        View row = StartHost.findText(page, "Java 程序从哪个方法开始运行？");
        // Climbs from the text view to its rl_main ancestor, the view the test taps to open the
        // detail.
        while (row.getId() != R.id.rl_main) {
            row = (View) row.getParent();
        }
        row.performClick();
        ItemBankQuestionFavoriteActivity detail = Robolectric.buildActivity(ItemBankQuestionFavoriteActivity.class,
                StartHost.nextStarted(collect)).setup().get();
        View questions = detail.getWindow().getDecorView();
        waitShows(questions, "入口方法是 public static void main(String[] args)。", "the first question's analysis");
        // the day it was saved, as the favourites list words it (created_time 1760000000)
        assertTrue(((TextView) StartHost.shownView(questions, R.id.tv_favorite_create_time)).getText().toString().startsWith("收藏于 2025-10-09"));
        // Position and count are read from their own views: 1 and /2 for the first of two
        // favourites.
        assertTrue(StartHost.shows(detail.findViewById(R.id.tv_question_currentIndex), "1"));
        assertTrue(StartHost.shows(detail.findViewById(R.id.tv_question_count), "/2"));
        // the screen's own slider (each question card has a panel of its own)
        detail.findViewById(R.id.ll_question_slider).findViewById(R.id.tv_next_question).performClick();
        waitShows(detail.findViewById(R.id.tv_question_currentIndex), "2", "the second question");
        assertTrue(StartHost.shows(questions, "变量的类型在编译时确定。"));

        // a row's swipe menu → 取消: the favourite goes from the school and the list
        View other = StartHost.findText(page, "Java 是一门静态类型语言。");
        while (other.getId() != R.id.rl_main) {
            other = (View) other.getParent();
        }
        ((View) other.getParent()).findViewById(R.id.btn_item_cancel).performClick();
        StartHost.waitUntil(() -> !StartHost.shows(page, "Java 是一门静态类型语言。"), "the row removed");
        // One favourite left in the store after cancelling one of two.
        assertEquals(1, mBackend.store().all("questionFavorites").size());
        assertTrue(StartHost.shows(page, "Java 程序从哪个方法开始运行？"));
    }

    /**
     * Opened by its item id the pager starts at that question and keeps it when the screen turns;
     * after the first row's 取消 the row below opens its own page; cancelling the last row shows the
     * empty list's text.
     */
    @Test
    public void cancellingFavouriteQuestionsKeepsTheOtherRowsRight() {
        // Three favourites; the pager below places item 103 third.
        favourite("103", "Java 是一门静态类型语言。");
        favourite("102", "下面哪个是 Java 的关键字？");
        favourite("101", "Java 程序从哪个方法开始运行？");
        MyCollectActivity collect = openFavouriteQuestions("Java 是一门静态类型语言。");
        View page = collect.getWindow().getDecorView();

        // launch by item id starts the pager on 103, so its index reads 3.
        ItemBankQuestionFavoriteActivity.launch(collect, "103");
        ActivityController<ItemBankQuestionFavoriteActivity> byId = Robolectric.buildActivity(
                ItemBankQuestionFavoriteActivity.class, StartHost.nextStarted(collect)).setup();
        waitShows(byId.get().findViewById(R.id.tv_question_currentIndex), "3", "the page of item 103");
        // recreate rebuilds the activity as a screen turn does; the index must still read 3
        // afterwards.
        byId.recreate();
        waitShows(byId.get().findViewById(R.id.tv_question_currentIndex), "3", "item 103 after the turn");

        row(page, "Java 程序从哪个方法开始运行？").findViewById(R.id.btn_item_cancel).performClick();
        StartHost.waitUntil(() -> !StartHost.shows(page, "Java 程序从哪个方法开始运行？"), "the first row removed");
        // With 101 gone, 102 is the first favourite left, so its row opens at index 1.
        row(page, "下面哪个是 Java 的关键字？").findViewById(R.id.rl_main).performClick();
        ItemBankQuestionFavoriteActivity detail = Robolectric.buildActivity(ItemBankQuestionFavoriteActivity.class,
                StartHost.nextStarted(collect)).setup().get();
        TextView index = detail.findViewById(R.id.tv_question_currentIndex);
        // Waits for the index text to be filled, then checks its exact value.
        StartHost.waitUntil(() -> index.length() > 0, "the two favourites left");
        assertEquals("1", index.getText().toString());

        row(page, "下面哪个是 Java 的关键字？").findViewById(R.id.btn_item_cancel).performClick();
        StartHost.waitUntil(() -> !StartHost.shows(page, "下面哪个是 Java 的关键字？"), "the second row removed");
        row(page, "Java 是一门静态类型语言。").findViewById(R.id.btn_item_cancel).performClick();
        // Cancelling the last row leaves the list's empty text and no rows in the store.
        waitShows(page, collect.getString(R.string.item_bank_empty), "the empty list");
        assertFalse(StartHost.shows(page, "Java 是一门静态类型语言。"));
        assertEquals(0, mBackend.store().all("questionFavorites").size());
    }

    /** The signed-in student's favourites (我的 → 收藏), on the 题目 tab, once it shows the text. */
    private MyCollectActivity openFavouriteQuestions(String shown) {
        logIn("student");
        DefaultPageActivity main = StartHost.startToMainPage().get();
        MyCollectActivity collect = open(main, openMine(main), R.id.llMineCollection, MyCollectActivity.class);
        View page = collect.getWindow().getDecorView();
        // Switches to the question tab before waiting for the given stem.
        StartHost.findText(page, "题目").performClick();
        waitShows(page, shown, "the favourite questions");
        return collect;
    }

    /** The swipe row (favourite and its 取消 button) showing the text. */
    private static View row(View page, String text) {
        View row = StartHost.findText(page, text);
        while (row.getId() != R.id.rl_main) {
            row = (View) row.getParent();
        }
        // Returns rl_main's parent, the whole swipe row holding both the favourite and its cancel
        // button.
        return (View) row.getParent();
    }

    @Test
    public void loggingOutInSettingsEndsTheSessionAndTheMineTabShowsNotLoggedIn() {
        String token = logIn("student");
        DefaultPageActivity main = StartHost.startToMainPage().get();
        View mine = openMine(main);
        assertTrue(StartHost.shows(mine, "student"));

        SettingActivity setting = open(main, mine, R.id.ll_setting_and_help, SettingActivity.class);
        setting.getBinding().settingLogoutBtn.performClick();
        // The settings screen finishing is the sign that logout has completed.
        StartHost.waitUntil(setting::isFinishing, "the settings page to close after logging out");

        assertFalse(UserHelper.isLogin());
        // The token row is deleted on the backend too, not only the app's local login state.
        assertNull(mBackend.store().get("tokens", token));
        waitShows(mine, main.getString(R.string.label_logged_in_yet), "the logged-out Mine tab");
    }

    /** Signs the user in as the login screens do: a token from the server, saved by executeLoginAction. */
    private String logIn(String nickname) {
        // Looks the user up by nickname; issueToken below writes a token row for it.
        JsonObject user = mBackend.store().first("users", u -> nickname.equals(Store.string(u, "nickname")));
        UserResult result = new UserResult();
        result.token = mBackend.store().issueToken(user);
        // The store's public form of the user is turned into the app's User bean through Gson.
        result.user = new Gson().fromJson(Store.publicUser(user), User.class);
        UserHelper.executeLoginAction(result);
        // executeLoginAction must leave the token on WeldemexApp.app, which later app requests
        // use.
        assertEquals(result.token, WeldemexApp.app.token);
        return result.token;
    }

    private static View openMine(DefaultPageActivity main) {
        main.findViewById(R.id.nav_tab_mine).performClick();
        // Idling lets the tab switch commit so the fragment tagged MineFragment can be found.
        StartHost.idle();
        Fragment mine = main.getSupportFragmentManager().findFragmentByTag("MineFragment");
        return mine.requireView();
    }

    /** Taps an entry of the Mine tab and creates the activity it started. */
    private static <T extends Activity> T open(DefaultPageActivity main, View mine, int entry, Class<T> screen) {
        View view = mine.findViewById(entry);
        // A hidden entry fails here rather than taking a click that starts nothing.
        assertEquals(View.VISIBLE, view.getVisibility());
        view.performClick();
        Intent next = StartHost.nextStarted(main);
        assertNotNull(screen.getSimpleName() + " not started", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, next).setup().get();
        // Idles after setup so the new screen's first loads can start before the caller waits on
        // them.
        StartHost.idle();
        return activity;
    }

    /**
     * Opens the redeem screen, enters the code, taps Apply and answers the message shown (its first
     * line: the app adds the device id below a server's message).
     */
    private static String apply(DefaultPageActivity main, View mine, String code) {
        RedeemCodeActivity redeem = open(main, mine, R.id.llExchangeCardVoucher, RedeemCodeActivity.class);
        redeem.getBinding().etCode.setText(code);
        // Cleared so the wait below sees only the toast for this code.
        ShadowToast.reset();
        redeem.getBinding().tvApply.performClick();
        StartHost.waitUntil(() -> StartHost.toastText() != null, "the message for " + code);
        // A refused code keeps the redeem screen open.
        assertFalse(redeem.isFinishing());
        // Splitting on the line break drops the device id the app adds below the server's message.
        return StartHost.toastText().split("\n")[0];
    }

    /**
     * Waits until the view shows the text, letting the app's clock run on (its refresh animations
     * and layout passes are timed); on timeout the message carries the view tree.
     */
    private static void waitShows(View root, String text, String what) {
        try {
            StartHost.waitUntil(() -> {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                return StartHost.shows(root, text);
            }, what);
        } catch (AssertionError e) {
            // Rethrows with the view tree appended, keeping the original error as its cause.
            throw new AssertionError(e.getMessage() + "\n" + StartHost.dump(root), e);
        }
    }

    /** The student's favourite of a question of the seed's testpaper 1 (item and question ids alike). */
    private void favourite(String questionId, String stem) {
        // Every favourite belongs to user 1 and points at testpaper 1 with the same created time.
        JsonObject favourite = new Gson().fromJson("{\"user_id\": 1, \"target_type\": \"testpaper\", \"target_id\": \"1\","
                + " \"created_time\": \"1760000000\", \"assessment\": {\"id\": \"1\", \"name\": \"Java 入门单元测验\"}}", JsonObject.class);
        favourite.addProperty("question_id", questionId);
        // The item id equals the question id, so launch by item id and the list rows address the
        // same favourite.
        favourite.addProperty("item_id", questionId);
        JsonObject question = new JsonObject();
        question.addProperty("id", questionId);
        question.addProperty("stem", stem);
        favourite.add("question", question);
        mBackend.store().insert("questionFavorites", favourite);
    }

    /**
     * Finds user 1's course membership by string comparison, with both ids passed through
     * String.valueOf; 2 and 1 become "2" and "1".
     */
    private JsonObject member(int courseId, int userId) {
        return mBackend.store().first("members", m -> "course".equals(Store.string(m, "targetType"))
                && String.valueOf(courseId).equals(Store.string(m, "targetId"))
                && String.valueOf(userId).equals(Store.string(m, "userId")));
    }
}
