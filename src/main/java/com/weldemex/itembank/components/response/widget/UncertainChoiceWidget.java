/*
 * Multiple-answer choice question widget that reuses ChoiceWidget's behaviour, switches it to
 * multiple selection and relabels the question-type text.
 */
package com.weldemex.itembank.components.response.widget;

import android.content.Context;

import com.weldemex.itembank.R;
import com.weldemex.itembank.bean.ItemQuestion;

/**
 * 不定项选择题控件
 */
public class UncertainChoiceWidget extends ChoiceWidget {

    public UncertainChoiceWidget(Context context) {
        super(context);
    }

    public UncertainChoiceWidget(Context context, ItemQuestion mItemQuestion, int mExerciseMode) {
        super(context, mItemQuestion, mExerciseMode);
        // Set after the parent constructor returns, so any code that constructor runs still sees
        // the earlier value.
        isMultipleChoice = true;
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    protected void initQuestionStem() {
        super.initQuestionStem();
        tvOptionType.setText(R.string.item_card_label_question_answer_mode_uncertain_choice);
    }

    @Override
    public void initData() {
        super.initData();
    }

}
