/*
 * Defines the answer-record states, each with a display label, and looks a label up by ordinal
 * position.
 */
package com.weldemex.itembank.bean;

public enum AnswerRecordStatus {
    restart("再答题"), start("未答题"),
    doing("答题中"), paused("暂停"), reviewing("老师批阅中"), finished("完成");

    public String answerStatus;

    private AnswerRecordStatus(String answerStatus) {
        this.answerStatus = answerStatus;
    }

    /**
     * This searches linearly by ordinal, so 0 gives restart's label and an out-of-range position
     * gives null. Reordering the constants changes every lookup.
     */
    public static String getAnswerStatus(int position) {
        for (AnswerRecordStatus e : values()) {
            if (e.ordinal() == position) {
                return e.answerStatus;
            }
        }
        return null;
    }
}
