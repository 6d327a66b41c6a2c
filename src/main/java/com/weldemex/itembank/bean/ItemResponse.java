/*
 * Collects the question responses of one item under its id; Item.getItemResponse fills one with
 * the answered questions only.
 */
package com.weldemex.itembank.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The answers given to the questions of one item.
 */
public class ItemResponse implements Serializable {
    @SerializedName("item_id")
    private String itemId;
    @SerializedName("question_responses")
    private List<QuestionResponse> questionResponses = new ArrayList<>();

    public ItemResponse(String itemId) {
        this.itemId = itemId;
    }

    public String getItemId() {
        return itemId;
    }

    public List<QuestionResponse> getQuestionResponses() {
        // The class has no no-argument constructor, so Gson can create it without running the
        // field initializer; this getter makes up for that.
        if (questionResponses == null) {
            questionResponses = new ArrayList<>();
        }
        return questionResponses;
    }
}
