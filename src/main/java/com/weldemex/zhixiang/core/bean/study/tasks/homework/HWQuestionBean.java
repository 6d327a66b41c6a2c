/*
 * Mutable question tree: each node carries its stem, analysis, the metas and result maps, the
 * user's answer list and child questions in items. parent is the only link from a child back to
 * its container.
 */
package com.weldemex.zhixiang.core.bean.study.tasks.homework;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A homework or exercise question; a material question holds its sub-questions in items, each
 * linked back to it through parent. answer is the user's answer (null until answered).
 */
public class HWQuestionBean implements Serializable {
    private int id;
    private String type;
    private String stem;
    private String analysis;
    /**
     * Type-specific data keyed by strings; the values are untyped Objects that readers must cast.
     */
    private Map<String, Object> metas;
    private List<String> answer;
    private Map<String, Object> result;
    private List<HWQuestionBean> items;
    /**
     * Transient, so Java serialization (and Gson's default rules) skip it; a rebuilt question has
     * parent null until setParent() is called again.
     */
    private transient HWQuestionBean parent;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStem() {
        return stem;
    }

    public void setStem(String stem) {
        this.stem = stem;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public Map<String, Object> getMetas() {
        return metas;
    }

    public void setMetas(Map<String, Object> metas) {
        this.metas = metas;
    }

    public List<String> getAnswer() {
        return answer;
    }

    public void setAnswer(List<String> answer) {
        this.answer = answer;
    }

    public Map<String, Object> getResult() {
        return result;
    }

    public void setResult(Map<String, Object> result) {
        this.result = result;
    }

    public List<HWQuestionBean> getItems() {
        return items;
    }

    public void setItems(List<HWQuestionBean> items) {
        this.items = items;
    }

    public HWQuestionBean getParent() {
        return parent;
    }

    /**
     * setItems() does not link the children, so the caller sets each child's parent itself.
     */
    public void setParent(HWQuestionBean parent) {
        this.parent = parent;
    }
}
