/*
 * Groups the user's certificate records under the year they were issued, with both fields
 * read-only and set only by parsing.
 */
package com.weldemex.zhixiang.core.bean.certificate;

import java.util.List;

/**
 * The user's certificates of one year.
 */
public class MyCertificate {
    private String issueYear;
    /**
     * Each record formats its own dates through formatIssueTime and formatExpiryTime.
     */
    private List<CertificateRecord> certificateRecords;

    public String getIssueYear() {
        return issueYear;
    }

    public List<CertificateRecord> getCertificateRecords() {
        return certificateRecords;
    }
}
