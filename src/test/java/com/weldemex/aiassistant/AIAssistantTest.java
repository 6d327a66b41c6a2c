/*
 * Exercises the AI assistant on its own against a Backend started without a seed file, with the
 * server URL, school URL and agent token set directly instead of through the app's login. Each
 * test opens the chat through AIAssistantSDK.launch by way of launchChat, builds the activity from
 * the intent it starts, and polls until the adapter or the backend store reaches the expected
 * state. Helpers read the store back: rating for a message's rating, and waitForPreview for the
 * plan previews the server computed. asrHost reads the speech adapter's private host by
 * reflection, so the voice test knows when recording can begin.
 */
package com.weldemex.aiassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.weldemex.aiassistant.adpter.AIMessageAdapter;
import com.weldemex.aiassistant.adpter.AIStudyScheduleAdapter;
import com.weldemex.aiassistant.entity.AIMessage;
import com.weldemex.aiassistant.entity.AIStudyScheduleItem;
import com.weldemex.aiassistant.entity.MetaData;
import com.weldemex.aiassistant.util.AIMessageCache;
import com.weldemex.aiassistant.util.AIUnreadMessageCache;
import com.weldemex.backend.Backend;
import com.weldemex.zhixiang.StartHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The AI assistant against the AI server replacement in stubs/backend: streamed chat, a failed
 * chat, history and unread, voice input over the ASR websocket, and the study plan.
 */
@RunWith(RobolectricTestRunner.class)
public class AIAssistantTest {
    /**
     * The conversation most tests open; its cached messages are removed before each test.
     */
    private static final String DOMAIN = "course-1";

    private Backend mBackend;

    @Before
    public void setUp() throws Exception {
        // Started with no seed file.
        mBackend = Backend.start(null, 0);
        Utils.init(RuntimeEnvironment.getApplication());
        AIAssistantSDK.clear();
        // Removes this conversation's cached messages, so the cache assertions see only this
        // test's exchange.
        AIMessageCache.remove(DOMAIN);
        // The AI endpoints sit under /ai/ on the same backend that serves as the school.
        AIConst.AI_SERVER_URL = mBackend.url() + "/ai/";
        AIAssistantSDK.setSchoolUrl(mBackend.url());
        AIAssistantSDK.setAgentToken("ai-agent-student");
        // A screen of the app is on top when the assistant is opened.
        Robolectric.buildActivity(Activity.class).setup();
    }

    @After
    public void tearDown() {
        // Removes the fake microphone the voice test installs, so it does not carry over into
        // later tests.
        ShadowAudioRecord.clearSource();
        mBackend.stop();
    }

