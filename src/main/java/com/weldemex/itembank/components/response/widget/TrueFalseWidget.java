/*
 * Shows a true/false question as two tappable option rows and keeps their backgrounds, tag icons
 * and result icons in step with the user's choice or with graded results. initData relies on the
 * views found in initView, so initView has to run first. initData then labels each row with its
 * response value, restores an earlier answer or a single-question result when continuing, and
 * either locks the rows for analysis or listens for taps. A tap stores one answer in mAnswers,
 * passes it on to the question and the saved answers, and in exercise mode 1 submits it straight
 * away. The value "T" maps to the first row, while the other values map to the second row.
 */
package com.weldemex.itembank.components.response.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.weldemex.itembank.R;
import com.weldemex.itembank.bean.AssessmentSingleResponse;
import com.weldemex.itembank.bean.ItemQuestion;
import com.weldemex.itembank.bean.QuestionResponsePoint;
import com.weldemex.itembank.utils.EventUtilsEx;
import com.noober.background.drawable.DrawableCreator;

import java.util.List;

/**
 * 判断题控件
 */
public class TrueFalseWidget extends BaseWidget implements View.OnClickListener {

    /**
     * Container of both option rows; setAnalysisView hands it to enable with false when showing
     * analysis.
     */
    private LinearLayout llOptions;

    /**
     * Row for the "T" response point; its tag holds the value sent as the answer when it is
     * tapped.
     */
    private RelativeLayout rlOptionRight;
    /**
     * Row for the response point whose value is not "T"; its tag is that value.
     */
    private RelativeLayout rlOptionWrong;

    /**
     * 对号示意图
     */
    private AppCompatImageView ivOptionRightSelectTag;
    /**
     * 错号示意图
     */
    private AppCompatImageView ivOptionWrongSelectTag;

    /**
     * 选对结果示意图
     */
    private AppCompatImageView ivOptionRightSelectResult;
    /**
     * 选错结果示意图
     */
    private AppCompatImageView ivOptionWrongSelectResult;


    public TrueFalseWidget(Context context) {
        super(context);
    }

    /**
     * Stores the question to render; in this class mode 0 restores a saved answer when continuing,
     * and mode 1 submits on tap and shows the graded result.
     */
    public TrueFalseWidget(Context context, ItemQuestion mItemQuestion, int mExerciseMode) {
        super(context, mExerciseMode);
        this.mItemQuestion = mItemQuestion;
    }

    @Override
    public int getWidgetLayoutId() {
        return R.layout.item_card_widget_true_false;
    }

    @Override
    public void initView() {
        // Inherited submit bar, hidden in initData once a single-question result is already shown.
        llOneQuestionSubmit = findViewById(R.id.ll_one_question_submit);

        llOptions = findViewById(R.id.ll_options);
        rlOptionRight = findViewById(R.id.rl_option_right);
        rlOptionWrong = findViewById(R.id.rl_option_wrong);
        ivOptionRightSelectResult = findViewById(R.id.iv_option_right_select_result);
        ivOptionWrongSelectResult = findViewById(R.id.iv_option_wrong_select_result);
        ivOptionRightSelectTag = findViewById(R.id.iv_option_right_select_tag);
        ivOptionWrongSelectTag = findViewById(R.id.iv_option_wrong_select_tag);
    }

