/*
 * Opens the native item-bank exercise screen for a task sent by the web page. handleAction stores
 * the activity and calls initData, which copies the task's module id, answer record, exercise
 * project and categories into fields. It then branches on the message type to the chapter handler
 * or the assessment handler. Each handler reads the latest answer record. With no record, or a
 * paused or doing record, it opens the answering screen. With a reviewing or finished record it
 * opens the report for that record. Any other status opens nothing. initData must run first
 * because both handlers read only the fields it fills.
 */
package com.weldemex.zhixiang.core.util.webview.html5.action;

import androidx.appcompat.app.AppCompatActivity;

import com.weldemex.itembank.bean.AnswerRecordBean;
import com.weldemex.itembank.bean.AnswerRecordStatus;
import com.weldemex.itembank.bean.TestType;
import com.weldemex.zhixiang.core.bean.app.webview.html5.JsItemBankExerciseTask;
import com.weldemex.zhixiang.core.bean.app.webview.html5.JsMessage;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.AssessmentCategory;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ChapterCategory;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ExerciseCategories;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.zhixiang.core.ui.study.itembank.exercises.study.module.ExercisesReportActivity;
import com.weldemex.zhixiang.core.ui.study.itembank.exercises.study.module.assessmnet.AssessmentExercisesActivity;
import com.weldemex.zhixiang.core.ui.study.itembank.exercises.study.module.chapter.ChapterExercisesActivity;
import com.weldemex.zhixiang.core.util.webview.html5.JsAction;

public class JsLinkItemBankExerciseTaskAction extends JsAction<JsMessage<JsItemBankExerciseTask>> {

    public static final String ACTION = "kuozhi_itembank_task";

    public static final String TYPE_ITEM_BANK_CHAPTER_EXERCISES = "item_bank_chapter_exercise";
    public static final String TYPE_ITEM_BANK_ASSESSMENT_EXERCISES = "item_bank_assessment_exercise";

    /**
     * These fields hold one task's data between initData and the click handlers. Each call refills
     * them, except mChapterCategory, which is replaced only when the task carries an item
     * category.
     */
    private AppCompatActivity mContext;
    private int mModuleId;
    private AnswerRecordBean mAnswerRecordBean;
    private ItemBankExercisesProject mExercisesProject;
    private ChapterCategory mChapterCategory;
    private AssessmentCategory mAssessmentCategory;

    @Override
    protected void handleAction(AppCompatActivity context, JsMessage<JsItemBankExerciseTask> entry) {
        mContext = context;
        initData(entry.getData().task);
        // The constant goes first in equals, so a null type matches neither branch and nothing
        // launches.
        if (TYPE_ITEM_BANK_ASSESSMENT_EXERCISES.equals(entry.getData().type)) {
            clickAssessmentExerciseItem();
        }
        if (TYPE_ITEM_BANK_CHAPTER_EXERCISES.equals(entry.getData().type)) {
            clickChapterExerciseItem();
        }
    }

    private void initData(JsItemBankExerciseTask.HistoryTask task) {
        // The task's module, exercise and assessment objects are read without null checks, so the
        // page must always send them.
        mModuleId = task.module.getId();
        mAnswerRecordBean = task.answerRecord;
        mExercisesProject = task.exercise;
        if (null != task.itemCategory) {
            mChapterCategory = task.itemCategory;
            // The answer record is stored on the category because the chapter handler reads it
            // from there, not from mAnswerRecordBean.
            mChapterCategory.setLatestAnswerRecord(mAnswerRecordBean);
        }
        // A fresh AssessmentCategory is built on every call, even for chapter tasks. Ids are
        // passed as strings, so module 12 and exercise 7 become "12" and "7".
        mAssessmentCategory = new AssessmentCategory();
        mAssessmentCategory.setId(task.assessment.getId());
        mAssessmentCategory.setModuleId(String.valueOf(mModuleId));
        mAssessmentCategory.setExerciseId(String.valueOf(mExercisesProject.getId()));
        mAssessmentCategory.setAssessment(task.assessment);
        mAssessmentCategory.setLatestAnswerRecord(mAnswerRecordBean);
    }

    private void clickChapterExerciseItem() {
        // A null record means the chapter was never attempted, which leads to the else branch.
        if (mChapterCategory.getLatestAnswerRecord() != null) {
            if (mChapterCategory.getLatestAnswerRecord().getStatus() == AnswerRecordStatus.paused
                    || mChapterCategory.getLatestAnswerRecord().getStatus() == AnswerRecordStatus.doing) {
                //答题未完成的才可以再次进入答题页面
                ChapterExercisesActivity.launch(mContext, mExercisesProject, mModuleId, mChapterCategory);
            }
            // This is a separate if rather than else, so a status outside these four groups
            // launches nothing.
            if (mChapterCategory.getLatestAnswerRecord().getStatus() == AnswerRecordStatus.reviewing
                    || mChapterCategory.getLatestAnswerRecord().getStatus() == AnswerRecordStatus.finished) {
                //已批阅完成的进入 作答报告
                ExerciseCategories exerciseCategories = new ExerciseCategories();
                // The report screen needs the test type and the category registered under that
                // same type.
                exerciseCategories.setTestType(TestType.CHAPTER_EXERCISE);
                exerciseCategories.setCategory(TestType.CHAPTER_EXERCISE, mChapterCategory);//章节对象
                // The record id arrives as a string; "305" becomes 305, while a non-numeric id
                // throws NumberFormatException.
                ExercisesReportActivity.launch(mContext, mExercisesProject, TestType.CHAPTER_EXERCISE, exerciseCategories, mModuleId,
                        Integer.parseInt(mChapterCategory.getLatestAnswerRecord().getAnswerRecordId()));
            }
        } else {
            //没答过题，直接进入答题页面
            ChapterExercisesActivity.launch(mContext, mExercisesProject, mModuleId, mChapterCategory);
        }
    }

    /**
     * Mirrors the chapter handler, but the answering screen gets the assessment category and no
     * module id.
     */
    private void clickAssessmentExerciseItem() {
        if (mAssessmentCategory.getLatestAnswerRecord() != null) {
            if (mAssessmentCategory.getLatestAnswerRecord().getStatus() == AnswerRecordStatus.paused
                    || mAssessmentCategory.getLatestAnswerRecord().getStatus() == AnswerRecordStatus.doing) {
                //答题未完成的才可以再次进入答题页面
                AssessmentExercisesActivity.launch(mContext, mExercisesProject, mAssessmentCategory);
            }
            if (mAssessmentCategory.getLatestAnswerRecord().getStatus() == AnswerRecordStatus.reviewing
                    || mAssessmentCategory.getLatestAnswerRecord().getStatus() == AnswerRecordStatus.finished) {
                //已批阅完成的进入 作答报告
                ExerciseCategories exerciseCategories = new ExerciseCategories();
                exerciseCategories.setTestType(TestType.ASSESSMENT_EXERCISE);
                exerciseCategories.setCategory(TestType.ASSESSMENT_EXERCISE, mAssessmentCategory);//测验对象
                // Only the report launch passes mModuleId along with the assessment category.
                ExercisesReportActivity.launch(mContext, mExercisesProject, TestType.ASSESSMENT_EXERCISE, exerciseCategories, mModuleId,
                        Integer.parseInt(mAssessmentCategory.getLatestAnswerRecord().getAnswerRecordId()));
            }
        } else {
            //没有答题记录，直接进入答题页面
            AssessmentExercisesActivity.launch(mContext, mExercisesProject, mAssessmentCategory);
        }
    }
}
