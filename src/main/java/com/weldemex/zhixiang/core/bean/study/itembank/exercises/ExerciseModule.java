package com.weldemex.zhixiang.core.bean.study.itembank.exercises;

import java.io.Serializable;

/**
 * A module of an item bank exercise: chapter exercises or assessments (mock papers).
 */
public class ExerciseModule implements Serializable {
    private int id;
    private String title;
    private ItemBankExercisesModule type;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public ItemBankExercisesModule getType() {
        return type;
    }

    public enum ItemBankExercisesModule {
        chapter, assessment
    }
}
