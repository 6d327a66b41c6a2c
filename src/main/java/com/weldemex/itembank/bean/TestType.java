package com.weldemex.itembank.bean;

/**
 * Where an answer sheet comes from. name is the target type the server uses for it, for example
 * when a favourite question records which kind of test it came from.
 */
public enum TestType {
    ASSESSMENT("testpaper"), HOMEWORK("homework"), EXERCISE("exercise"),
    ASSESSMENT_EXERCISE("item_bank_assessment_exercise"), CHAPTER_EXERCISE("item_bank_chapter_exercise"),
    ERROR_BOOK_EXERCISE("wrong_question_exercise");

    public String name;

    TestType(String name) {
        this.name = name;
    }
}
