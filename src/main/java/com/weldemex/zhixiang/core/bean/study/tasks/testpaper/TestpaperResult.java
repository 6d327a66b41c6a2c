package com.weldemex.zhixiang.core.bean.study.tasks.testpaper;

import com.google.gson.internal.LinkedTreeMap;

import java.util.List;
import java.util.Map;

/**
 * The result of a testpaper attempt: the paper, the attempt, per-type accuracy and the questions;
 * resultShow false hides the analysis.
 */
public class TestpaperResult {
    public TestpaperDescription testpaper;
    public PaperResult testpaperResult;
    public boolean resultShow;
    public LinkedTreeMap<QuestionType, Accuracy> accuracy;
    public Map<QuestionType, List<QuestionItem>> items;
}
