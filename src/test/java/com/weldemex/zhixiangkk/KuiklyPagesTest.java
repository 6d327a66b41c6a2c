/*
 * JUnit tests that open Kuikly pages in a KuiklyHost and check what they render against one
 * Backend. The backend is started once for the class and reached through the "host" page param
 * that params() builds. Each test gets a fresh host from setUp and opens a page by registered name
 * or by class. Tests that wait for backend data call drain before reading. Assertions read the
 * host's text tree through values(), which collects one regex group per match in tree order.
 */
package com.weldemex.zhixiangkk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.tencent.kuikly.core.host.KuiklyHost;
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject;
import com.weldemex.backend.Backend;
import com.weldemex.backend.Store;
import com.weldemex.zhixiangkk.pages.ClassUserListPage;
import com.weldemex.zhixiangkk.pages.InformationList;
import com.weldemex.zhixiangkk.pages.UserInfoPage;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The Kuikly pages run by the stand-in host against the backend replacement (seed/kuikly.json).
 */
public class KuiklyPagesTest {

    /**
     * Shared by every test and never reset between them, so rows one test inserts (such as the
     * courses added for user 101) stay in the store for tests that run after it.
     */
    private static Backend sBackend;
    private KuiklyHost mHost;

    @BeforeClass
    public static void startBackend() throws Exception {
        sBackend = Backend.start(null, 0);
    }

    @AfterClass
    public static void stopBackend() {
        sBackend.stop();
    }

    @Before
    public void setUp() {
        mHost = new KuiklyHost("com.weldemex.zhixiangkk");
        // Registered under the same name that the class member list passes to
        // KRRouterModule.openPage, which classUserListOpensTheTappedMembersInfoPage asserts before
        // expecting a UserInfoPage on top.
        mHost.registerPage("userinfo_page", UserInfoPage.class);
    }

    @Test
    public void mainPageHighlightsTheSelectedTab() {
        mHost.openPage("MainPage", params());
        // icons() drops the asset folder, so the list is the three tab icons in tree order: only
        // the first tab's icon is the pressed one when the page opens.
        assertEquals(Arrays.asList("main_pressed.png", "study_normal.png", "mine_normal.png"), icons());

        mHost.tap("学习");

        assertEquals(Arrays.asList("main_normal.png", "study_pressed.png", "mine_normal.png"), icons());
        assertTrue(texts().containsAll(Arrays.asList("首页", "学习", "我的")));
    }

    @Test
    public void informationListShowsPublishedCategoriesAndTheirArticles() {
        mHost.openPage(InformationList.class, params());
        mHost.drain();

        // tabs by weight, then one page per category, newest article first; drafts stay out
        assertEquals(Arrays.asList("资讯", "考试资讯", "校园新闻", "期末考试安排公布", "2026-06-18 10:00:00",
                "图书馆延长开放时间", "2026-06-20 08:30:00", "新学期开学典礼举行", "2026-06-17 16:55:24"), texts());
    }

    @Test
    public void articleDetailPageShowsTheArticle() {
        mHost.openPage("ArticleDetailPage", params().put("articleId", 3));
        mHost.drain();

        assertEquals(Arrays.asList("资讯详情", "期末考试安排公布", "2026-06-18 10:00:00"), texts());
        assertTrue(mHost.tree().contains("HRWebView data=\"<p>期末考试将于七月初进行。</p>\""));
    }

    @Test
    public void classUserListOpensTheTappedMembersInfoPage() {
        mHost.openPage(ClassUserListPage.class, params().put("classId", 31));
        mHost.drain();
        assertEquals(Arrays.asList("班级学员", "下拉刷新", "张同学", "李同学"), texts());
        // 李同学 has no avatar: the default one shows
        assertTrue(mHost.tree().contains("src=\"assets://common/default_avatar.png\""));

        mHost.tap("李同学");
        mHost.drain();

        // The tapped member's id reaches the router as the string "102" inside pageData, and the
        // opened page sees the same string in its params.
        assertTrue(mHost.getNativeCalls().contains(
                "KRRouterModule.openPage {\"pageName\":\"userinfo_page\",\"pageData\":{\"userId\":\"102\"}}"));
        assertTrue(mHost.getTopPage() instanceof UserInfoPage);
        assertEquals("102", mHost.getTopPage().getPageData().getParams().optString("userId", ""));
        assertTrue(texts().contains("李同学"));
    }

    @Test
    public void userInfoPageShowsTheProfileAndTheFirstPageOfCourses() {
        // 10 more courses for user 101 (only this test reads them): 12 in all
        Store store = sBackend.store();
        // Each pass inserts a course, then a member row that links user 101 to it as a student
        // through the id the store assigned to the course.
        for (int i = 1; i <= 10; i++) {
            JsonObject course = new JsonObject();
            course.addProperty("title", "选修课 " + i);
            course.addProperty("price", "9.90");
            JsonObject member = new JsonObject();
            member.addProperty("targetType", "course");
            member.add("targetId", store.insert("courses", course).get("id"));
            member.addProperty("userId", 101);
            member.addProperty("role", "student");
            store.insert("members", member);
        }

        mHost.openPage(UserInfoPage.class, params().put("userId", 101));
        mHost.drain();

        List<String> texts = texts();
        // following 2, followers 1; 12 courses learnt, the first 10 loaded
        assertEquals(Arrays.asList("张同学", "2", "关注", "1", "粉丝", "12", "课程", "在学课程"), texts.subList(0, 8));
        // With 2 seeded courses plus these 10 and a first page of 10, the tenth course shown is
        // "选修课 8", so "选修课 9" (the eleventh) is not loaded.
        assertTrue(texts.contains("选修课 8"));
        assertFalse(texts.contains("选修课 9"));
        assertTrue(mHost.tree().contains("Image src=\"https://www.example.com/files/avatar/101_m.png\""));
    }

    @Test
    public void failedRequestsLeaveThePagesEmpty() {
        mHost.openPage("ArticleDetailPage", params().put("articleId", 4));
        mHost.drain();
        // Article 4 fails to load, yet the title and time Text nodes still render, only empty.
        assertEquals(Arrays.asList("资讯详情", "", ""), texts());

        mHost.openPage(ClassUserListPage.class, params().put("classId", 99));
        mHost.drain();
        // Class 99 fails to load, so only the header and the pull-to-refresh text remain, with no
        // member rows.
        assertEquals(Arrays.asList("班级学员", "下拉刷新"), texts());
    }

    private JSONObject params() {
        return new JSONObject().put("host", sBackend.url());
    }

    /** The texts of the top page, in tree order. */
    private List<String> texts() {
        return values("Text text=\"([^\"]*)\"");
    }

    /** The file names of the top page's bundled images. */
    private List<String> icons() {
        return values("Image src=\"assets://[^/\"]+/([^\"]*)\"");
    }

    /**
     * Matches against the whole current tree string and keeps group 1 of each match in order. A
     * pattern that matches nothing gives an empty list.
     */
    private List<String> values(String pattern) {
        List<String> values = new ArrayList<>();
        Matcher matcher = Pattern.compile(pattern).matcher(mHost.tree());
        while (matcher.find()) {
            values.add(matcher.group(1));
        }
        return values;
    }
}
