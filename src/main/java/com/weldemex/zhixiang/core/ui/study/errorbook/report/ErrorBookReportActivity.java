/*
 * Shows the result report for a finished error-book practice run, reusing the base assessment
 * report screen. It is launched with an answer record id, loads that record's report through the
 * assessment service and passes it to setStartAnswerData. Redo, the analysis button and exercise
 * review are left without behaviour, while showing the detailed result opens
 * ErrorBookResultActivity and closes this screen.
 */
package com.weldemex.zhixiang.core.ui.study.errorbook.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.weldemex.itembank.bean.AnswerRecordStatus;
import com.weldemex.itembank.bean.AnswerReportBean;
import com.weldemex.itembank.bean.AssessmentDataBean;
import com.weldemex.itembank.bean.TestType;
import com.weldemex.itembank.ui.assessment.AssessmentReportActivity;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.module.study.assessment.service.AssessmentServiceImpl;
import com.weldemex.zhixiang.core.module.study.assessment.service.IAssessmentService;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.study.errorbook.analysis.ErrorBookResultActivity;
import com.weldemex.zhixiang.core.util.http.SimpleSubscriber;

/**
 * @Description: 错题本Report页面
 */
public class ErrorBookReportActivity extends AssessmentReportActivity {

    /**
     * Intent key shared by launch and initArgumentExtras; a missing value is read as 0.
     */
    public static final String EXTRA_ANSWER_RECORD_ID = "record_id";

    private int mRecordId;

    private IAssessmentService mAssessmentService = new AssessmentServiceImpl();

    public static void launch(Context context, int recordId) {
        Intent intent = new Intent(context, ErrorBookReportActivity.class);
        intent.putExtra(EXTRA_ANSWER_RECORD_ID, recordId);
        // setFlags replaces any flags already on the intent with this single flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The test type and record id are set before super.onCreate, so they are already in place
        // for anything the base class reads while it is being created.
        mTestType = TestType.ERROR_BOOK_EXERCISE;
        initArgumentExtras();
        super.onCreate(savedInstanceState);
        // The redo button is hidden, and launchRedoAssessment is empty.
        btnCornerRedo.setVisibility(View.GONE);
    }

    private void initArgumentExtras() {
        mRecordId = getIntent().getIntExtra(EXTRA_ANSWER_RECORD_ID, 0);
    }

    @Override
    public View customReportResultLayout(AnswerRecordStatus answerRecordStatus, AnswerReportBean dataInfo) {
        return null;
    }

    @Override
    public void initAssessmentData() {
        setToolbarTitle(getString(R.string.label_exercises_report));
        // The report is fetched with the app token. onStart opens the loading dialog and onFinish
        // closes it, so it closes whatever the outcome.
        mAssessmentService.getAnswerReport(mRecordId, WeldemexApp.app.token).subscribe(new SimpleSubscriber<AssessmentDataBean>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog("");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoadingDialog("");
            }

            @Override
            public void onSuccess(AssessmentDataBean data) {
                // The record id from the intent is stamped onto the data, and favourite controls
                // are hidden, before the data goes to the base class.
                data.setAnswerRecordId(mRecordId);
                data.hideItemFavoriteView();
                setStartAnswerData(data);
            }
        });
    }

    @Override
    public void launchRedoAssessment() {

    }

    @Override
    public void launchShowAssessmentResult(AssessmentDataBean assessmentData) {
        // Opens the detailed result screen with the loaded data, then finishes so the report does
        // not remain behind it.
        ErrorBookResultActivity.launch(ErrorBookReportActivity.this.getContext(), assessmentData);
        finish();
    }

    @Override
    public void showAssessmentAnalysisBtn(boolean resultShow) {

    }

    @Override
    public void redirectExerciseReview() {

    }
}
