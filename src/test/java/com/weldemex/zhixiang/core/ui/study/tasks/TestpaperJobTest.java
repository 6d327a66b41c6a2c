/*
 * Takes a testpaper and a homework through the item-bank answer engine under Robolectric, against
 * a Backend started without a seed path, and checks what the backend stored and graded. Each test
 * reaches the main page and logs in by writing a token issued by the backend's store through
 * UserHelper, so it skips the login screen. Screens are reached by tapping or by launch helpers,
 * and next() builds each one from the intent its launcher started, then idles the main looper.
 * await() blocks on the app's Rx service calls for data the helpers need. The static
 * WeakDataHolder sheet is cleared in setUp and the app's token is removed in tearDown, so no test
 * sees another's answer sheet or login.
 */
package com.weldemex.zhixiang.core.ui.study.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.weldemex.backend.Backend;
import com.weldemex.backend.Store;
import com.weldemex.itembank.bean.AssessmentDataBean;
import com.weldemex.itembank.components.response.view.ChoiceRadioGroup;
import com.weldemex.itembank.components.response.widget.TrueFalseWidget;
import com.weldemex.zhixiang.StartHost;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.bean.user.User;
import com.weldemex.zhixiang.core.bean.user.UserResult;
import com.weldemex.zhixiang.core.module.study.assessment.service.AssessmentServiceImpl;
import com.weldemex.zhixiang.core.module.study.course.service.CourseServiceImpl;
import com.weldemex.zhixiang.core.module.study.task.service.TaskServiceImpl;
import com.weldemex.zhixiang.core.module.user.dao.helper.UserHelper;
import com.weldemex.zhixiang.core.ui.app.DefaultPageActivity;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.study.assessment.DataHolder.WeakDataHolder;
import com.weldemex.zhixiang.core.ui.study.assessment.MainAssessmentActivity;
import com.weldemex.zhixiang.core.ui.study.assessment.MainAssessmentReportActivity;
import com.weldemex.zhixiang.core.ui.study.assessment.MainAssessmentResultActivity;
import com.weldemex.zhixiang.core.ui.study.assessment.TestMainAssessmentActivity;
import com.weldemex.zhixiang.core.ui.study.assessment.TestMainAssessmentReportActivity;
import com.weldemex.zhixiang.core.ui.study.common.helper.LessonLearnTaskHelper;
import com.weldemex.zhixiang.core.ui.study.course.CourseProjectActivity;
import com.weldemex.zhixiang.core.ui.study.tasks.homework.HomeworkSummaryActivity;
import com.weldemex.zhixiang.core.ui.study.tasks.testpaper.TestpaperIntroActivity;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;

/**
 * Taking a testpaper task of the seed course (task 41 of "Java 入门"): the intro as the course
 * catalogue opens it, starting the exam on the item-bank engine (seed server v22),
 * answering, handing in, and the report with the score the backend graded; the attempt limit; and
 * handing in the course's homework (task 42).
 */
@RunWith(RobolectricTestRunner.class)
public class TestpaperJobTest {

    /**
     * Ids in the backend's data: course 1, its testpaper task 41 and its homework task 42. The
     * store is matched against their string forms, such as "41".
     */
    private static final int COURSE_ID = 1;
    private static final int TASK_ID = 41;
    private static final int HOMEWORK_TASK_ID = 42;

    private Backend mBackend;

    @Before
    public void setUp() throws Exception {
        // No seed file path is given, unlike the older screens' tests, which seed from older.json.
        mBackend = Backend.start(null, 0);
        StartHost.pointAppAt(mBackend);
        // an answer sheet held for the next screen (static) must not leak in from another test
        WeakDataHolder.getInstance().saveData(AssessmentDataBean.class.getName(), null);
    }

    @After
    public void tearDown() {
        // The token lives on the app object, which is shared across tests, so it is removed before
        // the backend stops.
        WeldemexApp.app.removeToken();
        mBackend.stop();
    }

