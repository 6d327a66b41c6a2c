/*
 * Shows the review screen for a finished error-book exercise. launch stores the assessment data in
 * LargeIntentDataHolder and starts the activity, and onCreate reads that data back before the
 * parent's creation runs. initAssessmentData then sets the toolbar title and passes the data to
 * setStartAnswerData, which also marks the assessment to show results. AI explanations come from
 * the assessment service, keyed by the current answer record id. The favorite, review-submit and
 * single-answer-submit hooks are left empty.
 */
package com.weldemex.zhixiang.core.ui.study.errorbook.analysis;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.weldemex.itembank.bean.AssessmentDataBean;
import com.weldemex.itembank.bean.AssessmentSingleAnswer;
import com.weldemex.itembank.bean.AssessmentSingleResponse;
import com.weldemex.itembank.bean.ItemQuestion;
import com.weldemex.itembank.bean.TestType;
import com.weldemex.itembank.rxbus.listener.CallBackListener;
import com.weldemex.itembank.ui.assessment.AssessmentResultActivity;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.module.study.assessment.service.AssessmentServiceImpl;
import com.weldemex.zhixiang.core.module.study.assessment.service.IAssessmentService;
import com.weldemex.zhixiang.core.util.LargeIntentDataHolder;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

import java.util.Map;

public class ErrorBookResultActivity extends AssessmentResultActivity {
    public static final String EXTRA_ANSWER_RECORD_ID = "record_id";
    private final IAssessmentService mAssessmentService = new AssessmentServiceImpl();
    private AssessmentDataBean mAssessmentDataBean;

    public static void launch(Context context, AssessmentDataBean assessmentDataBean) {
        Intent intent = new Intent(context, ErrorBookResultActivity.class);
        // The bean is passed through the holder under its class's simple name, not as an intent
        // extra. The intent itself carries nothing, so this put must happen before the activity is
        // created.
        LargeIntentDataHolder.put(AssessmentDataBean.class.getSimpleName(), assessmentDataBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The test type and the held data are both set before super.onCreate, so they are already
        // in place while the parent's creation runs.
        mTestType = TestType.ERROR_BOOK_EXERCISE;
        initArgumentExtras();
        super.onCreate(savedInstanceState);
    }

    private void initArgumentExtras() {
        mAssessmentDataBean = (AssessmentDataBean) LargeIntentDataHolder.get(AssessmentDataBean.class.getSimpleName());
    }

    @Override
    public void initAssessmentData() {
        final String label_exercises_analysis = getString(R.string.label_exercises_analysis);
        setToolbarTitle(label_exercises_analysis);
        // If nothing was held under the key, only the title is shown.
        if (mAssessmentDataBean != null) {
            setStartAnswerData(mAssessmentDataBean);
        }
    }

    @Override
    public void setStartAnswerData(AssessmentDataBean assessmentDataBean) {
        super.setStartAnswerData(assessmentDataBean);
        // This runs after the parent has taken the bean, so the show-result flag lands on the same
        // assessment object the parent received.
        assessmentDataBean.getAssessment().setShowResult(true);
    }

    @Override
    public void getAIAnswer(String itemNo, CallBackListener<String> callBackListener) {
        // The record id is turned into a string by concatenation; for example, id 42 is sent as
        // "42".
        mAssessmentService.createAIAnswer(mAnswerRecord.getId()+"", itemNo).subscribe(new BaseSubscriber<Map<String, String>>() {
            @Override
            public void onNext(Map<String, String> resultMap) {
                // Every outcome reaches the caller through success, with either the answer or a
                // fallback message. That includes a missing key and a request error, so callers
                // never get a failure path from this method.
                if (resultMap.containsKey("answer")){
                    callBackListener.success(resultMap.get("answer"));
                }else {
                    callBackListener.success("无法获取 AI 解析");
                }
            }

            @Override
            public void onError(ErrorResult.Error error) {
                callBackListener.success("无法获取 AI 解析,请稍后再试");
            }
        });

    }

    @Override
    public void onQuestionFavorite(boolean isFavorite, ItemQuestion itemQuestion, CallBackListener callBackListener) {
    }

    @Override
    protected void submitAnswerReview() {

    }

    @Override
    public void showSubmitSingleAnswerResult(AssessmentSingleAnswer singleAnswer, CallBackListener<AssessmentSingleResponse> listener) {
    }
}
