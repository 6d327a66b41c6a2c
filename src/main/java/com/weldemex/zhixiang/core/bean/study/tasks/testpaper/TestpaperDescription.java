package com.weldemex.zhixiang.core.bean.study.tasks.testpaper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A testpaper: its name, size and full score, and in metas the order and count of its question
 * types.
 */
public class TestpaperDescription implements Serializable {
    public int id;
    public String name;
    public int itemCount;
    public double score;
    public Metas metas;

    public static class Metas implements Serializable {
        public ArrayList<QuestionType> question_type_seq;
        public HashMap<QuestionType, Integer> counts;
    }
}
