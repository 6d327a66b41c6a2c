package com.weldemex.zhixiang.core.bean.study.tasks.testpaper;

/**
 * Question types of testpapers and homework, named as the server sends them.
 */
public enum QuestionType {
    single_choice("单选题"), choice("多选题"), uncertain_choice("不定项选择题"), determine("判断题"),
    fill("填空题"), essay("问答题"), material("材料题"), empty("");

    private final String mTitle;

    QuestionType(String title) {
        mTitle = title;
    }

    public String title() {
        return mTitle;
    }

    /**
     * The type of that name, or empty for an unknown or missing name.
     */
    public static QuestionType value(String name) {
        if (name != null) {
            for (QuestionType type : values()) {
                if (type.name().equals(name)) {
                    return type;
                }
            }
        }
        return empty;
    }
}
