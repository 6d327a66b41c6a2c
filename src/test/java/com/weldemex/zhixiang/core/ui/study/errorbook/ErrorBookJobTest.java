package com.weldemex.zhixiang.core.ui.study.errorbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.weldemex.backend.Backend;
import com.weldemex.zhixiang.StartHost;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.errorbook.ExerciseClassify;
import com.weldemex.zhixiang.core.bean.study.errorbook.TargetType;
import com.weldemex.zhixiang.core.ui.app.DefaultPageActivity;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.study.errorbook.detail.MainErrorBookDetailActivity;
import com.weldemex.zhixiang.core.ui.study.errorbook.exercises.ErrorBookExercisesActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The error book: a question the student answered wrongly in an item bank's chapter practice is
 * shown on the error book's detail page, and "redo the wrong questions" starts them.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorBookJobTest {

    private Backend mBackend;

    @Before
    public void setUp() throws Exception {
        mBackend = Backend.start(null, 0);
        StartHost.pointAppAt(mBackend);
    }

    @After
    public void tearDown() {
        WeldemexApp.app.removeToken();
        mBackend.stop();
    }

    @Test
    public void wronglyAnsweredQuestionIsShownAndCanBeRedone() throws Exception {
        DefaultPageActivity main = StartHost.startToMainPage().get();
        StartHost.logIn(mBackend, "student", "kxstudy123");
        // What the chapter practice books for the student's wrong answer to question 1.
        JsonObject wrong = new JsonObject();
        wrong.addProperty("userId", 1);
        wrong.addProperty("bankId", 1);
        wrong.addProperty("questionId", 1);
        wrong.addProperty("exerciseMediaType", "chapter");
        wrong.addProperty("wrongTimes", 1);
        mBackend.store().insert("wrongQuestions", wrong);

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
        assertTrue(detail.isFinishing());
        ErrorBookExercisesActivity redo = Robolectric.buildActivity(ErrorBookExercisesActivity.class, redoIntent).setup().get();
        View redoRoot = redo.getWindow().getDecorView();
        StartHost.waitUntil(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return StartHost.shows(redoRoot, "Java 的入口方法是？");
        }, "the wrong question to redo");
        JsonObject record = mBackend.store().all("answerRecords").get(0);
        assertEquals("[1]", record.get("questionIds").toString());
    }
}
