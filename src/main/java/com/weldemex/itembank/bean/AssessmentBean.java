/*
 * Models an assessment made of sections and pushes per-attempt data down into them.
 * setAnswerReportAnAssessmentResponse matches section reports and saved responses to sections by
 * id. It also gives every question the scene settings, a running index across sections, the total
 * count, any favorite and the test type. setShowResult and setSelfReviewResult push display flags
 * down to the sections or questions. The response getters gather every non-empty section response
 * into a new object for this assessment id. getWrongAssessmentQuestions builds, and then caches, a
 * filtered copy that holds only the questions answered wrong, partly right or not at all.
 */
package com.weldemex.itembank.bean;

import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class AssessmentBean implements Serializable {
    private String id;
    private String bank_id;
    private String name;
    private String description;
    private String total_score;
    private String question_count;
    private String item_count;
    private String type;

    private List<AssessmentSectionBean> sections;
    private List<AssessmentSectionBean> wrongSections;
    private AssessmentResponseBean assessmentResponseBean;
    private AnswerReportBean mAnswerReportBean;
    /**
     * setShowResult sets this flag. While it is true, isAIPersonality returns false.
     */
    private boolean isShowResult;
    private boolean isSelfReviewResult;
    private boolean isOnlyShowAll;
    /**
     * The test type reaches sections and questions only when setAnswerReportAnAssessmentResponse
     * or setShowResult runs. Changing it afterwards does not update them.
     */
    private TestType testType;

    public String getId() {
        return id;
    }

    public AssessmentBean setId(String id) {
        this.id = id;
        return this;
    }

    public String getBankId() {
        return bank_id;
    }

    public AssessmentBean setBankId(String bankId) {
        this.bank_id = bankId;
        return this;
    }

    public String getName() {
        return name;
    }

    public AssessmentBean setName(String name) {
        this.name = name;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public AssessmentBean setDescription(String description) {
        this.description = description;
        return this;
    }

    public String getTotalScore() {
        return total_score;
    }

    public AssessmentBean setTotalScore(String totalScore) {
        this.total_score = totalScore;
        return this;
    }

    /**
     * Null or empty becomes "0", so the Integer.parseInt calls in this class get a number. A
     * non-numeric count still throws.
     */
    public String getQuestionCount() {
        if (TextUtils.isEmpty(question_count)) {
            return "0";
        } else {
            return question_count;
        }
    }

    public AssessmentBean setQuestionCount(String questionCount) {
        this.question_count = questionCount;
        return this;
    }

    public String getItemCount() {
        return item_count;
    }

    public AssessmentBean setItemCount(String itemCount) {
        this.item_count = itemCount;
        return this;
    }

    public List<AssessmentSectionBean> getSections() {
        return sections;
    }

    public void setSections(List<AssessmentSectionBean> sectionList) {
        this.sections = sectionList;
    }

    /**
     * sections and questionFavorites must be non-null; scene, the report and the response may be
     * null. allQuestionIndex runs across all sections, so sections with 3 and 2 questions get
     * indices 0–2 and then 3–4. allQuestionSize comes from question_count rather than from
     * counting the questions.
     */
    public void setAnswerReportAnAssessmentResponse(AnswerSceneBean scene, AnswerReportBean answerReportBean, AssessmentResponseBean assessmentResponse, LinkedHashMap<String, ItemQuestionFavorite> questionFavorites) {
        mAnswerReportBean = answerReportBean;
        int allQuestionIndex = 0;
        for (AssessmentSectionBean assessmentSectionBean : getSections()) {
            assessmentSectionBean.setTestType(testType);
            if (answerReportBean != null) {
                // The id map is rebuilt for every section. A section with no matching report gets
                // null.
                SectionReportBean sectionReportBean = answerReportBean.getSectionReportsMap().get(assessmentSectionBean.getId());
                assessmentSectionBean.setSectionReport(sectionReportBean);
            }
            if (assessmentResponse != null) {
                assessmentSectionBean.setSectionResponse(assessmentResponse.getSectionResponsesMap().get(assessmentSectionBean.getId()));
            }
            for (ItemQuestion itemQuestion : assessmentSectionBean.getItemQuestions()) {
                if (scene != null) {
                    itemQuestion.setAnswerSceneBean(scene);
                    itemQuestion.setNeedScore(scene.getNeedScore());
                    itemQuestion.setManualMarking(scene.getManualMarking());
                }
                itemQuestion.setAllQuestionIndex(allQuestionIndex);
                itemQuestion.setAllQuestionSize(Integer.parseInt(getQuestionCount()));
                // A favorite is set only when one exists for the question id, so a favorite
                // already on a question is never cleared here.
                if (questionFavorites.get(itemQuestion.getId()) != null) {
                    itemQuestion.setQuestionFavorite(questionFavorites.get(itemQuestion.getId()));
                }
                itemQuestion.setTestType(testType);
                allQuestionIndex++;
            }

            if (scene != null) {
                assessmentSectionBean.setNeedScore(scene.getNeedScore());
                assessmentSectionBean.setAnswerSceneBean(scene);
            }
        }
    }

    /**
     * The test type and flag are applied before initItemQuestions, so the questions are rebuilt
     * with the new settings.
     */
    public void setShowResult(boolean showResult) {
        isShowResult = showResult;
        for (AssessmentSectionBean assessmentSectionBean : getSections()) {
            assessmentSectionBean.setTestType(testType);
            assessmentSectionBean.setShowResult(showResult);
            assessmentSectionBean.initItemQuestions();
        }
    }

    /**
     * Only the questions receive the flag; the sections do not.
     */
    public void setSelfReviewResult(boolean result) {
        isSelfReviewResult = result;
        for (AssessmentSectionBean assessmentSectionBean : getSections()) {
            for (ItemQuestion itemQuestion : assessmentSectionBean.getItemQuestions()) {
                itemQuestion.setSelfReviewResult(result);
            }
        }
    }

    /**
     * A new response is built on every call and replaces the stored field, overwriting any value
     * passed to setAssessmentResponseBean. Each section must return a non-null section response.
     * Sections with no item responses are left out.
     */
    public AssessmentResponseBean getAssessmentResponseBean() {
        assessmentResponseBean = new AssessmentResponseBean();
        List<SectionResponseBean> sectionResponseBeans = new ArrayList<>();
        for (AssessmentSectionBean assessmentSectionBean : getSections()) {
            if (!assessmentSectionBean.getSectionResponse().getItemResponses().isEmpty()) {
                sectionResponseBeans.add(assessmentSectionBean.getSectionResponse());
            }
        }
        assessmentResponseBean.setAssessmentId(getId());
        assessmentResponseBean.setSectionResponses(sectionResponseBeans);
        return assessmentResponseBean;
    }

    /**
     * This follows the same steps as getAssessmentResponseBean but uses each section's increased
     * response.
     */
    public AssessmentResponseBean getIncreasedAssessmentResponse() {
        assessmentResponseBean = new AssessmentResponseBean();
        List<SectionResponseBean> sectionResponseBeans = new ArrayList<>();
        for (AssessmentSectionBean assessmentSectionBean : getSections()) {
            if (!assessmentSectionBean.getIncreasedSectionResponse().getItemResponses().isEmpty()) {
                sectionResponseBeans.add(assessmentSectionBean.getIncreasedSectionResponse());
            }
        }
        assessmentResponseBean.setAssessmentId(getId());
        assessmentResponseBean.setSectionResponses(sectionResponseBeans);
        return assessmentResponseBean;
    }

    public void setAssessmentResponseBean(AssessmentResponseBean assessmentResponseBean) {
        this.assessmentResponseBean = assessmentResponseBean;
    }

    /**
     * After the first call the cached list is returned, even if it is empty, so later report
     * changes are not reflected.
     */
    public List<AssessmentSectionBean> getWrongAssessmentQuestions() {
        if (wrongSections != null) {
            return wrongSections;
        }
        // deep copy of the sections via JSON so filtering leaves the originals untouched
        String json = new Gson().toJson(getSections());
        List<AssessmentSectionBean> sections = new Gson().fromJson(json, new TypeToken<List<AssessmentSectionBean>>() {
        }.getType());
        wrongSections = new ArrayList<>();
        int index = 0;
        for (AssessmentSectionBean sectionBean : sections) {
            List<Item> sectionItems = new ArrayList<>();
            for (Item item : sectionBean.getItems()) {
                // Deleted items are dropped from the copy.
                if (item.getIsDelete()) {
                    continue;
                }
                List<ItemQuestion> filterQuestions = new ArrayList<>();
                for (ItemQuestion question : item.getQuestions()) {
                    if (question == null) {
                        continue;
                    }
                    QuestionReport report = question.getItemQuestionReport();
                    // index counts only the kept questions, across all sections, giving their
                    // position in the wrong-question list. Each question's size is
                    // getWrongQuestionCount; for example, question_count "10" with 7 right gives
                    // 3.
                    if (report != null && (report.getStatus().equals(QuestionReportStatus.wrong)
                            || report.getStatus().equals(QuestionReportStatus.part_right) || report.getStatus().equals(QuestionReportStatus.no_answer))) {
                        filterQuestions.add(question);
                        question.setAllQuestionIndex(index);
                        question.setAllQuestionSize(getWrongQuestionCount());
                        index++;
                    }
                }
                // Items left with no kept questions are dropped, and sections left with no items
                // are dropped below.
                if (filterQuestions.size() == 0) {
                    continue;
                }
                item.setQuestions(filterQuestions);
                sectionItems.add(item);
            }
            if (sectionItems.size() == 0) {
                continue;
            }
            sectionBean.setItems(sectionItems);
            wrongSections.add(sectionBean);
        }
        return wrongSections;
    }

    /**
     * With no report, every question counts as wrong.
     */
    public int getWrongQuestionCount() {
        return mAnswerReportBean != null
                ? Integer.parseInt(getQuestionCount()) - mAnswerReportBean.getRightQuestionCount()
                : Integer.parseInt(getQuestionCount());
    }

    public void setIsOnlyShowAll(boolean isOnlyShowAll) {
        this.isOnlyShowAll = isOnlyShowAll;
    }

    public boolean isOnlyShowAll() {
        return isOnlyShowAll;
    }

    public boolean isSelfReviewResult() {
        return isSelfReviewResult;
    }

    public TestType getTestType() {
        return testType;
    }

    public void setTestType(TestType testType) {
        this.testType = testType;
    }

    /**
     * Returns true only when results are not being shown and type equals "aiPersonality".
     * StringUtils.equals handles a null type.
     */
    public boolean isAIPersonality() {

        if (isShowResult) {
            return false;
        }
        return StringUtils.equals(type, "aiPersonality");
    }
}
