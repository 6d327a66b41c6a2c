/*
 * Callback that receives an AnswerRecordBean through its single method, setAnswerRecord.
 */
package com.weldemex.itembank.listener;

import com.weldemex.itembank.bean.AnswerRecordBean;

public interface ReportAnswerSuccessListener {
    void setAnswerRecord(AnswerRecordBean answerRecordBean);
}
