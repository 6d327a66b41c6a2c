package com.weldemex.zhixiang.core.bean.study.tasks.homework;

import java.io.Serializable;
import java.util.List;

/**
 * One question's result in a homework report: status right, wrong, partRight or noAnswer;
 * a material question's sub-results are in items.
 */
public class HWQuestionItemResultBean implements Serializable {
    private String questionType;
    private String status;
    private List<HWQuestionItemResultBean> items;

    public String getQuestionType() {
        return questionType;
    }

    public String getStatus() {
        return status;
    }

    public List<HWQuestionItemResultBean> getItems() {
        return items;
    }
}
