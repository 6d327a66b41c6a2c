/*
 * Builds question widgets through ItemBankTestHost and checks which parts of the layout show in
 * each mode. In exercise mode 0 the analysis and the submit bar stay hidden. In mode 1 the bar
 * shows, a click sends the answer to the host, and the host's verdict then replaces the bar with
 * the analysis. In review, the analysis block follows the question's show-analysis flag each time
 * showItemQuestionAnalysis runs. In report mode, set through the show-result flag and a
 * QuestionReport before the widget is built, the options are locked and the answers, the score and
 * the comment show, while favourite mode leaves out the score and the student's answer.
 */
package com.weldemex.itembank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.weldemex.itembank.bean.AssessmentSingleResponse;
import com.weldemex.itembank.bean.Item;
import com.weldemex.itembank.bean.ItemQuestion;
import com.weldemex.itembank.bean.QuestionReport;
import com.weldemex.itembank.components.response.view.ChoiceRadioGroup;
import com.weldemex.itembank.components.response.widget.AnswerModeStrategy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * What a question shows while it is answered, reviewed (its analysis switched on) and reported.
 */
@RunWith(RobolectricTestRunner.class)
public class AnswerModeStrategyTest {

    /**
     * A fresh host activity for each test. Each widget call replaces its content view, and the
     * verdict and the submitted list live on it.
     */
    private ItemBankTestHost mHost;

    @Before
    public void setUp() {
        mHost = ItemBankTestHost.start();
    }

    /**
     * The answer lists D before B, so a reference answer shown as "B,D" proves the widget sorts
     * into option order. The score of 4 and the HTML analysis feed the review checks.
     */
    private static Item choiceItem() {
        return ItemBankTestHost.item("{\"id\":\"7\",\"questions\":[{\"id\":\"70\",\"stem\":\"选出偶数\",\"answer_mode\":\"choice\","
                + "\"score\":\"4\",\"analysis\":\"<p>2和4是偶数</p>\",\"answer\":[\"D\",\"B\"],\"response_points\":["
                + "{\"checkbox\":{\"val\":\"A\",\"text\":\"1\"}},{\"checkbox\":{\"val\":\"B\",\"text\":\"2\"}},"
                + "{\"checkbox\":{\"val\":\"C\",\"text\":\"3\"}},{\"checkbox\":{\"val\":\"D\",\"text\":\"4\"}}]}]}");
    }

    /**
     * Two blanks marked [[]] with two text response points. The first answer "北京|京" holds
     * alternatives split on |, which the report later shows as "北京或京".
     */
    private static Item textItem() {
        return ItemBankTestHost.item("{\"id\":\"8\",\"questions\":[{\"id\":\"80\",\"stem\":\"[[]]和[[]]\",\"answer_mode\":\"text\","
                + "\"answer\":[\"北京|京\",\"沪\"],\"response_points\":[{\"text\":{}},{\"text\":{}}]}]}");
    }

    /**
     * Casts the view found by id to TextView, so the id must belong to a text view.
     */
    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    @Test
    public void answeringShowsNoAnalysisAndASubmitBarOnlyInExerciseMode1() {
        // Mode 0 gives the question nothing to submit on its own.
        View whole = mHost.widget(choiceItem(), 0);
        assertEquals(View.GONE, whole.findViewById(R.id.include_answer_analysis).getVisibility());
        assertEquals(View.GONE, whole.findViewById(R.id.ll_one_question_submit).getVisibility());

        Item item = textItem();
        View single = mHost.widget(item, 1);
        assertEquals(View.VISIBLE, single.findViewById(R.id.ll_one_question_submit).getVisibility());
        LinearLayout fields = single.findViewById(R.id.question_fill_layout);
        ((EditText) fields.getChildAt(0)).setText("北京");
        ((EditText) fields.getChildAt(1)).setText("");
        // Must be set before the click, because the host answers a submission at once through the
        // callback; with no verdict the widget gets no result.
        mHost.mVerdict = new Gson().fromJson("{\"question_id\":80,\"status\":\"wrong\",\"response\":[\"北京\",\"\"],"
                + "\"answer\":[\"北京\",\"沪\"],\"question_analysis\":\"<p>常识</p>\"}", AssessmentSingleResponse.class);
        single.findViewById(R.id.ll_one_question_submit).performClick();
        // Only the submitted question id is compared.
        assertEquals(Collections.singletonList("80"), Collections.singletonList(mHost.mSubmitted.get(0).getQuestionId()));
        // Once the verdict arrives, the submit bar hides and the analysis shows, filled from the
        // verdict rather than from the item.
        assertEquals(View.GONE, single.findViewById(R.id.ll_one_question_submit).getVisibility());
        assertEquals(View.VISIBLE, single.findViewById(R.id.include_answer_analysis).getVisibility());
        // Blanks are joined with a full-width semicolon, and the empty second blank reads 未作答.
        assertEquals("北京；未作答", text(single, R.id.tv_user_answer));
        assertEquals("北京；沪", text(single, R.id.tv_right_answer));
        // The <p> tags around the verdict's analysis are stripped for display.
        assertEquals("常识", text(single, R.id.tv_question_analysis));
    }

