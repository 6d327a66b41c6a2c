/*
 * Groups the question reports of one item as read from the server; Item.setItemReport and
 * SectionReportBean.getQuestionReport walk its list.
 */
package com.weldemex.itembank.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The reports of the questions of one item.
 */
public class ItemReport implements Serializable {
    @SerializedName("item_id")
    private String itemId;
    @SerializedName("question_reports")
    private List<QuestionReport> questionReports;

    public String getItemId() {
        return itemId;
    }

    /**
     * Can be null when the key is missing, which both of those callers check before looping.
     */
    public List<QuestionReport> getQuestionReports() {
        return questionReports;
    }

    public void setQuestionReports(List<QuestionReport> questionReports) {
        this.questionReports = questionReports;
    }
}
