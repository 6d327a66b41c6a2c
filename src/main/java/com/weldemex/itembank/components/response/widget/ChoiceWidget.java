/*
 * Turns the single-choice question widget into a multiple-choice one. It sets the multiple-choice
 * flag, labels the question with the choice answer mode, and adds a per-question submit bar. The
 * bar is wired in initData before the parent's data setup, using the view that initView found.
 * When the bar is shown, the inner scroll view's bottom is pinned to the bar's top.
 */
package com.weldemex.itembank.components.response.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.weldemex.itembank.R;
import com.weldemex.itembank.bean.ItemQuestion;

public class ChoiceWidget extends SingleChoiceWidget {
    public ChoiceWidget(Context context) {
        super(context);
    }

    public ChoiceWidget(Context context, ItemQuestion itemQuestions, int exerciseMode) {
        super(context, itemQuestions, exerciseMode);
        // Only this constructor sets the flag, and the submit-bar branch in initSingleSubmit
        // depends on it.
        isMultipleChoice = true;
    }

    @Override
    public void initView() {
        super.initView();
        llOneQuestionSubmit = (LinearLayout) findViewById(R.id.ll_one_question_submit);
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    protected void initQuestionStem() {
        super.initQuestionStem();
        tvOptionType.setText(R.string.item_card_label_question_answer_mode_choice);
    }

    @Override
    public void initData() {
        initSingleSubmit();
        super.initData();
    }

    private void initSingleSubmit() {
        // Analysis view and exercise mode 0 always hide the bar. With the flag false and any other
        // mode, the bar keeps whatever visibility it already had.
        if (isAnalysis() || mExerciseMode == 0) {
            llOneQuestionSubmit.setVisibility(View.GONE);
        } else if (isMultipleChoice) {
            llOneQuestionSubmit.setVisibility(View.VISIBLE);
            llOneQuestionSubmit.setOnClickListener(v -> {
                // An empty answer set asks for confirmation first. Either way the answer is
                // submitted once and the bar is hidden so it cannot be tapped again.
                if (mAnswers.isEmpty()) {
                    showConfirmDialog((dialogFragment) -> {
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
        if (llOneQuestionSubmit.getVisibility()== View.VISIBLE) {
            setOneQuestionSubmitLayout();
        }
    }

    private void setOneQuestionSubmitLayout() {
        ScrollView svInside = (ScrollView) findViewById(R.id.sv_inside);
        ConstraintLayout.LayoutParams insideParams = (ConstraintLayout.LayoutParams) svInside.getLayoutParams();
        // Anchoring the scroll view to the top of the bar keeps the last options from sitting
        // underneath it.
        insideParams.bottomToTop = R.id.ll_one_question_submit;
        svInside.setLayoutParams(insideParams);
    }
}
