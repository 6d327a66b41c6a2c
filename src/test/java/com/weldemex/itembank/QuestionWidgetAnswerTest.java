/*
 * Builds each question type's widget through ItemBankTestHost and drives it the way a student
 * would: tapping options, typing into fields and setting formulas. Each test then reads the
 * response the widget writes back into the item's question. Choice types are driven through
 * ChoiceRadioGroup, fill-in through the fields of question_fill_layout, and rich text through the
 * essay field, where a saved answer set before the widget is built must come back into the field.
 * In exercise mode 1, single choice also submits each new answer to the host, which records it.
 * The attachment widget is checked on its own for its file name, status text and open icon.
 */
package com.weldemex.itembank;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.weldemex.itembank.bean.Attachment;
import com.weldemex.itembank.bean.Item;
import com.weldemex.itembank.components.response.view.ChoiceRadioGroup;
import com.weldemex.itembank.components.response.widget.AttachmentWidget;
import com.weldemex.itembank.components.response.widget.LaTexWidget;
import com.weldemex.itembank.components.response.widget.RichTextWidget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * How each question type's widget turns what the student does into the answer it reports.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionWidgetAnswerTest {

    /**
     * Three options A, B and C; each %1$s is replaced with the response point key, radio or
     * checkbox.
     */
    private static final String CHOICES = "[{\"%1$s\":{\"val\":\"A\",\"text\":\"一\"}},{\"%1$s\":{\"val\":\"B\",\"text\":\"二\"}},{\"%1$s\":{\"val\":\"C\",\"text\":\"三\"}}]";

    private ItemBankTestHost mHost;

    @Before
    public void setUp() {
        mHost = ItemBankTestHost.start();
    }

    /**
     * Wraps question 70 of item 7 with the given mode. The response points and the answer are
     * spliced in unquoted, so each must be a valid JSON fragment.
     */
    private static Item item(String answerMode, String responsePoints, String answer) {
        return ItemBankTestHost.item("{\"id\":\"7\",\"questions\":[{\"id\":\"70\",\"item_id\":\"7\",\"stem\":\"<p>题干</p>\","
                + "\"answer_mode\":\"" + answerMode + "\",\"response_points\":" + responsePoints + ",\"answer\":" + answer + "}]}");
    }

    /**
     * The response that the widget last wrote into the question.
     */
    private static List<String> answerOf(Item item) {
        return item.getQuestions().get(0).getItemQuestionResponse().getResponse();
    }

    /**
     * Taps the content view of the option at that index, as a finger would.
     */
    private static void tap(View widget, int option) {
        ChoiceRadioGroup group = widget.findViewById(R.id.response_points_group);
        group.getChoiceAt(option).getContentWidget().performClick();
    }

    @Test
    public void singleChoiceKeepsTheLastTappedOptionAndSubmitsItInExerciseMode1() {
        Item item = item("single_choice", String.format(CHOICES, "radio"), "[\"B\"]");
        View widget = mHost.widget(item, 1);
        // Taps A, A again, then B: the answer ends as B.
        tap(widget, 0);
        tap(widget, 0);
        tap(widget, 1);
        assertEquals(Collections.singletonList("B"), answerOf(item));
        // a second tap on the same option within 3 s submits nothing more
        assertEquals(2, mHost.mSubmitted.size());
        assertEquals(Collections.singletonList("A"), mHost.mSubmitted.get(0).getResponse());
        assertEquals(Collections.singletonList("B"), mHost.mSubmitted.get(1).getResponse());
        assertEquals("70", mHost.mSubmitted.get(1).getQuestionId());
        assertEquals("7", mHost.mSubmitted.get(1).getItemId());
    }

    @Test
    public void aGroupBuiltInCodeLettersItsOptions() {
        ChoiceRadioGroup group = new ChoiceRadioGroup(mHost);
        group.setResponsePoints(item("single_choice", String.format(CHOICES, "radio"), "[\"B\"]")
                .getQuestions().get(0).getResponsePoints(), false, null);
        // Option letters come from position, so index 1 reads "B. ".
        assertEquals("B. ", ((TextView) group.getChoiceAt(1).findViewById(R.id.tv_option)).getText().toString());
    }

    @Test
    public void multipleAndUncertainChoiceToggleOptionsInOptionOrder() {
        // Both modes use checkboxes and must behave the same.
        for (String mode : new String[]{"choice", "uncertain_choice"}) {
            Item item = item(mode, String.format(CHOICES, "checkbox"), "[\"A\",\"C\"]");
            View widget = mHost.widget(item, 0);
            // Taps C, A, B, then B again, which toggles B off. The answer is A and C in option
            // order, not tap order.
            tap(widget, 2);
            tap(widget, 0);
            tap(widget, 1);
            tap(widget, 1);
            assertEquals(mode, Arrays.asList("A", "C"), answerOf(item));
        }
    }

    @Test
    public void trueFalseAnswersTheTappedOption() {
        // True/false uses two fixed views rather than the radio group: the right option gives T
        // and the wrong option gives F.
        Item item = item("true_false", "[{\"radio\":{\"val\":\"T\"}},{\"radio\":{\"val\":\"F\"}}]", "[\"T\"]");
        View widget = mHost.widget(item, 0);
        widget.findViewById(R.id.rl_option_right).performClick();
        assertEquals(Collections.singletonList("T"), answerOf(item));
        widget.findViewById(R.id.rl_option_wrong).performClick();
        assertEquals(Collections.singletonList("F"), answerOf(item));
    }

    @Test
    public void fillInHasOneFieldPerBlankAndAnswersThemInOrder() {
        Item item = ItemBankTestHost.item("{\"id\":\"7\",\"questions\":[{\"id\":\"70\",\"stem\":\"中国的首都是[[]]，上海简称[[]]\","
                + "\"answer_mode\":\"text\",\"response_points\":[{\"text\":{}},{\"text\":{}}],\"answer\":[\"北京\",\"沪\"]}]}");
        View widget = mHost.widget(item, 0);
        LinearLayout fields = widget.findViewById(R.id.question_fill_layout);
        // One field for each [[]] in the stem.
        assertEquals(2, fields.getChildCount());
        // Hints count blanks from 1.
        assertEquals("请输入第2空答案", ((EditText) fields.getChildAt(1)).getHint().toString());
        ((EditText) fields.getChildAt(1)).setText("沪");
        ((EditText) fields.getChildAt(0)).setText("北京");
        // The fields were typed out of order, yet the answer follows field order.
        assertEquals(Arrays.asList("北京", "沪"), answerOf(item));
        TextView stem = widget.findViewById(R.id.question_stem);
        // Each blank in the stem is replaced by its number in full-width brackets.
        assertEquals("中国的首都是（1），上海简称（2）", stem.getText().toString());
    }

    @Test
    public void richTextAnswersTheTextWithItsImagesAsOneHtmlString() {
        Item item = item("rich_text", "[{\"rich_text\":{}}]", "[\"参考\"]");
        // A saved response set before the widget is built is what the widget loads.
        item.getQuestions().get(0).getItemQuestionResponse().setResponse(
                Collections.singletonList("旧答案<img src=\"http://img/1.png\"/>"));
        View widget = mHost.widget(item, 0);
        EditText essay = widget.findViewById(R.id.et_essay_content);
        // the saved answer came back split into text and image
        assertEquals("旧答案", essay.getText().toString());
        // getImgSrc pulls the image URLs out of the HTML; the widget keeps them apart from the
        // text.
        assertEquals(Collections.singletonList("http://img/1.png"), RichTextWidget.getImgSrc("<p>a<img src=\"http://img/1.png\"/></p>"));
        essay.setText("新答案");
        // The new text and the kept image are joined back into one HTML string.
        assertEquals(Collections.singletonList("新答案<img src=\"http://img/1.png\"/>"), answerOf(item));
        // a saved answer of two lines comes back with its line break
        Item lines = item("rich_text", "[{\"rich_text\":{}}]", "[\"参考\"]");
        // Checks that a plain line break in a saved answer survives loading.
        lines.getQuestions().get(0).getItemQuestionResponse().setResponse(Collections.singletonList("一行\n二行"));
        assertEquals("一行\n二行", ((EditText) mHost.widget(lines, 0).findViewById(R.id.et_essay_content)).getText().toString());
    }

    @Test
    public void latexBlankAnswersItsFormulaBetweenDoubleDollars() {
        Item item = ItemBankTestHost.item("{\"id\":\"7\",\"questions\":[{\"id\":\"70\",\"stem\":\"x=[[]]\","
                + "\"answer_mode\":\"text\",\"response_points\":[{\"math\":{}}],\"answer\":[\"x^2\"]}]}");
        // The saved formula is stored between two $$ pairs.
        item.getQuestions().get(0).getItemQuestionResponse().setResponse(Collections.singletonList("$$x^2$$"));
        View widget = mHost.widget(item, 0);
        LinearLayout fields = widget.findViewById(R.id.question_fill_layout);
        LaTexWidget latex = (LaTexWidget) fields.getChildAt(0);
        assertEquals("$$x^2$$", latex.getAnswer());
        // Clearing the formula with null leaves an empty answer, with no $$ pair.
        latex.setFormula(null);
        assertEquals("", latex.getAnswer());
    }

    @Test
    public void attachmentShowsWhetherItsFileCanBeOpened() {
        // Each row gives the file type, the extension, the convert status and the expected status
        // text; null means the file can open, so the open icon shows and the status hides.
        String[][] cases = {
                {"document", "pdf", "success", null},
                {"document", "doc", "doing", "转码中"},
                {"other", "zip", "success", "请前往PC网校下载!"},
        };
        for (String[] c : cases) {
            Attachment attachment = new Gson().fromJson("{\"global_id\":\"g1\",\"file_name\":\"讲义\",\"file_type\":\"" + c[0]
                    + "\",\"ext\":\"" + c[1] + "\",\"convert_status\":\"" + c[2] + "\"}", Attachment.class);
            AttachmentWidget widget = new AttachmentWidget(mHost);
            // An empty listener, since only the view state is checked.
            widget.setData(attachment, w -> {
            });
            TextView status = widget.findViewById(R.id.tv_attachments_file_status);
            View open = widget.findViewById(R.id.iv_attachment_check);
            assertEquals("讲义", ((TextView) widget.findViewById(R.id.tv_attachment_file_name)).getText().toString());
            // Unopenable files hide the open icon, and their reason shows in the status text.
            if (c[3] == null) {
                assertEquals(View.VISIBLE, open.getVisibility());
                assertEquals(View.GONE, status.getVisibility());
            } else {
                assertEquals(View.GONE, open.getVisibility());
                assertEquals(c[3], status.getText().toString());
            }
        }
    }
}
