package com.weldemex.itembank.bean;

import com.weldemex.itembank.utils.SavedAnswerCache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One section of an assessment (a question type, for example) with its items. The report and the
 * last saved response of the section are handed down to its questions.
 */
public class AssessmentSectionBean implements Serializable {
    private String id;
    private String name;
    private String description;
    private String question_count;
    private String total_score;
    private List<Item> items;

    private TestType testType;
    private SectionReportBean sectionReport;
    private SectionResponseBean sectionResponse;
    private AnswerSceneBean answerSceneBean;
    private boolean isShowResult;
    private boolean needScore;
    private boolean isShowFavoriteView = true;
    /** All questions of the section on the server, when only a page of them is loaded. */
    private int allQuestionCount;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public String getQuestionCount() {
        return question_count;
    }

    public String getTotalScore() {
        return total_score;
    }

    public List<Item> getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    /**
     * All questions of the section in item order, the same objects the items hold. Each is
     * numbered with its 0-based position in this list.
     */
    public List<ItemQuestion> getItemQuestions() {
        List<ItemQuestion> questions = new ArrayList<>();
        for (Item item : getItems()) {
            for (ItemQuestion question : item.getQuestions()) {
                if (question != null) {
                    question.setItemQuestionActualIndex(questions.size());
                    questions.add(question);
                }
            }
        }
        return questions;
    }

    public void setTestType(TestType testType) {
        this.testType = testType;
    }

    /**
     * Each question gets its own report; questions the report does not cover get none.
     */
    public void setSectionReport(SectionReportBean sectionReport) {
        this.sectionReport = sectionReport;
        if (sectionReport != null) {
            for (ItemQuestion question : getItemQuestions()) {
                question.setItemQuestionReport(sectionReport.getQuestionReport(question.getId()));
            }
            // each item keeps its own item report too (a self-review copies the items under review with theirs)
            for (Item item : sectionReport.getItemReports() == null ? new ArrayList<Item>() : getItems()) {
                for (ItemReport itemReport : sectionReport.getItemReports()) {
                    if (item.getId() != null && item.getId().equals(itemReport.getItemId())) {
                        item.setItemReport(itemReport);
                    }
                }
            }
        }
    }

    public SectionReportBean getSectionReport() {
        return sectionReport;
    }

    /**
     * The answers saved last time are handed to their questions, so answering goes on from them.
     */
    public void setSectionResponse(SectionResponseBean sectionResponse) {
        this.sectionResponse = sectionResponse;
        if (sectionResponse != null) {
            for (ItemQuestion question : getItemQuestions()) {
                QuestionResponse response = sectionResponse.getQuestionResponse(question.getId());
                if (response != null) {
                    question.setItemQuestionResponse(response);
                }
            }
        }
    }

    /**
     * Built from the questions' current answers: one item response per item with an answered
     * question, holding the answered questions only.
     */
    public SectionResponseBean getSectionResponse() {
        return buildSectionResponse(false);
    }

    /**
     * Like getSectionResponse, but only with the answers changed since the last save the server
     * confirmed (those still in SavedAnswerCache).
     */
    public SectionResponseBean getIncreasedSectionResponse() {
        return buildSectionResponse(true);
    }

    private SectionResponseBean buildSectionResponse(boolean increasedOnly) {
        SectionResponseBean sectionResponseBean = new SectionResponseBean(id);
        for (Item item : getItems()) {
            ItemResponse itemResponse = new ItemResponse(item.getId());
            for (ItemQuestion question : item.getQuestions()) {
                if (question == null || question.getItemQuestionResponse().getResponse().isEmpty()) {
                    continue;
                }
                if (increasedOnly && !SavedAnswerCache.isExist(question.getId())) {
                    continue;
                }
                itemResponse.getQuestionResponses().add(question.getItemQuestionResponse());
            }
            if (!itemResponse.getQuestionResponses().isEmpty()) {
                sectionResponseBean.getItemResponses().add(itemResponse);
            }
        }
        return sectionResponseBean;
    }

    public void setShowResult(boolean showResult) {
        isShowResult = showResult;
    }

    public boolean isNeedScore() {
        return needScore;
    }

    public void setNeedScore(boolean needScore) {
        this.needScore = needScore;
    }

    public void setAnswerSceneBean(AnswerSceneBean answerSceneBean) {
        this.answerSceneBean = answerSceneBean;
    }

    public void setShowFavoriteView(boolean showFavoriteView) {
        isShowFavoriteView = showFavoriteView;
    }

    public void setAllQuestionCount(int allQuestionCount) {
        this.allQuestionCount = allQuestionCount;
    }

    /**
     * Hands the section's test type, result and favourite flags to each of its questions.
     */
    public void initItemQuestions() {
        for (ItemQuestion question : getItemQuestions()) {
            question.setTestType(testType);
            question.setShowResult(isShowResult);
            question.setShowFavoriteView(isShowFavoriteView);
            if (answerSceneBean != null) {
                question.setNeedScore(needScore);
            }
        }
    }
}
