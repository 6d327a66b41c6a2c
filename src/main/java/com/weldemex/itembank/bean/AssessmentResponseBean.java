/*
 * Carries an answer sheet's identifiers, time used and section responses to and from JSON under
 * the names given by @SerializedName. The section list is never handed out as null:
 * getSectionResponses swaps a null for a new empty list, and getSectionResponsesMap reads through
 * that getter.
 */
package com.weldemex.itembank.bean;

import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The answers of a whole answer sheet as the server saves, pauses and submits them.
 */
public class AssessmentResponseBean implements Serializable {
    @SerializedName("assessment_id")
    private String assessmentId;
    @SerializedName("answer_record_id")
    private String answerRecordId;
    @SerializedName("used_time")
    private int usedTime;
    @SerializedName("exercise_id")
    private String exerciseId;
    @SerializedName("admission_ticket")
    private String admissionTicket;
    @SerializedName("course_id")
    private String courseId;
    /**
     * Starts empty, but Gson sets it to null when the JSON holds null for section_responses.
     */
    @SerializedName("section_responses")
    private List<SectionResponseBean> sectionResponses = new ArrayList<>();

    public String getAssessmentId() {
        return assessmentId;
    }

    public void setAssessmentId(String assessmentId) {
        this.assessmentId = assessmentId;
    }

    public String getAnswerRecordId() {
        return answerRecordId;
    }

    public void setAnswerRecordId(String answerRecordId) {
        this.answerRecordId = answerRecordId;
    }

    public int getUsedTime() {
        return usedTime;
    }

    public void setUsedTime(int usedTime) {
        this.usedTime = usedTime;
    }

    public void setExerciseId(String exerciseId) {
        this.exerciseId = exerciseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setAdmissionTicket(String admissionTicket) {
        this.admissionTicket = admissionTicket;
    }

    public List<SectionResponseBean> getSectionResponses() {
        if (sectionResponses == null) {
            sectionResponses = new ArrayList<>();
        }
        // Returns the stored list itself, so changes to it change this bean.
        return sectionResponses;
    }

    /**
     * null is accepted; the next getSectionResponses call replaces it.
     */
    public void setSectionResponses(List<SectionResponseBean> sectionResponses) {
        this.sectionResponses = sectionResponses;
    }

    /**
     * A new map on every call, keyed by section id in list order.
     */
    public LinkedTreeMap<String, SectionResponseBean> getSectionResponsesMap() {
        // Sections sharing an id collapse to one key: a later put replaces the value, so for
        // sections [a, b, a2] with a2's id equal to a's, the map holds a2 then b.
        LinkedTreeMap<String, SectionResponseBean> map = new LinkedTreeMap<>();
        for (SectionResponseBean sectionResponse : getSectionResponses()) {
            map.put(sectionResponse.getSectionId(), sectionResponse);
        }
        return map;
    }
}
