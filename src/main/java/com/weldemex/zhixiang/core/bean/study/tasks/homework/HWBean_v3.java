package com.weldemex.zhixiang.core.bean.study.tasks.homework;

import java.util.List;

/**
 * An exercise attempt as v6+ servers send it: id is the attempt's id.
 */
public class HWBean_v3 {
    private int id;
    private List<HWQuestionBean_v3> items;

    public int getId() {
        return id;
    }

    public List<HWQuestionBean_v3> getItems() {
        return items;
    }
}
