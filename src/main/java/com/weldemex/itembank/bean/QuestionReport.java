/*
 * Carries one question's marking as read from the server. Item.setItemReport hands it to the
 * question with the same question id, SectionReportBean.getQuestionReport finds it by that id, and
 * SubmitReviewReport checks whether any status is still reviewing. Only the score and the status
 * can be set after parsing.
 */
package com.weldemex.itembank.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * How one question was answered and marked: the answer given, the status, the score and the
 * teacher's comment.
 */
public class QuestionReport implements Serializable {
    private String id;
    @SerializedName("item_id")
    private String itemId;
    @SerializedName("question_id")
    private String questionId;
    private String score;
    private List<String> response;
    private QuestionReportStatus status;
    private String comment;

    public String getItemId() {
        return itemId;
    }

    public String getQuestionId() {
        return questionId;
    }

    /**
     * A missing score reads as 0.
     */
    public double getScore() {
        // Example: "3" gives 3.0 and "" gives 0; a non-numeric string makes Double.parseDouble
        // throw.
        return score != null && !score.isEmpty() ? Double.parseDouble(score) : 0;
    }

    public void setScore(String score) {
        this.score = score;
    }

    /**
     * Unlike QuestionResponse, this has no default list, so callers must handle null.
     */
    public List<String> getResponse() {
        return response;
    }

    public QuestionReportStatus getStatus() {
        return status;
    }

    public void setStatus(QuestionReportStatus status) {
        this.status = status;
    }

    public String getComment() {
        return comment;
    }
}
