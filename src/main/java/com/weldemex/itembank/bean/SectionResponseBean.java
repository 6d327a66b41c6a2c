/*
 * Groups the answers of one section by item, keyed by the section id. getQuestionResponse looks
 * through every item's responses for one question id, so callers do not need to know which item
 * holds the question.
 */
package com.weldemex.itembank.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The answers given in one section, item by item.
 */
public class SectionResponseBean implements Serializable {
    @SerializedName("section_id")
    private String sectionId;
    @SerializedName("item_responses")
    private List<ItemResponse> itemResponses = new ArrayList<>();

    public SectionResponseBean(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getSectionId() {
        return sectionId;
    }

    public List<ItemResponse> getItemResponses() {
        // With no no-argument constructor, Gson may create this class without its field
        // initializer, leaving the list null until this getter replaces it.
        if (itemResponses == null) {
            itemResponses = new ArrayList<>();
        }
        return itemResponses;
    }

    /**
     * The response to a question, or null when this section response holds none.
     */
    public QuestionResponse getQuestionResponse(String questionId) {
        for (ItemResponse itemResponse : getItemResponses()) {
            for (QuestionResponse questionResponse : itemResponse.getQuestionResponses()) {
                // A null question id is checked inside the loop, so it walks every response and
                // then returns null; the first match in item order wins.
                if (questionId != null && questionId.equals(questionResponse.getQuestionId())) {
                    return questionResponse;
                }
            }
        }
        return null;
    }
}
