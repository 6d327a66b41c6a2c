/*
 * Drives the app's older testpaper, homework, exercise, discussion, PPT and text-lesson screens
 * end to end under Robolectric, against an in-process Backend seeded from older.json. Each test
 * starts its own backend, points the app at it and logs the student in. From there it opens the
 * course page and taps catalogue rows through CourseTasksJobTest's helpers. Each screen is built
 * with start() from the intent its launcher started, so screens must be taken in the order they
 * were launched. After UI actions the tests read the backend's store, mainly answerRecords and
 * taskResults rows keyed by task id, to check what was handed in, graded or finished.
 */
package com.weldemex.zhixiang.core.ui.study.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.weldemex.backend.Backend;
import com.weldemex.backend.Store;
import com.weldemex.zhixiang.StartHost;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.ui.study.course.CourseProjectActivity;
import com.weldemex.zhixiang.core.ui.study.tasks.exercise.ExerciseActivity;
import com.weldemex.zhixiang.core.ui.study.tasks.exercise.ExerciseSummaryActivity;
import com.weldemex.zhixiang.core.ui.study.tasks.homework.HomeworkActivity;
import com.weldemex.zhixiang.core.ui.study.tasks.homework.HomeworkParseActivity;
import com.weldemex.zhixiang.core.ui.study.tasks.homework.HomeworkSummaryActivity;
import com.weldemex.zhixiang.core.ui.study.tasks.ppt.PPTLessonActivity;
import com.weldemex.zhixiang.core.ui.study.thread.course.TaskCourseQAActivity;
import com.weldemex.zhixiang.core.ui.study.tasks.testpaper.TestpaperActivity;
import com.weldemex.zhixiang.core.ui.study.tasks.testpaper.TestpaperIntroActivity;
import com.weldemex.zhixiang.core.ui.study.tasks.testpaper.TestpaperParseActivity;
import com.weldemex.zhixiang.core.ui.study.tasks.testpaper.TestpaperResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The older testpaper, homework and exercise screens of a school before v13 (seed older.json:
 * tasks.json on server v12), from the course catalogue: answered, handed in (graded and stored by
 * the backend), the result and the analysis; a task finished the older way (PATCH events/finish).
 */
@RunWith(RobolectricTestRunner.class)
public class OlderTasksJobTest {

    /**
     * The backend for the running test. It is started in setUp and stopped in tearDown, so every
     * test begins from the seed data with no records left by another test.
     */
    private Backend mBackend;

    @Before
    public void setUp() throws Exception {
        mBackend = Backend.start(new File(Backend.seedDir(), "older.json").getPath(), 0);
        // The app is pointed at this backend before the login, so the login and every later
        // request go to it.
        StartHost.pointAppAt(mBackend);
        StartHost.logIn(mBackend, "student", "kxstudy123");
    }

    @After
    public void tearDown() {
        // Runs after a failing test as well, so a stopped backend never stays shared with the next
        // test.
        mBackend.stop();
    }

    @Test
    public void testpaperIsAnsweredHandedInAndItsResultAndAnalysisShown() {
        CourseProjectActivity course = openCourse();
        TestpaperIntroActivity intro = openTask(course, "第五课 单元测验", TestpaperIntroActivity.class);
        View start = intro.findViewById(R.id.btn_bottom);
        // The click waits until the button is shown, because the intro fills in only after its
        // data has arrived.
        StartHost.waitUntil(start::isShown, "the intro's start button");
        start.performClick();
        TestpaperActivity paper = start(intro, TestpaperActivity.class);
        View page = paper.getWindow().getDecorView();
        StartHost.waitUntil(() -> StartHost.findText(page, "main") != null, "the paper's questions");
        // Two of the three answers are right, and the graded record checked below holds a score of
        // 10.
        StartHost.findText(page, "main").performClick();       // right
        StartHost.findText(page, "def").performClick();        // wrong
        StartHost.findText(page, "判断题").performClick();
        StartHost.findText(page, "正确").performClick();       // right
        paper.findViewById(R.id.tv_post_testpaper).performClick();
        // Confirming the post dialog is what hands the paper in; the result screen is started only
        // after that.
        clickDialogButton(paper, "TestpaperPostDialog", R.id.tv_confirm);

        TestpaperResultActivity result = start(paper, TestpaperResultActivity.class);
        // Store.string reads the field as text, so the task id is matched as the string "41".
        JsonObject record = mBackend.store().first("answerRecords", r -> "41".equals(Store.string(r, "taskId")));
        assertEquals("finished", Store.string(record, "status"));
        assertEquals(10.0, record.getAsJsonObject("report").get("score").getAsDouble(), 0.001);
        View resultPage = result.getWindow().getDecorView();
        StartHost.waitUntil(() -> StartHost.shows(resultPage, "考试成绩： 10 分"), "the graded score");
        assertTrue(StartHost.shows(resultPage, "1/2"));
        View analysis = StartHost.findText(resultPage, "查看解析");
        // A positive height shows the analysis link was laid out and visible, not just present in
        // the view tree.
        assertTrue(analysis.getHeight() > 0);
        analysis.performClick();
        TestpaperParseActivity parse = start(result, TestpaperParseActivity.class);
        StartHost.waitUntil(() -> StartHost.shows(parse.getWindow().getDecorView(), "1. Java 程序从哪个方法开始运行？（5分）"),
                "the analysis");
    }

