/*
 * Shows a fill-in-the-blank question. parseStem replaces each "[[]]" in the stem with a numbered,
 * underlined marker and counts them in mFillCount. initData then adds that many input fields:
 * plain EditTexts, or LaTexWidgets when the first response point carries math. Every edit rebuilds
 * mAnswers from all fields in order and passes it to setQuestionResponse. After a single-question
 * submit, and in analysis mode, the fields are hidden and the user's and correct answers are shown
 * as text, rendered through Markwon when isLatex is set. parseStem has to run before initData,
 * otherwise mFillCount is zero and no fields are added.
 */
package com.weldemex.itembank.components.response.widget;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import com.weldemex.itembank.R;
import com.weldemex.itembank.bean.AssessmentSingleResponse;
import com.weldemex.itembank.bean.ItemQuestion;
import com.weldemex.itembank.bean.QuestionReport;
import com.weldemex.itembank.bean.QuestionReportStatus;
import com.weldemex.itembank.bean.TestType;
import com.weldemex.itembank.components.response.view.BeanShowingTextView;
import com.weldemex.itembank.utils.ConvertUtils;
import com.weldemex.itembank.utils.DigitalUtils;
import com.weldemex.itembank.utils.html.HtmlHelper;

import io.noties.markwon.Markwon;
import io.noties.markwon.ext.latex.JLatexMathPlugin;
import io.noties.markwon.ext.tables.TableAwareMovementMethod;
import io.noties.markwon.ext.tables.TablePlugin;
import io.noties.markwon.image.ImagesPlugin;
import io.noties.markwon.inlineparser.MarkwonInlineParserPlugin;
import io.noties.markwon.movement.MovementMethodPlugin;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextWidget extends BaseWidget {

    /**
     * Holds exactly one input view per blank, in blank order; answer lists are read from and
     * written to it by index.
     */
    protected LinearLayout fillLayout;
    private TextView tvUserAnswer;
    private TextView tvRightAnswer;
    private ImageView ivAnswerResult;
    private BeanShowingTextView tvTextQuestionAnalysis;
    /**
     * Decides both the kind of input field and whether answer text is rendered as Markwon/LaTeX
     * instead of plain text.
     */
    private boolean isLatex;
    /**
     * Number of blanks, incremented once per "[[]]" match in parseStem.
     */
    private int mFillCount;

    public TextWidget(@NonNull Context context) {
        super(context);
    }

    public TextWidget(@NonNull Context context, @NonNull ItemQuestion itemQuestion, int index) {
        super(context, index);
        this.mItemQuestion = itemQuestion;
        // Only this constructor calls setLatex, so the other constructors leave isLatex false.
        setLatex();
    }

    private void setLatex() {
        // Checks only the first response point. An empty list leaves isLatex false.
        if (!mItemQuestion.getResponsePoints().isEmpty() && mItemQuestion.getResponsePoints().get(0).getMath() != null) {
            isLatex = true;
        }
    }

    @Override
    public int getWidgetLayoutId() {
        return R.layout.item_card_widget_text;
    }

    @Override
    public void initView() {
        fillLayout = findViewById(R.id.question_fill_layout);
        llOneQuestionSubmit = findViewById(R.id.ll_one_question_submit);
        ivAnswerResult = findViewById(R.id.iv_answer_result);
        tvUserAnswer = findViewById(R.id.tv_user_answer);
        tvRightAnswer = findViewById(R.id.tv_right_answer);
        tvTextQuestionAnalysis = findViewById(R.id.tv_question_analysis);
    }

    @Override
    public void initData() {
        // Runs first so the submit bar's visibility and the scroll view constraint are set before
        // the fields are built.
        initSingleSubmit();

        // Clears earlier fields so that calling initData again does not add a second set.
        fillLayout.removeAllViews();
        // Counts from 1 to match the numbers parseStem writes into the stem markers, so field n
        // belongs to marker (n).
        for (int index = 1; index <= mFillCount; ++index) {
            if (isLatex){
                addLatexText(fillLayout, index);
            }else {
                addEditText(fillLayout, index);
            }
        }

        if (isContinueAnswerMode()) {
            if (mExerciseMode == 0) {
                restoreResult(mItemQuestion.getItemQuestionResponse().getResponse());
            } else if (getCurrentSingleResponse() != null) {
                showSingleAnswerAnalysis(getCurrentSingleResponse());
                llOneQuestionSubmit.setVisibility(View.GONE);
                initAnalysisAttachment();
            }
        }

        if (isAnalysis()) {
            setAnalysisView();
        }
    }

    /**
     * Each LaTeX field is tagged with its blank number and gets an 8dp top margin unless it is the
     * first. Any change in any field rebuilds the whole answer list through saveLatexAnswers.
     */
    private void addLatexText(ViewGroup parent, int index) {
        LaTexWidget laTexWidget = new LaTexWidget(mContext);
        laTexWidget.setTag(index);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
        );
        if (index != 1) {
            param.setMargins(0, ConvertUtils.dp2px(8), 0, 0);
        }

        laTexWidget.setQuestionNumber(index);
        laTexWidget.setListener(editText -> {
            saveLatexAnswers();
        });
        parent.addView(laTexWidget, param);
    }

    private void addEditText(ViewGroup parent, int index) {
        // Inflated without a parent, so only the LayoutParams passed to addView apply.
        EditText editText = (EditText) LayoutInflater.from(mContext).inflate(R.layout.item_card_fill_question_edit_text, null);
        // The hint is item_card_label_answer formatted with the blank number.
        editText.setHint(String.format(StringUtils.getString(R.string.item_card_label_answer), index + ""));
        editText.addTextChangedListener(onTextChangedListener);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
        );
        if (index != 1) {
            param.setMargins(0, ConvertUtils.dp2px(8), 0, 0);
        }
        // The keyboard action moves to the next field, except on the last blank, where it is Done.
        editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        if (index == mFillCount) {
            editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
        parent.addView(editText, param);
    }

    @Override
    protected void initFavoriteModeTitle() {
        super.initFavoriteModeTitle();
        if (mItem.isShowFavoriteMode()) {
            findViewById(R.id.tv_user_answer_label).setVisibility(View.GONE);
            findViewById(R.id.ll_tv_user_answer).setVisibility(View.GONE);
        }
    }

    @Override
    protected void submitSingleAnswer() {
        // Stores the current answers as the response before the base class submits.
        setQuestionResponse(mAnswers);
        super.submitSingleAnswer();
    }

    /**
     * The bar is hidden in analysis mode or exercise mode 0. Otherwise a click submits and hides
     * the bar. mAnswers is empty only until a field listener has fired, and an empty list asks for
     * confirmation in a dialog first.
     */
    private void initSingleSubmit() {
        if (isAnalysis() || mExerciseMode == 0) {
            llOneQuestionSubmit.setVisibility(View.GONE);
        } else {
            llOneQuestionSubmit.setVisibility(View.VISIBLE);
            llOneQuestionSubmit.setOnClickListener(v -> {
                if (mAnswers.isEmpty()) {
                    showConfirmDialog(dialogFragment -> {
                        submitSingleAnswer();
                        llOneQuestionSubmit.setVisibility(View.GONE);
                        dialogFragment.dismiss();
                    });
                } else {
                    submitSingleAnswer();
                    llOneQuestionSubmit.setVisibility(View.GONE);
                }
            });
        }
        // Only a visible bar constrains the scroll view, so the content ends above the bar instead
        // of underneath it.
        if (llOneQuestionSubmit.getVisibility() == View.VISIBLE) {
            setOneQuestionSubmitLayout();
        }
    }

    private void setOneQuestionSubmitLayout() {
        ScrollView scrollView = findViewById(R.id.sv_inside);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) scrollView.getLayoutParams();
        layoutParams.bottomToTop = R.id.ll_one_question_submit;
        scrollView.setLayoutParams(layoutParams);
    }

    @Override
    public void showItemQuestionAnalysis() {
        super.showItemQuestionAnalysis();
        findViewById(R.id.tv_user_answer_label).setVisibility(View.GONE);
        findViewById(R.id.ll_tv_user_answer).setVisibility(View.GONE);
        setQuestionRightAnswer(tvRightAnswer);
        includeAnswerAnalysis.setVisibility(this.mItemQuestion.isShowAnalysis() ? View.VISIBLE : View.GONE);
    }

    /**
     * Chooses the icon and user-answer colour from the status string: "wrong" gives the wrong icon
     * and red, anything else the right icon and green. The user's answers are trimmed and joined
     * with a full-width semicolon, with blank entries replaced by the placeholder literal. For
     * example, ["3", " "] gives "3；" followed by the placeholder. An empty response list gives one
     * placeholder per correct answer.
     */
    @Override
    protected void showSingleAnswer(AssessmentSingleResponse singleResponse) {
        int rightColor;
        if ("wrong".equals(singleResponse.getStatus())) {
            ivAnswerResult.setImageResource(R.drawable.item_card_text_wrong);
            rightColor = ColorUtils.getColor(R.color.item_card_F53F3F);
        } else {
            ivAnswerResult.setImageResource(R.drawable.item_card_text_right);
            rightColor = ColorUtils.getColor(R.color.item_card_00B42A);
        }

        StringBuilder userAnswers = new StringBuilder();
        tvUserAnswer.setTextColor(rightColor);
        if (!singleResponse.getResponse().isEmpty()) {
            String blank = "未作答";
            for (int i = 0; i < singleResponse.getResponse().size(); ++i) {
                String userAnswer = singleResponse.getResponse().get(i).trim();
                if (StringUtils.isEmpty(userAnswer)) {
                    userAnswer = blank;
                }
                userAnswers.append(userAnswer);
                if (i != singleResponse.getResponse().size() - 1) {
                    userAnswers.append("；");
                }
            }
        } else {
            for (int i = 0; i < singleResponse.getAnswer().size(); ++i) {
                String blank = "未作答";
                userAnswers.append(blank);
                if (i != singleResponse.getAnswer().size() - 1) {
                    userAnswers.append("；");
                }

            }
        }

        if (isLatex) {
            renderLatex(tvUserAnswer, userAnswers.toString());
        } else {
            tvUserAnswer.setText(userAnswers.toString());
        }


        // Correct answers are joined the same way, with no placeholder for empty entries.
        StringBuilder rightAnswers = new StringBuilder();
        for (int i = 0; i < singleResponse.getAnswer().size(); ++i) {
            rightAnswers.append(singleResponse.getAnswer().get(i));
            if (i != singleResponse.getAnswer().size() - 1) {
                rightAnswers.append("；");
            }
        }
        if (isLatex) {
            renderLatex(tvRightAnswer, rightAnswers.toString());
        } else {
            tvRightAnswer.setText(rightAnswers.toString());
        }
    }

    @Override
    public void showSingleAnalysis(AssessmentSingleResponse singleResponse) {
        // An empty analysis falls back to a fixed string. Otherwise the HTML, with paragraph tags
        // removed, is turned into spans whose images respond to clicks.
        if (TextUtils.isEmpty(singleResponse.getQuestionAnalysis())) {
            tvTextQuestionAnalysis.setText(R.string.item_card_question_empty_analysis);
        } else {
            SpannableStringBuilder htmlTextSpan = HtmlHelper.getHtmlTextSpan(mContext,
                    ConvertUtils.removePTag(singleResponse.getQuestionAnalysis()),
                    tvTextQuestionAnalysis
            );
            tvTextQuestionAnalysis.setText(HtmlHelper.addImageClickListener(htmlTextSpan, tvTextQuestionAnalysis, mContext));
        }
    }

    @Override
    protected void showSingleAnswerAnalysis(AssessmentSingleResponse singleResponse) {
        // The input fields are hidden and the answer/analysis block is shown, because the answer
        // is already submitted.
        fillLayout.setVisibility(View.GONE);
        includeAnswerAnalysis.setVisibility(View.VISIBLE);
        showSingleAnswer(singleResponse);
        showSingleAnalysis(singleResponse);
    }

    @Override
    protected void setAnalysisView() {
        super.setAnalysisView();
        showFavoriteView(true);
        // Disables input. initQuestionResultView, called next, also hides the fields.
        enable(fillLayout, false);
        initQuestionResultView(TextWidget.this);
    }

    /**
     * Casts every child to LaTexWidget, which holds only when isLatex made initData add LaTeX
     * fields. This produces one answer per blank, in order.
     */
    private void saveLatexAnswers() {
        int childCount = fillLayout.getChildCount();
        mAnswers.clear();
        for (int i = 0; i < childCount; i++) {
            LaTexWidget childAt = (LaTexWidget) fillLayout.getChildAt(i);
            mAnswers.add(childAt.getAnswer());
        }
        setQuestionResponse(mAnswers);
        saveChangeAnswer(mAnswers);
    }

    /**
     * One shared watcher instance is attached to every EditText field.
     */
    private final TextWatcher onTextChangedListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Any edit rebuilds the answers from all fields, and the response is always updated.
        // isEditTextSelected becomes true if any field is focused, and only then are the answers
        // persisted. setText in restoreResult also fires this watcher.
        @Override
        public void afterTextChanged(Editable s) {
            int count = fillLayout.getChildCount();
            boolean isEditTextSelected = false;
            mAnswers.clear();
            for (int index = 0; index < count; index++) {
                // Casts every child to EditText, which holds only in the non-LaTeX layout.
                EditText editText = (EditText) fillLayout.getChildAt(index);
                isEditTextSelected |= editText.isFocused();
                mAnswers.add(editText.getText().toString());
            }
            setQuestionResponse(mAnswers);
            if (isEditTextSelected) {
                saveChangeAnswer(mAnswers);
            }
        }
    };

    @Override
    protected void restoreResult(List<String> answers) {
        // Does nothing until fields exist. Answers beyond the number of fields are dropped, and
        // fields with no stored answer keep their text: three answers and two fields fill two
        // fields.
        if (fillLayout != null && fillLayout.getChildCount() > 0) {
            for (int index = 0; index < answers.size(); index++) {
                if (index <= fillLayout.getChildCount() - 1) {
                    String response = answers.get(index);
                    if (isLatex) {
                        LaTexWidget laTexWidget = (LaTexWidget) fillLayout.getChildAt(index);
                        laTexWidget.setFormula(response);
                    } else {
                        EditText editText = (EditText) fillLayout.getChildAt(index);
                        editText.setText(response);
                    }
                }
            }
        }
    }

    @Override
    protected StringBuffer parseStem(String stem) {
        // Matches the literal "[[]]". Each match becomes "<u>（n）</u>" with n pre-incremented from
        // mFillCount. The replacement has no '$' or backslash, so appendReplacement inserts it as
        // written.
        String regix = "(\\[\\[\\]\\])";
        Pattern p = Pattern.compile(regix, Pattern.DOTALL);
        Matcher m = p.matcher(stem);
        StringBuffer sb = new StringBuffer();
        // For example, "a [[]] b [[]]" becomes markers (1) and (2) and leaves mFillCount at 2.
        while (m.find()) {
            m.appendReplacement(sb, "<u>（" + ++mFillCount + "）</u>");
        }
        // Copies the text after the last match.
        m.appendTail(sb);
        return sb;
    }

    @Override
    protected void initQuestionResultView(View questionResult) {
        // Results are shown as text only, so the input fields are hidden.
        fillLayout.setVisibility(View.GONE);
        TextView tvQuestionScore = questionResult.findViewById(R.id.tv_question_score);

        // The score is hidden in marker mode, in favourite mode and for chapter exercises.
        if (mItem.isQuestionMarkerMode()) {
            tvQuestionScore.setVisibility(View.GONE);
        }

        if (mItem.isShowFavoriteMode()) {
            tvQuestionScore.setVisibility(View.GONE);
            hideAnalysisPartViewByIsShowFavoriteMode(questionResult);
        }

        if (mItemQuestion.getAnswerScene() != null && mItemQuestion.getAnswerScene().getTestType() == TestType.CHAPTER_EXERCISE) {
            //课程练习显示隐藏，考试显示
            tvQuestionScore.setVisibility(View.GONE);
        }
        // Stays empty when a report has a status other than reviewing, wrong, part_right or right.
        String blank = "";
        QuestionReport report = mItemQuestion.getItemQuestionReport();
        // Called before the report is read below.
        restoreQuestionResponse(report);
        // Wrong and part_right show the wrong icon and a secondary colour, right shows the right
        // icon and green. A missing report or one still under review hides the icon and shows any
        // response uncoloured.
        if (report != null && QuestionReportStatus.reviewing != report.getStatus()) {
            if (QuestionReportStatus.wrong == report.getStatus() || QuestionReportStatus.part_right == report.getStatus()) {
                blank = parseFillAnswers(report.getResponse(), false);
                ivAnswerResult.setImageResource(R.drawable.item_card_text_wrong);
                tvUserAnswer.setTextColor(ContextCompat.getColor(mContext, R.color.item_card_secondary_color));
            } else if (QuestionReportStatus.right == report.getStatus()) {
                ivAnswerResult.setImageResource(R.drawable.item_card_text_right);
                tvUserAnswer.setTextColor(ContextCompat.getColor(mContext, R.color.item_card_00B42A));
                blank = parseFillAnswers(report.getResponse(), false);
            }
        } else {
            if (report != null) blank = parseFillAnswers(report.getResponse(), false);
            ivAnswerResult.setVisibility(View.GONE);
            tvUserAnswer.setTextColor(ContextCompat.getColor(mContext, R.color.item_card_secondary_color));
        }

        // An empty response list or a no_answer status overrides all of the above with the
        // no-answer string and hides the icon.
        if (report != null && ((report.getResponse() != null && report.getResponse().isEmpty()) || QuestionReportStatus.no_answer == report.getStatus())) {
            ivAnswerResult.setVisibility(View.GONE);
            tvUserAnswer.setTextColor(ContextCompat.getColor(mContext, R.color.item_card_37393D));
            blank = getResources().getString(R.string.item_card_no_answer);
        }
        if (isLatex) {
            renderLatex(tvUserAnswer, blank);
        } else {
            tvUserAnswer.setText(blank);
        }

        String questionScore = StringUtils.getString(R.string.item_card_question_score);
        // Without a report the score reads as 0. Otherwise the report's score goes through
        // DigitalUtils.removeZero.
        if (report != null) {
            tvQuestionScore.setText(questionScore + DigitalUtils.removeZero(report.getScore()) + getResources().getString(R.string.item_card_score));
        } else {
            tvQuestionScore.setText(questionScore + "0" + getResources().getString(R.string.item_card_score));
        }
        setQuestionRightAnswer(tvRightAnswer);
        showAnalysisView(true);
    }


    private void renderLatex(TextView textView, String latex) {
        // A new Markwon instance is built on every call, sized from this text view's font size.
        Markwon markwon = createNormalStyle(getContext(), textView);
        markwon.setMarkdown(textView, latex);
    }

    public Markwon createNormalStyle(Context context, TextView textView) {
        // MarkwonInlineParserPlugin supplies the inline parser that JLatexMathPlugin needs to
        // render formulas inside a line. The movement method lets tables and links receive
        // touches.
        return Markwon.builder(context)
                .usePlugin(MovementMethodPlugin.create(TableAwareMovementMethod.create()))
                .usePlugin(TablePlugin.create(context))
                .usePlugin(ImagesPlugin.create(true))
                .usePlugin(MarkwonInlineParserPlugin.create())
                .usePlugin(JLatexMathPlugin.create(textView.getTextSize(), new JLatexMathPlugin.BuilderConfigure() {
                    @Override
                    public void configureBuilder(@NonNull JLatexMathPlugin.Builder builder) {
                        // inlinesEnabled(true) renders inline formulas as well as block formulas.
                        builder.inlinesEnabled(true)
                                .blockStyle(1)
                                .inlineStyle(1);
                    }
                }))
                .build();
    }

    /**
     * 设置题目正确答案
     */
    @Override
    public void setQuestionRightAnswer(TextView answer) {
        // Passes isRight = true, so each "|" between accepted alternatives is shown as the
        // item_card_or string.
        if (isLatex) {
            renderLatex(answer, parseFillAnswers(mItemQuestion.getAnswer(), true));
        } else {
            answer.setText(parseFillAnswers(mItemQuestion.getAnswer(), true));
        }
    }

    /**
     * A single entry is shown without a number. Several entries are each prefixed with "（i）" and
     * followed by a space. An empty entry shows the no-answer string, and an empty list returns
     * "". For example, ["2|two", "5"] with isRight gives "（1）2", the or string, "two （2）5 ". The
     * list must not be null.
     */
    private String parseFillAnswers(List<String> answer, boolean isRight) {
        StringBuilder blank = new StringBuilder();

        if (answer.size() == 1) {
            String s = answer.get(0);
            if (isRight) {
                s = s.replace("|", getResources().getString(R.string.item_card_or));
            }
            if (TextUtils.isEmpty(s)) {
                blank.append(getResources().getString(R.string.item_card_no_answer));
            } else {
                blank.append(s);
            }
        } else if (answer.size() > 1) {
            for (int i = 0; i < answer.size(); i++) {
                String s = answer.get(i);
                if (isRight) {
                    s = s.replace("|", getResources().getString(R.string.item_card_or));
                }
                if (TextUtils.isEmpty(s)) {
                    blank.append("（").append(i + 1).append("）").append(getResources().getString(R.string.item_card_no_answer));
                } else {
                    blank.append("（").append(i + 1).append("）").append(s);
                }
                blank.append(" ");
            }
        }

        return blank.toString();
    }
}
