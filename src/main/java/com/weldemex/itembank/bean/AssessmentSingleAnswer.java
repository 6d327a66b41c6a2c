/*
 * Carries one question's answer, with the ids that place it in an assessment, to and from JSON;
 * response, attachments and status keep their own field names. Several fields have setters only:
 * Gson reads and writes fields directly, so they still reach the JSON.
 */
package com.weldemex.itembank.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One question answered on its own (one-question exercise mode), or its self-review status.
 */
public class AssessmentSingleAnswer implements Serializable {
    /**
     * An int here, while AssessmentResponseBean holds the same answer_record_id as a String.
     */
    @SerializedName("answer_record_id")
    private int answerRecordId;
    @SerializedName("assessment_id")
    private String assessmentId;
    @SerializedName("section_id")
    private String sectionId;
    @SerializedName("item_id")
    private String itemId;
    @SerializedName("question_id")
    private String questionId;
    /**
     * Starts as an empty list so answers can be added through getResponse at once; setResponse may
     * still store null.
     */
    private List<String> response = new ArrayList<>();
    @SerializedName("exercise_mode")
    private int exerciseMode;
    private List<Attachment> attachments = new ArrayList<>();
    @SerializedName("admission_ticket")
    private String admissionTicket;
    private String status;

    public int getAnswerRecordId() {
        return answerRecordId;
    }

    public void setAnswerRecordId(int answerRecordId) {
        this.answerRecordId = answerRecordId;
    }

    public void setAssessmentId(String assessmentId) {
        this.assessmentId = assessmentId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    /**
     * Returns the list itself, not a copy; adding to it changes this answer.
     */
    public List<String> getResponse() {
        return response;
    }

    public void setResponse(List<String> response) {
        this.response = response;
    }

    public void setExerciseMode(int exerciseMode) {
        this.exerciseMode = exerciseMode;
    }

    /**
     * Same as getResponse: the stored list, which setAttachments may have replaced with null.
     */
    public List<Attachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }

    public void setAdmissionTicket(String admissionTicket) {
        this.admissionTicket = admissionTicket;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
