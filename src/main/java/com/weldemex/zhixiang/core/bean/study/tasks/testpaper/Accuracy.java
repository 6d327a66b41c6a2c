package com.weldemex.zhixiang.core.bean.study.tasks.testpaper;

import java.io.Serializable;

/**
 * One question type's result in a testpaper: right answers of all, score of totalScore.
 */
public class Accuracy implements Serializable {
    public int right;
    public int all;
    public double score;
    public double totalScore;
}