    @Test
    public void studentTakesTestpaperAndReportShowsGradedScore() {
        DefaultPageActivity main = StartHost.startToMainPage().get();
        logIn("student");
        TestpaperIntroActivity intro = openFromCatalogue(main);
        View introView = intro.getWindow().getDecorView();
        StartHost.waitUntil(() -> StartHost.shows(introView, "Java 入门单元测验"), "the testpaper intro");
        // The intro shows the paper's three questions and its 30 minutes before the exam is
        // started.
        assertTrue(StartHost.shows(introView, "3题"));
        assertTrue(StartHost.shows(introView, "30分钟"));
        View start = intro.findViewById(R.id.btn_bottom);
        assertTrue(StartHost.shows(start, intro.getString(R.string.start_testpaper)));

        start.performClick();
        TestMainAssessmentActivity exam = next(intro, TestMainAssessmentActivity.class);
        View examView = exam.getWindow().getDecorView();
        // Waiting for exactly two choice groups and a true/false widget means all three questions
        // have been built.
        StartHost.waitUntil(() -> find(examView, ChoiceRadioGroup.class).size() == 2
                && !find(examView, TrueFalseWidget.class).isEmpty(), "the exam's questions");
        List<ChoiceRadioGroup> choices = find(examView, ChoiceRadioGroup.class);
        // getChoiceAt counts from zero, so index 1 is B and index 2 is C.
        choices.get(0).getChoiceAt(1).getContentWidget().performClick();   // B, right
        choices.get(1).getChoiceAt(2).getContentWidget().performClick();   // C, wrong
        find(examView, TrueFalseWidget.class).get(0).findViewById(com.weldemex.itembank.R.id.rl_option_right)
                .performClick();                                              // T, right
        // The post button only opens the confirm dialog; the answers are handed in when
        // btn_confirm is clicked.
        exam.findViewById(com.weldemex.itembank.R.id.rl_post_assessment).performClick();
        clickDialogButton(exam, "AssessmentPostDialog", com.weldemex.itembank.R.id.btn_confirm);

        TestMainAssessmentReportActivity report = next(exam, TestMainAssessmentReportActivity.class);
        JsonObject record = mBackend.store().first("answerRecords", r -> "41".equals(Store.string(r, "taskId")));
        assertEquals("finished", Store.string(record, "status"));
        // answerOf returns the stored response as JSON text, so a single chosen option reads as
        // the array ["B"].
        assertEquals("[\"B\"]", answerOf(record, "101"));
        assertEquals("[\"C\"]", answerOf(record, "102"));
        assertEquals("[\"T\"]", answerOf(record, "103"));
        assertEquals(10.0, record.getAsJsonObject("report").get("score").getAsDouble(), 0.001);

        View reportView = report.getWindow().getDecorView();
        StartHost.waitUntil(() -> report.findViewById(R.id.tv_test_score) != null
                && StartHost.shows(report.findViewById(R.id.tv_test_score), "10"), "the report's score");
        assertTrue(StartHost.shows(reportView, report.getString(R.string.assessment_passed)));
        // Two right of three is 2/3 = 0.6667, shown as 66.7%.
        assertTrue(StartHost.shows(reportView, "66.7%"));
        // the rate's whole number is set large, up to the "%"
        Spanned rate = (Spanned) ((TextView) report.findViewById(R.id.tv_test_result_accuracy)).getText();
        // "66.7" is four characters, so the size span that starts at the first character ends at
        // index 4, just before the "%".
        assertEquals(4, rate.getSpanEnd(rate.getSpans(0, 1, AbsoluteSizeSpan.class)[0]));
        assertFalse(StartHost.shows(reportView, "得分"));   // the score is the header's, no empty block under 得分
    }

