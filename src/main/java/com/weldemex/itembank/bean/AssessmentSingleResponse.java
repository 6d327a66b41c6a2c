package com.weldemex.itembank.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The server's verdict on one question answered on its own: the answer given, the right answer,
 * the status ("right", "wrong", "part_right", "no_answer", "reviewing"), the analysis and how many
 * questions of the record are done.
 */
public class AssessmentSingleResponse implements Serializable {
    @SerializedName("question_id")
    private int questionId;
    @SerializedName("item_id")
    private String itemId;
    private List<String> response = new ArrayList<>();
    private List<String> answer = new ArrayList<>();
    private String status;
    @SerializedName("question_analysis")
    private String questionAnalysis;
    @SerializedName("manual_marking")
    private int manualMarking;
    @SerializedName("reviewed_count")
    private long reviewedCount;

    public int getQuestionId() {
        return questionId;
    }

    public List<String> getResponse() {
        if (response == null) {
            response = new ArrayList<>();
        }
        return response;
    }

    public List<String> getAnswer() {
        if (answer == null) {
            answer = new ArrayList<>();
        }
        return answer;
    }

    public String getStatus() {
        return status;
    }

    public String getQuestionAnalysis() {
        return questionAnalysis;
    }

    public int getManualMarking() {
        return manualMarking;
    }

    public long getReviewedCount() {
        return reviewedCount;
    }
}
