package com.weldemex.itembank.bean;

import java.io.Serializable;

/**
 * One place to answer in a question: a radio option (single choice, true/false), a checkbox option
 * (multiple and uncertain choice), a blank (text), a formula blank (math) or an essay (rich_text).
 */
public class QuestionResponsePoint implements Serializable {
    private Option radio;
    private Option checkbox;
    private Object text;
    private Object math;
    private Object rich_text;

    public Option getRadio() {
        return radio;
    }

    public Object getMath() {
        return math;
    }

    /**
     * The option that is answered in the given choice mode: the checkbox for multiple choice, the
     * radio otherwise.
     */
    private Option getChoiceOption(boolean isMultipleChoice) {
        Option option = isMultipleChoice ? checkbox : radio;
        if (option == null) {
            option = isMultipleChoice ? radio : checkbox;
        }
        return option != null ? option : new Option();
    }

    public String getChoiceRadioValue(boolean isMultipleChoice) {
        return getChoiceOption(isMultipleChoice).getVal();
    }

    public String getChoiceRadioText(boolean isMultipleChoice) {
        String text = getChoiceOption(isMultipleChoice).getText();
        return text != null ? text : "";
    }

    public static class Option implements Serializable {
        private String val;
        private String text;

        public String getVal() {
            return val;
        }

        public String getText() {
            return text;
        }
    }
}
