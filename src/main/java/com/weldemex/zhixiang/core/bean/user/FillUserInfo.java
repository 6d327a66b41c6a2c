package com.weldemex.zhixiang.core.bean.user;

import java.util.List;

/**
 * The profile fields the school asks the user to fill in after login.
 */
public class FillUserInfo {
    private List<UserField> userFields;

    public List<UserField> getUserFields() {
        return userFields;
    }

    /**
     * One field: key (e.g. mobile, gender), type varchar, text, select or date, the options of a
     * select in detail, and the value entered. A mobile field with mobileSmsValidate "1" needs an
     * SMS code.
     */
    public static class UserField {
        private String key;
        private String fieldName;
        private String type;
        private List<String> detail;
        private String value;
        private String mobileSmsValidate;
        private String smsToken;
        private String smsCode;

        public String getKey() {
            return key;
        }

        public String getFieldName() {
            return fieldName;
        }

        public String getType() {
            return type;
        }

        public List<String> getDetail() {
            return detail;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getMobileSmsValidate() {
            return mobileSmsValidate;
        }

        public void setSmsToken(String smsToken) {
            this.smsToken = smsToken;
        }

        public void setSmsCode(String smsCode) {
            this.smsCode = smsCode;
        }

        public String getSmsToken() {
            return smsToken;
        }

        public String getSmsCode() {
            return smsCode;
        }
    }
}