    @Test
    public void homeworkAndExerciseAreHandedInReportedAndAnalysed() {
        CourseProjectActivity course = openCourse();
        HomeworkSummaryActivity summary = openTask(course, "第六课 课后作业", HomeworkSummaryActivity.class);
        // The null check comes first, because the summary's layout may not be inflated yet when
        // the wait begins.
        StartHost.waitUntil(() -> summary.findViewById(R.id.load_layout) != null
                && !summary.findViewById(R.id.load_layout).isShown(), "the homework summary");
        assertTrue(StartHost.shows(summary.getWindow().getDecorView(), "第六课作业"));
        summary.findViewById(R.id.start_homework_btn).performClick();
        HomeworkActivity homework = start(summary, HomeworkActivity.class);
        View page = homework.getWindow().getDecorView();
        StartHost.waitUntil(() -> StartHost.findText(page, "B. 4") != null, "the homework's first question");
        StartHost.findText(page, "B. 4").performClick();
        // Moves to the second question, the true/false one, before answering it.
        homework.findViewById(R.id.hw_question_next).performClick();
        StartHost.findText(page, "对").performClick();                 // wrong
        handIn(homework);
        // The homework screen finishes once the hand-in is done, so the answer record exists
        // before the store is read.
        StartHost.waitUntil(homework::isFinishing, "the homework handed in");
        JsonObject record = mBackend.store().first("answerRecords", r -> "42".equals(Store.string(r, "taskId")));
        // With one of the two answers right, the backend grades the homework 5.
        assertEquals(5.0, record.getAsJsonObject("report").get("score").getAsDouble(), 0.001);

        // The same catalogue row opened again now brings up the homework's report rather than its
        // start.
        HomeworkSummaryActivity report = openTask(course, "第六课 课后作业", HomeworkSummaryActivity.class);
        View reportPage = report.getWindow().getDecorView();
        StartHost.waitUntil(() -> StartHost.shows(reportPage, "判断题：共 1 题，答对 0 题"), "the homework's report");
        report.findViewById(R.id.hw_result_parse).performClick();
        HomeworkParseActivity parse = start(report, HomeworkParseActivity.class);
        StartHost.waitUntil(() -> StartHost.shows(parse.getWindow().getDecorView(), "你的答案：B\n正确答案：B\n正确"),
                "the homework's analysis");

        // Option C is the wrong one, so the exercise is graded 0 and its analysis shows C against
        // the correct B.
        View exercisePage = handInExercise(course, "C. run");
        StartHost.waitUntil(() -> StartHost.shows(exercisePage, "你的答案：C\n正确答案：B\n错误"), "the graded exercise");
        JsonObject graded = mBackend.store().first("answerRecords", r -> "58".equals(Store.string(r, "taskId")));
        assertEquals("finished", Store.string(graded, "status"));
        assertEquals(0.0, graded.getAsJsonObject("report").get("score").getAsDouble(), 0.001);
    }

    /**
     * A paper opened after its time (its exam began an hour ago, 30 minutes allowed): time is up at
     * once (the time-up dialog, not one of time left), the paper is handed in as soon as it has
     * loaded, and the dialog's button opens its result.
     */
    @Test
    public void paperOpenedAfterItsTimeIsHandedInAtOnce() {
        // The paper's intent is edited so its exam began an hour ago, and openTimeUp checks that
        // the time-up dialog appears.
        TestpaperActivity paper = openTimeUp(paperStartedAnHourAgo());
        // No click hands the paper in here; the test waits until the store's record for task 41
        // turns finished on its own.
        StartHost.waitUntil(() -> "finished".equals(Store.string(mBackend.store().first("answerRecords",
                r -> "41".equals(Store.string(r, "taskId"))), "status")), "the paper handed in");
        clickDialogButton(paper, "TestpaperPostDialog", R.id.tv_confirm);
        start(paper, TestpaperResultActivity.class);
    }

