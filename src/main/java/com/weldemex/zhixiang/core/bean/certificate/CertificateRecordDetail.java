package com.weldemex.zhixiang.core.bean.certificate;

/**
 * A certificate awarded to the user with what its page shows: the holder's name, the code, the
 * verification QR code and the certificate image.
 */
public class CertificateRecordDetail {
    private Certificate certificate;
    private CertificateRecord.Status status;
    private String truename;
    private String certificateCode;
    private String issueTime;
    private String expiryTime;
    private String qrcodeUrl;
    private String imgUrl;

    public Certificate getCertificate() {
        return certificate;
    }

    public CertificateRecord.Status getStatus() {
        return status;
    }

    public String getTruename() {
        return truename;
    }

    public String getCertificateCode() {
        return certificateCode;
    }

    public String getExpiryTime() {
        return expiryTime;
    }

    public String getQrcodeUrl() {
        return qrcodeUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String formatIssueTime() {
        return CertificateRecord.formatTime(issueTime);
    }

    public String formatExpiryTime() {
        return "0".equals(expiryTime) ? "长期有效" : CertificateRecord.formatTime(expiryTime);
    }
}
