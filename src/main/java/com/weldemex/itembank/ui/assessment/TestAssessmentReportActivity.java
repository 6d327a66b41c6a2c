/*
 * Builds the result screen for a finished or paused assessment. onCreate binds the views, runs the
 * implementation's initAssessmentData and wires the click handlers. The implementation later hands
 * the loaded data to setStartAnswerData, which stores the scene, report and record status, adds
 * any custom result view, and then renders one row per section plus the bottom buttons. For
 * finished records, the redo controls depend on the allowed attempt count and on a redo interval
 * measured from the report's review time. Inside that interval a Timer counts down on the redo
 * button each second until the corner layout takes over. Clicks go to the abstract launch and
 * redirect hooks, and onDestroy cancels the timer.
 */
package com.weldemex.itembank.ui.assessment;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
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

import com.blankj.utilcode.util.ColorUtils;
import com.weldemex.itembank.R;
import com.weldemex.itembank.bean.AnswerRecordStatus;
import com.weldemex.itembank.bean.AnswerReportBean;
import com.weldemex.itembank.bean.AnswerSceneBean;
import com.weldemex.itembank.bean.AssessmentBean;
import com.weldemex.itembank.bean.AssessmentDataBean;
import com.weldemex.itembank.bean.SectionReportBean;
import com.weldemex.itembank.bean.TestType;
import com.weldemex.itembank.ui.base.BaseActivity;
import com.weldemex.itembank.utils.ConvertUtils;
import com.weldemex.itembank.utils.DigitalUtils;
import com.weldemex.itembank.utils.TimeUtils;
import com.weldemex.itembank.widget.IconView;
import com.noober.background.drawable.DrawableCreator;
import com.noober.background.view.BLTextView;

import java.util.Timer;
import java.util.TimerTask;

public abstract class TestAssessmentReportActivity extends BaseActivity implements View.OnClickListener, TestAssessmentReportInterface {

