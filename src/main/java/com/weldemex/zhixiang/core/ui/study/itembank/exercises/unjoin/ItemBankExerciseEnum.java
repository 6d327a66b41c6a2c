/*
 * Three page modules, each holding the display title that getTitle returns for its tab.
 */
package com.weldemex.zhixiang.core.ui.study.itembank.exercises.unjoin;

/**
 * 题库详情页的模块：介绍、目录、评价，各自一页。
 */
public enum ItemBankExerciseEnum {
    INFO("介绍"),
    TASKS_GAMMA("目录"),
    RATE("评价");

    private final String mTitle;

    ItemBankExerciseEnum(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }
}
