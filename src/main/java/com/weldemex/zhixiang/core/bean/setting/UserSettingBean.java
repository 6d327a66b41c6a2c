package com.weldemex.zhixiang.core.bean.setting;

import com.blankj.utilcode.util.StringUtils;

/**
 * setting/user (legacy, snake_case as sent): how users register and which third-party logins are
 * on ("1" = on). v6+ servers' settings/user is mapped into this shape.
 */
public class UserSettingBean {
    /**
     * closed, mobile, email or email_or_mobile.
     */
    public String register_mode;
    public boolean user_terms_enabled;
    public boolean privacy_policy_enabled;
    public boolean nickname_enabled;
    public String weibo_enabled;
    public String qq_enabled;
    public String weixinmob_enabled;
    public String fillUserinfoAfterLogin;

    /**
     * The values used before the school's settings arrive: registering open, terms shown, no
     * third-party login.
     */
    public void init() {
        register_mode = "mobile";
        user_terms_enabled = true;
        privacy_policy_enabled = true;
        weibo_enabled = "0";
        qq_enabled = "0";
        weixinmob_enabled = "0";
    }

    public boolean isRegisterEanble() {
        return !StringUtils.equals("closed", register_mode);
    }

    public boolean isWeixinLoginEnable() {
        return StringUtils.equals("1", weixinmob_enabled);
    }

    public boolean isWeiboLoginEnable() {
        return StringUtils.equals("1", weibo_enabled);
    }

    public boolean isQQLoginEnable() {
        return StringUtils.equals("1", qq_enabled);
    }

    public boolean isUser_terms_enabled() {
        return user_terms_enabled;
    }

    public boolean isPrivacy_policy_enabled() {
        return privacy_policy_enabled;
    }
}
