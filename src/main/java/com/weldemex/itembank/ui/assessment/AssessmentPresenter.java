/*
 * Splits an AssessmentDataBean into its parts and hands each part to the view in a fixed order.
 * setStartAnswerData stores the bean and tags its answer scene and assessment with the test type
 * given to the constructor. It also records the assessment's AI-personality flag in AIHelper.
 * initData then pushes the assessment, the last response, the record with its scene, the sections
 * and the report to the view. subscribe and unsubscribe are empty, so all the work happens in that
 * one call.
 */
package com.weldemex.itembank.ui.assessment;

import com.weldemex.itembank.bean.AnswerRecordBean;
import com.weldemex.itembank.bean.AnswerSceneBean;
import com.weldemex.itembank.bean.AssessmentBean;
import com.weldemex.itembank.bean.AssessmentDataBean;
import com.weldemex.itembank.bean.AssessmentResponseBean;
import com.weldemex.itembank.bean.TestType;
import com.weldemex.itembank.utils.AIHelper;

public class AssessmentPresenter implements AssessmentContract.Presenter {

    private AssessmentContract.View mView;
    private AssessmentBean mAssessmentBean;
    private AssessmentDataBean mStartAnswerBean;
    private AssessmentResponseBean mLastAssessmentResponseBean;
    private AnswerRecordBean mAnswerRecordBean;
    private AnswerSceneBean mAnswerSceneBean;

    /**
     * 作答试题
     */
    private TestType mTestType;

    public AssessmentPresenter(AssessmentContract.View view, TestType testType) {
        mView = view;
        mTestType = testType;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

    @Override
    public void setStartAnswerData(AssessmentDataBean bean) {
        mStartAnswerBean = bean;
        // A null bean is stored and the method returns at once. The other fields keep whatever an
        // earlier call left in them, and nothing is sent to the view.
        if (bean == null) {
            return;
        }

        mAnswerSceneBean = mStartAnswerBean.getAnswerScene();
        if (mAnswerSceneBean != null) {
            mAnswerSceneBean.setTestType(mTestType);
        }

        mAssessmentBean = mStartAnswerBean.getAssessment();
        // The flag is false when the assessment is missing, so AIHelper is set on every non-null
        // call.
        boolean isAIPersonality = mAssessmentBean != null && mAssessmentBean.isAIPersonality();
        AIHelper.setAIPersonalityValue(isAIPersonality);
        if (mAssessmentBean != null) {
            mAssessmentBean.setTestType(mTestType);
        }

        mLastAssessmentResponseBean = mStartAnswerBean.getAssessmentResponse();
        mAnswerRecordBean = mStartAnswerBean.getAnswerRecord();
        initData();
    }

    private void initData() {
        // The assessment, response, record/scene and report setters run even when their values are
        // null. Sections are sent only when the assessment exists, because they are read from it.
        setAssessmentBean();

        setAssessmentResponseBean();

        setAnswerRecordAndAnswerScene();

        setItems();

        setAnswerReport();
    }

    private void setAnswerReport() {
        mView.setAnswerReport(mStartAnswerBean.getAnswerReport());
    }

    private void setItems() {
        if (mAssessmentBean != null) {
            mView.setAssessmentSections(mAssessmentBean.getSections());
        }
    }

    private void setAssessmentBean() {
        mView.setAssessment(mAssessmentBean);
    }

    private void setAssessmentResponseBean() {
        mView.setLastAssessmentResponse(mLastAssessmentResponseBean);
    }

    private void setAnswerRecordAndAnswerScene() {
        mView.setAnswerRecordAndAnswerScene(mAnswerRecordBean, mAnswerSceneBean);
    }

}
