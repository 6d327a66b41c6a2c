/*
 * Shows a choice question as a ChoiceRadioGroup built from the question's response points, and
 * keeps the base widget's answer list in step with what the user selects. initData builds the
 * group. In continue-answer mode it then either reselects the stored response (exercise mode 0)
 * or, when a single-question response exists, shows its marked result. In analysis mode it locks
 * the options and marks them from the question report. Each option's tag holds its answer value,
 * and every method here matches answers against that tag.
 */
package com.weldemex.itembank.components.response.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.itembank.R;
import com.weldemex.itembank.bean.AssessmentSingleResponse;
import com.weldemex.itembank.bean.ItemQuestion;
import com.weldemex.itembank.bean.QuestionReportStatus;
import com.weldemex.itembank.bean.QuestionResponsePoint;
import com.weldemex.itembank.components.response.view.ChoiceRadioGroup;
import com.weldemex.itembank.utils.EventUtilsEx;

import java.util.List;

public class SingleChoiceWidget extends BaseWidget {
    /**
     * Assigned in initView and read by every other method, so initView must run before initData or
     * any result method.
     */
    public ChoiceRadioGroup responsePointsGroup;

    public SingleChoiceWidget(Context context) {
        super(context);
    }

    public SingleChoiceWidget(Context context, ItemQuestion itemQuestion, int index) {
        super(context, index);
        // Must be set before initData, because building the group dereferences mItemQuestion.
        this.mItemQuestion = itemQuestion;
    }

    public SingleChoiceWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleChoiceWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getWidgetLayoutId() {
        return R.layout.item_card_widget_single_choice;
    }

    @Override
    public void initView() {
        responsePointsGroup = findViewById(R.id.response_points_group);
        llOneQuestionSubmit = findViewById(R.id.ll_one_question_submit);
    }

    @Override
    public void initData() {
        initResponsePointsGroupView();

        // Mode 0 puts the stored selections back into editable options. Any other mode shows the
        // already-submitted result and hides the submit bar, because the question cannot be
        // answered again.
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
            showFavoriteView(true);
            setAnalysisView();
        }
    }

    private void initResponsePointsGroupView() {
        List<QuestionResponsePoint> responsePoints = mItemQuestion.getResponsePoints();
        // On each click the answer list is rebuilt from the whole group, then stored as the
        // response and saved. For single choice in exercise mode 1 the click also submits, unless
        // EventUtilsEx.isFastClick with a 3000 ms window returns true.
        responsePointsGroup.setResponsePoints(responsePoints, isMultipleChoice, view -> {
            getSelectedAnswers();
            setQuestionResponse(mAnswers);
            saveChangeAnswer(mAnswers);
            if (!isMultipleChoice && mExerciseMode == 1) {
                if(!EventUtilsEx.isFastClick(view,3000)){
                    submitSingleAnswer();
                }
            }
        });
    }

    /**
     * Clears mAnswers, then adds the tag of each selected option in child order: options A, B, C
     * with B and C selected give [B, C]. Each tag must be a String or the cast throws.
     */
    private void getSelectedAnswers() {
        int count = responsePointsGroup.getChildCount();
        mAnswers.clear();
        for (int index = 0; index < count; index++) {
            ChoiceRadioGroup.ChoiceOption choiceOption = responsePointsGroup.getChoiceAt(index);
            if (choiceOption.isSelected()) {
                mAnswers.add((String) choiceOption.getTag());
            }
        }
    }

    @Override
    protected void initFavoriteModeTitle() {
        super.initFavoriteModeTitle();
        // In favourite mode the selected-answer label and value are hidden.
        if (mItem.isShowFavoriteMode()) {
            findViewById(R.id.tv_selected_answer_text).setVisibility(View.GONE);
            findViewById(R.id.tv_selected_answer).setVisibility(View.GONE);
        }
    }

    @Override
    protected void setAnalysisView() {
        super.setAnalysisView();
        // Passes this widget as the root in which the result views are looked up. The option
        // marking runs after it.
        initQuestionResultView(SingleChoiceWidget.this);
        initQuestionOptionResult();
    }

    @Override
    public void showItemQuestionAnalysis() {
        super.showItemQuestionAnalysis();
        findViewById(R.id.tv_selected_answer_text).setVisibility(View.GONE);
        setQuestionRightAnswer(tvReferenceAnswer);
        includeAnswerAnalysis.setVisibility(mItemQuestion.isShowAnalysis() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void showSingleAnswerAnalysis(AssessmentSingleResponse singleResponse) {
        super.showSingleAnswerAnalysis(singleResponse);
        showSingleQuestionResult(singleResponse);
    }

    @Override
    protected void restoreResult(List<String> answers) {
        // Makes every option selectable and selects an option when any non-null stored answer,
        // compared as a string, equals its tag. Options with no match keep their current state.
        // For example, answers ["B"] select only the option tagged "B".
        int childCount = responsePointsGroup.getChildCount();
        for (int index = 0; index < childCount; index++) {
            ChoiceRadioGroup.ChoiceOption choiceOption = responsePointsGroup.getChoiceAt(index);
            choiceOption.setSelectable(true);
            for (Object response : answers) {
                if (response == null || !StringUtils.equals(response.toString(), choiceOption.getTag().toString())) {
                    continue;
                }
                choiceOption.select(true);
                break;
            }
        }
    }

    /**
     * Locks and clears every option. An option is marked wrong only when the report status is
     * wrong and the report's response contains its tag. It is marked right when the correct answer
     * contains the tag. For example, answer [A] with a wrong report of [C] marks C wrong and A
     * right. Any exception is shown as a short toast.
     */
    private void initQuestionOptionResult() {
        try {
            int count = responsePointsGroup.getChildCount();
            for (int index = 0; index < count; index++) {
                ChoiceRadioGroup.ChoiceOption choiceOption = responsePointsGroup.getChoiceAt(index);
                choiceOption.setSelectable(false);
                choiceOption.select(false);
                String tag = choiceOption.getTag().toString();
                if (mItemQuestion.getItemQuestionReport() != null && mItemQuestion.getItemQuestionReport().getResponse() != null &&
                        mItemQuestion.getItemQuestionReport().getResponse().contains(tag) &&
                        mItemQuestion.getItemQuestionReport().getStatus() == QuestionReportStatus.wrong) {
                    choiceOption.signWrongAnswer();
                }
                if (mItemQuestion.getAnswer().contains(tag)) {
                    choiceOption.signRightAnswer();
                }
            }
        } catch (Exception e) {
            ToastUtils.showShort(e.getMessage());
        }
    }

    /**
     * Each option the user picked is marked wrong first, then each correct option is marked right.
     * A correct pick therefore receives both calls, with right last: response [B] and answer [B]
     * mark B wrong, then right.
     */
    private void showSingleQuestionResult(AssessmentSingleResponse singleResponse) {
        int count = responsePointsGroup.getChildCount();
        for (int index = 0; index < count; index++) {
            ChoiceRadioGroup.ChoiceOption choiceOption = responsePointsGroup.getChoiceAt(index);
            choiceOption.setSelectable(false);
            choiceOption.select(false);
            for (String userAnswers : singleResponse.getResponse()) {
                if (userAnswers.equals(choiceOption.getTag())) {
                    choiceOption.signWrongAnswer();
                    break;
                }
            }
            for (String answer : singleResponse.getAnswer()) {
                if (answer.equals(choiceOption.getTag())) {
                    choiceOption.signRightAnswer();
                    break;
                }
            }
        }
    }
}
