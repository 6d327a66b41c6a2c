/*
 * End-to-end Robolectric tests that drive the app's item-bank screens against a local Backend and
 * check both the text on screen and the rows in the backend's store. Each test starts a backend,
 * either unseeded or from a file in Backend.seedDir(), and points the app at it through StartHost.
 * It then clicks views and builds every activity the app starts by hand from the recorded Intent.
 * The field mBackend is the state shared between setUp, the tests and tearDown, and tests that
 * need another seed stop and replace it. Private helpers find views by a depth-first search, climb
 * from a view to its list row, and advance the looper clock while polling.
 */
package com.weldemex.zhixiang.core.ui.study.itembank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.weldemex.backend.Backend;
import com.weldemex.itembank.components.response.view.ChoiceRadioGroup;
import com.weldemex.zhixiang.StartHost;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.errorbook.ExerciseClassify;
import com.weldemex.zhixiang.core.bean.study.errorbook.TargetType;
import com.weldemex.zhixiang.core.ui.app.DefaultPageActivity;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.study.errorbook.detail.MainErrorBookDetailActivity;
import com.weldemex.zhixiang.core.ui.order.confirm.ConfirmOrderActivity;
import com.weldemex.zhixiang.core.ui.study.course.CourseProjectActivity;
import com.weldemex.zhixiang.core.ui.study.tasks.ResourcePlayerActivity;
import com.weldemex.zhixiang.core.ui.study.tasks.exercise.ExerciseIntroduceActivity;
import com.weldemex.zhixiang.core.ui.study.itembank.exercises.study.ItemBankExerciseStudyActivity;
import com.weldemex.zhixiang.core.ui.study.itembank.exercises.study.module.ExercisesReportActivity;
import com.weldemex.aiassistant.AIMessageListActivity;
import com.weldemex.zhixiang.core.ui.study.itembank.exercises.study.module.ExercisesResultActivity;
import com.weldemex.zhixiang.core.ui.study.itembank.exercises.study.module.assessmnet.AssessmentExercisesActivity;
import com.weldemex.zhixiang.core.ui.study.itembank.exercises.study.module.chapter.ChapterExercisesActivity;
import com.weldemex.zhixiang.core.ui.study.itembank.exercises.unjoin.ItemBankExerciseActivity;
import com.weldemex.zhixiang.core.ui.user.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

