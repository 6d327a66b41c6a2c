package com.weldemex.itembank.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * An answer changed on screen and not yet confirmed saved by the server, with the time of the
 * change (System.currentTimeMillis).
 */
public class SavedAnswerEntity {
    private String questionId;
    private List<String> response = new ArrayList<>();
    private long ts;

    public SavedAnswerEntity() {
    }

    public SavedAnswerEntity(String questionId, List<String> response, long ts) {
        this.questionId = questionId;
        this.response = new ArrayList<>(response);
        this.ts = ts;
    }

    public String getQuestionId() {
        return questionId;
    }

    public List<String> getResponse() {
        return response;
    }

    public long getTs() {
        return ts;
    }
}
