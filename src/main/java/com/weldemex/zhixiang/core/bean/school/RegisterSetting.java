/*
 * Holds a serializable registration configuration: a mode string, a level string and two flags
 * behind plain accessors, with three checks that compare mode to fixed literals so callers need
 * not handle the raw string.
 */
package com.weldemex.zhixiang.core.bean.school;

import com.blankj.utilcode.util.StringUtils;

import java.io.Serializable;

public class RegisterSetting implements Serializable {
    private String mode;
    private String level;
    private boolean captchaEnabled;
    private boolean emailVerifyEnabled;

    public RegisterSetting() {
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public boolean isCaptchaEnabled() {
        return captchaEnabled;
    }

    public void setCaptchaEnabled(boolean captchaEnabled) {
        this.captchaEnabled = captchaEnabled;
    }

    public boolean isEmailVerifyEnabled() {
        return emailVerifyEnabled;
    }

    public void setEmailVerifyEnabled(boolean emailVerifyEnabled) {
        this.emailVerifyEnabled = emailVerifyEnabled;
    }

    /**
     * Each check is an exact, case-sensitive match through StringUtils.equals, which gives false
     * for a null mode, so an unset mode makes all three return false; "email_or_mobile" matches
     * only isEmailOrMobile, not isEmail or isMobile.
     */
    public boolean isEmail() {
        return StringUtils.equals("email", mode);
    }

    public boolean isMobile() {
        return StringUtils.equals("mobile", mode);
    }

    public boolean isEmailOrMobile() {
        return StringUtils.equals("email_or_mobile", mode);
    }
}