    /**
     * The homework task of the seed course (task 42): its summary as LessonLearnTaskHelper opens it,
     * answering on the item-bank engine, handing in, and the report with the graded score; its
     * analysis hands the graded sheet to the result screen only, so the testpaper started next
     * shows its own paper.
     */
    @Test
    public void studentHandsInHomeworkAndReportShowsScoreThenATestpaperShowsItsOwn() {
        DefaultPageActivity main = StartHost.startToMainPage().get();
        logIn("student");
        // The course and task are fetched as LessonLearnTaskHelper needs them, and await makes the
        // test wait for both.
        CourseProject course = await(new CourseServiceImpl().getCourse(COURSE_ID, WeldemexApp.app.token));
        CourseTaskBean task = await(new TaskServiceImpl().getCourseTask(COURSE_ID, HOMEWORK_TASK_ID, WeldemexApp.app.token));
        new LessonLearnTaskHelper.Builder(main).setCourseProject(course).setCourseTaskBean(task).build()
                .toHomeworkSummaryActivity();
        HomeworkSummaryActivity summary = next(main, HomeworkSummaryActivity.class);
        View summaryView = summary.getWindow().getDecorView();
        StartHost.waitUntil(() -> StartHost.shows(summaryView, "第六课作业"), "the homework summary");
        assertTrue(StartHost.shows(summaryView, "复习本课内容后完成下面两道题。"));

        summary.findViewById(R.id.start_homework_btn).performClick();
        MainAssessmentActivity answer = next(summary, MainAssessmentActivity.class);
        View answerView = answer.getWindow().getDecorView();
        // The homework has one choice question and one true/false question, and the wait ends only
        // when both are built.
        StartHost.waitUntil(() -> find(answerView, ChoiceRadioGroup.class).size() == 1
                && find(answerView, TrueFalseWidget.class).size() == 1, "the homework's questions");
        find(answerView, ChoiceRadioGroup.class).get(0).getChoiceAt(1).getContentWidget().performClick();  // B
        find(answerView, TrueFalseWidget.class).get(0).findViewById(com.weldemex.itembank.R.id.rl_option_wrong)
                .performClick();                                                                       // F
        answer.findViewById(com.weldemex.itembank.R.id.rl_post_assessment).performClick();
        clickDialogButton(answer, "AssessmentPostDialog", com.weldemex.itembank.R.id.btn_confirm);

        MainAssessmentReportActivity report = next(answer, MainAssessmentReportActivity.class);
        JsonObject record = mBackend.store().first("answerRecords", r -> "42".equals(Store.string(r, "taskId")));
        assertEquals("finished", Store.string(record, "status"));
        assertEquals("[\"B\"]", answerOf(record, "201"));
        assertEquals("[\"F\"]", answerOf(record, "202"));
        View reportView = report.getWindow().getDecorView();
        // Both answers, B and F, are right, so the report shows 10.0 and 2/2.
        StartHost.waitUntil(() -> StartHost.shows(reportView, "10.0分"), "the homework report's score");
        assertTrue(StartHost.shows(reportView, "2/2"));

        // the analysis' star favourites the question as the homework's; the report opened again
        // shows it ticked, and unticking it removes the favourite
        StartHost.findText(reportView, "查看解析").performClick();
        // The star favourites question 201; the wait matches the favourite row by its target type,
        // target id and question id together.
        star(next(report, MainAssessmentResultActivity.class)).performClick();
        StartHost.waitUntil(() -> mBackend.store().first("questionFavorites", f -> "homework".equals(Store.string(f, "target_type"))
                && "2".equals(Store.string(f, "target_id")) && "201".equals(Store.string(f, "question_id"))) != null, "the favourite");
        // The report is rebuilt from its own intent, so the same record's report is opened again.
        MainAssessmentReportActivity again = Robolectric.buildActivity(MainAssessmentReportActivity.class, report.getIntent()).setup().get();
        StartHost.waitUntil(() -> StartHost.findText(again.getWindow().getDecorView(), "查看解析") != null, "the report again");
        StartHost.findText(again.getWindow().getDecorView(), "查看解析").performClick();
        CheckBox ticked = star(next(again, MainAssessmentResultActivity.class));
        assertTrue(ticked.isChecked());
        ticked.performClick();
        // The store's favourites become empty, which holds only while this one favourite is the
        // sole row.
        StartHost.waitUntil(() -> mBackend.store().all("questionFavorites").isEmpty(), "the favourite removed");

        // the graded sheet goes to the result screen only: the testpaper started next is its own
        TestpaperIntroActivity intro = openFromCatalogue(main);
        StartHost.waitUntil(() -> StartHost.shows(intro.getWindow().getDecorView(), "Java 入门单元测验"), "the testpaper intro");
        intro.findViewById(R.id.btn_bottom).performClick();
        View examView = next(intro, TestMainAssessmentActivity.class).getWindow().getDecorView();
        StartHost.waitUntil(() -> find(examView, ChoiceRadioGroup.class).size() == 2, "the testpaper's questions");
        // A record in status doing for task 41 shows the testpaper started a paper of its own
        // instead of reusing the homework's graded sheet.
        assertEquals("doing", Store.string(mBackend.store().first("answerRecords", r -> "41".equals(Store.string(r, "taskId"))), "status"));
    }

