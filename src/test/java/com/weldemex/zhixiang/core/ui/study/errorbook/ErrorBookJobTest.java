/*
 * Robolectric tests that drive the error book pages against an in-process backend. Each test
 * starts the main page, logs in, and opens MainErrorBookDetailActivity through its launch method.
 * The intent that launch leaves on the starting activity is then built into a real activity. Tests
 * that need questions first insert wrongQuestions rows into the backend store, then poll the shown
 * text while advancing the main looper. The first two tests check the answerRecords row that the
 * redo page creates, and the second test follows it through submit, report and result. The third
 * saves and restores the page's state while a filter dialog is open.
 */
package com.weldemex.zhixiang.core.ui.study.errorbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;
import com.weldemex.backend.Backend;
import com.weldemex.itembank.components.response.view.ChoiceRadioGroup;
import com.weldemex.zhixiang.StartHost;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.errorbook.ExerciseClassify;
import com.weldemex.zhixiang.core.bean.study.errorbook.TargetType;
import com.weldemex.zhixiang.core.ui.app.DefaultPageActivity;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.study.errorbook.detail.MainErrorBookDetailActivity;
import com.weldemex.zhixiang.core.ui.study.errorbook.analysis.ErrorBookResultActivity;
import com.weldemex.zhixiang.core.ui.study.errorbook.exercises.ErrorBookExercisesActivity;
import com.weldemex.zhixiang.core.ui.study.errorbook.report.ErrorBookReportActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

