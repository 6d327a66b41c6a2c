/*
 * Drives whole user journeys through the app's screens against a Backend seeded from
 * itembank-member.json, so the AI assistant is reached only as a student would reach it. Most
 * tests start from signedInMainPage, which logs in through the real login screen and checks that
 * the agent token reached the SDK. From there a test taps its way to a page's floating assistant
 * and opens the chat with open. It then sends a question and waits through StartHost.waitUntil
 * until the streamed answer has completed. query then reads back from the backend's store the
 * question the app sent, so the test can check the thread and metadata a page attached to it.
 */
package com.weldemex.aiassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.weldemex.aiassistant.adpter.AIMessageAdapter;
import com.weldemex.aiassistant.entity.AIMessage;
import com.weldemex.aiassistant.util.AIUnreadMessageCache;
import com.weldemex.backend.Backend;
import com.weldemex.backend.Store;
import com.weldemex.zhixiang.StartHost;
import com.weldemex.zhixiang.core.ui.app.DefaultPageActivity;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.app.webview.X5WebViewActivity;
import com.weldemex.zhixiang.core.ui.setting.SettingActivity;
import com.weldemex.zhixiang.core.ui.study.course.v2.CourseStudyActivity;
import com.weldemex.zhixiang.core.ui.study.itembank.exercises.study.ItemBankExerciseStudyActivity;
import com.weldemex.zhixiang.core.ui.study.itembank.exercises.study.module.chapter.ChapterExercisesActivity;
import com.weldemex.zhixiang.core.ui.user.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

/**
 * The AI assistant reached from the app: the student signs in on the login screen (the login hands
 * the school's URL and the user's agent token to the assistant); the main page's floating
 * assistant opens the chat, a question streams its answer, the answer's lesson link opens the
 * course page and the news card the web page; the course study page's and the item bank page's
 * assistants send their course or item bank with the question; logging out ends the session.
 */
@RunWith(RobolectricTestRunner.class)
public class AIAssistantJobTest {

    /**
     * Started fresh for each test and stopped in tearDown; its store is both where the app's
     * requests land and what query reads back.
     */
    private Backend mBackend;

    @Before
    public void setUp() throws Exception {
        mBackend = Backend.start(new File(Backend.seedDir(), "itembank-member.json").getPath(), 0);
        // Must come after the backend is started, since it needs the backend's URL to point the
        // app at.
        StartHost.pointAppAt(mBackend);
        // Runs before any sign-in because the tests assert on the SDK's static AISDKParams fields,
        // which outlive a single test.
        AIAssistantSDK.clear();
    }

    @After
    public void tearDown() {
        // Drops the app's saved login before stopping the backend, so the next test starts signed
        // out.
        WeldemexApp.app.removeToken();
        mBackend.stop();
    }

