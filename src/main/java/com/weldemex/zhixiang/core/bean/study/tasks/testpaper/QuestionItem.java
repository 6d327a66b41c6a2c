package com.weldemex.zhixiang.core.bean.study.tasks.testpaper;

import java.io.Serializable;
import java.util.List;

/**
 * A question of a testpaper; a material question holds its sub-questions in subs.
 */
public class QuestionItem implements Serializable {
    public int id;
    public QuestionType type;
    public boolean isDeleted;
    public List<QuestionItem> subs;
}