    /**
     * A paper of one attempt that the student has handed in: the intro offers only the result
     * (the report of that record, not a new exam), and the backend refuses a new start.
     */
    @Test
    public void paperWithNoAttemptsLeftOnlyShowsTheResult() {
        DefaultPageActivity main = StartHost.startToMainPage().get();
        logIn("student");
        // One attempt allowed on paper 1, plus the finished record inserted below, leaves no
        // attempts.
        mBackend.store().get("testpapers", 1).addProperty("doTimes", 1);
        JsonObject done = new JsonObject();
        done.addProperty("userId", 1);
        done.addProperty("taskId", TASK_ID);
        done.addProperty("courseId", COURSE_ID);
        done.addProperty("testpaperId", 1);
        done.addProperty("status", "finished");
        // insert returns the stored row with the id the store gave it, which the report's intent
        // must carry.
        int recordId = Integer.parseInt(Store.string(mBackend.store().insert("answerRecords", done), "id"));

        TestpaperIntroActivity intro = openIntro(main);
        View button = intro.findViewById(R.id.btn_bottom);
        StartHost.waitUntil(() -> button.getVisibility() == View.VISIBLE, "the intro's button");
        assertTrue(StartHost.shows(button, intro.getString(R.string.show_testpaper)));
        // The intro shows 0 for the remaining attempts.
        assertTrue(StartHost.shows(intro.getWindow().getDecorView(), "0次"));
        button.performClick();
        // The intent is read without waiting, so this relies on the click starting the report at
        // once.
        Intent shown = shadowOf(intro).getNextStartedActivity();
        assertEquals(TestMainAssessmentReportActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals(recordId, shown.getIntExtra(TestMainAssessmentReportActivity.EXTRA_ANSWER_RECORD_ID, 0));

        AtomicReference<ErrorResult.Error> refused = new AtomicReference<>();
        // BaseSubscriber is given only onError, because the start is expected to be refused.
        new AssessmentServiceImpl().startAnswer(TASK_ID, 0, 0, COURSE_ID, WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<AssessmentDataBean>() {
                    @Override
                    public void onError(ErrorResult.Error error) {
                        refused.set(error);
                    }
                });
        StartHost.waitUntil(() -> refused.get() != null, "the refused start");
        // The backend's refusal code for a start with no attempts left.
        assertEquals(5002219, refused.get().code);
        // The refused start has added no record, so task 41 still has only the inserted one.
        assertEquals(1, mBackend.store().find("answerRecords", r -> "41".equals(Store.string(r, "taskId"))).size());
    }

    /** The login as the app saves it: the backend's token and the user, through executeLoginAction. */
    private void logIn(String nickname) {
        // The user row is found by nickname, and the store issues a token for it as the login
        // endpoint would.
        JsonObject row = mBackend.store().first("users", u -> nickname.equals(Store.string(u, "nickname")));
        String token = mBackend.store().issueToken(row);
        // Store.publicUser gives the user's JSON, which Gson turns into the app's User bean.
        User user = new Gson().fromJson(Store.publicUser(row), User.class);
        UserHelper.executeLoginAction(new UserResult(user, token, null));
        // Idling runs the work the login posted, so the main page has taken the login before the
        // study tab is opened.
        StartHost.idle();
    }

    /**
     * The student's way to the paper: Study tab, the joined course's row (the course page), its
     * catalogue, the testpaper task's row.
     */
    private TestpaperIntroActivity openFromCatalogue(DefaultPageActivity main) {
        // a tall phone, so the catalogue lays out every task row
        RuntimeEnvironment.setQualifiers("+h1200dp");
        // Opening the study tab adds the fragment tagged StudyFragment, looked up after idling.
        main.findViewById(R.id.nav_tab_study).performClick();
        StartHost.idle();
        View study = main.getSupportFragmentManager().findFragmentByTag("StudyFragment").requireView();
        StartHost.waitUntil(() -> StartHost.findText(study, "Java 入门") != null, "the joined course in the study list");
        // The course title's own view is not the click target; the row found by rowOf is, through
        // its root child.
        rowOf(StartHost.findText(study, "Java 入门")).findViewById(R.id.root).performClick();
        CourseProjectActivity course = next(main, CourseProjectActivity.class);
        View page = course.getWindow().getDecorView();
        StartHost.waitUntil(() -> StartHost.findText(page.findViewById(R.id.rv_tasks), "第五课 单元测验") != null,
                "the catalogue's testpaper task");
        // The catalogue is searched inside rv_tasks only, so a title shown elsewhere on the page
        // isn't matched.
        rowOf(StartHost.findText(page.findViewById(R.id.rv_tasks), "第五课 单元测验")).performClick();
        return next(course, TestpaperIntroActivity.class);
    }

    /** The list row (a child of its RecyclerView) that holds this view. */
    private static View rowOf(View view) {
        // Climbs parents until the view whose parent is the RecyclerView, which is the row itself.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The course and task as LessonLearnTaskHelper reads them, then its launch of the intro. */
    private TestpaperIntroActivity openIntro(Activity from) {
        CourseProject course = await(new CourseServiceImpl().getCourse(COURSE_ID, WeldemexApp.app.token));
        CourseTaskBean task = await(new TaskServiceImpl().getCourseTask(COURSE_ID, TASK_ID, WeldemexApp.app.token));
        // The intro is launched as LessonLearnTaskHelper launches it, from the fetched task and
        // course, without the catalogue.
        TestpaperIntroActivity.launch(from, task, course);
        return next(from, TestpaperIntroActivity.class);
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // peek leaves the intent in place, so getNextStartedActivity below takes the same intent
        // once one exists.
        StartHost.waitUntil(() -> {
            Intent peek = shadowOf(from).peekNextStartedActivity();
            return peek != null;
        }, type.getSimpleName() + " to start");
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // the answer screen builds its pages 500 ms after the data came (TestAssessmentActivity)
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(1500));
        return activity;
    }

    /** The favourite star of the analysis' question shown. */
    private static CheckBox star(Activity result) {
        // shownView finds the star only when it is visible, so the wait also covers the analysis
        // laying out its question.
        StartHost.waitUntil(() -> StartHost.shownView(result.getWindow().getDecorView(), com.weldemex.itembank.R.id.cb_favorite) != null,
                "the question's star");
        return (CheckBox) StartHost.shownView(result.getWindow().getDecorView(), com.weldemex.itembank.R.id.cb_favorite);
    }

    private static void clickDialogButton(FragmentActivity activity, String tag, int buttonId) {
        StartHost.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null, tag);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Idling after the fragment appears lets its view be created, so requireView doesn't
        // throw.
        StartHost.idle();
        dialog.requireView().findViewById(buttonId).performClick();
        // Idling after the click runs what the confirm posted, such as the hand-in request.
        StartHost.idle();
    }

