/*
 * Models a school's site configuration as read by Gson and flattens it into a new SiteInfo. Nested
 * beans carry site details, mobile app settings, auth options, a captcha and auto-audit block and
 * a "magic" block. Several getters substitute a default object when a part is missing, so
 * toSiteInfo and other callers can read them without null checks. toSiteInfo merges site, mobile,
 * captcha and auth data, normalising the API url and host on the way.
 */
package com.weldemex.zhixiang.core.bean.school;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.core.bean.app.http.ErrorNew;
import com.weldemex.zhixiang.core.bean.setting.UserSettingBean_v3;
import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SchoolInfo {
    private SiteInfo site;
    private ErrorNew error;
    private MobileBean mobile;
    private UserSettingBean_v3.AuthBean auth;
    // 这里表示启动防刷验证码、自动审核、是否启动防刷验证码
    @SerializedName("enable_anti_brush_captcha1")
    private EnableAntiBrushCaptcha enableAntiBrushCaptcha;
    private MagicSetting magic;

    public SchoolInfo() {
    }

    public SchoolInfo(SiteInfo site, MobileBean mobile) {
        this.site = site;
        this.mobile = mobile;
    }

    public SchoolInfo(SiteInfo site, MobileBean mobile, EnableAntiBrushCaptcha enableAntiBrushCaptcha) {
        this.site = site;
        this.mobile = mobile;
        this.enableAntiBrushCaptcha = enableAntiBrushCaptcha;
    }

    public SiteInfo getSite() {
        return site;
    }

    public void setSite(SiteInfo site) {
        this.site = site;
    }

    /**
     * When mobile is null, a fresh MobileBean is returned on each call and is not stored, so
     * changes made to it are lost.
     */
    public MobileBean getMobile() {
        return null == mobile ? new MobileBean() : mobile;
    }

    /**
     * Unlike the mobile and captcha defaults, this one is created once and kept in the field.
     */
    public MagicSetting getMagic() {
        if (magic == null) {
            magic = new MagicSetting();
        }
        return magic;
    }

    public void setMobile(MobileBean mobile) {
        this.mobile = mobile;
    }

    public ErrorNew getError() {
        return error;
    }

    public void setError(ErrorNew error) {
        this.error = error;
    }

    public UserSettingBean_v3.AuthBean getAuth() {
        return auth;
    }

    /**
     * A missing captcha block is replaced by a new, unstored object whose flag is "0", with mode
     * and auto-audit left null.
     */
    public EnableAntiBrushCaptcha getEnableAntiBrushCaptcha() {
        return null == enableAntiBrushCaptcha ? new EnableAntiBrushCaptcha("0") : enableAntiBrushCaptcha;
    }

    /**
     * True when there is no site, when host is exactly "", or when getDomain yields "" because
     * host cannot be parsed as a URL.
     */
    public boolean isNull() {
        if (getSite() == null || StringUtils.equals("", getSite().getHost())
                || StringUtils.equals("", getSite().getDomain())) {
            return true;
        }
        return false;
    }

    /**
     * Always returns a new object; even with nothing parsed it carries the mobile defaults, enable
     * true and enableCaptcha "0".
     */
    public SiteInfo toSiteInfo() {
        SiteInfo siteInfo = new SiteInfo();
        if (getSite() != null) {
            siteInfo.setName(getSite().getName());
            // "base" becomes "base/mapi_v2", while a url already ending in "mapi_v2", or one that
            // is empty or null, is copied unchanged.
            if (!StringUtils.isEmpty(getSite().getUrl()) && !getSite().getUrl().endsWith("mapi_v2")) {
                siteInfo.url = getSite().getUrl() + "/mapi_v2";
            } else {
                siteInfo.url = getSite().getUrl();
            }
            // An empty or null host falls back to the raw site url, not the suffixed one.
            if (StringUtils.isEmpty(getSite().getHost())) {
                siteInfo.setHost(getSite().getUrl());
            } else {
                siteInfo.setHost(getSite().getHost());
            }
        }

        // getMobile never returns null, so this block always runs and the captcha flag is copied
        // even when no mobile data was parsed.
        if (getMobile() != null) {
            siteInfo.logo = getMobile().getLogo();
            siteInfo.splashs = getMobile().getSplashs();
            siteInfo.setEnable(getMobile().isEnabled());
            siteInfo.appDiscoveryVersion = getMobile().getAppDiscoveryVersion();
            siteInfo.studyCenter = getMobile().studyCenter;
            //存入是否启动防刷验证码状态
            siteInfo.enableCaptcha = getEnableAntiBrushCaptcha().getEnableAntiBrushCaptcha();
        }

        // Auth has no default, so without it the flag stays null and
        // SiteInfo.isFillUserInfoAfterLogin reports false.
        if (getAuth() != null) {
            siteInfo.setFillUserInfoAfterLogin(getAuth().getFillUserInfoAfterLogin());
        }

        return siteInfo;
    }

    /**
     * Source-only retention: the annotation is dropped at compile time, leaving only its int
     * constants 0 to 3.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface StudyCenterType {
        int LIVE_SCHEDULE_ENABLED = 0; //直播日程
        int HISTORY_LEARNING_ENABLED = 1; //历史学习记录
        int MY_CACHE_EDABLED = 2; //我的缓存
        int MY_QA_ENABLED = 3;//我的问答
    }

    public static class MobileBean {
        /**
         * Starts true, so a bean built through the no-arg constructor counts as enabled unless set
         * otherwise.
         */
        private boolean enabled = true;
        private String logo;
        private String[] splashs;
        private String appDiscoveryVersion;
        public StudyCenterBean studyCenter;

        public MobileBean() {
        }

        public MobileBean(String appDiscoveryVersion, StudyCenterBean studyCenterType) {
            this.appDiscoveryVersion = appDiscoveryVersion;
            this.studyCenter = studyCenterType;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String[] getSplashs() {
            return splashs;
        }

        public void setSplashs(String[] splashs) {
            this.splashs = splashs;
        }

        public String getAppDiscoveryVersion() {
            return appDiscoveryVersion;
        }

        public void setAppDiscoveryVersion(String appDiscoveryVersion) {
            this.appDiscoveryVersion = appDiscoveryVersion;
        }
    }

    /**
     * Keeps the captcha and auto-audit switches as raw strings; its only constructor takes the
     * captcha flag, which getEnableAntiBrushCaptcha uses to build its "0" default.
     */
    public static class EnableAntiBrushCaptcha {
        private String mode;
        @SerializedName("enable_auto_audit")
        private String enableAutoAudit;
        @SerializedName("enable_anti_brush_captcha")
        private String enableAntiBrushCaptcha;

        public EnableAntiBrushCaptcha(String enableAntiBrushCaptcha) {
            this.enableAntiBrushCaptcha = enableAntiBrushCaptcha;
        }

        public String getMode() {
            return mode;
        }

        public String getEnableAutoAudit() {
            return enableAutoAudit;
        }

        public String getEnableAntiBrushCaptcha() {
            return enableAntiBrushCaptcha;
        }
    }

    public static class SchoolAuth {
        private String mobileSmsValidate;
        private String register_mode;
        private String fill_userinfo_after_login;
    }

    /**
     * Switches are kept as unparsed strings; toSiteInfo hands this same object to
     * SiteInfo.studyCenter rather than copying it.
     */
    public static class StudyCenterBean {
        private String liveScheduleEnabled;
        private String historyLearningEnabled;
        private String myCacheEnabled;
        private String myQAEnabled;

        public String getLiveScheduleEnabled() {
            return liveScheduleEnabled;
        }

        public void setLiveScheduleEnabled(String liveScheduleEnabled) {
            this.liveScheduleEnabled = liveScheduleEnabled;
        }

        public String getHistoryLearningEnabled() {
            return historyLearningEnabled;
        }

        public void setHistoryLearningEnabled(String historyLearningEnabled) {
            this.historyLearningEnabled = historyLearningEnabled;
        }

        public String getMyCacheEnabled() {
            return myCacheEnabled;
        }

        public void setMyCacheEnabled(String myCacheEnabled) {
            this.myCacheEnabled = myCacheEnabled;
        }

        public String getMyQAEnabled() {
            return myQAEnabled;
        }

        public void setMyQAEnabled(String myQAEnabled) {
            this.myQAEnabled = myQAEnabled;
        }
    }

    public static class MagicSetting {
        private String enableCacheVideoOnPlaying;

        /**
         * True only for the exact string "1"; null, "0", "true" or any other value gives false.
         */
        public boolean enableCacheVideoOnPlaying() {
            return StringUtils.equals(enableCacheVideoOnPlaying, "1");
        }
    }
}
