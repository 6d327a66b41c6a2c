package com.weldemex.zhixiang.core.bean.study.tasks.testpaper;

import java.io.Serializable;

/**
 * A user's attempt at a testpaper: status doing, reviewing or finished.
 */
public class PaperResult implements Serializable {
    public int id;
    public String status;
    public double score;
    public String teacherSay;
    /**
     * When the teacher finished marking, unix seconds.
     */
    public long checkedTime;
}
