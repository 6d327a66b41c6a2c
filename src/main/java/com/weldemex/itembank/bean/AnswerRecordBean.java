/*
 * Holds one answer record in the shape of its JSON. Most values are kept as the raw strings under
 * their snake_case keys, and the numeric getters parse them each time they are read. The admission
 * ticket, exam mode, time limit and exercise mode are mapped from snake_case keys to camelCase
 * fields through Gson's @SerializedName. Setters take strings, so no value is validated until it
 * is read.
 */
package com.weldemex.itembank.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AnswerRecordBean implements Serializable {
    private String id;
    private String user_id;
    private String begin_time;
    private String end_time;

    /**
     * Gson maps the JSON status string to the constant with the same name. A string that matches
     * no constant leaves this null.
     */
    private AnswerRecordStatus status;
    private String used_time;
    private String review_time;
    private String review_user_id;

    private String answer_scene_id;
    private String assessment_id;
    private String answer_report_id;
    private String rightRate;
    private String answerRecordId;
    private String questionNum;
    private String doneQuestionNum;
    /**
     * The annotated fields take their snake_case JSON keys. Fields without an annotation, such as
     * rightRate and questionNum, match keys spelled exactly like the field.
     */
    @SerializedName("admission_ticket")
    private String admissionTicket;
    @SerializedName("exam_mode")
    private int examMode;
    @SerializedName("limited_time")
    private long limitedTime;

    @SerializedName("exercise_mode")
    private int exerciseMode;

    /**
     * The id is parsed on every call. For example, "42" gives 42 and null gives 0, but an empty or
     * non-numeric string throws NumberFormatException.
     */
    public int getId() {
        return id != null ? Integer.parseInt(id) : 0;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return user_id;
    }

    public void setUserId(String userId) {
        this.user_id = userId;
    }

    public String getBeginTime() {
        return begin_time;
    }

    public void setBeginTime(String beginTime) {
        this.begin_time = beginTime;
    }

    public String getEndTime() {
        return end_time;
    }

    public void setEndTime(String endTime) {
        this.end_time = endTime;
    }

    public AnswerRecordStatus getStatus() {
        return status;
    }

    public void setStatus(AnswerRecordStatus status) {
        this.status = status;
    }

    /**
     * This uses the same null-to-0 parse as getId, so a non-numeric string throws here.
     */
    public int getUsedTime() {
        return used_time != null ? Integer.parseInt(used_time) : 0;
    }

    public void setUsedTime(String usedTime) {
        this.used_time = usedTime;
    }

    public String getReviewTime() {
        return review_time;
    }

    public void setReviewTime(String reviewTime) {
        this.review_time = reviewTime;
    }

    public String getReviewUserId() {
        return review_user_id;
    }

    public void setReviewUserId(String reviewUserId) {
        this.review_user_id = reviewUserId;
    }

    public String getAnswerSceneId() {
        return answer_scene_id;
    }

    public void setAnswerSceneId(String answerSceneId) {
        this.answer_scene_id = answerSceneId;
    }

    public String getAssessmentId() {
        return assessment_id;
    }

    public void setAssessmentId(String assessmentId) {
        this.assessment_id = assessmentId;
    }

    public int getAnswerReportId() {
        return answer_report_id != null ? Integer.parseInt(answer_report_id) : 0;
    }

    public void setAnswerReportId(String answerReportId) {
        this.answer_report_id = answerReportId;
    }

    public String getRightRate() {
        return rightRate;
    }

    public void setRightRate(String rightRate) {
        this.rightRate = rightRate;
    }

    public String getAnswerRecordId() {
        return answerRecordId;
    }

    public void setAnswerRecordId(String answerRecordId) {
        this.answerRecordId = answerRecordId;
    }

    /**
     * The accessor is named after a count but reads and writes questionNum, so the JSON key stays
     * questionNum.
     */
    public int getQuestionCount() {
        return questionNum != null ? Integer.parseInt(questionNum) : 0;
    }

    public void setQuestionCount(String questionNum) {
        this.questionNum = questionNum;
    }

    /**
     * A null value reads as 0 done questions. Any other string must parse as an int.
     */
    public int getDoneQuestionNum() {
        return doneQuestionNum != null ? Integer.parseInt(doneQuestionNum) : 0;
    }

    public void setDoneQuestionNum(String doneQuestionNum) {
        this.doneQuestionNum = doneQuestionNum;
    }

    public String getAdmissionTicket() {
        return admissionTicket;
    }

    public void setAdmissionTicket(String admissionTicket) {
        this.admissionTicket = admissionTicket;
    }

    public int getExamMode() {
        return examMode;
    }

    public long getLimitedTime() {
        return limitedTime;
    }

    public int getExerciseMode() {
        return exerciseMode;
    }
}
