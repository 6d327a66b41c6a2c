/*
 * Abstract screen that shows the result of an assessment attempt: the total score, each section's
 * right count and score, and buttons to redo the assessment, open its analysis or open an exercise
 * review. onCreate binds the views and then calls the subclass's initAssessmentData.
 * setStartAnswerData receives the loaded bean, stores its parts, and renders the custom result
 * view and the standard report. Whether redo is offered depends on the record status, the scene's
 * doTimes and a redo interval counted from the review time. When redo must wait, a one-second
 * Timer counts down on the UI thread until the corner redo bar appears.
 */
package com.weldemex.itembank.ui.assessment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.weldemex.itembank.R;
import com.weldemex.itembank.bean.AnswerRecordStatus;
import com.weldemex.itembank.bean.AnswerReportBean;
import com.weldemex.itembank.bean.AnswerSceneBean;
import com.weldemex.itembank.bean.AssessmentBean;
import com.weldemex.itembank.bean.AssessmentDataBean;
import com.weldemex.itembank.bean.SectionReportBean;
import com.weldemex.itembank.bean.TestType;
import com.weldemex.itembank.ui.base.BaseActivity;
import com.weldemex.itembank.utils.DigitalUtils;
import com.weldemex.itembank.utils.EventUtilsEx;
import com.weldemex.itembank.utils.TimeUtils;
import com.weldemex.itembank.widget.IconView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public abstract class AssessmentReportActivity extends BaseActivity implements View.OnClickListener, AssessmentReportInterface {

    /**
     * Value stored in mRedoButtonState once redo becomes available.
     */
    private final static int START_REDO_ASSESSMENT = 1;
    protected Button btnCornerRedo;
    public TestType mTestType;
    public AssessmentBean mAssessment;
    public AnswerSceneBean mAnswerScene;

    private AssessmentDataBean mAssessmentData;
    private AnswerReportBean mAnswerReport;
    private Button mBtnRedo;
    private Button mBtnExercisesView;
    private Button mBtnAssessmentAnalysis;
    private Button mBtnAssessmentAnalysisCorner;
    private LinearLayout mLlBtnExercisesView;
    private TextView mTvAssessmentTotalScore;
    private TextView mLlAssessmentTotalScoreLabel;
    private LinearLayout mLlAssessmentTotalScore;
    private LinearLayout mLlAssessmentQuestionList;
    private LinearLayout llBottomLayout;
    private LinearLayout mLlBottomCornerLayout;
    private TextView tvTitle;
    private IconView ivClose;
    private boolean resultShow = true;

    /**
     * Stays -1 until renderAssessmentRedoButton sets it to START_REDO_ASSESSMENT, either directly
     * or when the countdown ends.
     */
    private int mRedoButtonState = -1;
    /**
     * Redo interval in milliseconds, converted from the scene's value in setStartAnswerData.
     */
    private long mRedoIntervalTime;

    // true代表重做按钮倒计时正在进行，false代表倒计时已结束
    private boolean isLeftTimeRunnable;


    // 剩余的时间
    private long mLeftTime;
    private TextView mTvTotalScoreLabel;
    private LinearLayout mLlTips;

    /**
     * When false, the total-score block, its label and each section's score are hidden.
     */
    private boolean mNeedScore;
    private AnswerRecordStatus mAnswerRecordStatus;
    /**
     * Created only when redo must wait. onDestroy cancels it.
     */
    private Timer mTimer;
    private ScrollView mScrollView;
    private LinearLayout mCustomReportResultLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assessment_report);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        initToolbar();
        mTvAssessmentTotalScore = (TextView) findViewById(R.id.assessment_total_score);
        mLlAssessmentTotalScoreLabel = (TextView) findViewById(R.id.assessment_total_score_label);
        mLlAssessmentTotalScore = (LinearLayout) findViewById(R.id.ll_assessment_total_score);
        mLlAssessmentQuestionList = (LinearLayout) findViewById(R.id.ll_assessment_question_list);
        mLlBottomCornerLayout = (LinearLayout) findViewById(R.id.ll_bottom_corner);
        llBottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        mBtnRedo = (Button) findViewById(R.id.btn_redo);
        btnCornerRedo = (Button) findViewById(R.id.btn_redo_corner);
        mBtnAssessmentAnalysis = (Button) findViewById(R.id.btn_show_assessment_analysis);
        mBtnAssessmentAnalysisCorner = (Button) findViewById(R.id.btn_show_assessment_analysis_corner);
        mTvTotalScoreLabel = (TextView) findViewById(R.id.tv_total_score_label);
        mScrollView = (ScrollView) findViewById(R.id.sv_assessment_result);
        mCustomReportResultLayout = (LinearLayout) findViewById(R.id.assessment_custom_layout);
        mLlTips = (LinearLayout) findViewById(R.id.ll_tips);
        // 练习显示
        mLlBtnExercisesView = findViewById(R.id.ll_bottom_exercises_review);
        mBtnExercisesView = findViewById(R.id.btn_exercises_review);
    }

    public void setExercisesView() {
        // Shows the exercise-review row and the tips. Nothing in this class hides them again.
        mLlBtnExercisesView.setVisibility(View.VISIBLE);
        mLlTips.setVisibility(View.VISIBLE);
    }

    protected void initToolbar() {
        ivClose = (IconView) findViewById(R.id.iv_close);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        View tvAssessmentAnswerCard = findViewById(R.id.tv_assessment_answer_card);
        // The null check lets layouts without an answer-card view use this toolbar setup.
        if (tvAssessmentAnswerCard != null) {
            tvAssessmentAnswerCard.setVisibility(View.GONE);
        }
    }

    @Override
    public void setStartAnswerData(AssessmentDataBean bean) {
        // A missing bean or missing report shows a toast and closes the screen before any field is
        // set. The rendering below therefore reads mAnswerReport without null checks.
        if (bean == null || bean.getAnswerReport() == null) {
            showToast(getString(R.string.assessment_data_load_error));
            finish();
        } else {
            mAssessmentData = bean;
            mAnswerScene = mAssessmentData.getAnswerScene();
            // The scene and the answer record must be non-null here. Only the report is checked
            // above.
            mAnswerScene.setTestType(mTestType);

            mAssessment = mAssessmentData.getAssessment();
            mAnswerReport = mAssessmentData.getAnswerReport();
            mNeedScore = mAssessmentData.getAnswerScene().getNeedScore();

            // Example: a redo interval of 5 gives 5 × 60 × 1000 = 300000 ms. The 1000L makes the
            // final product a long.
            mRedoIntervalTime = mAnswerScene.getRedoInterval() * 60 * 1000L;
            mAnswerRecordStatus = mAssessmentData.getAnswerRecord().getStatus();
            // The custom result view is added into its own container before the standard report is
            // drawn.
            renderCustomReportResultView();
            renderAssessmentReport();
        }
    }


    private void initData() {
        initAssessmentData();
    }

    /**
     * 获取作答详情数据
     */
    public AssessmentDataBean getAssessmentData() {
        return mAssessmentData;
    }

    private void initEvent() {
        ivClose.setOnClickListener(v -> {
            close();
        });
        // The main redo button gets a listener only when no countdown is running. The corner redo
        // button, which replaces it once redo opens, is always wired.
        if (!isLeftTimeRunnable) {
            mBtnRedo.setOnClickListener(this);
        }
        btnCornerRedo.setOnClickListener(this);
        mBtnAssessmentAnalysis.setOnClickListener(this);
        mBtnAssessmentAnalysisCorner.setOnClickListener(this);
        mBtnExercisesView.setOnClickListener(this);
    }

    protected void setAssessmentAnalysisBtnVisibility(boolean visibility) {

        if (mBtnAssessmentAnalysis != null) {
            mBtnAssessmentAnalysis.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }

        if (mBtnAssessmentAnalysisCorner != null) {
            mBtnAssessmentAnalysisCorner.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    public void setToolbarTitle(String title) {
        if (tvTitle != null) {
            // A null or empty title falls back to the assessment name, so mAssessment must be set
            // before this is called with one.
            tvTitle.setText(title == null || title.isEmpty() ? mAssessment.getName() : title);
        }
    }

    private void renderAssessmentReport() {
        mLlAssessmentTotalScoreLabel.setText(getResources().getString(R.string.assessment_score_label));
        // The score is put into the score format string. While the record is still being reviewed,
        // it is replaced by "?" in the yellow font color.
        mTvAssessmentTotalScore.setText(String.format(getResources().getString(R.string.assessment_score), String.valueOf(mAnswerReport.getScore())));


        if (AnswerRecordStatus.reviewing.equals(mAnswerRecordStatus)) {
            // 批阅中特殊处理
            mTvAssessmentTotalScore.setText("?");
            mTvAssessmentTotalScore.setTextColor(getContext().getResources().getColor(R.color.primary_font_yellow_color));
        }

        // The total-score block and its label follow mNeedScore together.
        mLlAssessmentTotalScore.setVisibility(mNeedScore ? View.VISIBLE : View.GONE);
        mTvTotalScoreLabel.setVisibility(mNeedScore ? View.VISIBLE : View.GONE);

        // Only finished records go through the redo logic. Any other status shows the bottom bar
        // with the redo button hidden.
        if (AnswerRecordStatus.finished.equals(mAnswerRecordStatus)) {
            renderAssessmentRedoButton();
        } else {
            llBottomLayout.setVisibility(View.VISIBLE);
            mBtnRedo.setVisibility(View.GONE);
        }

        // The subclass decides from the bean's result-show flag whether the analysis buttons
        // appear. Then the section rows are added.
        showAssessmentAnalysisBtn(mAssessmentData.isResultShow());
        renderQuestionListView();
    }

    /**
     * 如果结果不显示的情况下 展示自定义布局
     */
    private void renderCustomReportResultView() {
        // A null return adds nothing. When the result is non-null, customReportResultLayout is
        // called a second time, and that second result is the view that gets added.
        View view = customReportResultLayout(mAnswerRecordStatus, mAssessmentData.getAnswerReport());
        if (view == null) {
            return;
        }
        mCustomReportResultLayout.addView(customReportResultLayout(mAnswerRecordStatus, mAssessmentData.getAnswerReport()));
    }

    /**
     * 渲染得分详情
     */
    private void renderQuestionListView() {
        // One row is inflated and appended for each section report. The list must be non-null; an
        // empty list adds no rows.
        List<SectionReportBean> reports = this.mAnswerReport.getSectionReports();
        for (SectionReportBean report : reports) {
            View view = LayoutInflater.from(this).inflate(R.layout.assessment_item_assessment_question_list, null);
            TextView tvQuestionTitle = (TextView) view.findViewById(R.id.tv_question_type);
            tvQuestionTitle.setText(report.getSectionName());

            TextView tvQuestionAnswer = (TextView) view.findViewById(R.id.tv_question_answer);
            // Shown as right/total with only the right count colored, for example "3/5".
            setSpannableText(tvQuestionAnswer, report.getRightQuestionNum(), report.getQuestionCount());

            TextView tvQuestionScore = (TextView) view.findViewById(R.id.tv_question_score);
            tvQuestionScore.setVisibility(View.GONE);
            // The section score is shown alone, with trailing zeros removed by DigitalUtils, and
            // only when scoring is needed.
            if (mNeedScore) {
                tvQuestionScore.setVisibility(View.VISIBLE);
                setSpannableText(tvQuestionScore, DigitalUtils.removeZero(report.getScore()), null);
            }

            mLlAssessmentQuestionList.addView(view);
        }
    }

    /**
     * 渲染作答是否可以重做
     */
    private void renderAssessmentRedoButton() {
        long nowTime = System.currentTimeMillis();
        // The review time is scaled by 1000 so it can be compared with the current time in
        // milliseconds.
        long reviewTime = mAnswerReport.getReviewTime() * 1000L;

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mScrollView.getLayoutParams();

        // When doTimes is 1, no redo is offered: the plain bottom bar shows with the redo button
        // hidden, and the scroll view anchor is left unchanged.
        if (mAnswerScene.getDoTimes() == 1) {
            llBottomLayout.setVisibility(View.VISIBLE);
            mLlBottomCornerLayout.setVisibility(View.GONE);
            mBtnRedo.setVisibility(View.GONE);
        } else if (mRedoIntervalTime == 0 || nowTime >= reviewTime + mRedoIntervalTime) {
            // 不需要倒计时 并且设置没有间隔时间或者已经过了间隔的时间
            mLlBottomCornerLayout.setVisibility(View.VISIBLE);
            llBottomLayout.setVisibility(View.GONE);
            // The scroll view is anchored above whichever bottom bar is visible. The params are
            // applied once, after the branches.
            lp.addRule(RelativeLayout.ABOVE, mLlBottomCornerLayout.getId());
            mRedoButtonState = START_REDO_ASSESSMENT;
        } else {
            // 按钮需要倒计时
            mBtnRedo.setOnClickListener(null);
            mLlBottomCornerLayout.setVisibility(View.GONE);
            llBottomLayout.setVisibility(View.VISIBLE);
            lp.addRule(RelativeLayout.ABOVE, llBottomLayout.getId());
            isLeftTimeRunnable = true;
            // Example: review time 1,000,000 ms, interval 300,000 ms and now 1,120,000 ms give
            // mLeftTime = 180,000 ms. That is about 180 one-second ticks before redo opens.
            mLeftTime = (reviewTime + mRedoIntervalTime) - nowTime;
            mTimer = new Timer();
            // Fires at once and then every second. Each tick posts to the UI thread, shows the
            // remaining time and subtracts 1000. When mLeftTime drops below zero, the flag stops
            // further updates, the redo state is set, and the corner bar replaces the bottom bar.
            // The timer itself keeps running until onDestroy cancels it.
            mTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    if (isLeftTimeRunnable) {
                        AssessmentReportActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String leftTime = TimeUtils.getRedoLeftTime(mLeftTime);
                                mBtnRedo.setText(leftTime);
                                mLeftTime -= 1000;
                                if (mLeftTime < 0) {
                                    isLeftTimeRunnable = false;
                                    mRedoButtonState = START_REDO_ASSESSMENT;
                                    mLlBottomCornerLayout.setVisibility(View.VISIBLE);
                                    llBottomLayout.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                }
            }, 0, 1000);
        }

        mScrollView.setLayoutParams(lp);

    }

    /**
     * Colors only the first part, up to dropIndex, with the primary color. For example, "3" with
     * total "5" becomes "3/5" with just "3" colored; a null total leaves the score alone and fully
     * colored.
     */
    private void setSpannableText(TextView target, String score, String totalScore) {

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(score);
        int dropIndex = stringBuilder.length();
        if (totalScore != null) {
            stringBuilder.append("/").append(totalScore);
        }
        SpannableString sp = new SpannableString(stringBuilder);
        int color = getResources().getColor(R.color.primary_color);
        sp.setSpan(new ForegroundColorSpan(color), 0, dropIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        target.setText(sp);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the countdown thread so it no longer posts updates to the activity as
        // it is destroyed.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The two redo buttons share one handler, and the two analysis buttons share another. The
        // analysis is opened with the stored data bean.
        if (v.getId() == R.id.btn_redo || v.getId() == R.id.btn_redo_corner) {
            launchRedoAssessment();
        }
        if (v.getId() == R.id.btn_show_assessment_analysis || v.getId() == R.id.btn_show_assessment_analysis_corner) {
            launchShowAssessmentResult(mAssessmentData);
        }
        // 练习复盘
        if (v.getId() == R.id.btn_exercises_review) {
            // The review opens only when EventUtilsEx.isFastClick, given a 3000 window, does not
            // report the click as fast.
            if (!EventUtilsEx.isFastClick(v, 3000)) {
                redirectExerciseReview();
            }
        }
    }
}
