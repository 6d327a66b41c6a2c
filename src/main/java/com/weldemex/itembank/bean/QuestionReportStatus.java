package com.weldemex.itembank.bean;

/**
 * Result of one question in a report. The constant names are the server's status strings.
 */
public enum QuestionReportStatus {
    right, wrong, part_right, no_answer, reviewing, reviewed
}
