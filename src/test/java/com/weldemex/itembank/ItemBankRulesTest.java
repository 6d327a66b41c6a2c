/*
 * Checks the rules behind saving an answer sheet, using the assessment in ASSESSMENT. Section s1
 * holds item 8 with question 80 (two blanks) and question 81, and section s2 holds item 9 with
 * question 90. Typing into a widget writes the response into the parsed beans, which
 * getAssessmentResponseBean and getIncreasedAssessmentResponse then read. SavedAnswerCache is a
 * static store switched on with setSupport, and it records which questions changed. tearDown
 * clears the cache and switches it off, because its state is shared between tests.
 */
package com.weldemex.itembank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.weldemex.itembank.bean.AssessmentBean;
import com.weldemex.itembank.bean.AssessmentResponseBean;
import com.weldemex.itembank.bean.AssessmentSectionBean;
import com.weldemex.itembank.bean.ItemQuestion;
import com.weldemex.itembank.bean.SavedAnswerEntity;
import com.weldemex.itembank.utils.ConvertUtils;
import com.weldemex.itembank.utils.SavedAnswerCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/**
 * The rules the answer sheet rests on: which answers a save sends, the break-point cache, and the
 * layout helpers where their results show.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemBankRulesTest {

    /**
     * question_count 3 matches the three questions 80, 81 and 90; questions 81 and 90 have no
     * response points.
     */
    private static final String ASSESSMENT = "{\"id\":\"5\",\"question_count\":\"3\",\"sections\":["
            + "{\"id\":\"s1\",\"name\":\"填空题\",\"items\":[{\"id\":\"8\",\"questions\":[{\"id\":\"80\",\"stem\":\"[[]]和[[]]\","
            + "\"answer_mode\":\"text\",\"response_points\":[{\"text\":{}},{\"text\":{}}]},{\"id\":\"81\",\"answer_mode\":\"text\"}]}]},"
            + "{\"id\":\"s2\",\"name\":\"判断题\",\"items\":[{\"id\":\"9\",\"questions\":[{\"id\":\"90\",\"answer_mode\":\"true_false\"}]}]}]}";

    @After
    public void tearDown() {
        SavedAnswerCache.clear();
        SavedAnswerCache.setSupport(false);
    }

    @Test
    public void aSaveSendsOnlyAnsweredQuestionsAndWithBreakPointSavingOnlyTheUnconfirmedOnes() {
        // Support is switched on before any typing, so the edit below reaches the cache.
        SavedAnswerCache.setSupport(true);
        AssessmentBean assessment = new Gson().fromJson(ASSESSMENT, AssessmentBean.class);
        List<AssessmentSectionBean> sections = assessment.getSections();
        ItemBankTestHost host = ItemBankTestHost.start();
        // The widget of item 8, whose first question is 80 with its two blanks.
        View widget = host.widget(sections.get(0).getItems().get(0), 0);
        LinearLayout fields = widget.findViewById(R.id.question_fill_layout);
        // the fields save while the last of them has the focus
        EditText last = (EditText) fields.getChildAt(1);
        // The focus must really move, or the edit would not count.
        assertTrue(last.requestFocus());
        last.setText("沪");

        // Only question 80 has a response, so the full save carries section s1 alone with one
        // question response; question 81 and section s2 are left out.
        AssessmentResponseBean all = assessment.getAssessmentResponseBean();
        assertEquals(1, all.getSectionResponses().size());
        assertEquals("s1", all.getSectionResponses().get(0).getSectionId());
        assertEquals(1, all.getSectionResponses().get(0).getItemResponses().get(0).getQuestionResponses().size());
        assertTrue(SavedAnswerCache.isExist("80"));
        // Right after the edit, the increased response built from cached changes also holds only
        // s1.
        assertEquals(1, assessment.getIncreasedAssessmentResponse().getSectionResponses().size());

        // a change made before the last save the server confirmed is dropped, a later one stays
        SavedAnswerCache.putAnswer(new SavedAnswerEntity("80", Collections.singletonList("北京"), System.currentTimeMillis() - 60_000));
        SavedAnswerCache.markPrevSaveTs();
        SavedAnswerCache.putAnswer(new SavedAnswerEntity("90", Collections.singletonList("T"), System.currentTimeMillis() + 60_000));
        SavedAnswerCache.clearBeforeSaveTs();
        assertFalse(SavedAnswerCache.isExist("80"));
        assertTrue(SavedAnswerCache.isExist("90"));
        // 80 is no longer cached, and 90 is cached but nothing was typed for it in the beans, so
        // no section is left.
        assertTrue(assessment.getIncreasedAssessmentResponse().getSectionResponses().isEmpty());
        // getAnswer for an id no longer cached still returns an entry, and its response is empty.
        assertTrue(SavedAnswerCache.getAnswer("80").getResponse().isEmpty());

        SavedAnswerCache.clear();
        SavedAnswerCache.setSupport(false);
        // With support off, further typing is not cached.
        last.setText("苏");
        assertFalse(SavedAnswerCache.isExist("80"));
    }

    @Test
    public void questionsAreNumberedPerSectionAndAcrossTheAssessment() {
        AssessmentBean assessment = new Gson().fromJson(ASSESSMENT, AssessmentBean.class);
        // Applying the report, here with null arguments and an empty map, sets the indexes read
        // below.
        assessment.setAnswerReportAnAssessmentResponse(null, null, null, new java.util.LinkedHashMap<>());
        ItemQuestion last = assessment.getSections().get(1).getItemQuestions().get(0);
        // Question 90 is first in its section (index 0), third overall (index 2), and one of three
        // questions.
        assertEquals(0, last.getItemQuestionActualIndex());
        assertEquals(2, last.getAllQuestionIndex());
        assertEquals(3, last.getAllQuestionSize());
    }

    @Test
    public void layoutHelpersAsTheScreensShowThem() {
        ItemBankTestHost host = ItemBankTestHost.start();
        AssessmentBean assessment = new Gson().fromJson(ASSESSMENT, AssessmentBean.class);
        View widget = host.widget(assessment.getSections().get(0).getItems().get(0), 0);
        LinearLayout fields = widget.findViewById(R.id.question_fill_layout);
        // blanks after the first keep 8dp apart
        assertEquals(0, ((LinearLayout.LayoutParams) fields.getChildAt(0).getLayoutParams()).topMargin);
        // dp2px(8) converts to pixels at the test display's density, so the check holds on any
        // density.
        assertEquals(ConvertUtils.dp2px(8), ((LinearLayout.LayoutParams) fields.getChildAt(1).getLayoutParams()).topMargin);
        // Only the leading <p> and the trailing </p> are removed; inner tags stay.
        assertEquals("a</p><p>b", ConvertUtils.removePTag("<p>a</p><p>b</p>"));
    }
}
