package com.weldemex.zhixiang.core.bean.study.errorbook;

import java.io.Serializable;

/**
 * One course, classroom or item bank exercise in the error book list, with its wrong questions.
 * Its fields come with its readers (the error book list and filter screens).
 */
public class WrongBookItem implements Serializable {
}