    @Override
    public void initData() {
        //初始化标签
        List<QuestionResponsePoint> responsePoints = mItemQuestion.getResponsePoints();
        // A point valued "T" tags the first row and any other value tags the second, so a later
        // non-"T" point overwrites an earlier one; onClick calls toString on these tags, so a row
        // left without a point has a null tag.
        for (QuestionResponsePoint responsePoint : responsePoints) {
            if (responsePoint.getRadio().getVal().equals("T")) {
                rlOptionRight.setTag(responsePoint.getRadio().getVal());
            } else {
                rlOptionWrong.setTag(responsePoint.getRadio().getVal());
            }
        }

        rlOptionRight.setOnClickListener(this);
        rlOptionWrong.setOnClickListener(this);

        if (isContinueAnswerMode()) {
            //从上次退出的卷子继续作答
            if (mExerciseMode == 0) {
                //回显上次答案
                restoreResult(mItemQuestion.getItemQuestionResponse().getResponse());
            } else {
                //展示解析
                if (getCurrentSingleResponse() != null) {
                    // A stored single response means the answer was already graded, so the result
                    // is drawn and the submit bar hidden; onClick also ignores taps in this state.
                    showSingleAnswerAnalysis(getCurrentSingleResponse());
                    llOneQuestionSubmit.setVisibility(View.GONE);
                    initAnalysisAttachment();
                }
            }
        }
        // Analysis mode draws the reference answer instead of taking input.
        if (isAnalysis()) {
            //显示解析了,不允许点击;
            setAnalysisView();
        } else {
            rlOptionRight.setOnClickListener(this);
            rlOptionWrong.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Once a single-question response exists the answer is final, so every tap is ignored.
        if (getCurrentSingleResponse() != null) {
            return;
        }
        // After either branch runs, mode 1 submits unless isFastClick reports another click on
        // this view within 3000 ms, so repeated taps do not submit twice.
        if (v.getId() == R.id.rl_option_right) {
            //选正确
            mAnswers.clear();
            // mAnswers was just cleared, so it always holds exactly one value; switching from "T"
            // to the other value replaces the answer instead of adding to it.
            mAnswers.add(rlOptionRight.getTag().toString());
            setQuestionResponse(mAnswers);
            saveChangeAnswer(mAnswers);
            setRightViewSelected();
        } else if (v.getId() == R.id.rl_option_wrong) {
            //选错误
            mAnswers.clear();
            mAnswers.add(rlOptionWrong.getTag().toString());
            setQuestionResponse(mAnswers);
            saveChangeAnswer(mAnswers);

            rlOptionRight.setBackground(getNormalBackground());
            rlOptionWrong.setBackground(getSelectedBackground());
            setWrongViewSelected();
        }
        //单做模式直接提交
        if (mExerciseMode == 1
                && !EventUtilsEx.isFastClick(v, 3000L)) {
            // 3秒内连续点击不重复提交
            submitSingleAnswer();
        }

    }

    @Override
    protected void initFavoriteModeTitle() {
        super.initFavoriteModeTitle();
        // In favourite mode the user's own answer and its label are hidden.
        if (mItem.isShowFavoriteMode()) {
            //隐藏我的答案
            findViewById(R.id.tv_selected_answer_text).setVisibility(View.GONE);
            findViewById(R.id.tv_selected_answer).setVisibility(View.GONE);
        }
    }

    @Override
    public void showItemQuestionAnalysis() {
        super.showItemQuestionAnalysis();
        //隐藏我的答案
        findViewById(R.id.tv_selected_answer_text).setVisibility(View.GONE);
        //设置参考答案
        setQuestionRightAnswer(tvReferenceAnswer);
        // The analysis block is shown or hidden only by the question's own flag.
        if (mItemQuestion.isShowAnalysis()) {
            //显示解析
            includeAnswerAnalysis.setVisibility(View.VISIBLE);
        } else {
            //隐藏解析
            includeAnswerAnalysis.setVisibility(View.GONE);
        }
    }

    @Override
    protected void showSingleAnswerAnalysis(AssessmentSingleResponse singleResponse) {
        super.showSingleAnswerAnalysis(singleResponse);
        showSingleQuestionResult(singleResponse);
    }

    /**
     * Resets both rows, paints each submitted value red when the status is "wrong" and green
     * otherwise, then paints the reference answers green on top. Example: response ["F"], status
     * "wrong", answer ["T"] gives a red second row with the wrong icon and a green first row with
     * the right icon.
     */
    private void showSingleQuestionResult(AssessmentSingleResponse singleResponse) {
        setNormal();
        if (singleResponse.getResponse() != null) {
            for (String s : singleResponse.getResponse()) {
                if ("wrong".equals(singleResponse.getStatus())) {
                    setViewWrong(s.equals("T"));
                } else {
                    setViewRight(s.equals("T"));
                }
            }
        }
        if (singleResponse.getAnswer() != null) {
            for (String s : singleResponse.getAnswer()) {
                setViewRight(s.equals("T"));
            }
        }
    }

    /**
     * Selection state before grading: the chosen row gets the outlined selected background and its
     * tag icon, the other row goes back to normal, and both result icons are hidden.
     */
    private void setRightViewSelected() {
        rlOptionRight.setBackground(getSelectedBackground());
        rlOptionWrong.setBackground(getNormalBackground());
        ivOptionRightSelectTag.setVisibility(View.VISIBLE);
        ivOptionWrongSelectTag.setVisibility(View.GONE);
        ivOptionRightSelectResult.setVisibility(View.GONE);
        ivOptionWrongSelectResult.setVisibility(View.GONE);
    }

    private void setWrongViewSelected() {
        rlOptionRight.setBackground(getNormalBackground());
        rlOptionWrong.setBackground(getSelectedBackground());

        ivOptionRightSelectTag.setVisibility(View.GONE);
        ivOptionWrongSelectTag.setVisibility(View.VISIBLE);

        ivOptionRightSelectResult.setVisibility(View.GONE);
        ivOptionWrongSelectResult.setVisibility(View.GONE);
    }

    /**
     * The flag picks the row (true for the first row, false for the second) and marks it green
     * with the right icon. The other row is left untouched, so marks add up across calls; callers
     * reset with setNormal first.
     */
    private void setViewRight(boolean isRight) {
        if (isRight) {
            rlOptionRight.setBackground(getRightBackground());
            ivOptionRightSelectTag.setVisibility(View.GONE);
            ivOptionRightSelectResult.setVisibility(View.VISIBLE);
            ivOptionRightSelectResult
                    .setImageResource(R.drawable.icon_item_card_option_right);
        } else {
            rlOptionWrong.setBackground(getRightBackground());
            ivOptionWrongSelectTag.setVisibility(View.GONE);
            ivOptionWrongSelectResult.setVisibility(View.VISIBLE);
            ivOptionWrongSelectResult
                    .setImageResource(R.drawable.icon_item_card_option_right);
        }
    }

    /**
     * Same row choice as setViewRight, but it uses the red background and the wrong icon.
     */
    private void setViewWrong(boolean isRight) {
        if (isRight) {
            rlOptionRight.setBackground(getWrongBackground());
            ivOptionRightSelectTag.setVisibility(View.GONE);
            ivOptionRightSelectResult.setVisibility(View.VISIBLE);
            ivOptionRightSelectResult
                    .setImageResource(R.drawable.icon_item_card_option_wrong);
        } else {
            rlOptionWrong.setBackground(getWrongBackground());
            ivOptionWrongSelectTag.setVisibility(View.GONE);
            ivOptionWrongSelectResult.setVisibility(View.VISIBLE);
            ivOptionWrongSelectResult
                    .setImageResource(R.drawable.icon_item_card_option_wrong);
        }
    }

    @Override
    protected void setAnalysisView() {
        super.setAnalysisView();

        showFavoriteView(true);
        enable(llOptions, false);
        //容器监听事件
        initQuestionResultView(this);
        // After the rows are locked, only the reference answer is drawn, not the user's choice.
        initQuestionResult();
    }

    /**
     * Only "T" and "F" are recognised and other values are ignored, and the last recognised entry
     * decides the selected row. A null list throws a NullPointerException.
     */
    @Override
    protected void restoreResult(List<String> response) {
        for (String res : response) {
            if (res.equals("T")) {
                setAnswer(true);
            } else if (res.equals("F")) {
                setAnswer(false);
            }
        }
    }

    /**
     * Resets both rows, then marks each reference answer green; values other than "T" or "F" are
     * skipped.
     */
    private void initQuestionResult() {
        setNormal();
        //参考答案
        List<String> answers = mItemQuestion.getAnswer();
        for (String answer : answers) {
            if (answer.equals("T")) {
                setViewRight(true);
            } else if (answer.equals("F")) {
                setViewRight(false);
            }
        }
    }

    private void setAnswer(boolean isRight) {
        if (isRight) {
            setRightViewSelected();
        } else {
            setWrongViewSelected();
        }
    }

    /**
     * Neutral state: both rows get the plain background and all four icons are hidden.
     */
    private void setNormal() {
        rlOptionRight.setBackground(getNormalBackground());
        rlOptionWrong.setBackground(getNormalBackground());

        ivOptionRightSelectTag.setVisibility(View.GONE);
        ivOptionWrongSelectTag.setVisibility(View.GONE);
        ivOptionRightSelectResult.setVisibility(View.GONE);
        ivOptionWrongSelectResult.setVisibility(View.GONE);
    }

    /**
     * Each call builds a new drawable with 6 dp corners, so the two rows never share one
     * background instance.
     */
    private Drawable getNormalBackground() {
        return new DrawableCreator.Builder()
                .setCornersRadius(ConvertUtils.dp2px(6))
                .setSolidColor(ColorUtils.getColor(R.color.item_card_option_normal))
                .build();
    }

    /**
     * Same 6 dp corners as the normal background, plus a 1 dp stroke in the primary colour.
     */
    private Drawable getSelectedBackground() {
        return new DrawableCreator.Builder()
                .setCornersRadius(ConvertUtils.dp2px(6))
                .setStrokeWidth(ConvertUtils.dp2px(1))
                .setStrokeColor(ColorUtils.getColor(R.color.primary_color))
                .setSolidColor(ColorUtils.getColor(R.color.item_card_option_selected))
                .build();
    }

    private Drawable getRightBackground() {
        return new DrawableCreator.Builder()
                .setCornersRadius(ConvertUtils.dp2px(6))
                .setSolidColor(ColorUtils.getColor(R.color.item_card_option_right))
                .build();
    }

    private Drawable getWrongBackground() {
        return new DrawableCreator.Builder()
                .setCornersRadius(ConvertUtils.dp2px(6))
                .setSolidColor(ColorUtils.getColor(R.color.item_card_option_wrong))
                .build();
    }
}
