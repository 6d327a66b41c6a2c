package com.weldemex.zhixiang.core.bean.study.tasks.testpaper;

import java.util.List;
import java.util.Map;

/**
 * A testpaper to answer: the paper, the questions by type and the attempt just started.
 */
public class TestpaperFull {
    public TestpaperDescription testpaperDescription;
    public Map<QuestionType, List<QuestionItem>> items;
    public PaperResult testpaperResult;
}
