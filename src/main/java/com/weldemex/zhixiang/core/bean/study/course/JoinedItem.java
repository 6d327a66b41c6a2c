/*
 * Represents one entry the user has joined, such as a course, classroom or live item, for a list
 * adapter that reads getItemType to choose a layout. meJoinedType drives getItemType, which in
 * turn decides where getCoverPicture reads the image. The student count falls back from the item's
 * own value to its course set. Closed checks differ per kind of entry, and each closed or expired
 * check returns false unless CompatibleUtils.isSupportVersion(33) holds.
 */
package com.weldemex.zhixiang.core.bean.study.course;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.weldemex.zhixiang.core.bean.Cover;
import com.weldemex.zhixiang.core.bean.study.courseset.CourseSet;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.StudyItemBankExercise;
import com.weldemex.zhixiang.core.util.CompatibleUtils;

import java.io.Serializable;

public class JoinedItem implements Serializable, MultiItemEntity {
    private int id;
    private String title;
    private String meJoinedType;

    private String bindTitle;
    private CourseSet courseSet;
    private Cover cover;
    /**
     * Boxed so that a missing value stays null and getStudentNum can fall back to the course set
     * instead of reporting 0.
     */
    private Integer studentNum;
    private LastLearnTask lastLearnTask;
    private int courseNum;
    private int learnedNum;
    private int publishedTaskNum;
    /**
     * May be null, and isItemBankClosed then reports the entry as open.
     */
    private StudyItemBankExercise.ItemBankExercise itemBankExercise;
    private int exerciseId;
    private String questionBankId;
    private String doneQuestionNum;
    private String rightQuestionNum;
    private String masteryRate;
    private String completionRate;
    private String largePicture;
    private int learningProgressPercent;
    private String status;
    /**
     * Read only through isExpired, which puts it behind the version check.
     */
    private boolean isExpired;

    public int getLearnedNum() {
        return learnedNum;
    }

    public void setLearnedNum(int learnedNum) {
        this.learnedNum = learnedNum;
    }

    public int getPublishedTaskNum() {
        return publishedTaskNum;
    }

    public void setPublishedTaskNum(int publishedTaskNum) {
        this.publishedTaskNum = publishedTaskNum;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMeJoinedType() {
        return meJoinedType;
    }

    public void setMeJoinedType(String meJoinedType) {
        this.meJoinedType = meJoinedType;
    }

    public CourseSet getCourseSet() {
        return courseSet;
    }

    public void setCourseSet(CourseSet courseSet) {
        this.courseSet = courseSet;
    }

    public Cover getCover() {
        return cover;
    }

    public void setCover(Cover cover) {
        this.cover = cover;
    }

    public void setStudentNum(Integer studentNum) {
        this.studentNum = studentNum;
    }

    public int getCourseNum() {
        return courseNum;
    }

    public void setCourseNum(int courseNum) {
        this.courseNum = courseNum;
    }

    public StudyItemBankExercise.ItemBankExercise getItemBankExercise() {
        return itemBankExercise;
    }

    public void setItemBankExercise(StudyItemBankExercise.ItemBankExercise itemBankExercise) {
        this.itemBankExercise = itemBankExercise;
    }

    public int getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(int exerciseId) {
        this.exerciseId = exerciseId;
    }

    public String getQuestionBankId() {
        return questionBankId;
    }

    public void setQuestionBankId(String questionBankId) {
        this.questionBankId = questionBankId;
    }

    public String getDoneQuestionNum() {
        return doneQuestionNum;
    }

    public void setDoneQuestionNum(String doneQuestionNum) {
        this.doneQuestionNum = doneQuestionNum;
    }

    public String getRightQuestionNum() {
        return rightQuestionNum;
    }

    public void setRightQuestionNum(String rightQuestionNum) {
        this.rightQuestionNum = rightQuestionNum;
    }

    public String getMasteryRate() {
        return masteryRate;
    }

    public void setMasteryRate(String masteryRate) {
        this.masteryRate = masteryRate;
    }

    public String getCompletionRate() {
        return completionRate;
    }

    public void setCompletionRate(String completionRate) {
        this.completionRate = completionRate;
    }

    public String getLargePicture() {
        return largePicture;
    }

    public void setLargePicture(String largePicture) {
        this.largePicture = largePicture;
    }

    public int getLearningProgressPercent() {
        return learningProgressPercent;
    }

    public void setLearningProgressPercent(int learningProgressPercent) {
        this.learningProgressPercent = learningProgressPercent;
    }

    public String getBindTitle() {
        return bindTitle;
    }

    public int getStudentNum() {
        // For example, a studentNum of 0 returns 0, not the course set's count; only null falls
        // back, and with no course set the result is 0.
        if (studentNum != null) {
            return studentNum;
        }
        return courseSet != null ? courseSet.studentNum : 0;
    }

    public String getCoverPicture() {
        // Classrooms (type 2) use largePicture; every other type reads cover.large, which needs a
        // non-null cover, and getItemType itself needs meJoinedType to be set.
        if (getItemType() == 2) {
            return largePicture;
        } else {
            return getCover().large;
        }
    }

    public boolean isCourseClosed() {
        if (!CompatibleUtils.isSupportVersion(33)) {
            return false;
        }
        if (courseSet == null) {
            return false;
        }
        // This is equivalent to the course set being closed or the item being closed: a course set
        // with status "published" and an item with status "closed" gives true, and both open gives
        // false. A null course set returns false above even when the item itself is closed.
        return StringUtils.equals("closed", courseSet.status) || !StringUtils.equals("closed", courseSet.status) && StringUtils.equals("closed", status);
    }

    public boolean isClassroomClosed() {
        if (!CompatibleUtils.isSupportVersion(33)) {
            return false;
        }
        // Only the item's own status counts here, unlike isCourseClosed, which also looks at the
        // course set.
        return StringUtils.equals("closed", status);
    }

    public boolean isItemBankClosed() {
        if (!CompatibleUtils.isSupportVersion(33)) {
            return false;
        }
        // Without an attached item bank exercise, the entry is treated as open.
        if (itemBankExercise == null) {
            return false;
        }
        return StringUtils.equals(itemBankExercise.getStatus(), "closed");
    }

    public boolean isExpired() {
        // Returns the stored flag only when the version check passes; otherwise every item reports
        // not expired.
        if (!CompatibleUtils.isSupportVersion(33)) {
            return false;
        }
        return isExpired;
    }

    // 1: course, 2: classroom, 3: live, 4: any other type
    @Override
    public int getItemType() {
        // Switching on a null string throws NullPointerException, so meJoinedType must be set.
        // Matching is exact and case-sensitive, so "Course" falls to 4.
        switch (meJoinedType) {
            case "course":
                return 1;
            case "classroom":
                return 2;
            case "live":
                return 3;
            default:
                return 4;
        }
    }

    public LastLearnTask getLastLearnTask() {
        return lastLearnTask;
    }
}