    @Test
    public void mainPageAssistantAnswersAndItsLessonLinkAndNewsCardOpenTheirPages() {
        DefaultPageActivity main = signedInMainPage();
        // The login hands the backend's own URL to the assistant as the school URL.
        assertEquals(mBackend.url(), AISDKParams.SCHOOL_URL);

        // The main page's assistant names no conversation: it opens the one with the unread push.
        StartHost.waitUntil(() -> AIUnreadMessageCache.getTotalUnread() == 1, "the unread counters");
        main.findViewById(R.id.fl_avatar).performClick();
        AIMessageListActivity chat = open(main, AIMessageListActivity.class);
        AIMessageAdapter adapter = adapter(chat);
        // Waits for both conditions at once, because opening the conversation is what brings the
        // unread counter from 1 to 0.
        StartHost.waitUntil(() -> adapter.getData().size() == 3 && AIUnreadMessageCache.getTotalUnread() == 0,
                "the conversation");
        // Row 2 of the three history rows is the news card that the test clicks at the end.
        assertEquals("本周直播预告", adapter.getItem(2).getCardContent().getTitle());

        // The question names the lesson "第一课 你好 Java", and the answer is expected to end with a
        // link to that lesson.
        send(chat, "变量怎么声明？想看第一课 你好 Java");
        StartHost.waitUntil(() -> "message.completed".equals(last(adapter).getEvent()), "the streamed answer");
        // Five rows: the three history rows plus the question and the answer.
        assertEquals(5, adapter.getData().size());
        String answer = text(chat, 4).toString();
        assertTrue(answer, answer.startsWith("变量是有名字的存储位置") && answer.endsWith("相关课时：第一课 你好 Java"));
        // The main page's assistant posts into the course-1 thread, the conversation that held the
        // unread push.
        assertEquals("course-1", Store.string(query(), "threadId"));

        // The lesson link opens the lesson through the router the main page gave the assistant.
        Spanned shown = (Spanned) text(chat, 4);
        ClickableSpan[] links = shown.getSpans(0, shown.length(), ClickableSpan.class);
        // Exactly one clickable span, the lesson link at the end of the answer.
        assertEquals(1, links.length);
        // The span is clicked with the answer's content view, as a real tap on the text would do.
        links[0].onClick(row(chat, 4).findViewById(R.id.tv_content));
        Intent lesson = StartHost.nextStarted(chat);
        assertEquals(CourseStudyActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals(1, lesson.getIntExtra("courseId", 0));
        assertEquals(1, lesson.getIntExtra("taskId", 0));
        // The router marks the intent with the host app's package name under "sdk".
        assertEquals(main.getPackageName(), lesson.getStringExtra("sdk"));

        // Clicking the news card row, not a link inside it, opens the web page.
        row(chat, 2).performClick();
        Intent news = StartHost.nextStarted(chat);
        assertEquals(X5WebViewActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("https://school.example/article/1", news.getStringExtra("web_url"));
    }

    @Test
    public void coursePageAssistantSendsTheCourseWithTheQuestion() {
        DefaultPageActivity main = signedInMainPage();
        main.findViewById(com.weldemex.zhixiang.core.R.id.nav_tab_study).performClick();
        // Lets the tab switch finish so the StudyFragment exists before it is looked up by tag.
        StartHost.idle();
        View study = main.getSupportFragmentManager().findFragmentByTag("StudyFragment").requireView();
        StartHost.waitUntil(() -> StartHost.findText(study, "上次学到：课时3 : 第三课 Java 视频") != null,
                "the joined course in the study list");
        View lastTask = StartHost.findText(study, "上次学到：课时3 : 第三课 Java 视频");
        // Climbs from the text view to its enclosing last-task container. If the text is not
        // inside one, the loop reaches the window root, where the cast to View fails.
        while (lastTask.getId() != com.weldemex.zhixiang.core.R.id.ll_last_learn_task) {
            lastTask = (View) lastTask.getParent();
        }
        lastTask.performClick();
        CourseStudyActivity course = open(main, CourseStudyActivity.class);
        View widget = course.findViewById(R.id.widget_ai_float);
        // The course page shows its assistant only after it has loaded, so the test waits rather
        // than asserting at once.
        StartHost.waitUntil(() -> widget.getVisibility() == View.VISIBLE, "the course's assistant");

        StartHost.shownView(widget, R.id.fl_avatar).performClick();
        AIMessageListActivity chat = open(course, AIMessageListActivity.class);
        AIMessageAdapter adapter = adapter(chat);
        // The course's conversation shows the same three history rows before the question is
        // typed.
        StartHost.waitUntil(() -> adapter.getData().size() == 3, "the course's conversation");
        send(chat, "程序的入口在哪里？");
        StartHost.waitUntil(() -> "message.completed".equals(last(adapter).getEvent()), "the streamed answer");
        assertTrue(last(adapter).getTextContent().startsWith("程序从 public static void main"));
        JsonObject query = query();
        assertEquals("course-1", Store.string(query, "threadId"));
        // The course page adds its course id and name to the question's metaData; the main page's
        // question above carries none of this.
        assertEquals(1, query.getAsJsonObject("metaData").get("courseId").getAsInt());
        assertEquals("Java 入门", Store.string(query.getAsJsonObject("metaData"), "courseName"));
    }

    @Test
    public void itemBankAssistantOpensTheBanksNewConversationAndShowsEachMessageOnce() {
        ItemBankExerciseStudyActivity bank = openItemBank(signedInMainPage());
        View widget = bank.findViewById(R.id.widget_ai_float);
        StartHost.waitUntil(() -> widget.getVisibility() == View.VISIBLE, "the item bank's assistant");

        StartHost.shownView(widget, R.id.fl_avatar).performClick();
        AIMessageListActivity chat = open(bank, AIMessageListActivity.class);
        AIMessageAdapter adapter = adapter(chat);
        // The list's first load replaces its rows (it stacks from the end then): type after it.
        StartHost.waitUntil(() -> ((LinearLayoutManager) ((RecyclerView) chat.findViewById(R.id.rv_message_list))
                .getLayoutManager()).getStackFromEnd(), "the conversation");
        send(chat, "变量怎么声明？");
        StartHost.waitUntil(() -> "message.completed".equals(last(adapter).getEvent()), "the streamed answer");
        assertEquals("item-bank-1", Store.string(query(), "threadId"));
        // The list asks for what came before its top row, the question just typed (no id yet):
        // nothing did, so the exchange is shown once.
        row(chat, 0);
        StartHost.waitUntil(() -> !adapter.getUpFetchModule().isUpFetching(), "the older messages");
        // Only the new exchange is shown, because this item bank's conversation starts empty and
        // the older-message request adds nothing.
        assertEquals(2, adapter.getData().size());
        assertEquals("变量怎么声明？", adapter.getItem(0).getTextContent());
        assertTrue(adapter.getItem(1).getTextContent().startsWith("变量是"));
    }

    @Test
    public void practiceAssistantAnalysesTheCurrentQuestion() {
        ItemBankExerciseStudyActivity bank = openItemBank(signedInMainPage());
        View tree = bank.getWindow().getDecorView();
        StartHost.waitUntil(() -> StartHost.findText(tree, "1.1 语言入门") != null, "the chapter tree");
        View row = StartHost.findText(tree, "1.1 语言入门");
        // Climbs until the parent is the RecyclerView, so the view reached is the chapter's whole
        // row item.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.findViewById(com.weldemex.zhixiang.core.R.id.tv_to_exercises_btn).performClick();
        Activity practice = open(bank, ChapterExercisesActivity.class);
        TextView button = practice.findViewById(R.id.tv_send_message_button);
        // The assistant tucks itself away after 2 s and offers help at 2.5 s; a tap shows the offer.
        StartHost.waitUntil(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return "立即解惑".contentEquals(button.getText());
        }, "the assistant's offer");
        practice.findViewById(R.id.fl_avatar).performClick();
        // The tap on the tucked-away avatar shows the offer's button.
        assertTrue(button.isShown());

        button.performClick();
        Intent next = StartHost.waitForNext(practice, "the chat");
        assertEquals(AIMessageListActivity.class.getName(), next.getComponent().getClassName());
        // The chat is built from the started intent, which carries the question to analyse.
        AIMessageListActivity chat = Robolectric.buildActivity(AIMessageListActivity.class, next).setup().get();
        AIMessageAdapter adapter = adapter(chat);
        // Two rows: the analysis request the practice page sent and its answer, with no history
        // before them.
        StartHost.waitUntil(() -> adapter.getData().size() == 2 && "message.completed".equals(last(adapter).getEvent()),
                "the analysis");
        assertEquals("请帮我解析这道题：Java 的入口方法是？", adapter.getItem(0).getTextContent());
        assertEquals("### 题目解析\nJava 的入口方法是？\n\n**正确答案**：A. main", last(adapter).getTextContent());
        assertEquals("item-bank-1", Store.string(query(), "threadId"));
    }

    @Test
    public void loggingOutEndsTheAssistantsSessionAndHidesTheMainPageAssistant() {
        DefaultPageActivity main = signedInMainPage();
        View widget = main.findViewById(R.id.widget_ai_float);
        assertEquals(View.VISIBLE, widget.getVisibility());
        StartHost.waitUntil(() -> AIUnreadMessageCache.getTotalUnread() == 1, "the unread counters");

        // The MineFragment is already attached from the tab clicked during sign-in.
        View mine = main.getSupportFragmentManager().findFragmentByTag("MineFragment").requireView();
        mine.findViewById(com.weldemex.zhixiang.core.R.id.ll_setting_and_help).performClick();
        SettingActivity setting = open(main, SettingActivity.class);
        setting.getBinding().settingLogoutBtn.performClick();
        StartHost.waitUntil(setting::isFinishing, "the settings page to close after logging out");

        // Logging out empties the agent token and the unread counter.
        assertEquals("", AISDKParams.AGENT_TOKEN);
        assertEquals(0, AIUnreadMessageCache.getTotalUnread());
        // The assistant is hidden as INVISIBLE, not GONE.
        StartHost.waitUntil(() -> widget.getVisibility() == View.INVISIBLE, "the main page's assistant to hide");
    }

    /** Study tab → 题库 → the joined item bank's page. */
    private static ItemBankExerciseStudyActivity openItemBank(DefaultPageActivity main) {
        main.findViewById(com.weldemex.zhixiang.core.R.id.nav_tab_study).performClick();
        // Lets the study tab settle before its fragment is looked up.
        StartHost.idle();
        View study = main.getSupportFragmentManager().findFragmentByTag("StudyFragment").requireView();
        ((View) StartHost.findText(study, "题库").getParent()).performClick();
        StartHost.waitUntil(() -> StartHost.findText(study, "Java 题库") != null, "the joined item bank");
        View bankRow = StartHost.findText(study, "Java 题库");
        // Climbs to the item bank row's root view, the one that takes the click.
        while (bankRow.getId() != com.weldemex.zhixiang.core.R.id.root) {
            bankRow = (View) bankRow.getParent();
        }
        bankRow.performClick();
        return open(main, ItemBankExerciseStudyActivity.class);
    }

    /** The question the AI server stored. */
    private JsonObject query() {
        // Returns the first stored user message whose id does not begin with "h", the prefix of
        // seeded history rows such as h3. A test that sent several questions would get only the
        // first of them.
        return mBackend.store().first("aiMessages", m -> "user".equals(Store.string(m, "role"))
                && !Store.string(m, "id").startsWith("h"));
    }

    @Test
    public void aSessionTheSchoolEndedClearsTheAssistant() {
        DefaultPageActivity main = signedInMainPage();
        View widget = main.findViewById(R.id.widget_ai_float);
        assertEquals(View.VISIBLE, widget.getVisibility());
        // The school ends the session (signed in elsewhere); the next call the app makes gets 401.
        mBackend.store().remove("tokens", WeldemexApp.app.token);

        // Opening the study tab makes a call to the school, which now answers 401 because the
        // token was removed.
        main.findViewById(com.weldemex.zhixiang.core.R.id.nav_tab_study).performClick();
        StartHost.waitUntil(() -> widget.getVisibility() == View.INVISIBLE, "the main page's assistant to hide");
        assertEquals("", AISDKParams.AGENT_TOKEN);
        // A session the school ended clears the school URL as well as the agent token; logging out
        // is only checked for the token.
        assertEquals("", AISDKParams.SCHOOL_URL);
    }

    /** Logs in on the login screen from the Mine tab, as the student does, and returns to the main page. */
    private DefaultPageActivity signedInMainPage() {
        // Starts the app through its launch path and returns the main page once it is shown.
        DefaultPageActivity main = StartHost.startToMainPage().get();
        main.findViewById(com.weldemex.zhixiang.core.R.id.nav_tab_mine).performClick();
        StartHost.idle();
        main.findViewById(com.weldemex.zhixiang.core.R.id.tv_username).performClick();
        LoginActivity login = open(main, LoginActivity.class);
        ((EditText) login.findViewById(com.weldemex.zhixiang.core.R.id.et_account_name)).setText("student");
        ((EditText) login.findViewById(com.weldemex.zhixiang.core.R.id.et_password)).setText("kxstudy123");
        ((CheckBox) login.findViewById(com.weldemex.zhixiang.core.R.id.cb_protocol)).setChecked(true);
        login.findViewById(com.weldemex.zhixiang.core.R.id.tv_account_login).performClick();
        // Moves the main looper's clock on by 2.5 s, so delayed main-thread tasks posted within
        // that time run before the poll for the login page to close.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(2500));
        StartHost.waitUntil(login::isFinishing, "the login page to close");
        // The backend issues this agent token for the student, and the login passes it on to the
        // SDK.
        assertEquals("ai-agent-student", AISDKParams.AGENT_TOKEN);
        return main;
    }

    /**
     * Takes the next intent started from the given screen, checks that it targets the expected
     * class, and builds that activity through setup. The test then holds a live instance, because
     * Robolectric never launches started activities on its own.
     */
    private static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent next = StartHost.nextStarted(from);
        assertNotNull(screen.getSimpleName() + " not started", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static AIMessageAdapter adapter(Activity chat) {
        return (AIMessageAdapter) ((RecyclerView) chat.findViewById(R.id.rv_message_list)).getAdapter();
    }

    /**
     * Expects at least one row; an empty list throws IndexOutOfBoundsException.
     */
    private static AIMessage last(AIMessageAdapter adapter) {
        return adapter.getData().get(adapter.getData().size() - 1);
    }

    private static void send(Activity chat, String question) {
        ((EditText) chat.findViewById(R.id.et_message_text)).setText(question);
        chat.findViewById(R.id.iv_send_text).performClick();
    }

    /**
     * Measures the list at 1080x1920 px and lays it out, so view holders exist for the rows that
     * fit. A row that falls outside that height has no holder and fails the assertion.
     */
    private static View row(Activity chat, int position) {
        RecyclerView list = chat.findViewById(R.id.rv_message_list);
        StartHost.idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return holder.itemView;
    }

    private static CharSequence text(Activity chat, int position) {
        return ((TextView) row(chat, position).findViewById(R.id.tv_content)).getText();
    }
}
