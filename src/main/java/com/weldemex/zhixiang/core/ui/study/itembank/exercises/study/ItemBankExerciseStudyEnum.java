/*
 * Holds a single constant, TASKS_GAMMA, naming a module of the study page.
 */
package com.weldemex.zhixiang.core.ui.study.itembank.exercises.study;

/**
 * 已加入题库的学习页模块。
 */
public enum ItemBankExerciseStudyEnum {
    TASKS_GAMMA
}
