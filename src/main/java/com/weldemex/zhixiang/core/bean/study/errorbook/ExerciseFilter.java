package com.weldemex.zhixiang.core.bean.study.errorbook;

import java.io.Serializable;

/**
 * The filter options of an item bank exercise's wrong questions (answer of wrong_book/{poolId}/condition).
 * Its fields come with its readers (the error book list and filter screens).
 */
public class ExerciseFilter implements Serializable {
}