    private TextView mTvAssessmentTotalScore;
    private LinearLayout mLlAssessmentTotalScore;
    private LinearLayout mLlAssessmentQuestionList;
    private LinearLayout mLlBottomCornerLayout;
    private LinearLayout llBottomLayout;
    protected BLTextView btnCornerRedo;
    private BLTextView mBtnAssessmentAnalysis;
    private BLTextView mBtnAssessmentAnalysisCorner;
    private TextView mTvTotalScoreLabel;
    private ScrollView mScrollView;
    private IconView ivClose;
    private TextView tvTitle;
    private LinearLayout mCustomReportResultLayout;
    private LinearLayout mLlTips;
    private TextView mLlAssessmentTotalScoreLabel;
    private AssessmentDataBean mAssessmentData;
    private boolean resultShow = true;
    private BLTextView mBtnRedo;
    private Button mBtnExercisesView;
    private LinearLayout mLlBtnExercisesView;
    private Timer mTimer;
    private AnswerRecordStatus mAnswerRecordStatus;
    private AnswerReportBean mAnswerReport;
    private boolean mNeedScore;
    /**
     * Redo interval in milliseconds, taken from the scene's minutes; 0 skips the interval check
     * entirely.
     */
    private long mRedoIntervalTime;
    /**
     * Remaining wait in milliseconds, lowered by 1000 on each timer tick.
     */
    private long mLeftTime;
    /**
     * Gates the tick's UI work; it is cleared once mLeftTime drops below zero, but the Timer keeps
     * firing until onDestroy cancels it.
     */
    private boolean isLeftTimeRunnable;
    public TestType mTestType;
    public AssessmentBean mAssessment;
    public AnswerSceneBean mAnswerScene;
    private static final int START_REDO_ASSESSMENT = 1; //开始再考一次
    //测评再考按钮状态
    private int mRedoButtonState = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound first because setStartAnswerData and the render methods dereference
        // them, and initAssessmentData may lead to that call.
        setContentView(R.layout.activity_test_assessment_report);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        initToolbar();
        mTvAssessmentTotalScore = findViewById(R.id.assessment_total_score);
        mLlAssessmentTotalScoreLabel = findViewById(R.id.assessment_total_score_label);
        mLlAssessmentTotalScore = findViewById(R.id.ll_assessment_total_score);
        mLlAssessmentQuestionList = findViewById(R.id.ll_assessment_question_list);
        mLlBottomCornerLayout = findViewById(R.id.ll_bottom_corner);
        llBottomLayout = findViewById(R.id.ll_bottom);
        mBtnRedo = findViewById(R.id.btn_redo);
        btnCornerRedo = findViewById(R.id.btn_redo_corner);
        mBtnAssessmentAnalysis = findViewById(R.id.btn_show_assessment_analysis);
        mBtnAssessmentAnalysisCorner = findViewById(R.id.btn_show_assessment_analysis_corner);
        mTvTotalScoreLabel = findViewById(R.id.tv_total_score_label);
        mScrollView = findViewById(R.id.sv_assessment_result);
        mCustomReportResultLayout = findViewById(R.id.assessment_custom_layout);
        mLlTips = findViewById(R.id.ll_tips);
        mLlBtnExercisesView = findViewById(R.id.ll_bottom_exercises_review);
        mBtnExercisesView = findViewById(R.id.btn_exercises_review);
    }

    /**
     * Shows the exercise-review button and the tips row; it relies on initView having run.
     */
    public void setExercisesView() {
        mLlBtnExercisesView.setVisibility(View.VISIBLE);
        mLlTips.setVisibility(View.VISIBLE);
    }

    protected void initToolbar() {
        ivClose = findViewById(R.id.iv_close);
        tvTitle = findViewById(R.id.tv_title);
        // Not every layout has the answer-card view, hence the null check before hiding it.
        View viewById = findViewById(R.id.tv_assessment_answer_card);
        if (viewById != null) {
            viewById.setVisibility(View.GONE);
        }
    }

    @Override
    public void setStartAnswerData(AssessmentDataBean assessmentData) {
        // Missing data or a missing report closes the screen with a toast, and the return keeps
        // the fields below unassigned.
        if (assessmentData == null || assessmentData.getAnswerReport() == null) {
            showToast(getString(R.string.assessment_data_load_error));
            finish();
            return;
        }
        mAssessmentData = assessmentData;
        mAnswerScene = mAssessmentData.getAnswerScene();
        // Pushes the implementation-assigned mTestType into the scene; if the field was never set,
        // null is passed.
        mAnswerScene.setTestType(mTestType);
        mAssessment = mAssessmentData.getAssessment();
        mAnswerReport = mAssessmentData.getAnswerReport();
        mNeedScore = mAssessmentData.getAnswerScene().getNeedScore();
        // Minutes to milliseconds, e.g. a 30-minute interval becomes 1,800,000 ms.
        mRedoIntervalTime = mAnswerScene.getRedoInterval() * 60000L;
        mAnswerRecordStatus = mAssessmentData.getAnswerRecord().getStatus();
        renderCustomReportResultView();
        renderAssessmentReport();
    }

    private void initData() {
        initAssessmentData();
    }

    public AssessmentDataBean getAssessmentData() {
        return mAssessmentData;
    }

    private void initEvent() {
        ivClose.setOnClickListener(v -> close());
        mBtnRedo.setOnClickListener(this);
        btnCornerRedo.setOnClickListener(this);
        mBtnAssessmentAnalysis.setOnClickListener(this);
        mBtnAssessmentAnalysisCorner.setOnClickListener(this);
        mBtnExercisesView.setOnClickListener(this);
    }

    /**
     * Hiding the analysis buttons restyles the corner redo button as the main action: white text
     * on a solid primary-colour background with 4dp corners. Showing them again does not undo this
     * style.
     */
    protected void setAssessmentAnalysisBtnVisibility(boolean visible) {
        if (mBtnAssessmentAnalysis != null) {
            mBtnAssessmentAnalysis.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (mBtnAssessmentAnalysisCorner != null) {
            mBtnAssessmentAnalysisCorner.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (!visible) {
            btnCornerRedo.setTextColor(ColorUtils.getColor(android.R.color.white));
            Drawable gd = new DrawableCreator.Builder()
                    .setCornersRadius(ConvertUtils.dp2px(4.0F))
                    .setSolidColor(ColorUtils.getColor((R.color.primary_color))).build();
            btnCornerRedo.setBackground(gd);
        }
    }

    public void setToolbarTitle(String title) {
        if (tvTitle != null) {
            // An empty title falls back to the assessment name, which needs mAssessment to be set;
            // a null title is passed to setText as is.
            tvTitle.setText((title != null && title.isEmpty()) ? mAssessment.getName() : title);
        }
    }

    private void renderAssessmentReport() {
        // Only finished records get redo handling; other statuses show just the bottom bar with a
        // padded analysis button and no redo button.
        if (AnswerRecordStatus.finished.equals(mAnswerRecordStatus)) {
            renderAssessmentRedoButton(); //渲染考完再考一次按钮
        } else {
            llBottomLayout.setVisibility(View.VISIBLE);
            mBtnRedo.setVisibility(View.GONE);
            int padding = ConvertUtils.dp2px(12.0F);
            mBtnAssessmentAnalysis.setPadding(padding, padding, padding, padding);
        }

        // The implementation decides the analysis button's visibility, and its renderRedoButton
        // hook runs last so it can override what was set above.
        showAssessmentAnalysisBtn(mAssessmentData.isResultShow());
        renderQuestionListView(); //渲染每一道题目的数据
        renderRedoButton();
    }


    /**
     * 渲染自定义布局。
     */
    private void renderCustomReportResultView() {
        View view = customReportResultLayout(mAnswerRecordStatus, mAssessmentData);
        if (view == null) {
            return;
        }
        mCustomReportResultLayout.addView(view);
    }

    private void renderQuestionListView() {
        // One inflated row per section. With a null parent, the row's root layout params are not
        // applied, which is why the lint warning is suppressed.
        for (SectionReportBean reportBean : mAnswerReport.getSectionReports()) {
            @SuppressLint("InflateParams")
            View view = LayoutInflater.from(this).inflate(R.layout.assessment_item_assessment_question_list, null);
            ((TextView) view.findViewById(R.id.tv_question_type)).setText(reportBean.getSectionName());
            // Right count over question count, with the right count coloured, e.g. "7/10".
            setSpannableText((TextView) view.findViewById(R.id.tv_question_answer), reportBean.getRightQuestionNum(), reportBean.getQuestionCount());
            TextView totalScore = view.findViewById(R.id.tv_question_score);
            // Hidden by default and shown only when the scene asks for scores.
            totalScore.setVisibility(View.GONE);
            if (mNeedScore) {
                totalScore.setVisibility(View.VISIBLE);
                totalScore.setText("" + DigitalUtils.removeZero(reportBean.getScore().doubleValue()));
            }
            mLlAssessmentQuestionList.addView(view);
        }
    }

    private void renderAssessmentRedoButton() {
        long currentTime = System.currentTimeMillis();
        // Review time arrives in seconds and is converted to milliseconds to compare with
        // currentTimeMillis.
        long reviewTime = mAnswerReport.getReviewTime() * 1000L;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mScrollView.getLayoutParams();
        // A single allowed attempt leaves only the bottom bar with the analysis button.
        if (mAnswerScene.getDoTimes() == 1) { //只能考一次
            llBottomLayout.setVisibility(View.VISIBLE);
            mLlBottomCornerLayout.setVisibility(View.GONE);
            mBtnRedo.setVisibility(View.GONE);
            int padding = ConvertUtils.dp2px(12.0F);
            mBtnAssessmentAnalysis.setPadding(padding, padding, padding, padding);
        } else if (mRedoIntervalTime != 0 && currentTime < mRedoIntervalTime + reviewTime) { //在考试间隔时间内
            // The redo button stays visible as a countdown but cannot be clicked while locked.
            mBtnRedo.setOnClickListener(null);
            mLlBottomCornerLayout.setVisibility(View.GONE);
            llBottomLayout.setVisibility(View.VISIBLE);
            layoutParams.addRule(RelativeLayout.ABOVE, llBottomLayout.getId());
            isLeftTimeRunnable = true;
            // With the numbers above and now at 2,500,000 ms, the wait is 300,000 ms, i.e. 300
            // ticks.
            mLeftTime = reviewTime + mRedoIntervalTime - currentTime;
            mTimer = new Timer();
            // Fires immediately and then every second on the Timer's thread, so view updates are
            // posted to the UI thread.
            mTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    if (isLeftTimeRunnable) {
                        runOnUiThread(() -> {
                            String leftTime = TimeUtils.getLeftTimeWithHours(mLeftTime);
                            mBtnRedo.setText(leftTime + "\n" + "再考一次");
                            // The time is shown before it is decremented, so the last label
                            // displayed is below one second.
                            mLeftTime -= 1000;
                            // Once the wait is over, the bottom bar is swapped for the corner
                            // layout and the redo state is armed.
                            if (mLeftTime < 0) {
                                isLeftTimeRunnable = false;
                                mRedoButtonState = START_REDO_ASSESSMENT;
                                mLlBottomCornerLayout.setVisibility(View.VISIBLE);
                                llBottomLayout.setVisibility(View.GONE);
                            }
                        });
                    }

                }
            }, 0, 1000);
        } else { //现在可以再考一次
            // The interval has passed, or there is none: redo is available at once through the
            // corner layout.
            mLlBottomCornerLayout.setVisibility(View.VISIBLE);
            llBottomLayout.setVisibility(View.GONE);
            layoutParams.addRule(RelativeLayout.ABOVE, mLlBottomCornerLayout.getId());
            mRedoButtonState = START_REDO_ASSESSMENT;
        }
        // The rule added above takes effect only when the params are reassigned.
        mScrollView.setLayoutParams(layoutParams);
    }

    /**
     * Colours only the first string. A null second string omits the slash and the total.
     */
    private void setSpannableText(TextView textView, String firstString, String secondString) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(firstString);
        int firstStringLength = stringBuilder.length();
        if (secondString != null) {
            stringBuilder.append("/").append(secondString);
        }
        SpannableString spannableString = new SpannableString(stringBuilder);
        int color = getResources().getColor(R.color.primary_color);
        // EXCLUSIVE_INCLUSIVE makes text inserted at the span's end take on the colour too.
        spannableString.setSpan(new ForegroundColorSpan(color), 0, firstStringLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(spannableString);
    }

    @Override
    protected void onDestroy() {
        // Stops the ticks so no UI update is posted after the activity is destroyed.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Independent checks on distinct ids, so at most one action runs per click.
        if (view.getId() == R.id.btn_redo || view.getId() == R.id.btn_redo_corner) {
            launchRedoAssessment();
        }
        if (view.getId() == R.id.btn_show_assessment_analysis
                || view.getId() == R.id.btn_show_assessment_analysis_corner) {
            launchShowAssessmentResult(mAssessmentData);
        }
        if (view.getId() == R.id.btn_exercises_review) {
            redirectExerciseReview();
        }
    }
}