/**
 * The error book: a question the student answered wrongly in an item bank's chapter practice is
 * shown on the error book's detail page, and "redo the wrong questions" starts them.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorBookJobTest {

    /**
     * One backend per test, started in setUp and stopped in tearDown; tests seed its store with
     * wrong answers and read back the answer records the app posts.
     */
    private Backend mBackend;

    @Before
    public void setUp() throws Exception {
        mBackend = Backend.start(null, 0);
        // The app must be pointed at the backend before any page starts, because each test opens
        // the main page and logs in against it.
        StartHost.pointAppAt(mBackend);
    }

    @After
    public void tearDown() {
        // The token that each test's login stored is dropped before the backend goes away.
        WeldemexApp.app.removeToken();
        mBackend.stop();
    }

    @Test
    public void wronglyAnsweredQuestionIsShownAndCanBeRedone() throws Exception {
        DefaultPageActivity main = StartHost.startToMainPage().get();
        // The main page is started before logging in, so the login runs on an already created app.
        StartHost.logIn(mBackend, "student", "kxstudy123");
        // What the chapter practice books for the student's wrong answer to question 1.
        JsonObject wrong = new JsonObject();
        wrong.addProperty("userId", 1);
        wrong.addProperty("bankId", 1);
        wrong.addProperty("questionId", 1);
        wrong.addProperty("exerciseMediaType", "chapter");
        wrong.addProperty("wrongTimes", 1);
        // The row is inserted after login and before the detail page opens, so the page's first
        // fetch already finds question 1 as wrongly answered.
        mBackend.store().insert("wrongQuestions", wrong);

        // launch only records a start request on main; Robolectric does not create the activity
        // itself, so it is built from the intent that nextStarted hands back.
        MainErrorBookDetailActivity.launch(main, 1, 1, "Java 题库", TargetType.exercise, ExerciseClassify.Type.chapter);
        MainErrorBookDetailActivity detail = Robolectric.buildActivity(MainErrorBookDetailActivity.class,
                StartHost.nextStarted(main)).setup().get();
        View root = detail.getWindow().getDecorView();
        // The answer area lays its questions out a moment after the page arrives, so the device
        // clock moves on while waiting.
        StartHost.waitUntil(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return StartHost.shows(root, "Java 的入口方法是？");
        }, "the wrong question");
        assertTrue(StartHost.shows(root, "Java 题库"));

        // "Redo the wrong questions": the seed school's version starts the exercise directly with
        // the page's filter.
        detail.findViewById(R.id.tv_wrong_exercise).performClick();
        Intent redoIntent = StartHost.nextStarted(detail);
        assertEquals(ErrorBookExercisesActivity.class.getName(), redoIntent.getComponent().getClassName());
        // Starting the redo exercise also finishes the detail page, so going back does not return
        // to it.
        assertTrue(detail.isFinishing());
        ErrorBookExercisesActivity redo = Robolectric.buildActivity(ErrorBookExercisesActivity.class, redoIntent).setup().get();
        View redoRoot = redo.getWindow().getDecorView();
        StartHost.waitUntil(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return StartHost.shows(redoRoot, "Java 的入口方法是？");
        }, "the wrong question to redo");
        // Opening the redo page posts one answer record; its questionIds of [1] shows the exercise
        // holds exactly the wrong question and nothing more.
        JsonObject record = mBackend.store().all("answerRecords").get(0);
        assertEquals("[1]", record.get("questionIds").toString());
    }

    @Test
    public void aCoursesWrongQuestionsAreFilteredByCourseAndSourceThenRedoneReportedAndExplained() throws Exception {
        DefaultPageActivity main = StartHost.startToMainPage().get();
        StartHost.logIn(mBackend, "student", "kxstudy123");
        // Two wrong questions of course 1: question 1 comes from a testpaper and question 2 from
        // homework. The source filter below must therefore narrow the set to question 1 alone.
        String[] sources = {"testpaper", "homework"};
        for (int i = 0; i < sources.length; i++) {
            JsonObject wrong = new JsonObject();
            wrong.addProperty("userId", 1);
            wrong.addProperty("poolId", 1);
            wrong.addProperty("targetType", "course");
            wrong.addProperty("courseId", 1);
            wrong.addProperty("source", sources[i]);
            wrong.addProperty("questionId", i + 1);
            mBackend.store().insert("wrongQuestions", wrong);
        }
        // This overload takes no exercise classify type, unlike the item-bank launch in the first
        // test.
        MainErrorBookDetailActivity.launch(main, 1, 1, "Java 入门", TargetType.course);
        MainErrorBookDetailActivity detail = Robolectric.buildActivity(MainErrorBookDetailActivity.class,
                StartHost.nextStarted(main)).setup().get();
        View root = detail.getWindow().getDecorView();
        StartHost.waitUntil(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return StartHost.shows(root, "Java 的入口方法是？");
        }, "the wrong questions");

        // The filter's tabs: the course first, then the source (考试 = testpaper).
        filter(detail, "课程", "默认教学计划");
        // Example: with 考试 (testpaper) chosen, only question 1 stays. That is why the redo record
        // below expects [1] and not [1,2].
        filter(detail, "来源", "考试");
        StartHost.waitUntil(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return StartHost.shows(root, "Java 的入口方法是？");
        }, "the filtered wrong questions");

        detail.findViewById(R.id.tv_wrong_exercise).performClick();
        ErrorBookExercisesActivity redo = Robolectric.buildActivity(ErrorBookExercisesActivity.class, StartHost.nextStarted(detail)).setup().get();
        View redoRoot = redo.getWindow().getDecorView();
        StartHost.waitUntil(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // The redo page is ready once its choice widget is in the tree; the exercise
            // question's text alone does not show that the answer area exists.
            return find(redoRoot, v -> v instanceof ChoiceRadioGroup) != null;
        }, "the filtered question to redo");
        JsonObject record = mBackend.store().all("answerRecords").get(0);
        assertEquals("[1]", record.get("questionIds").toString());
        ((ChoiceRadioGroup) find(redoRoot, v -> v instanceof ChoiceRadioGroup)).getChoiceAt(0).getContentWidget().performClick();
        redo.findViewById(com.weldemex.itembank.R.id.rl_post_assessment).performClick();
        StartHost.idle();
        // Tapping submit only opens a confirmation dialog; the answers are posted when its confirm
        // button is pressed.
        DialogFragment confirm = (DialogFragment) redo.getSupportFragmentManager().findFragmentByTag("AssessmentPostDialog");
        confirm.requireView().findViewById(com.weldemex.itembank.R.id.btn_confirm).performClick();
        Intent reportIntent = StartHost.waitForNext(redo, "the report");
        assertEquals(ErrorBookReportActivity.class.getName(), reportIntent.getComponent().getClassName());
        // After submitting, the record is expected to be finished, with result "right" for
        // question 1.
        assertEquals("finished", record.get("status").getAsString());
        assertEquals("right", record.getAsJsonObject("results").get("1").getAsString());

        ErrorBookReportActivity report = Robolectric.buildActivity(ErrorBookReportActivity.class, reportIntent).setup().get();
        View reportRoot = report.getWindow().getDecorView();
        StartHost.waitUntil(() -> StartHost.shows(reportRoot, "单选题"), "the report");
        // The layout offers two analysis buttons, so the test clicks whichever one is visible.
        find(reportRoot, v -> (v.getId() == com.weldemex.itembank.R.id.btn_show_assessment_analysis
                || v.getId() == com.weldemex.itembank.R.id.btn_show_assessment_analysis_corner) && v.isShown()).performClick();
        Intent resultIntent = StartHost.waitForNext(report, "the result");
        assertEquals(ErrorBookResultActivity.class.getName(), resultIntent.getComponent().getClassName());
        ErrorBookResultActivity result = Robolectric.buildActivity(ErrorBookResultActivity.class, resultIntent).setup().get();
        View resultRoot = result.getWindow().getDecorView();
        StartHost.waitUntil(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return StartHost.shows(resultRoot, "Java 的入口方法是？");
        }, "the result with the question");
    }

    /**
     * The page is restored (the process was ended) while a filter is open, for a course and for an
     * item bank's exercises: the restored filter, which has lost the page's listener, closes, and the
     * filter opens anew.
     */
    @Test
    public void aFilterOpenWhenThePageIsRestoredClosesAndOpensAgain() throws Exception {
        DefaultPageActivity main = StartHost.startToMainPage().get();
        StartHost.logIn(mBackend, "student", "kxstudy123");
        // Both filter kinds are checked, because a course page and an item bank page each open
        // their own dialog under a different tag.
        for (TargetType type : new TargetType[]{TargetType.course, TargetType.exercise}) {
            MainErrorBookDetailActivity.launch(main, 1, 1, "Java", type);
            String tag = type == TargetType.course ? "CourseFilterDialog" : "ExerciseFilterDialog";
            MainErrorBookDetailActivity detail = Robolectric.buildActivity(MainErrorBookDetailActivity.class,
                    StartHost.nextStarted(main)).setup().get();
            detail.findViewById(R.id.tvFilter).performClick();
            StartHost.idle();
            Bundle state = new Bundle();
            // onSaveInstanceState is protected, so it is called by reflection. The filled Bundle
            // is then given to a new activity with the same intent, as the system would after the
            // process ends.
            ReflectionHelpers.callInstanceMethod(detail, "onSaveInstanceState", ReflectionHelpers.ClassParameter.from(Bundle.class, state));
            MainErrorBookDetailActivity restored = Robolectric.buildActivity(MainErrorBookDetailActivity.class,
                    detail.getIntent()).setup(state).get();
            StartHost.idle();
            // The restored dialog must be gone, not merely hidden, so no fragment with its tag
            // remains.
            assertNull(restored.getSupportFragmentManager().findFragmentByTag(tag));
            restored.findViewById(R.id.tvFilter).performClick();
            StartHost.idle();
            // Tapping the filter again opens a fresh dialog that shows.
            assertTrue(((DialogFragment) restored.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().isShowing());
        }
    }

    /** Opens the page's filter, picks a tab and one of its choices. */
    private static void filter(MainErrorBookDetailActivity detail, String tab, String choice) {
        // The filter is opened and its dialog found under the CourseFilterDialog tag, so this
        // helper works only on a course page.
        detail.findViewById(R.id.tvFilter).performClick();
        StartHost.idle();
        DialogFragment dialog = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("CourseFilterDialog");
        View content = dialog.getDialog().getWindow().getDecorView();
        // The 全部 entry shows that the dialog has loaded its choices.
        StartHost.waitUntil(() -> StartHost.findText(content, "全部") != null, "the filter's choices");
        View tabView = StartHost.findText(content, tab);
        // The tab's label may not hold the click listener itself, so the loop walks up to the
        // nearest ancestor that does. Some ancestor must have a listener.
        while (!tabView.hasOnClickListeners()) {
            tabView = (View) tabView.getParent();
        }
        tabView.performClick();
        StartHost.waitUntil(() -> StartHost.findText(content, choice) != null, "the tab's choices");
        // The choice's text view has to be a direct child of the ListView. The item click then
        // uses that row's position, just as a real tap would report it.
        ListView list = (ListView) StartHost.findText(content, choice).getParent();
        View row = StartHost.findText(content, choice);
        list.performItemClick(row, list.getPositionForView(row), 0);
        StartHost.idle();
    }

    /**
     * Depth-first search that tests the root before its children and returns the first match in
     * child order, or null when nothing in the tree matches.
     */
    private static View find(View root, Predicate<View> match) {
        if (match.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
