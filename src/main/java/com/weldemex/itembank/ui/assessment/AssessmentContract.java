/*
 * Declares the presenter and view halves of an assessment screen. The presenter accepts the
 * start-answer data as one bean, and the view has a separate setter for each piece taken from it:
 * the title, assessment, sections, last response, record with scene, and report.
 */
package com.weldemex.itembank.ui.assessment;

import com.weldemex.itembank.bean.AnswerRecordBean;
import com.weldemex.itembank.bean.AnswerReportBean;
import com.weldemex.itembank.bean.AnswerSceneBean;
import com.weldemex.itembank.bean.AssessmentBean;
import com.weldemex.itembank.bean.AssessmentDataBean;
import com.weldemex.itembank.bean.AssessmentResponseBean;
import com.weldemex.itembank.bean.AssessmentSectionBean;
import com.weldemex.itembank.ui.base.BasePresenter;
import com.weldemex.itembank.ui.base.BaseView;

import java.util.List;

public interface AssessmentContract {

    interface Presenter extends BasePresenter {

        void setStartAnswerData(AssessmentDataBean bean);

    }

    interface View extends BaseView<Presenter> {

        void setStartAnswerData(AssessmentDataBean bean);

        void setToolbarTitle(String title);

        void setAssessment(AssessmentBean bean);

        void setAssessmentSections(List<AssessmentSectionBean> bean);

        void setLastAssessmentResponse(AssessmentResponseBean bean);

        /**
         * Receives the record and the scene in one call. AssessmentPresenter passes both as taken
         * from the data bean, so either one can be null.
         */
        void setAnswerRecordAndAnswerScene(AnswerRecordBean answerRecordBean, AnswerSceneBean answerSceneBean);

        void setAnswerReport(AnswerReportBean bean);

    }

}
