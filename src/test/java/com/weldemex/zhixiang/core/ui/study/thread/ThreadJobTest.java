/*
 * Each test here runs the app under Robolectric against a local Backend seeded from discuss.json,
 * shows the main page and logs in the seeded student, then stops the Backend afterwards. A test
 * taps real views and waits through StartHost until either the screen or a backend Store
 * collection (threads, threadPosts, uploads, taskResults) shows the expected change. The app's own
 * activity starts are taken from the shadowed start queue one at a time and built by hand with
 * Robolectric, so a test must read them in the order the app fires them. Results of activities
 * started for a result are passed back by hand in the same way. The private helpers find visible
 * fragments, the clickable ancestor of a text, and list rows by the text they show.
 */
package com.weldemex.zhixiang.core.ui.study.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.weldemex.backend.Backend;
import com.weldemex.backend.Store;
import com.weldemex.zhixiang.StartHost;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.app.DefaultPageActivity;
import com.weldemex.zhixiang.core.ui.message.im.NewsActivity;
import com.weldemex.zhixiang.core.ui.study.course.v2.CourseStudyActivity;
import com.weldemex.zhixiang.core.ui.study.course.v2.thread.detail.CourseQuestionDetailFragment;
import com.weldemex.zhixiang.core.ui.study.course.v2.thread.publish.PublishQuestionFragment;
import com.weldemex.zhixiang.core.ui.study.thread.course.CourseQAActivity;
import com.weldemex.zhixiang.core.ui.study.thread.course.TaskCourseQAActivity;
import com.weldemex.zhixiang.core.ui.widget.ImageViewerActivity;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Random;
import java.util.concurrent.TimeUnit;



/**
 * Asking a question in a joined course (seed discuss.json: a discussion task last learnt): the course
 * page's Q&A tab, its question form, the list again with the new question, and the question's page
 * where a reply is posted; a question with a picture (picked, compressed, uploaded) that the list and
 * the question's page show, where a tap opens the picture viewer; the discussion task's Q&A list,
 * where a question finishes the task.
 * Also the Discover tab's message icon, which opens the message list.
 */
@RunWith(RobolectricTestRunner.class)
public class ThreadJobTest {

    /**
     * Both the Store lookups and the list checks find the new question by this title, so no seeded
     * thread may already carry it.
     */
    private static final String TITLE = "接口和抽象类有什么区别？";
    private static final String CONTENT = "什么时候该用接口，什么时候该用抽象类？";

    private Backend mBackend;
    private DefaultPageActivity mMain;

    @Before
    public void setUp() throws Exception {
        // pointAppAt comes before the main page is started, so the page's first requests go to
        // this Backend and not to another host.
        mBackend = Backend.start(new File(Backend.seedDir(), "discuss.json").getPath(), 0);
        StartHost.pointAppAt(mBackend);
        mMain = StartHost.startToMainPage().get();
        StartHost.logIn(mBackend, "student", "kxstudy123");
    }

    @After
    public void tearDown() {
        mBackend.stop();
    }

