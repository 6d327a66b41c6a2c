package com.weldemex.zhixiang.core.bean.study.common;

/**
 * The answer to recording a study footprint (the lesson just learned); its body is not read.
 */
public class FootPrintRes {
}
