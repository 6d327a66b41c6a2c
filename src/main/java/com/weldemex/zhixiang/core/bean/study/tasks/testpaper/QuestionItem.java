package com.weldemex.zhixiang.core.bean.study.tasks.testpaper;

import java.io.Serializable;
import java.util.List;

/**
 * A question of a testpaper; a material question holds its sub-questions in subs. Choices are
 * answered by option index ("0" is the first option), determine by "1" (right) or "0" (wrong),
 * the others by text. answer and testResult (the user's answer and its status) come only with a
 * result.
 */
public class QuestionItem implements Serializable {
    public int id;
    public QuestionType type;
    public boolean isDeleted;
    public List<QuestionItem> subs;
    public String stem;
    public double score;
    public Metas metas;
    public List<String> answer;
    public TestResult testResult;

    public static class Metas implements Serializable {
        public List<String> choices;
    }

    public static class TestResult implements Serializable {
        public List<String> answer;
        /**
         * right, wrong, partRight, noAnswer or none (not marked yet)
         */
        public String status;
    }
}
