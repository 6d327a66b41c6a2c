package com.weldemex.zhixiang.core.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A contract to sign: its HTML content, its code and the fields the signer fills in
 * (truename, IDNumber, phoneNumber, handSignature).
 */
public class ContractTemplate {
    private String code;
    private String content;
    private List<SignFields> signFields;

    public String getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public List<SignFields> getSignFields() {
        return signFields;
    }

    public static class SignFields {
        private String field;
        @SerializedName("default")
        private String defaultX;

        public String getField() {
            return field;
        }

        public String getDefaultX() {
            return defaultX;
        }
    }
}