    /**
     * The same paper with its one attempt used up meanwhile, so its load is refused: the time-up
     * dialog's button leaves the paper.
     */
    @Test
    public void paperThatCannotLoadIsLeftFromItsTimeUpDialog() {
        // One attempt allowed, plus a finished record for the same user and task, means the
        // attempt is used and the paper's load is refused.
        mBackend.store().get("testpapers", 1).addProperty("doTimes", 1);
        Intent intent = paperStartedAnHourAgo();
        JsonObject done = new JsonObject();
        done.addProperty("userId", 1);
        done.addProperty("taskId", 41);
        done.addProperty("testpaperId", 1);
        done.addProperty("status", "finished");
        mBackend.store().insert("answerRecords", done);
        // The time-up dialog appears even though the paper never loads, and its confirm button is
        // the only way out.
        TestpaperActivity paper = openTimeUp(intent);
        ((DialogFragment) paper.getSupportFragmentManager().findFragmentByTag("TestpaperPostDialog"))
                .requireView().findViewById(R.id.tv_confirm).performClick();
        // Leaving the paper means the activity is finishing rather than opening a result.
        assertTrue(paper.isFinishing());
    }

    /** The paper's intent as the intro starts it, its exam begun an hour ago. */
    private Intent paperStartedAnHourAgo() {
        // The intro is opened and clicked as usual, but the paper's intent is taken instead of
        // being built, so its task can be edited first.
        TestpaperIntroActivity intro = openTask(openCourse(), "第五课 单元测验", TestpaperIntroActivity.class);
        View start = intro.findViewById(R.id.btn_bottom);
        StartHost.waitUntil(start::isShown, "the intro's start button");
        start.performClick();
        Intent intent = StartHost.waitForNext(intro, "TestpaperActivity");
        CourseTaskBean task = (CourseTaskBean) intent.getSerializableExtra("course_task");
        // The copy of the task in this intent gets one attempt, matching the backend's paper.
        task.activity.testpaperInfo.setDoTimes(1);
        // Start times are in seconds. Now in milliseconds divided by 1000, minus 3600, is one hour
        // ago, which is past the paper's 30 minutes.
        task.activity.testpaperInfo.setStartTime(System.currentTimeMillis() / 1000 - 3600);
        // The edited task is put back under the same key, so the paper reads the changed start
        // time.
        return intent.putExtra("course_task", task);
    }

    /** The paper opened: time is up at once (the time-up dialog, not one of time left). */
    private static TestpaperActivity openTimeUp(Intent intent) {
        // setup() takes the activity through create, start and resume, so the paper begins loading
        // at once.
        TestpaperActivity paper = Robolectric.buildActivity(TestpaperActivity.class, intent).setup().get();
        StartHost.waitUntil(() -> paper.getSupportFragmentManager().findFragmentByTag("TestpaperPostDialog") != null,
                "the paper's dialog");
        View dialog = ((DialogFragment) paper.getSupportFragmentManager().findFragmentByTag("TestpaperPostDialog")).requireView();
        // The title tells the time-up dialog apart from the paper's other post dialog, which
        // reports the time left.
        assertTrue(StartHost.shows(dialog, paper.getString(R.string.testpaper_finished_title)));
        return paper;
    }

