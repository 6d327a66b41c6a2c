/*
 * A homework or exercise holding the user's attempt id (resultId) and its top-level questions as
 * HWQuestionBean items. resultId and items have setters, so both can be replaced after the object
 * is loaded.
 */
package com.weldemex.zhixiang.core.bean.study.tasks.homework;

import java.io.Serializable;
import java.util.List;

/**
 * A homework or exercise with its questions; resultId is the user's attempt.
 */
public class HWBean implements Serializable {
    private int id;
    private int resultId;
    private String lessonTitle;
    private String description;
    private List<HWQuestionBean> items;

    public int getId() {
        return id;
    }

    public int getResultId() {
        return resultId;
    }

    public void setResultId(int resultId) {
        this.resultId = resultId;
    }

    public String getLessonTitle() {
        return lessonTitle;
    }

    public String getDescription() {
        return description;
    }

    public List<HWQuestionBean> getItems() {
        return items;
    }

    public void setItems(List<HWQuestionBean> items) {
        this.items = items;
    }
}
