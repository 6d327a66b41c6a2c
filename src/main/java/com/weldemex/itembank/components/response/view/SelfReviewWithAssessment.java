/*
 * Lets the user enter their own score for a question and writes it into the question's report as
 * it is typed. setItemQuestion must be called first: it supplies the maximum score, shows it in
 * the tip text and restores an earlier reviewed score into the field. Each text change checks the
 * value against the maximum. A valid value is stored with status reviewed, a value that is too
 * high clears the field, and an empty field sets status reviewing. Losing focus hides the soft
 * keyboard.
 */
package com.weldemex.itembank.components.response.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldemex.itembank.R;
import com.weldemex.itembank.bean.ItemQuestion;
import com.weldemex.itembank.bean.QuestionReportStatus;

public class SelfReviewWithAssessment extends LinearLayout {
    private Double mMaxScore;
    private ItemQuestion mItemQuestion;
    private Context mContext;

    private EditText mEtSelfScore;
    private TextView mTvSelfTips;


    public SelfReviewWithAssessment(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.item_card_self_score_view, this, true);
        initView();
        initEvent();
    }

    private void initView() {
        mEtSelfScore = findViewById(R.id.et_self_score);
        mTvSelfTips = findViewById(R.id.item_self_score_tips);
    }

    private void initEvent() {
        mEtSelfScore.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field, including the one left after an over-limit entry is cleared,
                // moves the report back to reviewing without touching its stored score.
                if (s.toString().isEmpty()) {
                    if (mItemQuestion.getItemQuestionReport() != null) {
                        mItemQuestion.getItemQuestionReport().setStatus(QuestionReportStatus.reviewing);
                    }
                } else {
                    // A lone dot becomes 0.; replacing the Editable fires this watcher again, and
                    // both passes then parse 0. as 0.0.
                    if (s.toString().equals(".")) {
                        s.replace(0, 1, "0.");
                    }
                    // The text must parse as a double. Example with a maximum of 10: typing 1
                    // stores score 1, then 12 exceeds 10, so a toast shows the limit, the field is
                    // cleared and the nested empty-text pass sets reviewing.
                    if (Double.parseDouble(s.toString()) > mMaxScore) {
                        Toast.makeText(mContext, getResources().getString(R.string.item_card_self_score_error) + mMaxScore, Toast.LENGTH_SHORT).show();
                        mEtSelfScore.setText("");
                        mEtSelfScore.setSelection(mEtSelfScore.getText().length());
                    } else {
                        if (mItemQuestion.getItemQuestionReport() != null) {
                            // The score is stored as the raw text, such as 0. or 7.50, not as a
                            // normalised number.
                            mItemQuestion.getItemQuestionReport().setScore(s.toString());
                            mItemQuestion.getItemQuestionReport().setStatus(QuestionReportStatus.reviewed);
                        }
                    }
                }
            }
        });

        mEtSelfScore.setOnFocusChangeListener((view, hasFocus) -> {
            Log.i("SelfReview", hasFocus + "");
            if (!hasFocus) hideInputKeyword();
        });
    }

    /**
     * 收起软键盘
     */
    private void hideInputKeyword() {
        View focusedView = getRootView();
        if (null != focusedView) {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }

    public void setItemQuestion(ItemQuestion mItemQuestion) {
        this.mItemQuestion = mItemQuestion;
        mMaxScore = mItemQuestion.getScore();
        mTvSelfTips.setText(String.format(getContext().getString(R.string.item_card_self_tips),
                String.valueOf(mMaxScore)));
        restoreReviews();
    }

    private void restoreReviews() {
        if (mItemQuestion.getItemQuestionReport() != null &&
                mItemQuestion.getItemQuestionReport().getStatus() == QuestionReportStatus.reviewed) {
            // Setting the text runs the watcher, which saves the same score and status back into
            // the report.
            mEtSelfScore.setText(String.valueOf(mItemQuestion.getItemQuestionReport().getScore()));
        }
    }
}