    /**
     * Blocks on an Observable by storing its value or its error in the same reference. A Throwable
     * there fails the test with the request's cause. A null value never ends the wait.
     */
    private static <T> T await(Observable<T> observable) {
        AtomicReference<Object> result = new AtomicReference<>();
        observable.subscribe(result::set, result::set);
        StartHost.waitUntil(() -> result.get() != null, "the backend");
        if (result.get() instanceof Throwable) {
            throw new AssertionError("request failed", (Throwable) result.get());
        }
        @SuppressWarnings("unchecked")
        T value = (T) result.get();
        return value;
    }

    private static String answerOf(JsonObject record, String questionId) {
        // Walks sections, then items, then questions, and returns the first question whose
        // question_id matches. It returns null when none does. toString gives compact JSON, such
        // as ["F"].
        for (JsonElement section : record.getAsJsonObject("response").getAsJsonArray("section_responses")) {
            for (JsonElement item : section.getAsJsonObject().getAsJsonArray("item_responses")) {
                for (JsonElement question : item.getAsJsonObject().getAsJsonArray("question_responses")) {
                    if (questionId.equals(Store.string(question.getAsJsonObject(), "question_id"))) {
                        return question.getAsJsonObject().get("response").toString();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Searches depth first, the root before its children and children in index order. So get(0) is
     * the first match in tree order, for example the first question's choice group.
     */
    private static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
