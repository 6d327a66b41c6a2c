/*
 * Holds answer-scene settings as raw strings, with typed getters that parse them on read. Flags
 * are true only for the string "1". getLimitedTime depends on the validity mode: in mode 3 it
 * counts down to endTime, otherwise it returns the configured limit.
 */
package com.weldemex.itembank.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AnswerSceneBean implements Serializable {
    private String id;
    private String name;
    private String limited_time;
    private String do_times;
    private String redo_interval;
    private String need_score;
    private String manual_marking;
    private String start_time;
    private String pass_score;
    private String doing_look_analysis;
    private TestType testType;
    /**
     * This is a boxed Long, so a missing key leaves null, which getEndTime turns into 0.
     * getLimitedTime compares it with the current time in epoch seconds.
     */
    @SerializedName("end_time")
    private Long endTime; //结束时间

    //1-无 2-固定时间范围 3-指定日期之前
    @SerializedName("valid_period_mode")
    private int validPeriodMode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * In mode 3 this returns the whole minutes left until endTime, or 0 once that time has passed.
     * For example, now = 1000 s and endTime = 1359 gives 359 / 60 = 5, since integer division
     * truncates. In other modes limited_time is parsed, and null gives 0.
     */
    public long getLimitedTime() {
        if (validPeriodMode == 3) {
            return System.currentTimeMillis() / 1000 > getEndTime() ? 0 : (getEndTime() - System.currentTimeMillis() / 1000) / 60;
        } else {
            return limited_time != null ? Long.parseLong(limited_time) : 0;
        }
    }

    public void setLimitedTime(String limitedTime) {
        this.limited_time = limitedTime;
    }

    public int getDoTimes() {
        return do_times != null ? Integer.parseInt(do_times) : 0;
    }

    public void setDoTimes(String doTimes) {
        this.do_times = doTimes;
    }

    public long getRedoInterval() {
        return redo_interval != null ? Long.parseLong(redo_interval) : 0;
    }

    public void setRedoInterval(String redoInterval) {
        this.redo_interval = redoInterval;
    }

    /**
     * Only the exact string "1" counts as true, so "true" or "2" give false. manual_marking and
     * doing_look_analysis follow the same rule.
     */
    public boolean getNeedScore() {
        return need_score != null && need_score.equals("1");
    }

    public void setNeedScore(String need_score) {
        this.need_score = need_score;
    }

    public boolean getManualMarking() {
        return manual_marking != null && manual_marking.equals("1");
    }

    public void setManualMarking(String manual_marking) {
        this.manual_marking = manual_marking;
    }

    /**
     * A null start_time gives 0. A non-numeric string throws NumberFormatException.
     */
    public Long getStartTime() {
        return start_time != null ? Long.valueOf(start_time) : 0;
    }

    public void setStartTime(String startTime) {
        this.start_time = startTime;
    }

    /**
     * A null pass score reads as 0. Otherwise the string is parsed as a float.
     */
    public float getPassScore() {
        return pass_score != null ? Float.parseFloat(pass_score) : 0;
    }

    public void setPassScore(String passScore) {
        this.pass_score = passScore;
    }

    public boolean getDoingLookAnalysis() {
        return doing_look_analysis != null && "1".equals(doing_look_analysis);
    }

    public void setDoingLookAnalysis(String doingLookAnalysis) {
        this.doing_look_analysis = doingLookAnalysis;
    }

    public TestType getTestType() {
        return testType;
    }

    public void setTestType(TestType testType) {
        this.testType = testType;
    }

    public int getValidPeriodMode() {
        return validPeriodMode;
    }

    public Long getEndTime() {
        return endTime != null ? endTime : 0L;
    }
}
