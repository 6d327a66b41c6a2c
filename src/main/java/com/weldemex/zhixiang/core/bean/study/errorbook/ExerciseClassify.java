package com.weldemex.zhixiang.core.bean.study.errorbook;

import java.io.Serializable;

/**
 * A category of an item bank exercise's wrong questions. Type names the exercise module the
 * questions were answered in; its name is the server's exerciseMediaType.
 */
public class ExerciseClassify implements Serializable {

    public enum Type {
        chapter, assessment
    }
}