    @Test
    public void chatStreamsTheAnswerCachesItAndTakesALike() {
        ActivityController<AIMessageListActivity> chat = launchChat(DOMAIN, false);
        AIMessageAdapter adapter = adapter(chat.get());
        waitUntil(() -> adapter.getData().size() == 3);

        List<String> shown = new ArrayList<>();
        // Registered only after the three history rows have loaded, so it records only the text of
        // rows changed while the answer streams in.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                shown.add(adapter.getItem(positionStart).getTextContent());
            }
        });
        send(chat.get(), "Java 的变量怎么声明？");
        waitUntil(() -> "message.completed".equals(last(adapter).getEvent()));

        AIMessage answer = last(adapter);
        String expected = "变量是有名字的存储位置，声明时写明类型，例如 int count = 0;。";
        assertEquals(expected, answer.getTextContent());
        // The answer grew piece by piece before it completed.
        assertTrue(shown.size() > 2);
        // Each recorded text must start with the one before it, for example "变量" before "变量是". In
        // other words, the answer only ever grew.
        for (int i = 1; i < shown.size(); i++) {
            assertTrue(shown.get(i).startsWith(shown.get(i - 1)));
        }
        assertEquals(expected, textOf(chat.get(), adapter.getData().size() - 1).toString());
        // The cache holds the question first and the answer second.
        List<AIMessage> cached = AIMessageCache.get(DOMAIN);
        assertEquals("Java 的变量怎么声明？", cached.get(0).getTextContent());
        assertEquals(expected, cached.get(1).getTextContent());

        View row = row(chat.get(), adapter.getData().size() - 1);
        row.findViewById(R.id.iv_like).performClick();
        // The rating is polled from the backend's stored message by the answer's id.
        waitUntil(() -> "good".equals(rating(answer.getId())));
        // The server stores the rating before it answers; the app locks the buttons on the answer.
        waitUntil(() -> !row.findViewById(R.id.iv_like).isEnabled());
        assertEquals("good", answer.getRating());
    }

    @Test
    public void failedChatShowsTheError() {
        // The backend answers a chat on course-2 with a failure, which shows as a chat.failed row.
        ActivityController<AIMessageListActivity> chat = launchChat("course-2", false);
        AIMessageAdapter adapter = adapter(chat.get());
        // The list's first load replaces its rows (it stacks from the end then): type after it.
        waitUntil(() -> ((LinearLayoutManager) ((RecyclerView) chat.get().findViewById(R.id.rv_message_list))
                .getLayoutManager()).getStackFromEnd());
        send(chat.get(), "数组怎么遍历？");
        waitUntil(() -> "chat.failed".equals(last(adapter).getEvent()));
        assertTrue(textOf(chat.get(), adapter.getData().size() - 1).toString().contains("服务器生成消息失败"));
    }

    @Test
    public void reopeningShowsHistoryAndClearsUnread() {
        // Starts the SDK's unread fetch, which finds one unread message in the conversation.
        AIAssistantSDK.init();
        waitUntil(() -> AIUnreadMessageCache.getTotalUnread() == 1);

        ActivityController<AIMessageListActivity> chat = launchChat(DOMAIN, false);
        AIMessageAdapter adapter = adapter(chat.get());
        waitUntil(() -> adapter.getData().size() == 3 && AIUnreadMessageCache.getTotalUnread() == 0);
        assertEquals("Java 程序从哪里开始执行？", adapter.getItem(0).getTextContent());
        assertEquals("本周直播预告", adapter.getItem(2).getCardContent().getTitle());
        // Opening the conversation also marks the history message h3 as read on the server.
        assertTrue(mBackend.store().get("aiMessages", "h3").get("read").getAsBoolean());
    }

    @Test
    public void voiceInputSendsTheRecognisedText() throws Exception {
        // Grants the record and storage permissions that voice input needs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The ASR replacement takes audio frames as text: the "microphone" says the question once.
        byte[] speech = "Java 的变量怎么声明？".getBytes(StandardCharsets.UTF_8);
        // A one-element array, so the anonymous source can change it. The first read returns the
        // question's bytes and every read after that returns 0.
        boolean[] said = {false};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                if (said[0]) {
                    return 0;
                }
                said[0] = true;
                // Assumes the recorder's buffer holds at least the question's bytes; otherwise the
                // copy throws.
                System.arraycopy(speech, 0, audioData, offsetInBytes, speech.length);
                return speech.length;
            }
        });
        ActivityController<AIMessageListActivity> chat = launchChat(DOMAIN, false);
        AIMessageAdapter adapter = adapter(chat.get());
        // Also waits for the speech adapter to exist with its ASR host set, so the press below has
        // somewhere to stream to.
        waitUntil(() -> adapter.getData().size() == 3 && !asrHost(chat.get()).isEmpty());

        // Switches the input bar to voice mode, where the press-to-speak button appears.
        chat.get().findViewById(R.id.iv_radio).performClick();
        View speak = chat.get().findViewById(R.id.tv_speak_button);
        speak.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        // Keeps the button held for 500 ms of main looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The button is released only after the server's ASR session has counted at least one
        // frame, so the question is heard before recording ends.
        waitUntil(() -> !mBackend.store().all("asrSessions").isEmpty()
                && mBackend.store().all("asrSessions").get(0).get("frames").getAsInt() > 0);
        speak.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));

        // Five rows: the three history rows, the recognised question at index 3, and its answer.
        waitUntil(() -> adapter.getData().size() == 5 && "message.completed".equals(last(adapter).getEvent()));
        assertEquals("Java 的变量怎么声明？", adapter.getItem(3).getTextContent());
        JsonObject query = mBackend.store().first("aiMessages",
                m -> "Java 的变量怎么声明？".equals(m.get("content").getAsString()));
        // The backend stores the question with isAudio true, the mark of a question sent by voice.
        assertTrue(query.get("isAudio").getAsBoolean());
        assertTrue(last(adapter).getTextContent().startsWith("变量是"));
    }

    @Test
    public void studyPlanIsPreviewedAndReturnedToTheChat() {
        ActivityController<AIMessageListActivity> chat = launchChat(DOMAIN, true);
        AIMessageAdapter adapter = adapter(chat.get());
        waitUntil(() -> adapter.getData().size() == 3);
        chat.get().findViewById(R.id.btn_generate_plan).performClick();
        // Waits for the last row to have item type 2, the row whose click opens
        // StudyScheduleActivity below.
        waitUntil(() -> last(adapter).getItemType() == 2);

        row(chat.get(), adapter.getData().size() - 1).performClick();
        // Clicking that row starts the schedule page. The same intent is passed back with the
        // result later, so the chat can match it.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StudyScheduleActivity.class.getName(), request.getComponent().getClassName());
        StudyScheduleActivity schedule = Robolectric.buildActivity(StudyScheduleActivity.class, request).setup().get();
        RecyclerView list = schedule.findViewById(R.id.rv_study_list);
        AIStudyScheduleAdapter scheduleAdapter = (AIStudyScheduleAdapter) list.getAdapter();
        // The generated config (deadlines) and the first preview: 2 hours a day, every day.
        waitForPreview(scheduleAdapter, 1);

        // Weekdays only, learn until finished, 2.5 hours a day: both lessons fit on one day.
        schedule.findViewById(R.id.tv_day6).performClick();
        // Each setting change should make the server compute exactly one more preview, so the
        // expected run count goes up by one at each step.
        waitForPreview(scheduleAdapter, 2);
        schedule.findViewById(R.id.tv_day7).performClick();
        waitForPreview(scheduleAdapter, 3);
        schedule.findViewById(R.id.tv_end_time).performClick();
        AlertDialog deadlines = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("学完即止", deadlines.getListView().getAdapter().getItem(0));
        assertEquals("2027-06-30", deadlines.getListView().getAdapter().getItem(1));
        // Chooses item 0, "学完即止": learn until the course is finished, with no deadline date.
        shadowOf(deadlines).clickOnItem(0);
        waitForPreview(scheduleAdapter, 4);
        schedule.findViewById(R.id.iv_increase).performClick();
        waitForPreview(scheduleAdapter, 5);
        // A typed duration is previewed too, and typing over a decimal value keeps it.
        EditText duration = schedule.findViewById(R.id.et_learn_time);
        duration.setText("3.5");
        waitForPreview(scheduleAdapter, 6);
        duration.setText("2.5");
        waitForPreview(scheduleAdapter, 7);
        // Waits for the edited duration to show on the first lesson row, not just for the preview.
        waitUntil(() -> "2.5".equals(scheduleAdapter.getData().get(1).getDuration()));
        List<AIStudyScheduleItem> rows = scheduleAdapter.getData();
        // Three rows: one row of type 0 followed by the two lessons.
        assertEquals(3, rows.size());
        assertEquals(0, rows.get(0).getItemType());
        assertEquals("2.5", rows.get(1).getDuration());
        // Day-of-week values 1 to 5 are Monday to Friday, so the first row must fall on a weekday.
        assertTrue(java.time.LocalDate.parse(rows.get(0).getDate()).getDayOfWeek().getValue() <= 5);

        schedule.findViewById(R.id.tv_create).performClick();
        // Tapping create finishes the schedule page with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(schedule).getResultCode());
        // Delivers the schedule's result to the chat by hand, because the two activities were
        // built separately and Robolectric does not pass results between them.
        shadowOf(chat.get()).receiveResult(request, Activity.RESULT_OK, shadowOf(schedule).getResultIntent());
        waitUntil(() -> "message.completed".equals(last(adapter).getEvent())
                && last(adapter).getTextContent().startsWith("已为你生成《Java 入门》的学习计划"));
        // The second-to-last row is the user message that sums up the chosen plan.
        assertEquals("我将从今日开始在每周一、周二、周三、周四、周五学习，每次学习2.5小时，直到学完即止。",
                adapter.getItem(adapter.getData().size() - 2).getTextContent());
        JsonObject plan = mBackend.store().all("aiPlans").get(0);
        // The saved plan keeps the five weekdays and the typed 2.5 h duration, and holds the two
        // lessons.
        assertEquals("[1,2,3,4,5]", plan.get("weekdays").toString());
        assertEquals("2.5", plan.get("duration").getAsString());
        assertEquals(2, plan.getAsJsonArray("tasks").size());
    }

    /**
     * The metadata course id 1 and name "Java 入门" are the ones the plan's reply names.
     */
    private ActivityController<AIMessageListActivity> launchChat(String domainId, boolean showAccessible) {
        AIAssistantSDK.launch(new AIAssistantConfig.Builder()
                .domainId(domainId)
                .metaData(new MetaData(1, "Java 入门"))
                .isShowAccessible(showAccessible)
                .build());
        // launch only starts an intent; the chat activity is built from it by hand here.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        return Robolectric.buildActivity(AIMessageListActivity.class, intent).setup();
    }

    private static AIMessageAdapter adapter(Activity chat) {
        return (AIMessageAdapter) ((RecyclerView) chat.findViewById(R.id.rv_message_list)).getAdapter();
    }

    private static AIMessage last(AIMessageAdapter adapter) {
        return adapter.getData().get(adapter.getData().size() - 1);
    }

    private static void send(Activity chat, String question) {
        ((EditText) chat.findViewById(R.id.et_message_text)).setText(question);
        chat.findViewById(R.id.iv_send_text).performClick();
    }

    private static View row(Activity chat, int position) {
        RecyclerView list = chat.findViewById(R.id.rv_message_list);
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return holder.itemView;
    }

    private static CharSequence textOf(Activity chat, int position) {
        return ((TextView) row(chat, position).findViewById(R.id.tv_content)).getText();
    }

    /**
     * Returns null when the stored message has no rating field or has it set to JSON null.
     */
    private String rating(String messageId) {
        JsonElement rating = mBackend.store().get("aiMessages", messageId).get("rating");
        return rating == null || rating.isJsonNull() ? null : rating.getAsString();
    }

    /** Waits for the n-th preview the server computed to be the one the list shows. */
    private void waitForPreview(AIStudyScheduleAdapter adapter, int runs) {
        // Passes only once the store holds exactly `runs` plan.preview runs and the list shows the
        // last run's lessons in the same order. Lessons are compared as "date title", and the
        // list's type-1 rows are the only ones counted. For runs 2, one run too few or too many
        // keeps the wait polling.
        waitUntil(() -> {
            List<JsonObject> all = mBackend.store().find("aiWorkflowRuns",
                    run -> "plan.preview".equals(run.get("workflow").getAsString()));
            if (all.size() != runs) {
                return false;
            }
            List<String> expected = new ArrayList<>();
            for (JsonElement task : all.get(runs - 1).getAsJsonObject("outputs").getAsJsonArray("tasks")) {
                expected.add(task.getAsJsonObject().get("date").getAsString() + " " + task.getAsJsonObject().get("title").getAsString());
            }
            List<String> shown = new ArrayList<>();
            for (AIStudyScheduleItem item : adapter.getData()) {
                if (item.getItemType() == 1) {
                    shown.add(item.getDate() + " " + item.getTitle());
                }
            }
            return expected.equals(shown);
        });
    }

    /**
     * Reads the private field mSpeechEngineAdapter, and then ASR_HOST as declared on that
     * adapter's runtime class. It returns "" while the adapter has not been created, and turns any
     * reflection failure into an AssertionError.
     */
    private static String asrHost(Activity chat) {
        try {
            Field adapterField = AIMessageListActivity.class.getDeclaredField("mSpeechEngineAdapter");
            adapterField.setAccessible(true);
            Object speechAdapter = adapterField.get(chat);
            if (speechAdapter == null) {
                return "";
            }
            Field host = speechAdapter.getClass().getDeclaredField("ASR_HOST");
            host.setAccessible(true);
            return (String) host.get(speechAdapter);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static MotionEvent touch(int action) {
        long now = SystemClock.uptimeMillis();
        // The touch happens at (10, 10) with no modifier keys, using the current uptime for both
        // its down time and its event time.
        return MotionEvent.obtain(now, now, action, 10, 10, 0);
    }

    private static void waitUntil(BooleanSupplier condition) {
        // Every wait in this class is reported as a wait for the assistant's answer if it runs
        // out.
        StartHost.waitUntil(condition, "the assistant's answer");
    }
}
