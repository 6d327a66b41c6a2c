/*
 * Holds one section's result from the server with the reports of its items. The counts stay
 * strings and read as "0" when missing, while the score is parsed to a Double. getQuestionReport
 * searches every item report of the section, so a caller needs only the question id, not the item
 * id.
 */
package com.weldemex.itembank.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The result of one section: its name, how many of its questions were right and its score.
 */
public class SectionReportBean implements Serializable {
    @SerializedName("section_id")
    private String sectionId;
    @SerializedName("section_name")
    private String sectionName;
    @SerializedName("right_question_num")
    private String rightQuestionNum;
    @SerializedName("question_count")
    private String questionCount;
    private String score;
    @SerializedName("item_reports")
    private List<ItemReport> itemReports;

    public String getSectionId() {
        return sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    /**
     * The string is returned unparsed, so a present value is not checked to be numeric.
     */
    public String getRightQuestionNum() {
        return rightQuestionNum != null ? rightQuestionNum : "0";
    }

    public String getQuestionCount() {
        return questionCount != null ? questionCount : "0";
    }

    /**
     * A missing score reads as 0.
     */
    public Double getScore() {
        // A non-numeric score makes Double.valueOf throw NumberFormatException.
        return score != null && !score.isEmpty() ? Double.valueOf(score) : 0d;
    }

    public List<ItemReport> getItemReports() {
        return itemReports;
    }

    public void setItemReports(List<ItemReport> itemReports) {
        this.itemReports = itemReports;
    }

    /**
     * The report of a question of this section, or null when it has none.
     */
    public QuestionReport getQuestionReport(String questionId) {
        // A null id or a missing report list ends the search at once with null.
        if (itemReports == null || questionId == null) {
            return null;
        }
        for (ItemReport itemReport : itemReports) {
            // An item report without question reports is skipped instead of failing the search.
            if (itemReport.getQuestionReports() == null) {
                continue;
            }
            for (QuestionReport questionReport : itemReport.getQuestionReports()) {
                // The first match in list order wins: if the same question id appears in item
                // reports 1 and 3, the report in item 1 is returned.
                if (questionId.equals(questionReport.getQuestionId())) {
                    return questionReport;
                }
            }
        }
        return null;
    }
}
