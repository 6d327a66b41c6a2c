package com.weldemex.zhixiang.core.ui.study.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.weldemex.backend.Backend;
import com.weldemex.backend.Store;
import com.weldemex.zhixiang.StartHost;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.app.DefaultPageActivity;
import com.weldemex.zhixiang.core.ui.message.im.NewsActivity;
import com.weldemex.zhixiang.core.ui.study.thread.course.CourseQAActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;



/**
 * Asking a question in a joined course: the course's Q&A list, the publish menu, the question
 * form, the list again with the new question, and the question's page where a reply is posted.
 * Also the Discover tab's message icon, which opens the message list.
 */
@RunWith(RobolectricTestRunner.class)
public class ThreadJobTest {

    private static final String TITLE = "接口和抽象类有什么区别？";
    private static final String CONTENT = "什么时候该用接口，什么时候该用抽象类？";

    private Backend mBackend;
    private DefaultPageActivity mMain;

    @Before
    public void setUp() throws Exception {
        mBackend = Backend.start(null, 0);
        StartHost.pointAppAt(mBackend);
        mMain = StartHost.startToMainPage().get();
        StartHost.logIn(mBackend, "student", "kxstudy123");
    }

    @After
    public void tearDown() {
        mBackend.stop();
    }

    @Test
    public void studentAsksAQuestionInHerCourseAndRepliesOnItsPage() {
        CourseQAActivity qa = openCourseQA(1);
        View list = qa.findViewById(R.id.rv);
        StartHost.waitUntil(() -> StartHost.shows(list, "欢迎来到 Java 入门"), "the course's threads");

        ShadowActivity.IntentForResult create = chooseAskQuestion(qa);
        ThreadCreateActivity form = Robolectric.buildActivity(ThreadCreateActivity.class, create.intent).setup().get();
        post(form, TITLE, CONTENT);
        StartHost.waitUntil(form::isFinishing, "the question to be posted");

        JsonObject stored = mBackend.store().first("threads", t -> TITLE.equals(Store.string(t, "title")));
        assertNotNull(stored);
        assertEquals("question", Store.string(stored, "type"));
        assertEquals(CONTENT, Store.string(stored, "content"));
        assertEquals("course", Store.string(stored, "targetType"));
        assertEquals("1", Store.string(stored, "targetId"));
        assertEquals("1", Store.string(stored, "userId"));

        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        shadowOf(qa).receiveResult(create.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        StartHost.waitUntil(() -> StartHost.shows(list, TITLE), "the question in the list");

        row(list, TITLE).performClick();
        ShadowActivity.IntentForResult open = shadowOf(qa).getNextStartedActivityForResult();
        assertEquals(DiscussDetailActivity.class.getName(), open.intent.getComponent().getClassName());
        DiscussDetailActivity detail = Robolectric.buildActivity(DiscussDetailActivity.class, open.intent).setup().get();
        View page = detail.getWindow().getDecorView();
        StartHost.waitUntil(() -> StartHost.shows(page, TITLE) && StartHost.shows(page, CONTENT), "the question's page");

        ((EditText) detail.findViewById(R.id.et_reply)).setText("看是否需要共享状态。");
        detail.findViewById(R.id.tv_send).performClick();
        View replies = detail.findViewById(R.id.rv_replies);
        StartHost.waitUntil(() -> StartHost.shows(replies, "看是否需要共享状态。"), "the reply under the question");
        assertEquals(1, mBackend.store().find("threadPosts",
                p -> Store.string(stored, "id").equals(Store.string(p, "threadId"))).size());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    @Test
    public void emptyOrRefusedQuestionsKeepTheFormOpen() {
        // A title without content is not sent.
        ThreadCreateActivity form = Robolectric.buildActivity(ThreadCreateActivity.class,
                chooseAskQuestion(openCourseQA(1)).intent).setup().get();
        post(form, TITLE, "");
        StartHost.waitUntil(() -> "标题和内容不能为空".equals(StartHost.toastText()), "the empty-content message");
        assertFalse(form.isFinishing());
        assertTrue(form.findViewById(R.id.tv_submit).isEnabled());

        // Course 2 is not joined: the server refuses, the form stays and can be sent again.
        ThreadCreateActivity refused = Robolectric.buildActivity(ThreadCreateActivity.class,
                chooseAskQuestion(openCourseQA(2)).intent).setup().get();
        post(refused, TITLE, CONTENT);
        StartHost.waitUntil(() -> refused.findViewById(R.id.tv_submit).isEnabled()
                && StartHost.toastText().startsWith("加入课程后才能发帖"), "the refusal");
        assertFalse(refused.isFinishing());
        assertTrue(mBackend.store().find("threads", t -> TITLE.equals(Store.string(t, "title"))).isEmpty());
    }

    @Test
    public void discoverNewsIconOpensTheMessageList() {
        View discover = mMain.getSupportFragmentManager().findFragmentByTag("DiscoveryFragment").requireView();
        discover.findViewById(R.id.fl_news).performClick();
        Intent next = StartHost.nextStarted(mMain);
        assertEquals(NewsActivity.class.getName(), next.getComponent().getClassName());
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class, next).setup().get();
        View page = news.getWindow().getDecorView();
        // Conversations and notices come through the IM server, which the seed school has not
        // connected, so the list shows its empty note.
        StartHost.waitUntil(() -> StartHost.shows(page, "消息") && StartHost.shows(page, "暂无消息"), "the message list");
    }

    private CourseQAActivity openCourseQA(int courseId) {
        CourseQAActivity.launch(mMain, courseId);
        return Robolectric.buildActivity(CourseQAActivity.class, StartHost.nextStarted(mMain)).setup().get();
    }

    /** The publish button's menu, then its question entry: the question form asked for a result. */
    private static ShadowActivity.IntentForResult chooseAskQuestion(CourseQAActivity qa) {
        qa.findViewById(R.id.tv_edit_topic).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_question).performClick();
        StartHost.idle();
        ShadowActivity.IntentForResult create = shadowOf(qa).getNextStartedActivityForResult();
        assertEquals(ThreadCreateActivity.class.getName(), create.intent.getComponent().getClassName());
        return create;
    }

    private static void post(ThreadCreateActivity form, String title, String content) {
        ((EditText) form.findViewById(R.id.et_title)).setText(title);
        ((EditText) form.findViewById(R.id.et_content)).setText(content);
        form.findViewById(R.id.tv_submit).performClick();
    }

    /** The list row that shows the text. */
    private static View row(View list, String text) {
        ViewGroup rows = (ViewGroup) list;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (StartHost.shows(rows.getChildAt(i), text)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }
}
