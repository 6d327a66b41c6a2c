package com.weldemex.itembank.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The marks a student gave their own answers (self review) sent for one answer report.
 */
public class SubmitReviewReport implements Serializable {
    @SerializedName("report_id")
    private String reportId;
    @SerializedName("question_reports")
    private List<QuestionReport> questionReports;

    public SubmitReviewReport(String reportId, List<QuestionReport> questionReports) {
        this.reportId = reportId;
        this.questionReports = questionReports;
    }

    /**
     * False while some question is still waiting for its mark.
     */
    public boolean isAllQuestionsReviewed() {
        if (questionReports != null) {
            for (QuestionReport questionReport : questionReports) {
                if (questionReport.getStatus() == QuestionReportStatus.reviewing) {
                    return false;
                }
            }
        }
        return true;
    }
}
