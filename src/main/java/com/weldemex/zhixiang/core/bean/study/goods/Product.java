package com.weldemex.zhixiang.core.bean.study.goods;

import java.io.Serializable;

/**
 * What a goods sells (a course set, classroom or item bank), with its student count.
 */
public class Product implements Serializable {
    private int studentNum;

    public int getStudentNum() {
        return studentNum;
    }
}
