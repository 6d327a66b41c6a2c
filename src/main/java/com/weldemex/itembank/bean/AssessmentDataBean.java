/*
 * Bundles an assessment with its answer scene, record, report, saved response and favorites as one
 * payload. getAssessment re-applies the scene, report, response and favorites to the assessment on
 * every call before returning it. The favorites list is turned into a map keyed by question id for
 * that step.
 */
package com.weldemex.itembank.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class AssessmentDataBean implements Serializable {
    private AssessmentBean assessment;
    private AnswerSceneBean answer_scene;
    private AnswerRecordBean answer_record;
    private AnswerReportBean answer_report;
    private AssessmentResponseBean assessment_response;
    private List<ItemQuestionFavorite> questionFavorite;
    private int answerRecordId;
    private List<AssessmentSingleResponse> submittedQuestions;

    private boolean resultShow;
    private int reviewedCount;

    public AssessmentBean getAssessment() {
        // Every call re-runs the wiring on the shared assessment and resets question indices and
        // links. The assessment must be non-null.
        assessment.setAnswerReportAnAssessmentResponse(getAnswerScene(), getAnswerReport(), getAssessmentResponse(), getQuestionFavorite());
        return assessment;
    }

    public void setAssessment(AssessmentBean assessment) {
        this.assessment = assessment;
    }

    public AssessmentResponseBean getAssessmentResponse() {
        return assessment_response;
    }

    public void setAssessmentResponse(AssessmentResponseBean assessmentResponse) {
        this.assessment_response = assessmentResponse;
    }

    public AnswerSceneBean getAnswerScene() {
        return answer_scene;
    }

    public void setAnswerScene(AnswerSceneBean answerScene) {
        this.answer_scene = answerScene;
    }

    public AnswerRecordBean getAnswerRecord() {
        return answer_record;
    }

    public void setAnswerRecord(AnswerRecordBean answerRecord) {
        this.answer_record = answerRecord;
    }

    public AnswerReportBean getAnswerReport() {
        return answer_report;
    }

    public void setAnswerReport(AnswerReportBean answerReport) {
        this.answer_report = answerReport;
    }

    public void setAnswerRecordId(int answerRecordId) {
        this.answerRecordId = answerRecordId;
    }

    public int getAnswerRecordId() {
        return answerRecordId;
    }

    /**
     * A new map is built on each call, and for a duplicate question id the last entry wins. A null
     * list gives an empty map, which setAnswerReportAnAssessmentResponse needs, since it calls get
     * on the map without a null check.
     */
    public LinkedHashMap<String, ItemQuestionFavorite> getQuestionFavorite() {
        LinkedHashMap<String, ItemQuestionFavorite> favorites = new LinkedHashMap<>();
        if (questionFavorite != null) {
            for (ItemQuestionFavorite itemQuestionFavorite : questionFavorite) {
                favorites.put(itemQuestionFavorite.getQuestionId(), itemQuestionFavorite);
            }
        }
        return favorites;
    }

    public void setQuestionFavorite(List<ItemQuestionFavorite> questionFavorite) {
        this.questionFavorite = questionFavorite;
    }

    /**
     * This reads the field directly, so getAssessment's wiring does not run. Each section hides
     * its favorite view and then rebuilds its questions.
     */
    public void hideItemFavoriteView() {
        for (AssessmentSectionBean assessmentSectionBean : assessment.getSections()) {
            assessmentSectionBean.setShowFavoriteView(false);
            assessmentSectionBean.initItemQuestions();
        }
    }

    public boolean isResultShow() {
        return resultShow;
    }

    public int getReviewedCount() {
        return reviewedCount;
    }

    /**
     * The list is created lazily and stored, so items a caller adds stay in place for later calls.
     */
    public List<AssessmentSingleResponse> getSubmittedQuestions() {
        if (submittedQuestions == null) {
            submittedQuestions = new ArrayList<>();
        }
        return submittedQuestions;
    }
}
