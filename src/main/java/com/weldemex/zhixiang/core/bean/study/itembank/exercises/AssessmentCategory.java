/*
 * Holds one assessment exercise entry: three identifiers kept as text but read back as ints, plus
 * the assessment itself and its latest answer record, each set and read on its own through plain
 * accessors with no shared logic.
 */
package com.weldemex.zhixiang.core.bean.study.itembank.exercises;

import com.weldemex.itembank.bean.AnswerRecordBean;
import com.weldemex.itembank.bean.AssessmentBean;

import java.io.Serializable;

public class AssessmentCategory implements Serializable {
    private String id;
    private String moduleId;
    private String exerciseId;
    private AssessmentBean assessment;
    private AnswerRecordBean latestAnswerRecord;

    /**
     * The id is stored as the raw string it was set with and parsed on every read. A null id reads
     * as 0, while text that is not a decimal int makes Integer.parseInt throw
     * NumberFormatException. The module and exercise id getters follow the same rule.
     */
    public int getId() {
        return id != null ? Integer.parseInt(id) : 0;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getModuleId() {
        return moduleId != null ? Integer.parseInt(moduleId) : 0;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public int getExerciseId() {
        return exerciseId != null ? Integer.parseInt(exerciseId) : 0;
    }

    public void setExerciseId(String exerciseId) {
        this.exerciseId = exerciseId;
    }

    public AssessmentBean getAssessment() {
        return assessment;
    }

    public void setAssessment(AssessmentBean assessment) {
        this.assessment = assessment;
    }

    public AnswerRecordBean getLatestAnswerRecord() {
        return latestAnswerRecord;
    }

    public void setLatestAnswerRecord(AnswerRecordBean latestAnswerRecord) {
        this.latestAnswerRecord = latestAnswerRecord;
    }
}
