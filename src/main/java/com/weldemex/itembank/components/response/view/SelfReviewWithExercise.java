/*
 * Offers two self-judgement choices, mastered and not known, and records the pick in the
 * question's report. The visible check mark is the only state: clicks and restoreReviews set the
 * marks and icons, getStatus reads them back as right, wrong or reviewing, and setAnswer copies
 * them into the report. Once setManualMaking has been called, clicks still update the marks but no
 * longer write to the report, so only getStatus reflects the choice.
 */
package com.weldemex.itembank.components.response.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.weldemex.itembank.R;
import com.weldemex.itembank.bean.ItemQuestion;
import com.weldemex.itembank.bean.QuestionReportStatus;

public class SelfReviewWithExercise extends LinearLayout {
    private ItemQuestion mItemQuestion;
    private ImageView ivSelfCheckMaster;
    private ImageView ivSelfCheckUnknown;
    private RelativeLayout rlSelfCheckMaster;
    private RelativeLayout rlSelfCheckUnknown;
    private ImageView ivCheckMaster;
    private ImageView ivCheckUnknown;

    private Context mContext;
    /**
     * Once set by setManualMaking, it is never cleared, so report writing stays off for the life
     * of the view.
     */
    private boolean isManualMaking;

    public SelfReviewWithExercise(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.item_card_self_judge_view, this, true);
        initView();
        initEvent();
    }

    private void initView() {
        rlSelfCheckMaster = findViewById(R.id.rl_self_check_master);
        rlSelfCheckUnknown = findViewById(R.id.rl_self_check_unknown);
        ivSelfCheckMaster = findViewById(R.id.iv_self_check_master);
        ivSelfCheckUnknown = findViewById(R.id.iv_self_check_unknown);
        ivCheckMaster = findViewById(R.id.item_card_iv_check_master);
        ivCheckUnknown = findViewById(R.id.item_card_iv_check_unknown);
    }

    public void setManualMaking() {
        isManualMaking = true;
    }

    private void initEvent() {
        // Each handler shows its own check mark, hides the other and swaps both icons, so the two
        // choices exclude each other.
        rlSelfCheckMaster.setOnClickListener(view -> {
            ivSelfCheckMaster.setVisibility(View.VISIBLE);
            ivSelfCheckUnknown.setVisibility(View.INVISIBLE);
            ivCheckMaster.setImageResource(R.drawable.item_card_self_check_master);
            ivCheckUnknown.setImageResource(R.drawable.item_card_self_uncheck_unknown);
            setAnswer();
        });

        rlSelfCheckUnknown.setOnClickListener(view -> {
            ivSelfCheckMaster.setVisibility(View.INVISIBLE);
            ivSelfCheckUnknown.setVisibility(View.VISIBLE);
            ivCheckMaster.setImageResource(R.drawable.item_card_self_uncheck_master);
            ivCheckUnknown.setImageResource(R.drawable.item_card_self_check_unknown);
            setAnswer();
        });
    }

    /**
     * The master mark is checked first; if neither mark is visible the result is reviewing. The
     * marks' initial visibility comes from the layout.
     */
    public QuestionReportStatus getStatus() {
        if ((ivSelfCheckMaster.getVisibility() == View.VISIBLE)) {
            return QuestionReportStatus.right;
        }
        if ((ivSelfCheckUnknown.getVisibility() == View.VISIBLE)) {
            return QuestionReportStatus.wrong;
        }
        return QuestionReportStatus.reviewing;
    }

    private void setAnswer() {
        if (isManualMaking) return;
        if (null != mItemQuestion && mItemQuestion.getItemQuestionReport() != null) {
            // Runs only after a click has made one mark visible, so the else branch means not
            // known was chosen and records wrong.
            if (ivSelfCheckMaster.getVisibility() == View.VISIBLE) {
                mItemQuestion.getItemQuestionReport().setStatus(QuestionReportStatus.right);
            } else {
                mItemQuestion.getItemQuestionReport().setStatus(QuestionReportStatus.wrong);
            }
        }
    }

    /**
     * The question must not be null, since restoreReviews reads its report straight away.
     */
    public void setItemQuestion(ItemQuestion itemQuestion) {
        mItemQuestion = itemQuestion;
        restoreReviews();
    }

    /**
     * Only right and wrong are restored; any other status, or a missing report, leaves the marks
     * as they are, including marks left from a previous question. Nothing is written back to the
     * report here.
     */
    private void restoreReviews() {
        if (mItemQuestion.getItemQuestionReport() != null) {
            if (mItemQuestion.getItemQuestionReport().getStatus() == QuestionReportStatus.right) {
                ivSelfCheckMaster.setVisibility(View.VISIBLE);
                ivSelfCheckUnknown.setVisibility(View.INVISIBLE);
                ivCheckMaster.setImageResource(R.drawable.item_card_self_check_master);
                ivCheckUnknown.setImageResource(R.drawable.item_card_self_uncheck_unknown);
            }
            if (mItemQuestion.getItemQuestionReport().getStatus() == QuestionReportStatus.wrong) {
                ivSelfCheckMaster.setVisibility(View.INVISIBLE);
                ivSelfCheckUnknown.setVisibility(View.VISIBLE);
                ivCheckMaster.setImageResource(R.drawable.item_card_self_uncheck_master);
                ivCheckUnknown.setImageResource(R.drawable.item_card_self_check_unknown);
            }
        }
    }
}
