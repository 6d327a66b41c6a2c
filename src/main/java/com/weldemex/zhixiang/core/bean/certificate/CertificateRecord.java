package com.weldemex.zhixiang.core.bean.certificate;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A certificate awarded to the user. Times are unix seconds as strings; expiryTime "0" = never
 * expires.
 */
public class CertificateRecord implements Serializable {
    private int id;
    private Certificate certificate;
    private Status status;
    private String issueTime;
    private String expiryTime;

    public int getId() {
        return id;
    }

    public Certificate getCertificate() {
        return certificate;
    }

    public Status getStatus() {
        return status;
    }

    public String getExpiryTime() {
        return expiryTime;
    }

    public String formatIssueTime() {
        return formatTime(issueTime);
    }

    public String formatExpiryTime() {
        return "0".equals(expiryTime) ? "长期有效" : formatTime(expiryTime);
    }

    /**
     * yyyy-MM-dd of a unix time in seconds; empty when there is none.
     */
    static String formatTime(String seconds) {
        if (seconds == null || seconds.isEmpty()) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(Long.parseLong(seconds) * 1000));
    }

    public enum Status {
        valid, expired, cancelled
    }
}
