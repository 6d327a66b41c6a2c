/*
 * Read-only question with the same fields as HWQuestionBean but no setters and no parent link. Its
 * children in items are of this same type, so converting a tree means walking items recursively.
 */
package com.weldemex.zhixiang.core.bean.study.tasks.homework;

import java.util.List;
import java.util.Map;

/**
 * A question as v6+ servers send it; ExerciseServiceImpl turns it into HWQuestionBean.
 */
public class HWQuestionBean_v3 {
    private int id;
    private String type;
    private String stem;
    private String analysis;
    private Map<String, Object> metas;
    private List<String> answer;
    private Map<String, Object> result;
    /**
     * Without a back reference, a child's parent is known only while walking down from the top
     * question.
     */
    private List<HWQuestionBean_v3> items;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getStem() {
        return stem;
    }

    public String getAnalysis() {
        return analysis;
    }

    public Map<String, Object> getMetas() {
        return metas;
    }

    public List<String> getAnswer() {
        return answer;
    }

    public Map<String, Object> getResult() {
        return result;
    }

    public List<HWQuestionBean_v3> getItems() {
        return items;
    }
}
