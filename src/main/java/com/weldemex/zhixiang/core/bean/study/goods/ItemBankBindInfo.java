/*
 * Read-only data for an item bank exercise bound to a course or classroom. bindType is kept as the
 * server's string, itemBankExerciseId and the nested itemBankExercise identify the bank, and the
 * two counts give its chapter exercises and assessments.
 */
package com.weldemex.zhixiang.core.bean.study.goods;

import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ItemBankExercisesProject;

import java.io.Serializable;

/**
 * An item bank exercise bound to a course or classroom (bindType), with its exercise counts.
 */
public class ItemBankBindInfo implements Serializable {
    private String bindType;
    private int itemBankExerciseId;
    private int chapterExerciseNum;
    private int assessmentNum;
    private ItemBankExercisesProject itemBankExercise;

    public String getBindType() {
        return bindType;
    }

    public int getItemBankExerciseId() {
        return itemBankExerciseId;
    }

    public int getChapterExerciseNum() {
        return chapterExerciseNum;
    }

    public int getAssessmentNum() {
        return assessmentNum;
    }

    public ItemBankExercisesProject getItemBankExercise() {
        return itemBankExercise;
    }
}