    @Test
    public void reviewFollowsTheAnalysisSwitchAndShowsTheAnswerInOptionOrder() {
        Item item = choiceItem();
        View widget = mHost.widget(item, 0);
        ItemQuestion question = item.getQuestions().get(0);
        // Setting the flag alone changes nothing; showItemQuestionAnalysis must run after each
        // change for the view to follow it.
        question.setShowAnalysis(true);
        ((AnswerModeStrategy) widget).showItemQuestionAnalysis();
        assertEquals(View.VISIBLE, widget.findViewById(R.id.include_answer_analysis).getVisibility());
        // The answer [D,B] shows as B,D.
        assertEquals("B,D", text(widget, R.id.tv_reference_answer));
        assertEquals("2和4是偶数", text(widget, R.id.tv_question_analysis));
        // Review has no student answer, so its line stays hidden.
        assertEquals(View.GONE, widget.findViewById(R.id.tv_selected_answer_text).getVisibility());
        question.setShowAnalysis(false);
        ((AnswerModeStrategy) widget).showItemQuestionAnalysis();
        assertEquals(View.GONE, widget.findViewById(R.id.include_answer_analysis).getVisibility());
    }

    @Test
    public void reportLocksTheOptionsAndShowsAnswerScoreAndMarks() {
        Item item = choiceItem();
        ItemQuestion question = item.getQuestions().get(0);
        // The flags and the report are set before the widget is built, so the widget is created in
        // report mode.
        question.setShowResult(true);
        question.setNeedScore(true);
        question.setItemQuestionReport(new Gson().fromJson("{\"question_id\":\"70\",\"status\":\"wrong\",\"score\":\"2.50\","
                + "\"response\":[\"C\",\"B\"],\"comment\":\"再想想\"}", QuestionReport.class));
        View widget = mHost.widget(item, 0);
        ChoiceRadioGroup group = widget.findViewById(R.id.response_points_group);
        // A tap on the first option must leave it unselected.
        group.getChoiceAt(0).getContentWidget().performClick();
        assertEquals("locked options take no taps", false, group.getChoiceAt(0).isSelected());
        assertEquals(View.VISIBLE, widget.findViewById(R.id.include_answer_analysis).getVisibility());
        // The response [C,B] shows in option order as B,C.
        assertEquals("B,C", text(widget, R.id.tv_selected_answer));
        assertEquals("B,D", text(widget, R.id.tv_reference_answer));
        // The score "2.50" shows as 2.5, with the trailing zero dropped.
        assertEquals("得分：2.5分", text(widget, R.id.tv_question_score));
        // Checked with endsWith because the comment line has a prefix before the comment text.
        assertTrue(text(widget, R.id.tv_question_comment).endsWith("再想想"));
        assertEquals(View.GONE, widget.findViewById(R.id.ll_one_question_submit).getVisibility());

        // a favourite shows the question and its answer, not the student's score or comment
        Item favorite = choiceItem();
        // A separate item is used so the favourite carries no report or score flags.
        favorite.setShowFavoriteMode(true);
        View favoriteWidget = mHost.widget(favorite, 0);
        assertEquals(View.VISIBLE, favoriteWidget.findViewById(R.id.include_favorite_title).getVisibility());
        assertEquals(View.GONE, favoriteWidget.findViewById(R.id.tv_question_score).getVisibility());
        assertEquals(View.GONE, favoriteWidget.findViewById(R.id.tv_selected_answer).getVisibility());
    }

    @Test
    public void textReportNumbersTheBlanksAndListsAlternativeAnswers() {
        Item item = textItem();
        ItemQuestion question = item.getQuestions().get(0);
        question.setShowResult(true);
        question.setItemQuestionReport(new Gson().fromJson("{\"question_id\":\"80\",\"status\":\"part_right\",\"score\":\"1\","
                + "\"response\":[\"京\",\"\"]}", QuestionReport.class));
        View widget = mHost.widget(item, 0);
        // In the report the fill fields are hidden and the answers show as text instead.
        assertEquals(View.GONE, widget.findViewById(R.id.question_fill_layout).getVisibility());
        // Each blank is numbered with its index in full-width brackets and followed by a space;
        // the empty second blank reads 未作答.
        assertEquals("（1）京 （2）未作答 ", text(widget, R.id.tv_user_answer));
        // Alternatives split on | are joined with 或.
        assertEquals("（1）北京或京 （2）沪 ", text(widget, R.id.tv_right_answer));
        // The score "1" shows without decimals.
        assertEquals("得分：1分", text(widget, R.id.tv_question_score));
    }
}
