/*
 * Holds one question as the server sends it, read by Gson through the SerializedName keys, plus
 * the state the answer sheet keeps for it on screen. The getters fill in defaults for missing
 * data: an empty stem, a zero score, the empty mode, empty lists and a lazily made empty response
 * that is then kept. Item.setItemReport passes each question its report through
 * setItemQuestionReport, Item.setShowResult sets showResult on every question, and
 * Item.getItemResponse reads getItemQuestionResponse to collect the answered questions.
 */
package com.weldemex.itembank.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One question of an item: its stem, answer points, right answer and analysis from the server,
 * plus the state the answer sheet attaches to it (the answer given, its report, its numbering and
 * what is shown).
 */
public class ItemQuestion implements Serializable {

    /**
     * Gson matches the server's answer_mode string against these constant names, so renaming a
     * constant changes which mode it reads as; each constant also carries a label string.
     */
    public enum AnswerMode {
        single_choice("单选题"), choice("多选题"), uncertain_choice("不定项选择题"),
        text("填空题"), rich_text("问答题"), true_false("判断题"), empty("材料题");

        /**
         * The label is public and not final, and each enum constant exists once, so a change made
         * through one question is seen by all.
         */
        public String answerMode;

        AnswerMode(String answerMode) {
            this.answerMode = answerMode;
        }
    }

    private String id;
    @SerializedName("item_id")
    private String itemId;
    private String stem;
    private String seq;
    /**
     * The score stays a string as sent; getScore parses it on every call.
     */
    private String score;
    @SerializedName("answer_mode")
    private AnswerMode answerMode;
    @SerializedName("response_points")
    private List<QuestionResponsePoint> responsePoints;
    private List<String> answer;
    private String analysis;
    private List<Attachment> attachments;

    /**
     * Unlike the fields above, these have no SerializedName keys; they are filled through the
     * setters below, and Item.setItemReport supplies the report.
     */
    private QuestionReport itemQuestionReport;
    private QuestionResponse itemQuestionResponse;
    private AnswerSceneBean answerSceneBean;
    private ItemQuestionFavorite questionFavorite;
    private TestType testType;
    private boolean needScore;
    private boolean manualMarking;
    private boolean selfReview;
    private boolean showAnalysis;
    private boolean showResult;
    /**
     * Starts true, so the favourite view shows unless a caller turns it off.
     */
    private boolean showFavoriteView = true;
    /**
     * Numbering within the whole answer sheet, set from outside; nothing here checks that the
     * index is below the size.
     */
    private int allQuestionIndex;
    private int allQuestionSize;
    private int itemQuestionActualIndex;

    public String getId() {
        return id;
    }

    public String getItemId() {
        return itemId;
    }

    public String getStem() {
        return stem != null ? stem : "";
    }

    /**
     * Example: "2.5" gives 2.5 and null or "" gives 0.0; a non-numeric string makes Double.valueOf
     * throw NumberFormatException.
     */
    public Double getScore() {
        return score != null && !score.isEmpty() ? Double.valueOf(score) : 0d;
    }

    /**
     * A mode the app does not know shows the question without an answer area.
     */
    public AnswerMode getAnswerMode() {
        return answerMode != null ? answerMode : AnswerMode.empty;
    }

    public List<QuestionResponsePoint> getResponsePoints() {
        // The new list is stored, so anything a caller adds to it stays on the question.
        if (responsePoints == null) {
            responsePoints = new ArrayList<>();
        }
        return responsePoints;
    }

    public List<String> getAnswer() {
        if (answer == null) {
            answer = new ArrayList<>();
        }
        return answer;
    }

    public String getAnalysis() {
        return analysis;
    }

    /**
     * Attachments of the stem or of the analysis, by their module.
     */
    public List<Attachment> getAttachments(String module) {
        // Builds a new list on each call, so adding to the result does not change the question;
        // module must not be null, and attachments whose module is null never match.
        List<Attachment> list = new ArrayList<>();
        if (attachments != null) {
            for (Attachment attachment : attachments) {
                if (module.equals(attachment.getModule())) {
                    list.add(attachment);
                }
            }
        }
        return list;
    }

    public QuestionReport getItemQuestionReport() {
        return itemQuestionReport;
    }

    public void setItemQuestionReport(QuestionReport itemQuestionReport) {
        this.itemQuestionReport = itemQuestionReport;
    }

    /**
     * The answer given so far; an unanswered question has an empty one.
     */
    public QuestionResponse getItemQuestionResponse() {
        // Made once with the question's id and kept, so answers written into it persist and
        // Item.getItemResponse never gets null.
        if (itemQuestionResponse == null) {
            itemQuestionResponse = new QuestionResponse(id);
        }
        return itemQuestionResponse;
    }

    public void setItemQuestionResponse(QuestionResponse itemQuestionResponse) {
        this.itemQuestionResponse = itemQuestionResponse;
    }

    public AnswerSceneBean getAnswerScene() {
        return answerSceneBean;
    }

    public void setAnswerSceneBean(AnswerSceneBean answerSceneBean) {
        this.answerSceneBean = answerSceneBean;
    }

    public ItemQuestionFavorite getQuestionFavorite() {
        return questionFavorite;
    }

    public void setQuestionFavorite(ItemQuestionFavorite questionFavorite) {
        this.questionFavorite = questionFavorite;
    }

    public TestType getTestType() {
        return testType;
    }

    public void setTestType(TestType testType) {
        this.testType = testType;
    }

    public boolean isNeedScore() {
        return needScore;
    }

    public void setNeedScore(boolean needScore) {
        this.needScore = needScore;
    }

    public boolean getManualMarking() {
        return manualMarking;
    }

    public void setManualMarking(boolean manualMarking) {
        this.manualMarking = manualMarking;
    }

    public boolean isSelfReview() {
        return selfReview;
    }

    public void setSelfReviewResult(boolean selfReview) {
        this.selfReview = selfReview;
    }

    public boolean isShowAnalysis() {
        return showAnalysis;
    }

    public void setShowAnalysis(boolean showAnalysis) {
        this.showAnalysis = showAnalysis;
    }

    public boolean isShowResult() {
        return showResult;
    }

    public void setShowResult(boolean showResult) {
        this.showResult = showResult;
    }

    public boolean isShowFavoriteView() {
        return showFavoriteView;
    }

    public void setShowFavoriteView(boolean showFavoriteView) {
        this.showFavoriteView = showFavoriteView;
    }

    public int getAllQuestionIndex() {
        return allQuestionIndex;
    }

    public void setAllQuestionIndex(int allQuestionIndex) {
        this.allQuestionIndex = allQuestionIndex;
    }

    public int getAllQuestionSize() {
        return allQuestionSize;
    }

    public void setAllQuestionSize(int allQuestionSize) {
        this.allQuestionSize = allQuestionSize;
    }

    /**
     * 0-based position of the question in its section.
     */
    public int getItemQuestionActualIndex() {
        return itemQuestionActualIndex;
    }

    public void setItemQuestionActualIndex(int itemQuestionActualIndex) {
        this.itemQuestionActualIndex = itemQuestionActualIndex;
    }
}
