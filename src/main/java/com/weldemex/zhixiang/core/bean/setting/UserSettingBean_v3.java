/*
 * Holds the v6+ user settings in two groups read through getters. AuthBean carries the register
 * mode, terms, privacy policy, nickname and profile-completion settings; LoginBindBean carries the
 * three third-party login switches. Unlike the legacy bean's "1"/"0" strings, the login switches
 * here are booleans.
 */
package com.weldemex.zhixiang.core.bean.setting;

/**
 * settings/user of v6+ servers: registration and terms (auth) and third-party logins (loginBind).
 */
public class UserSettingBean_v3 {
    /**
     * Both groups are public fields with no default, so callers must check them for null before
     * reading.
     */
    public AuthBean auth;
    public LoginBindBean loginBind;

    public static class AuthBean {
        private String registerMode;
        private boolean userTermsEnabled;
        private boolean privacyPolicyEnabled;
        private boolean nicknameEnabled;
        /**
         * "1" when users must complete their profile after login.
         */
        private String fillUserInfoAfterLogin;

        public String getRegisterMode() {
            return registerMode;
        }

        public boolean isUserTermsEnabled() {
            return userTermsEnabled;
        }

        public boolean isPrivacyPolicyEnabled() {
            return privacyPolicyEnabled;
        }

        public boolean isNicknameEnabled() {
            return nicknameEnabled;
        }

        public String getFillUserInfoAfterLogin() {
            return fillUserInfoAfterLogin;
        }
    }

    public static class LoginBindBean {
        private boolean weiboEnabled;
        private boolean qqEnabled;
        private boolean weixinmobEnabled;

        public boolean isWeiboEnabled() {
            return weiboEnabled;
        }

        public boolean isQqEnabled() {
            return qqEnabled;
        }

        public boolean isWeixinmobEnabled() {
            return weixinmobEnabled;
        }
    }
}