    /**
     * Before v18 a task is finished with PATCH .../events/finish: the discussion task's float
     * dialog (its finish condition) → 完成任务. Before v19 a PPT task's slides come with its lesson.
     */
    @Test
    public void discussionTaskIsFinishedFromItsFinishDialog() {
        CourseProjectActivity course = openCourse();
        TaskCourseQAActivity discussion = openTask(course, "第十五课 课堂讨论", TaskCourseQAActivity.class);
        StartHost.waitUntil(() -> discussion.getSupportFragmentManager().findFragmentByTag("DragFloatDialogFragment") != null,
                "the task's finish dialog");
        View dialog = ((DialogFragment) discussion.getSupportFragmentManager().findFragmentByTag("DragFloatDialogFragment"))
                .requireDialog().getWindow().getDecorView();
        // the status badge under the condition: tvStatus in the FloatTaskStatusView
        ((View) StartHost.findText(dialog, "标记为已完成").getParent().getParent()).performClick();
        // Both the backend row for task 59 with status finish and the dialog's completed label
        // must appear, so the finish has been sent and shown.
        StartHost.waitUntil(() -> mBackend.store().first("taskResults", r -> "59".equals(Store.string(r, "taskId"))
                && "finish".equals(Store.string(r, "status"))) != null
                && StartHost.shows(dialog, discussion.getString(R.string.label_learning_task_is_complete)), "the task finished");
        // closed and opened again from the float view, the dialog still shows the task finished
        ((DialogFragment) discussion.getSupportFragmentManager().findFragmentByTag("DragFloatDialogFragment")).dismiss();
        // Idling lets the dismissal finish, so the float view's tap opens a new dialog rather than
        // finding the old one.
        StartHost.idle();
        discussion.getWindow().getDecorView().findViewWithTag("FloatView").performClick();
        StartHost.idle();
        // The dialog is looked up again because the one held earlier was dismissed.
        View again = ((DialogFragment) discussion.getSupportFragmentManager().findFragmentByTag("DragFloatDialogFragment"))
                .requireDialog().getWindow().getDecorView();
        assertTrue(StartHost.shows(again, discussion.getString(R.string.label_learning_task_is_complete)));

        View slides = openTask(course, "第九课 幻灯片", PPTLessonActivity.class).getWindow().getDecorView();
        // 1/3 shows the first of the three slides that came with the PPT lesson.
        StartHost.waitUntil(() -> StartHost.shows(slides, "1/3"), "the first of the PPT's three slides");
    }

    /** Before v18 the course page's text lesson reports its learning (PATCH .../events/doing) while shown. */
    @Test
    public void textLessonReportsItsLearning() {
        openTask(openCourse(), "第一课 你好 Java", LessonActivity.class);
        // Only showing the lesson is needed; the wait ends when task 1 has a taskResults row with
        // status start.
        StartHost.waitUntil(() -> mBackend.store().first("taskResults", r -> "1".equals(Store.string(r, "taskId"))
                && "start".equals(Store.string(r, "status"))) != null, "the lesson's learning reported");
    }

    /** Study tab, the joined course's row: the course page with its catalogue. */
    private CourseProjectActivity openCourse() {
        // Taps the joined course's row on the study tab, then builds the course page it launched.
        return start(CourseTasksJobTest.tapJoinedCourse(), CourseProjectActivity.class);
    }

    /** The catalogue's row of the task, and the screen it opens. */
    private static <T extends Activity> T openTask(CourseProjectActivity course, String taskTitle, Class<T> type) {
        // The tap only starts the task's screen; start() then builds it from that intent, so the
        // returned screen is the one the row opened.
        CourseTasksJobTest.tapTask(course, taskTitle);
        return start(course, type);
    }

    /** The course page's exercise task: started, the option chosen, handed in; its page. */
    static View handInExercise(CourseProjectActivity course, String option) {
        // Shared with other tests as a static helper; the exercise is found by its catalogue
        // title.
        ExerciseSummaryActivity summary = openTask(course, "第十四课 随堂练习", ExerciseSummaryActivity.class);
        View start = summary.findViewById(R.id.start_homework_btn);
        StartHost.waitUntil(start::isShown, "the exercise summary");
        start.performClick();
        ExerciseActivity exercise = start(summary, ExerciseActivity.class);
        View page = exercise.getWindow().getDecorView();
        // The option text is waited for because the exercise's question loads after the screen is
        // built.
        StartHost.waitUntil(() -> StartHost.findText(page, option) != null, "the exercise's question");
        StartHost.findText(page, option).performClick();
        handIn(exercise);
        return page;
    }

    /** The answer card's submit. */
    private static void handIn(FragmentActivity activity) {
        // The card icon opens the answer card dialog, and idling lets its fragment be added before
        // it is looked up by the tag cardDialog.
        activity.findViewById(R.id.iv_card).performClick();
        StartHost.idle();
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("cardDialog")).requireView()
                .findViewById(R.id.hw_card_submit).performClick();
    }

    private static void clickDialogButton(FragmentActivity activity, String tag, int buttonId) {
        // The dialog is shown asynchronously, so the wait is on the fragment's tag; the tag also
        // labels the wait.
        StartHost.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null, tag);
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).requireView()
                .findViewById(buttonId).performClick();
    }

    static <T extends Activity> T start(Activity from, Class<T> type) {
        Intent intent = StartHost.waitForNext(from, type.getSimpleName());
        // The next intent must name exactly the expected class, so the test fails here if another
        // screen opened instead.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Idling runs the work the new screen posted while starting, such as its first loads.
        StartHost.idle();
        return activity;
    }
}
