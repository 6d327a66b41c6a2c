package com.weldemex.itembank.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A question the user marked as favourite, and the test it was marked in.
 */
public class ItemQuestionFavorite implements Serializable {
    private String id;
    @SerializedName("question_id")
    private String questionId;
    @SerializedName("item_id")
    private String itemId;
    @SerializedName("target_type")
    private String targetType;
    @SerializedName("target_id")
    private String targetId;
    @SerializedName("created_time")
    private String createdTime;
    /**
     * The favourite question, and the test it was marked in (for the "from" line of the list).
     */
    private ItemQuestion question;
    private AssessmentBean assessment;

    public String getId() {
        return id;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getItemId() {
        return itemId;
    }

    public ItemQuestion getQuestion() {
        return question;
    }

    public AssessmentBean getAssessment() {
        return assessment;
    }

    public String getTargetType() {
        return targetType;
    }

    public String getTargetId() {
        return targetId;
    }

    /**
     * The id of the favourite record itself, the one its delete call names.
     */
    public String getQuestionFavoriteId() {
        return id;
    }

    public String getCreatedTime() {
        return createdTime;
    }
}
