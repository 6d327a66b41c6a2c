package com.weldemex.itembank.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One item of a section: a single question, or a material with several questions under it.
 */
public class Item implements Serializable {
    private String id;
    @SerializedName("bank_id")
    private String bankId;
    private String type;
    private String material;
    @SerializedName("is_delete")
    private String isDelete;
    private List<ItemQuestion> questions;

    private ItemReport itemReport;

    private boolean showFavoriteMode;
    private boolean questionMarkerMode;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getMaterial() {
        return material;
    }

    /**
     * Only "1" marks an item deleted from its bank.
     */
    public boolean getIsDelete() {
        return "1".equals(isDelete);
    }

    public List<ItemQuestion> getQuestions() {
        if (questions == null) {
            questions = new ArrayList<>();
        }
        return questions;
    }

    public void setQuestions(List<ItemQuestion> questions) {
        this.questions = questions;
    }

    public ItemReport getItemReport() {
        return itemReport;
    }

    /**
     * Keeps the report and hands each question its own question report (matched by question id).
     */
    public void setItemReport(ItemReport itemReport) {
        this.itemReport = itemReport;
        if (itemReport == null || itemReport.getQuestionReports() == null) {
            return;
        }
        for (ItemQuestion question : getQuestions()) {
            for (QuestionReport questionReport : itemReport.getQuestionReports()) {
                if (question.getId() != null && question.getId().equals(questionReport.getQuestionId())) {
                    question.setItemQuestionReport(questionReport);
                }
            }
        }
    }

    /**
     * Shows or hides the result of every question of the item.
     */
    public void setShowResult(boolean showResult) {
        for (ItemQuestion question : getQuestions()) {
            question.setShowResult(showResult);
        }
    }

    /**
     * The current answers of the item: the answered questions only, as in a section response.
     */
    public ItemResponse getItemResponse() {
        ItemResponse itemResponse = new ItemResponse(id);
        for (ItemQuestion question : getQuestions()) {
            if (!question.getItemQuestionResponse().getResponse().isEmpty()) {
                itemResponse.getQuestionResponses().add(question.getItemQuestionResponse());
            }
        }
        return itemResponse;
    }

    /**
     * Shown in the favourites list: the user's own answer and marks are hidden.
     */
    public boolean isShowFavoriteMode() {
        return showFavoriteMode;
    }

    public void setShowFavoriteMode(boolean showFavoriteMode) {
        this.showFavoriteMode = showFavoriteMode;
    }

    /**
     * Shown as a question popping up in a video: no score and no teacher comment.
     */
    public boolean isQuestionMarkerMode() {
        return questionMarkerMode;
    }

    public void setQuestionMarkerMode(boolean questionMarkerMode) {
        this.questionMarkerMode = questionMarkerMode;
    }
}
