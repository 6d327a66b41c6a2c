package com.weldemex.zhixiang.core.bean.app.webview.html5;

import com.weldemex.itembank.bean.AnswerRecordBean;
import com.weldemex.itembank.bean.AssessmentBean;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ChapterCategory;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ExerciseModule;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ItemBankExercisesProject;

import java.io.Serializable;

/**
 * An item bank exercise task the page asks to open: type is item_bank_chapter_exercise or
 * item_bank_assessment_exercise, task the exercise, module, chapter or assessment and the latest
 * answer record.
 */
public class JsItemBankExerciseTask implements Serializable {
    public String type;
    public HistoryTask task;

    public static class HistoryTask implements Serializable {
        public ExerciseModule module;
        public AnswerRecordBean answerRecord;
        public ItemBankExercisesProject exercise;
        public ChapterCategory itemCategory;
        public AssessmentBean assessment;
    }
}
