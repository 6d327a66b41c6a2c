package com.weldemex.itembank.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The answer given to one question: one string per answer point (the chosen option values, the
 * text of each blank, or the essay).
 */
public class QuestionResponse implements Serializable {
    @SerializedName("question_id")
    private String questionId;
    private List<String> response = new ArrayList<>();
    private List<Attachment> attachments = new ArrayList<>();

    public QuestionResponse() {
    }

    public QuestionResponse(String questionId) {
        this.questionId = questionId;
    }

    public String getQuestionId() {
        return questionId;
    }

    /**
     * Never null: a response read from JSON without the key is empty.
     */
    public List<String> getResponse() {
        if (response == null) {
            response = new ArrayList<>();
        }
        return response;
    }

    public void setResponse(List<String> response) {
        this.response = response;
    }

    public List<Attachment> getAttachments() {
        if (attachments == null) {
            attachments = new ArrayList<>();
        }
        return attachments;
    }

    /**
     * True when some answer point holds a non-blank value.
     */
    public boolean isAnswered() {
        for (String answer : getResponse()) {
            if (answer != null && !answer.trim().isEmpty()) {
                return true;
            }
        }
        return false;
    }
}
