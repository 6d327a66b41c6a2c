/*
 * Holds a scored answer report as raw JSON strings, with getters that parse numbers on read, plus
 * a grade and a comment. Its section reports form a tree of sections, items and question reports.
 * getSectionReportsMap indexes the sections by id so they can be matched to assessment sections.
 * The two question-report getters flatten the whole tree into one list in section, item and
 * question order.
 */
package com.weldemex.itembank.bean;

import com.google.gson.internal.LinkedTreeMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AnswerReportBean implements Serializable {
    private String id;
    private String assessment_id;
    private String answer_record_id;
    private String total_score;
    private String score;
    private String right_rate;
    private String right_question_count;
    private String review_time;
    private String review_user_id;
    private List<SectionReportBean> section_reports;
    private Grade grade;
    private String comment;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAssessmentId() {
        return assessment_id;
    }

    public void setAssessmentId(String assessmentId) {
        this.assessment_id = assessmentId;
    }

    public String getAnswerRecordId() {
        return answer_record_id;
    }

    public void setAnswerRecordId(String answerRecordId) {
        this.answer_record_id = answerRecordId;
    }

    public String getTotalScore() {
        return total_score;
    }

    public void setTotalScore(String totalScore) {
        this.total_score = totalScore;
    }

    /**
     * A null score reads as 0. Otherwise it is parsed as a float, so "85.5" gives 85.5f and
     * non-numeric text throws.
     */
    public float getScore() {
        return score != null ? Float.parseFloat(score) : 0;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getRightRate() {
        return right_rate;
    }

    public void setRightRate(String rightRate) {
        this.right_rate = rightRate;
    }

    /**
     * review_time is parsed as a long. Null gives 0.
     */
    public long getReviewTime() {
        return review_time == null ? 0 : Long.parseLong(review_time);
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

    public List<SectionReportBean> getSectionReports() {
        return section_reports;
    }

    /**
     * A new map is built on each call, keyed by section id and iterated in the list's order. If
     * two sections share an id, the later one replaces the earlier. A null list gives an empty
     * map.
     */
    public LinkedTreeMap<String, SectionReportBean> getSectionReportsMap() {
        LinkedTreeMap<String, SectionReportBean> map = new LinkedTreeMap<>();
        if (section_reports != null) {
            for (SectionReportBean sectionReport : section_reports) {
                map.put(sectionReport.getSectionId(), sectionReport);
            }
        }
        return map;
    }

    public void setSectionReports(List<SectionReportBean> sectionReports) {
        this.section_reports = sectionReports;
    }

    /**
     * Grade labels are looked up by ordinal, like AnswerRecordStatus. The static getGrade(int)
     * returns null when the position is out of range.
     */
    public enum Grade {
        none("无"), excellent("优秀"),
        good("良好"), passed("合格"), unpassed("不合格");

        public String grade;

        private Grade(String grade) {
            this.grade = grade;
        }

        public static String getGrade(int position) {
            for (Grade e : values()) {
                if (e.ordinal() == position) {
                    return e.grade;
                }
            }
            return null;
        }
    }

    public Grade getGrade() {
        return grade;
    }

    public void setGrade(Grade grade) {
        this.grade = grade;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * A null count gives 0. Otherwise the string must parse as an int.
     */
    public int getRightQuestionCount() {
        return right_question_count != null ? Integer.parseInt(right_question_count) : 0;
    }

    public void setRightQuestionCount(String rightQuestionCount) {
        this.right_question_count = rightQuestionCount;
    }

    /**
     * Null or empty lists are skipped at each level, and the question reports are copied into a
     * new list. For example, two sections holding 3 and 2 questions yield 5 entries; no sections
     * yields an empty list.
     */
    public List<QuestionReport> getQuestionReports() {
        List<QuestionReport> questionReports = new ArrayList<>();
        if (getSectionReports() != null && getSectionReports().size() > 0) {
            for (SectionReportBean sectionReport : getSectionReports()) {
                if (sectionReport.getItemReports() != null && sectionReport.getItemReports().size() > 0) {
                    for (ItemReport itemReport : sectionReport.getItemReports()) {
                        if (itemReport.getQuestionReports() != null && itemReport.getQuestionReports().size() > 0) {
                            for (QuestionReport q : itemReport.getQuestionReports()) {
                                questionReports.add(q);
                            }
                        }
                    }
                }
            }
        }
        return questionReports;
    }

    /**
     * This runs the same traversal as getQuestionReports and adds every question report with no
     * further filter.
     */
    public List<QuestionReport> getReviewQuestionReports() {
        List<QuestionReport> questionReports = new ArrayList<>();
        if (getSectionReports() != null && getSectionReports().size() > 0) {
            for (SectionReportBean sectionReport : getSectionReports()) {
                if (sectionReport.getItemReports() != null && sectionReport.getItemReports().size() > 0) {
                    for (ItemReport itemReport : sectionReport.getItemReports()) {
                        if (itemReport.getQuestionReports() != null && itemReport.getQuestionReports().size() > 0) {
                            for (QuestionReport q : itemReport.getQuestionReports()) {
                                questionReports.add(q);
                            }
                        }
                    }
                }
            }
        }
        return questionReports;
    }
}
