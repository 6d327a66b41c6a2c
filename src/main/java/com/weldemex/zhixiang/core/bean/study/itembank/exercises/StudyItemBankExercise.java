/*
 * Describes a learner's enrolment in an item bank exercise. It holds ids and progress counts as
 * strings, with ints parsed on read, plus a nested exercise summary that carries the title, cover
 * and status. The closed and expired checks both return false unless
 * CompatibleUtils.isSupportVersion(33) holds, so on an unsupported version neither state is ever
 * reported.
 */
package com.weldemex.zhixiang.core.bean.study.itembank.exercises;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.core.bean.Cover;
import com.weldemex.zhixiang.core.util.CompatibleUtils;

import java.io.Serializable;

public class StudyItemBankExercise implements Serializable {
    private String id;
    private String exerciseId;
    private String questionBankId;
    private String doneQuestionNum;
    private String masteryRate;
    private ItemBankExercise itemBankExercise;
    private String rightQuestionNum;//正确题目数
    private String completionRate;//完成率
    private String bindTitle;//绑定的1+x考试标题
    private boolean isExpired;//绑定的1+x考试是否过期

    /**
     * A null id reads as 0. Non-numeric text throws NumberFormatException, and the same holds for
     * the other int getters here.
     */
    public int getId() {
        return id != null ? Integer.parseInt(id) : 0;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getExerciseId() {
        return exerciseId != null ? Integer.parseInt(exerciseId) : 0;
    }

    public void setExerciseId(String exerciseId) {
        this.exerciseId = exerciseId;
    }

    public int getQuestionBankId() {
        return questionBankId != null ? Integer.parseInt(questionBankId) : 0;
    }

    public void setQuestionBankId(String questionBankId) {
        this.questionBankId = questionBankId;
    }

    /**
     * Parsed on each call the same way as the ids, so a null done count reads as 0.
     */
    public int getDoneQuestionNum() {

        return doneQuestionNum != null ? Integer.parseInt(doneQuestionNum) : 0;
    }

    public void setDoneQuestionNum(String doneQuestionNum) {
        this.doneQuestionNum = doneQuestionNum;
    }

    /**
     * Returned as the raw string with no parsing, unlike the counts above; any formatting is up to
     * the caller.
     */
    public String getMasteryRate() {
        return masteryRate;
    }

    public void setMasteryRate(String masteryRate) {
        this.masteryRate = masteryRate;
    }

    public ItemBankExercise getItemBankExercise() {
        return itemBankExercise;
    }

    public void setItemBankExercise(ItemBankExercise itemBankExercises) {
        this.itemBankExercise = itemBankExercises;
    }

    public String getRightQuestionNum() {
        return rightQuestionNum;
    }

    public void setRightQuestionNum(String rightQuestionNum) {
        this.rightQuestionNum = rightQuestionNum;
    }

    public String getCompletionRate() {
        return completionRate;
    }

    public void setCompletionRate(String completionRate) {
        this.completionRate = completionRate;
    }

    public String getBindTitle() {
        return bindTitle;
    }

    /**
     * Reports closed only when the version check passes, a nested exercise exists, and its status
     * equals "closed". The comparison is case-sensitive, and a null status gives false.
     */
    public boolean isClosed(){
        if (!CompatibleUtils.isSupportVersion(33)){
            return false;
        }

        if (itemBankExercise==null){
            return false;
        }
       return StringUtils.equals("closed",itemBankExercise.status);
    }


    /**
     * The stored expiry flag is only surfaced when the version check passes; otherwise the answer
     * is always false.
     */
    public boolean isExpired(){
        if (!CompatibleUtils.isSupportVersion(33)){
            return false;
        }
        return isExpired;
    }

    /**
     * Summary of the exercise itself. Its status is read directly by isClosed in the outer class.
     */
    public static class ItemBankExercise implements Serializable {
        private String id;
        private String title;
        private Cover cover;
        private String status;

        public int getId() {
            return id != null ? Integer.parseInt(id) : 0;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Cover getCover() {
            return cover;
        }

        public void setCover(Cover cover) {
            this.cover = cover;
        }


        /**
         * Status has a getter but no setter here, so it only ever holds what deserialisation or
         * reflection puts into it.
         */
        public String getStatus() {
            return status;
        }
    }

}
