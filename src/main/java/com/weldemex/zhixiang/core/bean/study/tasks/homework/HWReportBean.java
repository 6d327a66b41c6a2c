package com.weldemex.zhixiang.core.bean.study.tasks.homework;

import java.io.Serializable;
import java.util.List;

/**
 * The user's homework attempt with its per-question results; status doing, paused, reviewing or
 * finished; passedStatus passed, unpassed, good or excellent.
 */
public class HWReportBean implements Serializable {
    private int id;
    private int homeworkId;
    private int userId;
    private String status;
    private String passedStatus;
    private List<HWQuestionItemResultBean> items;

    public int getId() {
        return id;
    }

    public int getHomeworkId() {
        return homeworkId;
    }

    public int getUserId() {
        return userId;
    }

    public String getStatus() {
        return status;
    }

    public String getPassedStatus() {
        return passedStatus;
    }

    public List<HWQuestionItemResultBean> getItems() {
        return items;
    }
}