    @Test
    public void studentAsksAQuestionOnHerCoursePageAndRepliesOnItsPage() {
        CourseStudyActivity course = openLastLearntCourse();
        View page = course.getWindow().getDecorView();
        // The tab labels are filled in after the page starts, so findText returns null until they
        // appear and the click waits for it.
        StartHost.waitUntil(() -> StartHost.findText(page.findViewById(R.id.tl_task), "问答") != null, "the Q&A tab");
        // findText returns the label text itself, and clickable climbs from it to the tab view
        // that holds the click listener.
        clickable(StartHost.findText(page.findViewById(R.id.tl_task), "问答")).performClick();
        // Runs the queued main-looper work so the tab content is laid out before isShown is
        // checked.
        StartHost.idle();
        assertTrue(page.findViewById(R.id.btnPublishQuestion).isShown());
        page.findViewById(R.id.btnPublishQuestion).performClick();
        StartHost.idle();
        // Null until the form fragment is attached, has a view and is shown; the assert then fails
        // with this message instead of a later NullPointerException.
        View form = shownFragment(course, PublishQuestionFragment.class);
        assertNotNull("the question form shown", form);
        ((EditText) form.findViewById(R.id.etTitle)).setText(TITLE);
        ((EditText) form.findViewById(R.id.etContent)).setText(CONTENT);
        form.findViewById(R.id.tvPublish).performClick();
        // A lambda can only capture effectively final locals, so the matched thread is written
        // into this one-slot array and read after the wait.
        JsonObject[] stored = new JsonObject[1];
        StartHost.waitUntil(() -> (stored[0] = mBackend.store().first("threads", t -> TITLE.equals(Store.string(t, "title")))) != null,
                "the question to be posted");
        assertEquals("question", Store.string(stored[0], "type"));
        assertEquals(CONTENT, Store.string(stored[0], "content"));
        assertEquals("1", Store.string(stored[0], "targetId"));
        assertEquals("1", Store.string(stored[0], "userId"));
        // createdTime is stored as text with its zone offset, and the question must carry the
        // +08:00 offset.
        assertTrue(Store.string(stored[0], "createdTime").endsWith("+08:00"));

        // back on the tab, the new question is listed; a tap on its title opens its page
        StartHost.waitUntil(() -> {
            // Moves the main looper on by 100 ms on each poll, so delayed work posted by the
            // closing form and by the list reload can run.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // The form's own title field also shows TITLE, so the list is only trusted once the
            // form is gone; otherwise findText could match the EditText.
            return shownFragment(course, PublishQuestionFragment.class) == null && StartHost.findText(page, TITLE) != null;
        }, "the question in the list");
        clickable(StartHost.findText(page, TITLE)).performClick();
        StartHost.waitUntil(() -> shownFragment(course, CourseQuestionDetailFragment.class) != null
                && StartHost.shows(shownFragment(course, CourseQuestionDetailFragment.class), TITLE), "the question's page");

        EditText reply = shownFragment(course, CourseQuestionDetailFragment.class).findViewById(R.id.etReplay);
        reply.setText("看是否需要共享状态。");
        // The reply has no send button here: the keyboard's send action is simulated on the field
        // directly.
        reply.onEditorAction(EditorInfo.IME_ACTION_SEND);
        StartHost.waitUntil(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return StartHost.shows(shownFragment(course, CourseQuestionDetailFragment.class)
                    .findViewById(R.id.recyclerView), "看是否需要共享状态。");
        }, "the reply under the question");
        // Exactly one post may reference the new thread's id, so a reply stored twice fails this
        // check.
        assertEquals(1, mBackend.store().find("threadPosts",
                p -> Store.string(stored[0], "id").equals(Store.string(p, "threadId"))).size());
    }

    @Test
    public void aQuestionWithAPictureShowsItOnItsPageWhereATapOpensTheViewer() throws Exception {
        CourseStudyActivity course = openLastLearntCourse();
        View page = course.getWindow().getDecorView();
        StartHost.waitUntil(() -> StartHost.findText(page.findViewById(R.id.tl_task), "问答") != null, "the Q&A tab");
        clickable(StartHost.findText(page.findViewById(R.id.tl_task), "问答")).performClick();
        StartHost.idle();
        page.findViewById(R.id.btnPublishQuestion).performClick();
        StartHost.idle();
        View form = shownFragment(course, PublishQuestionFragment.class);

        // the add-photo slot opens the picker; the picked picture is compressed and uploaded
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The image list starts with only the add-photo slot; one picked picture brings its item
        // count to 2, which the later wait checks.
        RecyclerView images = form.findViewById(R.id.rv_images);
        images.findViewById(R.id.iv_thread_take_photo).performClick();
        // Waits for the picker intent the form starts; the picker itself never runs, and its
        // result is faked below.
        Intent pick = StartHost.waitForNext(course, "the picture picker");
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        File picked = new File(course.getCacheDir(), "picked.jpg");
        // The 2560 x 1920 bitmap is large on purpose, so the upload has to be scaled down; the
        // source width is checked against the uploaded width later.
        Bitmap photo = Bitmap.createBitmap(2560, 1920, Bitmap.Config.ARGB_8888);
        // A fixed seed makes the noise, and with it the size of the JPEG on disk, the same on
        // every run.
        Random noise = new Random(1);
        // Every fourth row gets one random pixel (480 pixels in all), enough to stop the
        // quality-100 JPEG from being nearly empty, so the on-disk file stays larger than the
        // compressed upload.
        for (int y = 0; y < 1920; y += 4) {
            photo.setPixel(noise.nextInt(2560), y, noise.nextInt());
        }
        try (OutputStream out = new FileOutputStream(picked)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // Delivers the result as the picker would return it: RESULT_OK with a one-entry path list
        // under EXTRA_RESULT.
        shadowOf(course).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                MultiImageSelectorActivity.EXTRA_RESULT, new ArrayList<>(Collections.singletonList(picked.getPath()))));
        StartHost.waitUntil(() -> images.getAdapter().getItemCount() == 2, "the uploaded picture in the form");
        JsonObject upload = mBackend.store().all("uploads").get(0);
        // The Store keeps the uploaded bytes as Base64 text in data, so they are decoded here
        // before being sized and read as a bitmap.
        byte[] sent = Base64.getDecoder().decode(Store.string(upload, "data"));
        assertTrue("compressed before the upload", sent.length < picked.length());
        // 1280 is half the 2560 px source width, so the app scaled the picture down before sending
        // it.
        assertEquals(1280, BitmapFactory.decodeByteArray(sent, 0, sent.length).getWidth());

        ((EditText) form.findViewById(R.id.etTitle)).setText(TITLE);
        ((EditText) form.findViewById(R.id.etContent)).setText(CONTENT);
        form.findViewById(R.id.tvPublish).performClick();
        JsonObject[] stored = new JsonObject[1];
        StartHost.waitUntil(() -> (stored[0] = mBackend.store().first("threads", t -> TITLE.equals(Store.string(t, "title")))) != null,
                "the question to be posted");
        // The thread must point at the upload through this Backend's file URL built from the
        // upload id; the viewer intent is later checked against the same string.
        String url = mBackend.url() + "/files/course/upload/" + Store.string(upload, "id");
        assertEquals(url, stored[0].getAsJsonArray("imgs").get(0).getAsString());

        // the list row shows the picture, and so does the question's page, where a tap opens the viewer
        StartHost.waitUntil(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return shownFragment(course, PublishQuestionFragment.class) == null && StartHost.findText(page, TITLE) != null;
        }, "the question in the list");
        View row = StartHost.findText(page, TITLE);
        // Climbs from the title text to the row, which is the view whose parent is the
        // RecyclerView; it would run off the tree if the text were not inside a list.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        // With one picture, only the first image slot in the row is visible.
        assertTrue(row.findViewById(R.id.image1).isShown());
        assertFalse(row.findViewById(R.id.image2).isShown());
        clickable(StartHost.findText(page, TITLE)).performClick();
        StartHost.waitUntil(() -> shownFragment(course, CourseQuestionDetailFragment.class) != null
                && StartHost.shows(shownFragment(course, CourseQuestionDetailFragment.class), TITLE), "the question's page");
        RecyclerView shown = shownFragment(course, CourseQuestionDetailFragment.class).findViewById(R.id.rv_images);
        // Waits for exactly one child, one view per picture, before tapping the first.
        StartHost.waitUntil(() -> shown.isShown() && shown.getChildCount() == 1, "the picture on the question's page");
        shown.getChildAt(0).performClick();
        // nextStarted does not wait, so the viewer must have been started by the click itself.
        Intent viewer = StartHost.nextStarted(course);
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(Collections.singletonList(url), viewer.getStringArrayListExtra("URLS"));
        assertEquals(1, viewer.getIntExtra("position", 0));
    }

    @Test
    public void discussTaskTakesAQuestionAndCountsAsDone() {
        // the last learnt task is the course's discussion, which the course page opens
        CourseStudyActivity course = openLastLearntCourse();
        // The course page starts the last learnt task on its own, so no tap is needed; the test
        // waits for that intent.
        Intent next = StartHost.waitForNext(course, "the discussion task");
        assertEquals(TaskCourseQAActivity.class.getName(), next.getComponent().getClassName());
        // Built by hand from the intent the course page fired, because Robolectric does not start
        // it.
        TaskCourseQAActivity qa = Robolectric.buildActivity(TaskCourseQAActivity.class, next).setup().get();
        View list = qa.findViewById(R.id.rv);
        StartHost.waitUntil(() -> StartHost.shows(list, "欢迎来到 Java 入门"), "the course's threads");
        assertTrue("the list formats the time", StartHost.shows(list, "2026-06-01 09:00"));

        // TaskCourseQAActivity is accepted where a CourseQAActivity is expected, so it is one, and
        // it shares that page's publish menu.
        ShadowActivity.IntentForResult create = chooseAskQuestion(qa);
        ThreadCreateActivity form = Robolectric.buildActivity(ThreadCreateActivity.class, create.intent).setup().get();
        post(form, TITLE, CONTENT);
        StartHost.waitUntil(form::isFinishing, "the question to be posted");
        // Robolectric does not return activity results by itself; the form's result code and
        // intent are handed to the list page here.
        shadowOf(qa).receiveResult(create.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        StartHost.waitUntil(() -> StartHost.shows(list, TITLE), "the question in the list");
        // Waits for the result row of task 12 to reach status finish, meaning posting the question
        // counted as finishing the task.
        StartHost.waitUntil(() -> "finish".equals(Store.string(mBackend.store().first("taskResults",
                r -> "12".equals(Store.string(r, "taskId"))), "status")), "the discussion task finished");
        // Finishing the task must not close the Q&A page the student is on.
        assertFalse(qa.isFinishing());

        // a tap on it opens its page: the question's head above the replies
        row(list, TITLE).performClick();
        // the course page, refreshed by the finish, may open its task again first
        Intent detail;
        // Each waitForNext takes one intent from the queue; intents that are not the detail page
        // are skipped until it appears.
        do {
            detail = StartHost.waitForNext(qa, "the question's page");
        } while (!DiscussDetailActivity.class.getName().equals(detail.getComponent().getClassName()));
        View replies = Robolectric.buildActivity(DiscussDetailActivity.class, detail).setup().get().findViewById(R.id.rv_replies);
        // The detail page's replies list shows the question's content along with its 问答 label.
        StartHost.waitUntil(() -> StartHost.shows(replies, CONTENT) && StartHost.shows(replies, "问答"), "the question's page");
    }

    @Test
    public void emptyOrRefusedQuestionsKeepTheFormOpen() {
        // A title without content is not sent.
        ThreadCreateActivity form = Robolectric.buildActivity(ThreadCreateActivity.class,
                chooseAskQuestion(openCourseQA(1)).intent).setup().get();
        post(form, TITLE, "");
        // Only the toast and an open, still-enabled form are checked, so any request the client
        // might send is not part of this check.
        StartHost.waitUntil(() -> "标题和内容不能为空".equals(StartHost.toastText()), "the empty-content message");
        assertFalse(form.isFinishing());
        assertTrue(form.findViewById(R.id.tv_submit).isEnabled());

        // Course 2 is not joined: the server refuses, the form stays and can be sent again.
        ThreadCreateActivity refused = Robolectric.buildActivity(ThreadCreateActivity.class,
                chooseAskQuestion(openCourseQA(2)).intent).setup().get();
        post(refused, TITLE, CONTENT);
        // Waits on both the re-enabled button and the toast; startsWith allows the server's
        // message to carry more text after this prefix.
        StartHost.waitUntil(() -> refused.findViewById(R.id.tv_submit).isEnabled()
                && StartHost.toastText().startsWith("加入课程后才能发帖"), "the refusal");
        assertFalse(refused.isFinishing());
        // The refused question must leave no thread in the Store.
        assertTrue(mBackend.store().find("threads", t -> TITLE.equals(Store.string(t, "title"))).isEmpty());
    }

    @Test
    public void discoverNewsIconOpensTheMessageList() {
        // requireView throws if the fragment has no view, so the Discover page must already be
        // laid out when the main page is shown.
        View discover = mMain.getSupportFragmentManager().findFragmentByTag("DiscoveryFragment").requireView();
        discover.findViewById(R.id.fl_news).performClick();
        // The message list must be started directly by the icon's click, since nextStarted reads
        // the queue without waiting.
        Intent next = StartHost.nextStarted(mMain);
        assertEquals(NewsActivity.class.getName(), next.getComponent().getClassName());
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class, next).setup().get();
        View page = news.getWindow().getDecorView();
        // Conversations and notices come through the IM server, which the seed school has not
        // connected, so the list shows its empty note.
        StartHost.waitUntil(() -> StartHost.shows(page, "消息") && StartHost.shows(page, "暂无消息"), "the message list");
    }

    /** Study tab, then the course row's last learnt task: the course's page. */
    private CourseStudyActivity openLastLearntCourse() {
        // The study list loads after the tab is shown; the idle call and the wait on the row's
        // text cover that load.
        mMain.findViewById(R.id.nav_tab_study).performClick();
        StartHost.idle();
        View study = mMain.getSupportFragmentManager().findFragmentByTag("StudyFragment").requireView();
        StartHost.waitUntil(() -> StartHost.shows(study, "上次学到：课时3 : 第三课 讨论"), "the joined course in the study list");
        // Tapping the last-learnt line, not the course title, is what opens the course page here.
        View last = StartHost.findText(study, "上次学到：课时3 : 第三课 讨论");
        clickable(last).performClick();
        Intent next = StartHost.nextStarted(mMain);
        assertEquals(CourseStudyActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(CourseStudyActivity.class, next).setup().get();
    }

    /** The view of the course page's side page of this class, when it is shown. */
    private static View shownFragment(CourseStudyActivity course, Class<? extends Fragment> type) {
        // Returns the first fragment of the given type whose view exists and is shown; hidden or
        // detached ones are skipped, and null means none is shown.
        for (Fragment fragment : course.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null && fragment.getView().isShown()) {
                return fragment.getView();
            }
        }
        return null;
    }

    /** The view itself or the nearest parent that handles clicks. */
    private static View clickable(View view) {
        // Precondition: some ancestor must have a click listener; the climb casts each parent to
        // View and has no stop of its own.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    private CourseQAActivity openCourseQA(int courseId) {
        // launch starts the page from the main activity, and the queued intent is then built into
        // the activity by hand.
        CourseQAActivity.launch(mMain, courseId);
        return Robolectric.buildActivity(CourseQAActivity.class, StartHost.nextStarted(mMain)).setup().get();
    }

    /** The publish button's menu, then its question entry: the question form asked for a result. */
    private static ShadowActivity.IntentForResult chooseAskQuestion(CourseQAActivity qa) {
        // The publish button opens a popup, and the question entry is found by its 提问 text in the
        // latest popup window.
        qa.findViewById(R.id.tv_edit_topic).performClick();
        StartHost.findText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "提问")
                .performClick();
        StartHost.idle();
        // Taking the next for-result start also removes it from the queue, so callers get the
        // form's intent exactly once.
        ShadowActivity.IntentForResult create = shadowOf(qa).getNextStartedActivityForResult();
        assertEquals(ThreadCreateActivity.class.getName(), create.intent.getComponent().getClassName());
        return create;
    }

    /**
     * Fills both fields and taps submit without waiting; callers wait for whatever outcome they
     * expect.
     */
    private static void post(ThreadCreateActivity form, String title, String content) {
        ((EditText) form.findViewById(R.id.et_title)).setText(title);
        ((EditText) form.findViewById(R.id.et_content)).setText(content);
        form.findViewById(R.id.tv_submit).performClick();
    }

    /** The list row that shows the text. */
    private static View row(View list, String text) {
        // Only the list's direct children, the rows now laid out, are searched; if none shows the
        // text, the test fails with an AssertionError.
        ViewGroup rows = (ViewGroup) list;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (StartHost.shows(rows.getChildAt(i), text)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }
}