/**
 * Studying an item bank: a signed-in student opens the seed's free item bank, joins it, sees its
 * chapter tree, practises a chapter in the answering engine, submits and reads the report; the
 * wrongly answered question is then in the error book with the answer given, and the Study tab
 * shows the bank's progress.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemBankExerciseJobTest {

    /**
     * The backend of the current test; tests that restart it from a seed file reassign this field,
     * so tearDown always stops whichever instance is current.
     */
    private Backend mBackend;

    @Before
    public void setUp() throws Exception {
        // Started with no seed-file path, unlike the tests below that pass one. The user "student"
        // and the free bank 1 "Java 题库" that the first tests use come from this start.
        mBackend = Backend.start(null, 0);
        // Must follow start so the app talks to this instance; every test that restarts the
        // backend repeats the call with the new one.
        StartHost.pointAppAt(mBackend);
    }

    @After
    public void tearDown() {
        // Cleared after every test because aQuestionsDocumentOpensInTheResourcePlayer assigns it a
        // URL on a backend that is stopped below.
        a.a.a.a.d.b.HOST = null;
        // Drops the sign-in so each test starts signed out; joiningNeedsASignIn depends on that
        // for its first tap on the join button.
        WeldemexApp.app.removeToken();
        mBackend.stop();
    }

    /**
     * One run walks the whole path, and later steps depend on earlier ones. The error book and the
     * 100% answer rate exist only because the chapter was handed in first, and leaving the bank at
     * the end goes through the study activity opened near the start.
     */
    @Test
    public void studentJoinsTheFreeItemBankPractisesAChapterAndReadsTheReport() throws Exception {
        // The main page is built before signing in, and it stays alive for the whole test as the
        // screen other pages are launched from.
        DefaultPageActivity main = StartHost.startToMainPage().get();
        StartHost.logIn(mBackend, "student", "kxstudy123");

        // Bank 1 is the seed's free bank; openItemBank returns only once its title is shown.
        ItemBankExerciseActivity detail = openItemBank(main, 1, "Java 题库").get();
        assertTrue(StartHost.shows(detail.findViewById(R.id.tv_join), "加入学习"));
        detail.findViewById(R.id.tv_join).performClick();
        // For a free bank, joining leads straight to the study page rather than to an order or to
        // sign-in.
        Intent studyIntent = StartHost.waitForNext(detail, "the next screen");
        assertEquals(ItemBankExerciseStudyActivity.class.getName(), studyIntent.getComponent().getClassName());
        // The membership is checked in the backend's store. The row must have targetType
        // item_bank_exercise and userId 1, which is the id the signed-in student has in this seed.
        assertNotNull(mBackend.store().first("members", m -> "item_bank_exercise".equals(m.get("targetType").getAsString())
                && m.get("userId").getAsInt() == 1));

        // Robolectric records started intents without creating the activities, so each next screen
        // is built and set up from its Intent here.
        ItemBankExerciseStudyActivity study = open(ItemBankExerciseStudyActivity.class, studyIntent);
        View studyRoot = study.getWindow().getDecorView();
        // Waits on the unit row, the deepest node of the tree; the module title and the chapter
        // heading asserted next are only checked once it has appeared.
        StartHost.waitUntil(() -> StartHost.shows(studyRoot, "1.1 语言入门"), "the chapter tree");
        assertTrue(StartHost.shows(studyRoot, "章节练习"));
        assertTrue(StartHost.shows(studyRoot, "第一章 Java 基础"));

        // rowOf climbs to the list item, so the button matched is the one in the 1.1 row and not
        // one with the same id in another row.
        find(studyRoot, v -> v.getId() == R.id.tv_to_exercises_btn && StartHost.shows(rowOf(v), "1.1 语言入门")).performClick();
        Intent practiceIntent = StartHost.nextStarted(study);
        assertEquals(ChapterExercisesActivity.class.getName(), practiceIntent.getComponent().getClassName());

        ChapterExercisesActivity practice = open(ChapterExercisesActivity.class, practiceIntent);
        View practiceRoot = practice.getWindow().getDecorView();
        // Returns only when the single choice and the true/false option are both present and the
        // stem has been laid out.
        waitForQuestions(practiceRoot, "the chapter's questions");
        // "start" is the wrong answer to the single choice; "true" the right one to the true/false.
        answerAndHandIn(practice, 1);
        // Handing in and confirming leads to the report screen, checked by its class name.
        Intent reportIntent = StartHost.waitForNext(practice, "the next screen");
        assertEquals(ExercisesReportActivity.class.getName(), reportIntent.getComponent().getClassName());

        // The first answer record is this hand-in's; its results are keyed by question id as
        // strings, so "1" is the single choice and "2" is the true/false.
        JsonObject record = mBackend.store().all("answerRecords").get(0);
        assertEquals("finished", record.get("status").getAsString());
        assertEquals("wrong", record.getAsJsonObject("results").get("1").getAsString());
        assertEquals("right", record.getAsJsonObject("results").get("2").getAsString());

        ExercisesReportActivity report = open(ExercisesReportActivity.class, reportIntent);
        View reportRoot = report.getWindow().getDecorView();
        // The true/false row is waited for; single choice and true/false appear as separate rows
        // of the report.
        StartHost.waitUntil(() -> StartHost.shows(reportRoot, "判断题"), "the report");
        // The wrong single choice gives 0 right out of 1, and the right true/false gives 1 out of
        // 1.
        assertEquals("0/1", rowAnswer(reportRoot, "单选题"));
        assertEquals("1/1", rowAnswer(reportRoot, "判断题"));

        // The error book's page (its list screens are not in this checkout) shows the wrongly
        // answered question with the answer given.
        MainErrorBookDetailActivity.launch(main, 1, 1, "Java 题库", TargetType.exercise, ExerciseClassify.Type.chapter);
        // launch starts the intent from main with ids 1 and 1, and that intent is then built into
        // the error-book page here.
        MainErrorBookDetailActivity book = open(MainErrorBookDetailActivity.class, StartHost.nextStarted(main));
        View bookRoot = book.getWindow().getDecorView();
        // Each poll moves the main looper on by 100 ms so delayed posts run. The condition is met
        // once a visible selected-answer view exists.
        StartHost.waitUntil(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return find(bookRoot, v -> v.getId() == com.weldemex.itembank.R.id.tv_selected_answer && v.isShown()) != null;
        }, "the wrong question with its answer");
        assertTrue(StartHost.shows(bookRoot, "Java 的入口方法是？"));
        // Choice index 1 was tapped; index 0 shows "A" in
        // exerciseIntroShowsACourseExerciseAndABankChapter, so the second option shows "B" here.
        assertEquals("B", ((TextView) find(bookRoot, v -> v.getId() == com.weldemex.itembank.R.id.tv_selected_answer
                && v.isShown())).getText().toString());

        // Every question answered: the Study tab's item-bank row shows the progress.
        main.findViewById(R.id.nav_tab_study).performClick();
        // Lets the tab switch finish so the StudyFragment is attached before it is looked up by
        // tag.
        StartHost.idle();
        View studyTab = main.getSupportFragmentManager().findFragmentByTag("StudyFragment").requireView();
        // findText returns the tab's text view, and its parent is the tab view that is clicked
        // next.
        View bankTab = StartHost.findText(studyTab.findViewById(R.id.tab_layout), "题库");
        ((View) bankTab.getParent()).performClick();
        // Both of the chapter's two questions were answered, so the answer rate is 100%; one of
        // the two was right, so mastery is 50%.
        StartHost.waitUntil(() -> StartHost.shows(studyTab, "答题率 100%") && StartHost.shows(studyTab, "掌握率 50%"),
                "the item bank's progress in the study list");

        // 更多 → 退出该题库 → a reason typed → 提交: the membership goes, the reason stays, the bank's page shows it not joined.
        study.findViewById(R.id.tv_more).performClick();
        // The bottom menu is a DialogFragment, which is only findable by its tag after the pending
        // transaction runs.
        StartHost.idle();
        View menu = ((DialogFragment) study.getSupportFragmentManager().findFragmentByTag("BottomMenuDialogFragment")).requireView();
        assertTrue(StartHost.shows(menu, "退出该题库"));
        // shownView looks the exit entry up by id inside the menu's view, which is then clicked.
        StartHost.shownView(menu, R.id.tv_exit).performClick();
        StartHost.idle();
        // Tapping exit opens a second dialog fragment for the reason, again committed by the idle
        // above.
        View reason = ((DialogFragment) study.getSupportFragmentManager().findFragmentByTag("ExitReasonDialogFragment")).requireView();
        ((TextView) StartHost.shownView(reason, R.id.et_exit_reason)).setText("题都做完了");
        StartHost.shownView(reason, R.id.tv_submit).performClick();
        // Submitting starts the bank's detail page and finishes the study page, as the next two
        // assertions check.
        Intent left = StartHost.waitForNext(study, "the bank's page after leaving");
        assertEquals(ItemBankExerciseActivity.class.getName(), left.getComponent().getClassName());
        assertTrue(study.isFinishing());
        // No item_bank_exercise membership is left in the store, for any user.
        assertTrue(mBackend.store().find("members", m -> "item_bank_exercise".equals(m.get("targetType").getAsString())).isEmpty());
        // The typed reason is kept in its own memberExits collection after the membership row is
        // gone.
        assertEquals("题都做完了", mBackend.store().first("memberExits", e -> true).get("reason").getAsString());
        ItemBankExerciseActivity notJoined = open(ItemBankExerciseActivity.class, left);
        // The detail page built from the leave intent offers joining again.
        StartHost.waitUntil(() -> StartHost.shows(notJoined.findViewById(R.id.tv_join), "加入学习"), "the bank not joined");
    }

    /**
     * The free bank 1 shows that joining needs a sign-in; bank 2, inserted below with a price,
     * shows that joining a paid bank leads to an order.
     */
    @Test
    public void joiningNeedsASignInAndAPaidItemBankGoesToTheOrderInsteadOfAMembership() throws Exception {
        // Bank 2 gets a price, "9.90" held as a string, and published status so that it can be
        // opened.
        JsonObject paid = new JsonObject();
        paid.addProperty("id", 2);
        paid.addProperty("title", "Java 进阶题库");
        paid.addProperty("price", "9.90");
        paid.addProperty("status", "published");
        mBackend.store().insert("itemBanks", paid);
        // Gives bank 2 a module of type chapter titled 章节练习, the same as the free bank's.
        JsonObject module = new JsonObject();
        module.addProperty("bankId", 2);
        module.addProperty("title", "章节练习");
        module.addProperty("type", "chapter");
        mBackend.store().insert("itemBankModules", module);
        DefaultPageActivity main = StartHost.startToMainPage().get();
        // Kept as a controller, not an activity, so its lifecycle can be driven to destroy below.
        ActivityController<ItemBankExerciseActivity> signedOut = openItemBank(main, 1, "Java 题库");
        signedOut.get().findViewById(R.id.tv_join).performClick();
        // Signed out, the join button leads to the login screen instead of creating a membership.
        assertEquals(LoginActivity.class.getName(), StartHost.waitForNext(signedOut.get(), "the next screen").getComponent().getClassName());
        signedOut.get().findViewById(R.id.iv_back).performClick();
        // The signed-out page is paused, stopped and destroyed by hand, since Robolectric does not
        // run those steps itself, before signing in.
        signedOut.pause().stop().destroy();

        // Signed in, joining a paid bank makes no member and opens the order instead.
        StartHost.logIn(mBackend, "student", "kxstudy123");
        ItemBankExerciseActivity detail = openItemBank(main, 2, "Java 进阶题库").get();
        detail.findViewById(R.id.tv_join).performClick();
        // A paid bank leads to order confirmation.
        assertEquals(ConfirmOrderActivity.class.getName(), StartHost.waitForNext(detail, "the next screen").getComponent().getClassName());
        // No item-bank membership was created.
        assertTrue(mBackend.store().find("members", m -> "item_bank_exercise".equals(m.get("targetType").getAsString())).isEmpty());
    }

    /**
     * The bank is opened without being joined; its info tab, its catalogue and an assessment
     * module must all be readable.
     */
    @Test
    public void aBankNotJoinedShowsItsInfoAndItsChapterTreeThreeDeep() throws Exception {
        // A category at depth 3 whose parentId is 2 is added, so the tree gets a third level; the
        // padding check below expects it deeper than "1.1 语言入门".
        JsonObject section = new JsonObject();
        section.addProperty("id", 3);
        section.addProperty("bankId", 1);
        section.addProperty("name", "1.1.1 第一个程序");
        section.addProperty("parentId", 2);
        section.addProperty("depth", 3);
        section.addProperty("weight", 3);
        mBackend.store().insert("itemBankCategories", section);
        // Adds a membership for user 3, not the signed-in student, so the member count reads one
        // while the student stays unjoined. It also adds an assessment module with id 2 and a
        // paper whose questionIds hold only question 1.
        mBackend.store().merge(JsonParser.parseString("{\"members\": [{\"targetType\": \"item_bank_exercise\", \"targetId\": 1, \"userId\": 3}],"
                + " \"itemBankModules\": [{\"id\": 2, \"bankId\": 1, \"title\": \"模拟测验\", \"type\": \"assessment\"}],"
                + " \"itemBankAssessments\": [{\"id\": 1, \"bankId\": 1, \"moduleId\": 2, \"name\": \"Java 基础测验\", \"questionIds\": [1]}]}").getAsJsonObject());
        DefaultPageActivity main = StartHost.startToMainPage().get();
        StartHost.logIn(mBackend, "student", "kxstudy123");

        ItemBankExerciseActivity detail = openItemBank(main, 1, "Java 题库").get();
        View root = detail.getWindow().getDecorView();
        // The free bank's price is shown as 免费 on the info tab.
        StartHost.waitUntil(() -> StartHost.shows(root, "免费"), "the info tab's price");
        // User 3's membership is the only one, so the count reads 学员（1）.
        StartHost.waitUntil(() -> StartHost.shows(root, "学员（1）"), "the info tab's member count");
        ((View) StartHost.findText(detail.findViewById(R.id.tl_task), "目录").getParent()).performClick();
        // The catalogue tab is selected on the line above; the newly inserted section's text is
        // the last to appear.
        StartHost.waitUntil(() -> StartHost.shows(root, "1.1.1 第一个程序"), "the chapter tree");
        TextView chapter = (TextView) StartHost.findText(root, "第一章 Java 基础");
        TextView unit = (TextView) StartHost.findText(root, "1.1 语言入门");
        TextView section3 = (TextView) StartHost.findText(root, "1.1.1 第一个程序");
        // Indentation grows with depth: the chapter is indented least, then the unit, then the
        // section.
        assertTrue(chapter.getPaddingLeft() < unit.getPaddingLeft() && unit.getPaddingLeft() < section3.getPaddingLeft());
        // The unit row counts two questions, the same two the chapter practice in the first test
        // answers.
        assertTrue(StartHost.shows(rowOf(unit), "共 2 题"));
        assertTrue(StartHost.shows(detail.findViewById(R.id.tv_join), "加入学习"));
        // the assessment module's papers, seen before joining
        rowOf(StartHost.findText(detail.findViewById(R.id.rv_header), "模拟测验")).performClick();
        // The module's papers load after its header row is tapped.
        StartHost.waitUntil(() -> StartHost.shows(root, "Java 基础测验"), "the module's papers");
        // 共 1 题 follows from questionIds holding a single id.
        assertTrue(StartHost.shows(rowOf(StartHost.findText(root, "Java 基础测验")), "共 1 题，总分 2"));
    }

    @Test
    public void aJoinedBanksAssessmentIsAnsweredAndItsResultOffersTheAssistantsAnalysis() throws Exception {
        // This test needs the itembank-assess.json seed, so the backend from setUp is stopped and
        // replaced, and the app is pointed at the new instance.
        mBackend.stop();
        mBackend = Backend.start(new File(Backend.seedDir(), "itembank-assess.json").getPath(), 0);
        StartHost.pointAppAt(mBackend);
        AssessmentExercisesActivity practice = openPaper("Java 基础测验");
        View practiceRoot = practice.getWindow().getDecorView();
        waitForQuestions(practiceRoot, "the paper's questions");
        // The record exists with status "doing" once the paper has opened, before anything is
        // answered; the same JsonObject is read again after hand-in.
        JsonObject record = mBackend.store().first("answerRecords", r -> r.has("assessmentId"));
        assertEquals("doing", record.get("status").getAsString());
        // In this paper, choice 0 is the right answer to the single choice.
        answerAndHandIn(practice, 0);
        Intent reportIntent = StartHost.waitForNext(practice, "the report");
        assertEquals(ExercisesReportActivity.class.getName(), reportIntent.getComponent().getClassName());
        // The record read before hand-in now has status "finished".
        assertEquals("finished", record.get("status").getAsString());
        assertEquals("right", record.getAsJsonObject("results").get("1").getAsString());

        ExercisesReportActivity report = open(ExercisesReportActivity.class, reportIntent);
        View reportRoot = report.getWindow().getDecorView();
        StartHost.waitUntil(() -> StartHost.shows(reportRoot, "判断题"), "the report");
        assertEquals("1/1", rowAnswer(reportRoot, "单选题"));
        // The report shows one of two analysis buttons; whichever is visible is tapped.
        find(reportRoot, v -> (v.getId() == com.weldemex.itembank.R.id.btn_show_assessment_analysis
                || v.getId() == com.weldemex.itembank.R.id.btn_show_assessment_analysis_corner) && v.isShown()).performClick();
        Intent resultIntent = StartHost.waitForNext(report, "the result");
        assertEquals(ExercisesResultActivity.class.getName(), resultIntent.getComponent().getClassName());

        ExercisesResultActivity result = open(ExercisesResultActivity.class, resultIntent);
        View resultRoot = result.getWindow().getDecorView();
        // The offer button belongs to the assistant's layout and is read again on every poll
        // below.
        TextView offer = result.findViewById(com.weldemex.aiassistant.R.id.tv_send_message_button);
        StartHost.waitUntil(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // contentEquals compares with the CharSequence that getText returns, without
            // converting it to a String.
            return StartHost.shows(resultRoot, "Java 的入口方法是？") && "立即解惑".contentEquals(offer.getText());
        }, "the result and the assistant's offer");
        // AI 解析 of the question: made from its answer, the student's answer and its analysis
        View generate = find(resultRoot, v -> v.getId() == com.weldemex.itembank.R.id.ll_generate && v.isShown());
        // The analysis text view is a sibling of the visible generate control under the same
        // parent, so it belongs to the same question.
        TextView analysis = ((View) generate.getParent()).findViewById(com.weldemex.itembank.R.id.tv_ai_analysis);
        generate.performClick();
        StartHost.waitUntil(() -> analysis.isShown() && analysis.length() > 0, "the AI analysis");
        // The expected analysis joins the stem, the correct answer, the student's answer with a
        // verdict, and the seed's explanation, one per line.
        assertEquals("题目：Java 的入口方法是？\n正确答案：A. main\n你的答案：A. main，回答正确。\n解析：程序从 main 方法开始执行。",
                analysis.getText().toString());
        // The avatar is tapped before the offer, and the offer then starts the chat, checked by
        // its class name.
        result.findViewById(com.weldemex.aiassistant.R.id.fl_avatar).performClick();
        offer.performClick();
        assertEquals(AIMessageListActivity.class.getName(), StartHost.waitForNext(result, "the chat").getComponent().getClassName());
    }

    /**
     * A paper with an essay (seed itembank-assess.json): handed in, it waits for review; the
     * report's self-review takes the student's score, which finishes the record.
     */
    @Test
    public void anEssayIsSelfReviewedWithAScore() throws Exception {
        mBackend.stop();
        mBackend = Backend.start(new File(Backend.seedDir(), "itembank-assess.json").getPath(), 0);
        StartHost.pointAppAt(mBackend);
        // This paper in the itembank-assess.json seed holds the essay question.
        AssessmentExercisesActivity practice = openPaper("Java 简答测验");
        View practiceRoot = practice.getWindow().getDecorView();
        // The essay field appears only after the looper has advanced, so each poll moves it on by
        // 100 ms.
        StartHost.waitUntil(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return find(practiceRoot, v -> v.getId() == com.weldemex.itembank.R.id.et_essay_content) != null;
        }, "the essay");
        ((TextView) find(practiceRoot, v -> v.getId() == com.weldemex.itembank.R.id.et_essay_content)).setText("JVM 执行字节码。");
        // Hand-in opens AssessmentPostDialog; the idle that follows commits it so it can be found
        // by tag.
        practice.findViewById(com.weldemex.itembank.R.id.rl_post_assessment).performClick();
        StartHost.idle();
        ((DialogFragment) practice.getSupportFragmentManager().findFragmentByTag("AssessmentPostDialog")).requireView()
                .findViewById(com.weldemex.itembank.R.id.btn_confirm).performClick();
        ExercisesReportActivity report = open(ExercisesReportActivity.class, StartHost.waitForNext(practice, "the report"));
        JsonObject record = mBackend.store().first("answerRecords", r -> r.has("assessmentId"));
        // An essay cannot be graded automatically, so the record waits in "reviewing" after
        // hand-in.
        assertEquals("reviewing", record.get("status").getAsString());

        View review = report.findViewById(com.weldemex.itembank.R.id.btn_exercises_review);
        // The self-review button is polled until it is visible.
        StartHost.waitUntil(review::isShown, "the self-review offer");
        review.performClick();
        ExercisesResultActivity result = open(ExercisesResultActivity.class, StartHost.waitForNext(report, "the self-review"));
        View resultRoot = result.getWindow().getDecorView();
        StartHost.waitUntil(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return find(resultRoot, v -> v.getId() == com.weldemex.itembank.R.id.et_self_score && v.isShown()) != null;
        }, "the score entry");
        ((TextView) find(resultRoot, v -> v.getId() == com.weldemex.itembank.R.id.et_self_score && v.isShown())).setText("8");
        // Submitting the score of 8 leads to a fresh report page.
        result.findViewById(com.weldemex.itembank.R.id.tv_submit_answer_review).performClick();
        ExercisesReportActivity reviewed = open(ExercisesReportActivity.class, StartHost.waitForNext(result, "the reviewed report"));
        // The record fetched before review is read again; scoring the essay moves it to
        // "finished".
        assertEquals("finished", record.get("status").getAsString());
        // Scores are keyed by question id as strings, and "3" is the essay.
        assertEquals(8, record.getAsJsonObject("scores").get("3").getAsInt());
        StartHost.waitUntil(() -> StartHost.shows(reviewed.getWindow().getDecorView(), "问答题"), "the reviewed report");
        assertTrue(StartHost.shows(reviewed.findViewById(com.weldemex.itembank.R.id.tv_question_score), "8"));
    }

    /**
     * On a v37 school (seed exercise-intro.json) a course's exercise task and a joined bank's chapter
     * open the exercise intro: the name and the questions counted by type.
     */
    @Test
    public void exerciseIntroShowsACourseExerciseAndABankChapter() throws Exception {
        // This test needs the exercise-intro.json seed, so the backend from setUp is replaced and
        // the app repointed.
        mBackend.stop();
        mBackend = Backend.start(new File(Backend.seedDir(), "exercise-intro.json").getPath(), 0);
        StartHost.pointAppAt(mBackend);
        // a tall phone, so the catalogue lays out every task row
        RuntimeEnvironment.setQualifiers("+h2400dp");
        DefaultPageActivity main = StartHost.startToMainPage().get();
        StartHost.logIn(mBackend, "student", "kxstudy123");
        main.findViewById(R.id.nav_tab_study).performClick();
        StartHost.idle();
        View studyTab = main.getSupportFragmentManager().findFragmentByTag("StudyFragment").requireView();
        StartHost.waitUntil(() -> StartHost.findText(studyTab, "Java 入门") != null, "the joined course");
        // The click goes to the row's view with id root, not to the row itself.
        rowOf(StartHost.findText(studyTab, "Java 入门")).findViewById(R.id.root).performClick();
        CourseProjectActivity course = open(CourseProjectActivity.class, StartHost.nextStarted(main));
        View tasks = course.findViewById(R.id.rv_tasks);
        StartHost.waitUntil(() -> StartHost.findText(tasks, "第十四课 随堂练习") != null, "the exercise task");
        rowOf(StartHost.findText(tasks, "第十四课 随堂练习")).performClick();
        ExerciseIntroduceActivity intro = open(ExerciseIntroduceActivity.class, StartHost.waitForNext(course, "the exercise intro"));
        View introRoot = intro.getWindow().getDecorView();
        assertTrue(StartHost.shows(introRoot, "随堂练习"));
        // The course exercise has one single-choice question and one question in all.
        assertTrue(StartHost.shows(intro.findViewById(R.id.cl_single), "1题"));
        assertTrue(StartHost.shows(intro.findViewById(R.id.tv_total), "1题"));

        ((View) StartHost.findText(studyTab.findViewById(R.id.tab_layout), "题库").getParent()).performClick();
        // studyTab was captured earlier and main is still alive, so switching to the 题库 tab works
        // after the course screens have been opened.
        StartHost.waitUntil(() -> StartHost.findText(studyTab, "Java 题库") != null, "the joined item bank");
        View bankRow = StartHost.findText(studyTab, "Java 题库");
        // Climbs to the ancestor with id root, unlike rowOf, which stops at the RecyclerView
        // child; an ancestor with that id must exist.
        while (bankRow.getId() != R.id.root) {
            bankRow = (View) bankRow.getParent();
        }
        bankRow.performClick();
        ItemBankExerciseStudyActivity study = open(ItemBankExerciseStudyActivity.class, StartHost.nextStarted(main));
        View studyRoot = study.getWindow().getDecorView();
        StartHost.waitUntil(() -> StartHost.shows(studyRoot, "1.1 语言入门"), "the chapter tree");
        find(studyRoot, v -> v.getId() == R.id.tv_to_exercises_btn && StartHost.shows(rowOf(v), "1.1 语言入门")).performClick();
        ExerciseIntroduceActivity chapter = open(ExerciseIntroduceActivity.class, StartHost.waitForNext(study, "the chapter intro"));
        View chapterRoot = chapter.getWindow().getDecorView();
        StartHost.waitUntil(() -> StartHost.shows(chapterRoot, "1.1 语言入门"), "the chapter intro");
        // The bank chapter has one true/false question and two in all, one single choice and one
        // true/false.
        assertTrue(StartHost.shows(chapter.findViewById(R.id.cl_determine), "1题"));
        assertTrue(StartHost.shows(chapter.findViewById(R.id.tv_total), "2题"));
        chapter.findViewById(R.id.tv_select_mode).performClick();
        StartHost.idle();
        // The mode dialog is found by tag after the idle; one-question mode is picked and then the
        // test is started.
        DialogFragment modes = (DialogFragment) chapter.getSupportFragmentManager().findFragmentByTag("BottomExerciseModeSelectedDialog");
        modes.requireView().findViewById(R.id.ll_one_question).performClick();
        modes.requireView().findViewById(R.id.tv_start_test).performClick();
        Intent practiceIntent = StartHost.waitForNext(chapter, "the chapter's practice");
        assertEquals(ChapterExercisesActivity.class.getName(), practiceIntent.getComponent().getClassName());

        // 一题一答: the single choice is graded as it is answered; back → hand in finishes the record
        ChapterExercisesActivity practice = open(ChapterExercisesActivity.class, practiceIntent);
        View practiceRoot = practice.getWindow().getDecorView();
        waitForQuestions(practiceRoot, "the chapter's questions");
        ((ChoiceRadioGroup) find(practiceRoot, v -> v instanceof ChoiceRadioGroup)).getChoiceAt(0).getContentWidget().performClick();
        // In one-question mode the single choice is graded as soon as it is answered, so the
        // selected answer "A" shows before hand-in.
        StartHost.waitUntil(() -> find(practiceRoot, v -> v.getId() == com.weldemex.itembank.R.id.tv_selected_answer && v.isShown()
                && "A".contentEquals(((TextView) v).getText())) != null, "the single answer's result");
        // The chapter's record is the one with a categoryId. Its exerciseMode is 1 for the
        // one-question mode chosen above.
        JsonObject record = mBackend.store().first("answerRecords", r -> r.has("categoryId"));
        assertEquals(1, record.get("exerciseMode").getAsInt());
        // Back opens the same hand-in dialog that the hand-in button does, so it is confirmed the
        // same way.
        practice.onBackPressed();
        StartHost.idle();
        ((DialogFragment) practice.getSupportFragmentManager().findFragmentByTag("AssessmentPostDialog")).requireView()
                .findViewById(com.weldemex.itembank.R.id.btn_confirm).performClick();
        assertEquals(ExercisesReportActivity.class.getName(), StartHost.waitForNext(practice, "the report").getComponent().getClassName());
        assertEquals("finished", record.get("status").getAsString());
        assertEquals("right", record.getAsJsonObject("results").get("1").getAsString());
        // Question 2 was never answered, so its result is "no_answer" and not "wrong".
        assertEquals("no_answer", record.getAsJsonObject("results").get("2").getAsString());
    }

    /**
     * A question whose analysis has a document (seed attachments.json): on the chapter's result
     * page its row opens ResourcePlayerActivity, which shows the document from the cloud.
     */
    @Test
    public void aQuestionsDocumentOpensInTheResourcePlayer() throws Exception {
        // This test needs the attachments.json seed, whose question analysis carries a document.
        mBackend.stop();
        mBackend = Backend.start(new File(Backend.seedDir(), "attachments.json").getPath(), 0);
        StartHost.pointAppAt(mBackend);
        a.a.a.a.d.b.HOST = mBackend.url() + "/cloud/";
        ItemBankExerciseStudyActivity study = openJoinedBank();
        View studyRoot = study.getWindow().getDecorView();
        StartHost.waitUntil(() -> StartHost.shows(studyRoot, "1.1 语言入门"), "the chapter tree");
        find(studyRoot, v -> v.getId() == R.id.tv_to_exercises_btn && StartHost.shows(rowOf(v), "1.1 语言入门")).performClick();
        ChapterExercisesActivity practice = open(ChapterExercisesActivity.class, StartHost.nextStarted(study));
        View practiceRoot = practice.getWindow().getDecorView();
        waitForQuestions(practiceRoot, "the chapter's questions");
        // Choice 0 with "true" is handed in; the outcome is not checked, since the test is about
        // the document.
        answerAndHandIn(practice, 0);
        ExercisesReportActivity report = open(ExercisesReportActivity.class, StartHost.waitForNext(practice, "the report"));
        View reportRoot = report.getWindow().getDecorView();
        // The analysis button is polled on the report before it is tapped.
        StartHost.waitUntil(() -> find(reportRoot, v -> (v.getId() == com.weldemex.itembank.R.id.btn_show_assessment_analysis
                || v.getId() == com.weldemex.itembank.R.id.btn_show_assessment_analysis_corner) && v.isShown()) != null, "the report");
        find(reportRoot, v -> (v.getId() == com.weldemex.itembank.R.id.btn_show_assessment_analysis
                || v.getId() == com.weldemex.itembank.R.id.btn_show_assessment_analysis_corner) && v.isShown()).performClick();
        ExercisesResultActivity result = open(ExercisesResultActivity.class, StartHost.waitForNext(report, "the result"));
        View resultRoot = result.getWindow().getDecorView();
        StartHost.waitUntil(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // The document's name appears in the analysis once the looper has advanced far enough.
            return StartHost.shows(resultRoot, "Java 讲义.pdf");
        }, "the analysis' document");
        ((View) StartHost.findText(resultRoot, "Java 讲义.pdf").getParent()).findViewById(com.weldemex.itembank.R.id.iv_attachment_check)
                .performClick();
        // The attachment's check icon, next to the name's view, starts the resource player.
        Intent shown = StartHost.waitForNext(result, "the resource player");
        assertEquals(ResourcePlayerActivity.class.getName(), shown.getComponent().getClassName());
        // The player's intent carries the document token as its "token" extra.
        assertEquals("tok-d2001", shown.getStringExtra("token"));
        ResourcePlayerActivity player = open(ResourcePlayerActivity.class, shown);
        // The player's toolbar shows the document's name.
        assertTrue(StartHost.shows(player.findViewById(R.id.toolBar), "Java 讲义.pdf"));
        StartHost.waitUntil(() -> find(player.getWindow().getDecorView(), v -> v instanceof a.a.a.a.e.a_2) != null, "the document");
        assertTrue(((a.a.a.a.e.a_2) find(player.getWindow().getDecorView(), v -> v instanceof a.a.a.a.e.a_2)).c
                .startsWith(mBackend.url() + "/cloud/doc/d2001?token=tok-d2001"));
    }

    /** From the start, signed in: Study tab → 题库 → the joined bank's page. */
    private ItemBankExerciseStudyActivity openJoinedBank() throws Exception {
        // The user must be signed in for the Study tab to list joined banks; the seed in use has
        // to make the student a member of "Java 题库".
        DefaultPageActivity main = StartHost.startToMainPage().get();
        StartHost.logIn(mBackend, "student", "kxstudy123");
        main.findViewById(R.id.nav_tab_study).performClick();
        StartHost.idle();
        View studyTab = main.getSupportFragmentManager().findFragmentByTag("StudyFragment").requireView();
        ((View) StartHost.findText(studyTab.findViewById(R.id.tab_layout), "题库").getParent()).performClick();
        StartHost.waitUntil(() -> StartHost.findText(studyTab, "Java 题库") != null, "the joined item bank");
        // The matched view is the one with id root inside the bank's row, which opens the joined
        // bank's study page.
        find(rowOf(StartHost.findText(studyTab, "Java 题库")), v -> v.getId() == R.id.root).performClick();
        return open(ItemBankExerciseStudyActivity.class, StartHost.nextStarted(main));
    }

    /**
     * From the start, signed in: Study tab → 题库 → the joined bank → 模拟测验 → the paper, whose
     * practice opens.
     */
    private AssessmentExercisesActivity openPaper(String paper) throws Exception {
        // The paper's name is passed in, since the itembank-assess.json seed has more than one
        // paper in its 模拟测验 module.
        ItemBankExerciseStudyActivity study = openJoinedBank();
        View studyRoot = study.getWindow().getDecorView();
        StartHost.waitUntil(() -> StartHost.findText(study.findViewById(R.id.tl_task), "模拟测验") != null, "the modules");
        ((View) StartHost.findText(study.findViewById(R.id.tl_task), "模拟测验").getParent()).performClick();
        StartHost.waitUntil(() -> StartHost.shows(studyRoot, paper), "the module's papers");
        // Before it is started, the paper's row offers 开始练习.
        assertTrue(StartHost.shows(rowOf(StartHost.findText(studyRoot, paper)), "开始练习"));
        rowOf(StartHost.findText(studyRoot, paper)).performClick();
        Intent practiceIntent = StartHost.waitForNext(study, "the paper");
        assertEquals(AssessmentExercisesActivity.class.getName(), practiceIntent.getComponent().getClassName());
        return open(AssessmentExercisesActivity.class, practiceIntent);
    }

    /** The item bank's page as a tap on it in the item-bank lists opens it. */
    private static ActivityController<ItemBankExerciseActivity> openItemBank(Activity from, int id, String title) {
        // The launch uses ItemBankExerciseActivity.LEARN, and the recorded intent is built below.
        ItemBankExerciseActivity.launch(from, id, ItemBankExerciseActivity.LEARN);
        // Returned as a controller so callers can drive its later lifecycle steps, as the
        // signed-out page is.
        ActivityController<ItemBankExerciseActivity> detail = Robolectric.buildActivity(ItemBankExerciseActivity.class,
                StartHost.nextStarted(from)).setup();
        View root = detail.get().getWindow().getDecorView();
        StartHost.waitUntil(() -> StartHost.shows(root, title), "the item bank's page");
        return detail;
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start, resume and the visibility steps, so the returned activity is
        // on screen.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Climbs until the parent is a RecyclerView or is no View, so it returns the list item holding
     * the view. Outside any list it returns the topmost View, the decor view.
     */
    private static View rowOf(View view) {
        View row = view;
        while (row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** The right/total text of the report's row for a question type. */
    private static String rowAnswer(View root, String type) {
        // The report row is found by its type text; a missing type makes title null and the next
        // line throws.
        View title = find(root, v -> v.getId() == com.weldemex.itembank.R.id.tv_question_type
                && type.contentEquals(((TextView) v).getText()));
        // The right/total text is the answer view under the same parent as the type title.
        View answer = ((View) title.getParent()).findViewById(com.weldemex.itembank.R.id.tv_question_answer);
        return ((TextView) answer).getText().toString();
    }

    /**
     * Pre-order depth-first search that tests the root itself first and returns the first match,
     * or null. Hidden views match too, unless the predicate checks isShown.
     */
    private static View find(View root, Predicate<View> match) {
        if (match.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Waits for the practice's questions: the answer sheet lays its sections out half a second
     * after the record arrives, so the device clock moves on while waiting.
     */
    private static void waitForQuestions(View practiceRoot, String what) {
        // Each poll advances the main looper 100 ms, so the half-second layout delay has passed
        // after about five polls. The true/false option and the single choice must both exist.
        StartHost.waitUntil(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return find(practiceRoot, v -> v.getId() == com.weldemex.itembank.R.id.rl_option_right) != null
                    && find(practiceRoot, v -> v instanceof ChoiceRadioGroup) != null;
        }, what);
        // A stem with a height above zero shows the question has been laid out, not just added.
        assertTrue(find(practiceRoot, v -> v.getId() == com.weldemex.itembank.R.id.question_stem).getHeight() > 0);
    }

    /** The single choice answered with that option, the true/false with "true", handed in and confirmed. */
    private static void answerAndHandIn(FragmentActivity practice, int choice) {
        // Both questions are answered before hand-in: the given choice of the single choice and
        // "true" for the true/false. The idle commits AssessmentPostDialog so its confirm button
        // can be found by tag.
        View practiceRoot = practice.getWindow().getDecorView();
        ((ChoiceRadioGroup) find(practiceRoot, v -> v instanceof ChoiceRadioGroup)).getChoiceAt(choice).getContentWidget().performClick();
        find(practiceRoot, v -> v.getId() == com.weldemex.itembank.R.id.rl_option_right).performClick();
        practice.findViewById(com.weldemex.itembank.R.id.rl_post_assessment).performClick();
        StartHost.idle();
        ((DialogFragment) practice.getSupportFragmentManager().findFragmentByTag("AssessmentPostDialog")).requireView()
                .findViewById(com.weldemex.itembank.R.id.btn_confirm).performClick();
    }
}
