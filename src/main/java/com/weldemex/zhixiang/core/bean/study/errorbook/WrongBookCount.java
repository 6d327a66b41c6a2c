package com.weldemex.zhixiang.core.bean.study.errorbook;

import java.io.Serializable;

/**
 * How many wrong questions the user has, per target type (answer of me/wrong_books).
 * Its fields come with its readers (the error book list and filter screens).
 */
public class WrongBookCount implements Serializable {
}
