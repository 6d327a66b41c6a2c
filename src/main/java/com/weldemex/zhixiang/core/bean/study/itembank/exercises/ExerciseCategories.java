/*
 * Holds the category for one exercise under a TestType tag. It keeps one slot for an assessment
 * category and one for a chapter category, and getCategory returns the slot that matches the type
 * asked for. setCategory both records the type and fills the matching slot.
 */
package com.weldemex.zhixiang.core.bean.study.itembank.exercises;

import com.weldemex.itembank.bean.TestType;

import java.io.Serializable;

public class ExerciseCategories implements Serializable {
    private TestType testType;

    private ChapterCategory chapterCategory;

    private AssessmentCategory assessmentCategory;


    /**
     * The cast is unchecked, so the caller's T must be AssessmentCategory for ASSESSMENT_EXERCISE
     * or ChapterCategory for CHAPTER_EXERCISE, or a ClassCastException surfaces at the caller. Any
     * other type returns null.
     */
    @SuppressWarnings("unchecked")
    public <T> T getCategory(TestType testType) {
        if (testType == TestType.ASSESSMENT_EXERCISE) {
            return (T) assessmentCategory;
        } else if (testType == TestType.CHAPTER_EXERCISE) {
            return (T) chapterCategory;
        }
        return null;
    }

    /**
     * Always overwrites testType, even for types with no slot. The cast throws ClassCastException
     * if the category does not match the given type. The slot for the other type is left as it
     * was.
     */
    public <T> void setCategory(TestType testType, T category) {
        this.testType = testType;

        if (testType == TestType.ASSESSMENT_EXERCISE) {
            this.assessmentCategory = (AssessmentCategory) category;
        }
        if (this.testType == TestType.CHAPTER_EXERCISE) {
            this.chapterCategory = (ChapterCategory) category;
        }
    }

    public TestType getTestType() {
        return testType;
    }

    public void setTestType(TestType testType) {
        this.testType = testType;
    }
}
